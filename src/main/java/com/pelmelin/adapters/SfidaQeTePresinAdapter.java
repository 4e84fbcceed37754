/*
 * Fills a list with the challenges whose test is still pending. On tap it either opens the test
 * after a confirm dialog or fetches the challenge's data first. Each row shows the opponent,
 * chosen by comparing the challenged username with the logged-in username read from the shared
 * preferences at construction, and swaps the arrow for a finish flag once that opponent has
 * answered. On tap the row is disabled and the cached list of challenge data is read as JSON from
 * the same preferences. A cached entry for the challenge's id leads to the dialog and
 * TestSfideActivity, while a miss hands the challenge to getDataSfideQeTePret.
 */
package com.pelmelin.adapters;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;
import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.SfideQeTePret;
import com.pelmelin.AndroidRestClientApi.getDataSfideQeTePret;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.TestSfideActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SfidaQeTePresinAdapter extends BaseAdapter
{

    Context context;
    /**
     * Held by reference; every getView call and every click handler reads the challenge by
     * position from this list.
     */
    List<SfideQeTePret> sfidatQeTePresin;
    String usernameTeLoguari;//per te kuptuar cili eshte i sfiduesi dhe cili eshte i sfiduari
    private LayoutInflater inflater = null;
    /**
     * Source of both the logged-in username and the cached list of challenge data, which is read
     * on each tap.
     */
    SharedPreferences userLoggedInPreferences;
    /**
     * Not shown by this class itself; it is only passed to getDataSfideQeTePret when a tapped
     * challenge has no cached data.
     */
    AlertDialog noInternetDialog;
    /**
     * One Gson instance, reused to parse the cached challenge data on every tap.
     */
    Gson gson;


    public SfidaQeTePresinAdapter(SharedPreferences userLoggedInPreferences_ ,List<SfideQeTePret> sfidatQeTePresin_, Context context_, AlertDialog noInternetDialog_)
    {
        this.sfidatQeTePresin = sfidatQeTePresin_;
        this.context = context_;
        this.userLoggedInPreferences = userLoggedInPreferences_;
        // Read once here, so a later change to the stored username is not seen by this adapter.
        this.usernameTeLoguari = this.userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst,"");
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.noInternetDialog = noInternetDialog_;
        this.gson = new Gson();

    }

    @Override
    public int getCount() {
        return this.sfidatQeTePresin.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sfidatQeTePresin.get(position);
    }

    @Override
    public long getItemId(int position) {
        //saddly not implemented
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent)
    {
        final View vi;

        // Each call inflates a fresh row and ignores convertView, so the row's enabled state and
        // listener start anew every time the list redraws it.
        vi = inflater.inflate(R.layout.listview_item_sfide_qe_te_pret, parent, false);

        ImageView picKundershtariIV ;

        ImageView picKundershtariBadgeIV;
        TextView usernameKundershtariTV;
        ImageView arrowIV;

        picKundershtariIV   = (ImageView)vi.findViewById(R.id.pic_kundershtari_sfida_qe_te_presin);
        picKundershtariBadgeIV = (ImageView)vi.findViewById(R.id.pic_badge);
        usernameKundershtariTV = (TextView)vi.findViewById(R.id.username_kundershtari_sfida_qe_te_presin);
        arrowIV = (ImageView)vi.findViewById(R.id.sfide_qe_te_pret_arrow);

        //set arrow drawable to color
        Drawable androidRightArrowImg = ContextCompat.getDrawable(this.context,R.drawable.android_right_arrow_for_listview_items);
        // Tints the arrow to rgb(11, 11, 11) through SRC_IN; the finish flag below may replace it.
        androidRightArrowImg.setColorFilter(Color.rgb(11, 11, 11), PorterDuff.Mode.SRC_IN);
        arrowIV.setImageDrawable(androidRightArrowImg);

        // When the logged-in user is the challenged one, the row is about the challenger: its flag
        // depends on whether the challenger answered, and its name and picture are the
        // challenger's.
        if (this.sfidatQeTePresin.get(position).getUsernameTeSfiduari().equals(this.usernameTeLoguari))
        {
            //necessary vendosjen e flamurit nqs eshte sfiduar te bej testin

            if (this.sfidatQeTePresin.get(position).getSfiduesPergjigjur()) //nqs eshte sfiduesipergjigjur ,behet true  perndryshe eshte false
            {
                // setImageResource replaces the tinted arrow set above, so the tint has to come
                // first for the flag to show.
                arrowIV.setImageResource(R.drawable.finish_flag);
            }



            //set sfiduesin si element qe shfaqim
            if (this.sfidatQeTePresin.get(position).eshteSfiduesiFbUser())//then we set pic from internal storage
            {
                usernameKundershtariTV.setText(this.sfidatQeTePresin.get(position).getEmerSfiduesi()+" "+this.sfidatQeTePresin.get(position).getMbiemerSfiduesi());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatQeTePresin.get(position).getUsernameSfiduesi());
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                usernameKundershtariTV.setText(this.sfidatQeTePresin.get(position).getUsernameSfiduesi());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }


        }
        else
        {

            //necessary vendosjen e flamurit nqs eshte sfiduar te bej testin

            if (this.sfidatQeTePresin.get(position).getiSfiduarPergjigjur()) //nqs eshte iisfiduarpergjigjur ,behet true  perndryshe eshte false
            {
                arrowIV.setImageResource(R.drawable.finish_flag);

            }

            // Same fb versus system display as in the first branch, applied to the challenged
            // party.
            if (this.sfidatQeTePresin.get(position).eshteISfiduariFbUser())//then we set pic from internal storage
            {
                usernameKundershtariTV.setText(this.sfidatQeTePresin.get(position).getEmerTeSfiduari()+" "+this.sfidatQeTePresin.get(position).getMbiemerTeSfiduari());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatQeTePresin.get(position).getUsernameTeSfiduari());
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                usernameKundershtariTV.setText(this.sfidatQeTePresin.get(position).getUsernameTeSfiduari());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }
        }

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A disabled view delivers no clicks, so further taps cannot open a second dialog
                // or fetch; the dialog's cancel, dismiss and negative paths turn the row back on.
                vi.setEnabled(false);//mundesojme hapjen e nje testi nga nje sfide vetem njehere

                // Starts empty, so when nothing is stored under the key the lookup below misses
                // and the data is fetched.
                List<DataSfideQeTePret> listMeDataSfidashQeTePresin = new ArrayList<>();

                if (userLoggedInPreferences.contains(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst))
                {
                    // The TypeToken keeps the generic List<DataSfideQeTePret> type, which Gson
                    // needs to build elements of that class instead of generic maps.
                    Type typeListaMeSfaidatQeTePresin = new TypeToken<List<DataSfideQeTePret>>(){}.getType();

                    listMeDataSfidashQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst,""),typeListaMeSfaidatQeTePresin);

                }

                SfideQeTePret cSfideQeTePret = sfidatQeTePresin.get(position);

                // Probe carrying only the challenge id and null data; contains matches it through
                // DataSfideQeTePret's equals, so a cache hit depends on how that equals compares
                // entries.
                DataSfideQeTePret cDataSfideQeTePret = new DataSfideQeTePret(cSfideQeTePret.getSfideId(),null);


                // A hit means the data is already stored, so the test can be offered without a
                // network call.
                if (listMeDataSfidashQeTePresin.contains(cDataSfideQeTePret))//then theres no need to access internet
                {
                    //create Alert dialog to take to the Activity

                    AlertDialog.Builder ashBuilder = new AlertDialog.Builder(context);

                    AlertDialog ashHapTestinNgaSfidaQeTePresinDialog = ashBuilder.create();


                    // Cancel and dismiss both re-enable the row, so closing the dialog in any way
                    // lets the row be tapped again.
                    ashHapTestinNgaSfidaQeTePresinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            vi.setEnabled(true);
                        }
                    });
                    ashHapTestinNgaSfidaQeTePresinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            vi.setEnabled(true);
                        }
                    });
                    ashHapTestinNgaSfidaQeTePresinDialog.setTitle("Dëshironi të hapni testin?");
                    ashHapTestinNgaSfidaQeTePresinDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anullo", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            vi.setEnabled(true);
                        }
                    });
                    // Sends both parties' usernames, names and fb flags plus the challenge id to
                    // TestSfideActivity under fixed keys, all read from the list at the tapped
                    // position.
                    ashHapTestinNgaSfidaQeTePresinDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Hap testin", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent openTestiIntent = new Intent(context, TestSfideActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is
                            // not an Activity.
                            openTestiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle sfidaInfoBundle = new Bundle();
                            sfidaInfoBundle.putString("username_sfiduesi", sfidatQeTePresin.get(position).getUsernameSfiduesi());
                            sfidaInfoBundle.putString("emer_sfiduesi", sfidatQeTePresin.get(position).getEmerSfiduesi());
                            sfidaInfoBundle.putString("mbiemer_sfiduesi", sfidatQeTePresin.get(position).getMbiemerSfiduesi());
                            sfidaInfoBundle.putBoolean("eshte_sfiduesi_fb_user", sfidatQeTePresin.get(position).eshteSfiduesiFbUser());
                            sfidaInfoBundle.putString("username_te_sfiduari", sfidatQeTePresin.get(position).getUsernameTeSfiduari());
                            sfidaInfoBundle.putString("emer_te_sfiduari", sfidatQeTePresin.get(position).getEmerTeSfiduari());
                            sfidaInfoBundle.putString("mbiemer_te_sfiduari", sfidatQeTePresin.get(position).getMbiemerTeSfiduari());
                            sfidaInfoBundle.putBoolean("eshte_i_sfiduari_fb_user", sfidatQeTePresin.get(position).eshteISfiduariFbUser());

                            sfidaInfoBundle.putInt("sfide_id",sfidatQeTePresin.get(position).getSfideId());

                            openTestiIntent.putExtras(sfidaInfoBundle);
                            context.startActivity(openTestiIntent);

                            // Dismissing after the start also fires the dismiss listener, which
                            // re-enables the row.
                            dialog.dismiss();
                        }
                    });
                    ashHapTestinNgaSfidaQeTePresinDialog.show();

                }
                else
                {
                    //access internet to get the data of this sfide

                    new getDataSfideQeTePret(noInternetDialog,usernameTeLoguari,sfidatQeTePresin.get(position),context,vi).execute();

                }

            }

        });

        return vi;
    }

}
