/*
 * Fills a list with finished challenges, showing in each row the opponent and whether the
 * logged-in user won, lost or drew, and opens the result screen of a challenge when its row is
 * tapped. getView decides the opponent by comparing the logged-in username with the challenger's.
 * It then compares the two correct-answer counts from the logged-in user's side to pick the label
 * text and the row's background selector. Each row is inflated anew with its own click listener,
 * which removes itself on the first tap.
 */
package com.pelmelin.adapters;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;

import android.content.Context;
import android.content.Intent;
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

import com.pelmelin.AndroidRestClient.Models.SfideEKryer;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.RezultateSfideActivity;

import java.util.List;

public class SfidaTeKryeraAdapter extends BaseAdapter
{

    Context context;
    /**
     * Held by reference; getView and the click listener read challenges from it by position.
     */
    List<SfideEKryer> sfidatEKryera;
    private LayoutInflater inflater = null;
    /**
     * Compared with each challenger username to tell which side of the finished challenge belongs
     * to the logged-in user.
     */
    String usernameTeLoguari;

    public SfidaTeKryeraAdapter(String usernameTeLoguari_, List<SfideEKryer> sfidatEKryera_, Context context_)
    {
        this.sfidatEKryera = sfidatEKryera_;
        this.context = context_;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.usernameTeLoguari = usernameTeLoguari_;
    }

    @Override
    public int getCount() {
        return this.sfidatEKryera.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sfidatEKryera.get(position);
    }

    @Override
    public long getItemId(int position) {
        //saddly not implemented
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        //reference easier when adding listener events
        final View vi ;


        // A fresh row is inflated per call and convertView is ignored, so the background and
        // listener set below never carry over from another challenge.
        vi = inflater.inflate(R.layout.listview_item_sfida_te_kryera, parent, false);

        ImageView picKundershtariIV ;
        ImageView picKundershtariBadgeIV;
        TextView textFitorejeTV;
        TextView usernameKundershtariTV;
        ImageView arrowIV;

        picKundershtariIV   = (ImageView)vi.findViewById(R.id.pic_kundershtari_sfida_te_kryera);
        picKundershtariBadgeIV = (ImageView)vi.findViewById(R.id.pic_badge);
        textFitorejeTV = (TextView)vi.findViewById(R.id.txt_fitoreje_sfida_te_kryera);
        usernameKundershtariTV = (TextView)vi.findViewById(R.id.username_kundershtari_sfida_te_kryera);
        arrowIV = (ImageView)vi.findViewById(R.id.sfida_te_kryera_arrow);

        //set arrow drawable to color
        Drawable androidRightArrowImg = ContextCompat.getDrawable(this.context,R.drawable.android_right_arrow_for_listview_items);
        // SRC_IN paints the arrow's shape in the single near-black colour rgb(11, 11, 11).
        androidRightArrowImg.setColorFilter(Color.rgb(11, 11, 11), PorterDuff.Mode.SRC_IN);
        arrowIV.setImageDrawable(androidRightArrowImg);

        // When the logged-in user is the challenger, the row shows the challenged party and the
        // result is judged from the challenger's count. equals is called on usernameTeLoguari, so
        // a null challenger username simply gives false.
        if (this.usernameTeLoguari.equals(this.sfidatEKryera.get(position).getUsernameSfiduesi()))
        {
            //set sfiduarin si element qe shfaqim
            if (this.sfidatEKryera.get(position).eshteISfiduariFbUser())//then we set pic from internal storage
            {
                // fb opponents show first and last name and a picture stored under their username;
                // others show the username and the bundled round system_user picture.
                usernameKundershtariTV.setText(this.sfidatEKryera.get(position).getEmerTeSfiduari()+" "+this.sfidatEKryera.get(position).getMbiemerTeSfiduari());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatEKryera.get(position).getUsernameTeSfiduari());
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                usernameKundershtariTV.setText(this.sfidatEKryera.get(position).getUsernameTeSfiduari());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }

            /*nqs sfiduesi ka pergjigjur me shume pyetje atehere ka fituar duke zgjidhur me shume pyetje te sakta*/
            if (this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaSfiduesi() > this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaTeSfiduari())
            {
                textFitorejeTV.setText("Fitore kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_fitore_listview_item_selector);
            }
            else if (this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaSfiduesi() < this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaTeSfiduari())
            {
                textFitorejeTV.setText("Humbje kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_humbje_listview_item_selector);
            }
            else
            {
                // Only equal counts reach this branch, shown as a draw.
                textFitorejeTV.setText("Barazim kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_barazim_listview_item_selector);
            }

        }
        else
        {
            // Here the logged-in user is taken to be the challenged party, so the challenger is
            // shown as opponent.
            if (this.sfidatEKryera.get(position).eshteSfiduesiFbUser())//then we set pic from internal storage
            {
                usernameKundershtariTV.setText(this.sfidatEKryera.get(position).getEmerSfiduesi()+" "+this.sfidatEKryera.get(position).getMbiemerSfiduesi());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatEKryera.get(position).getUsernameSfiduesi());
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                usernameKundershtariTV.setText(this.sfidatEKryera.get(position).getUsernameSfiduesi());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }


            // Same win, loss and draw rules with the counts swapped, judged from the challenged
            // side: challenged 7 against challenger 4 is a win.
            if (this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaTeSfiduari() > this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaSfiduesi())
            {
                textFitorejeTV.setText("Fitore kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_fitore_listview_item_selector);

            }
            else if (this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaTeSfiduari() < this.sfidatEKryera.get(position).getNrPergjigjeveTeSaktaSfiduesi())
            {
                textFitorejeTV.setText("Humbje kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_humbje_listview_item_selector);
            }
            else
            {
                textFitorejeTV.setText("Barazim kundrejt : ");
                vi.setBackgroundResource(R.drawable.sfide_e_kryer_barazim_listview_item_selector);
            }

        }

        //listener for list view item
        final View.OnClickListener[] listViewItemListener = new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //sapo te klikohet te behet disabled click i shumefishte
                vi.setOnClickListener(null);

                // With the listener removed, later taps on this row do nothing until the list
                // redraws it, since getView attaches a new listener each time.
                Intent openRezultateSfideIntent = new Intent(context, RezultateSfideActivity.class);

                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                openRezultateSfideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle infoRezultateSfidaBundle = new Bundle();

                // The challenge id is read at tap time through getSfideID and sent under the key
                // sfide_id.
                infoRezultateSfidaBundle.putInt("sfide_id",sfidatEKryera.get(position).getSfideID());
                openRezultateSfideIntent.putExtras(infoRezultateSfidaBundle);
                context.startActivity(openRezultateSfideIntent);

            }

        }};

        vi.setOnClickListener(listViewItemListener[0]);

        return vi;
    }
}
