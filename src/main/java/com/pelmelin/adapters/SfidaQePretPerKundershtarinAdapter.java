/*
 * Fills a list with the challenges still waiting on the opponent, one row per challenge, and opens
 * the result screen of a challenge when its row is tapped. getView compares each challenge's
 * challenged username with the logged-in username to decide which party is the opponent. It then
 * shows that party in one of two ways: as an fb user (full name, picture from internal storage, fb
 * badge) or as a system user (username, bundled round picture, ASH badge). Rows are inflated
 * afresh on every call and convertView is never reused, so each row gets its own click listener
 * bound to its position.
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

import com.pelmelin.AndroidRestClient.Models.SfideQePretPerKundershtarin;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.RezultateSfideActivity;

import java.util.List;

public class SfidaQePretPerKundershtarinAdapter extends BaseAdapter
{

    Context context;
    /**
     * Held by reference as passed in; getCount, getItem and getView all read it directly.
     */
    List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin;
    private LayoutInflater inflater = null;
    /**
     * Compared against each challenge's challenged username to decide which side of the challenge
     * is the opponent.
     */
    String usernameTeLoguari;

    public SfidaQePretPerKundershtarinAdapter(String usernameTeLoguari_ , List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin_, Context context_)
    {
        this.sfidatQePretPerKundershtarin = sfidatQePretPerKundershtarin_;
        this.context = context_;
        this.usernameTeLoguari = usernameTeLoguari_;
        // Looked up once here and reused by every getView call.
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.sfidatQePretPerKundershtarin.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sfidatQePretPerKundershtarin.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so row ids cannot tell challenges apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        //reference easier when adding listener events
        final View vi;

        // A new row is inflated on every call and convertView is ignored; passing parent with
        // attachToRoot false gives the row the list's layout params without adding it to the list
        // yet.
        vi = inflater.inflate(R.layout.listview_item_sfide_qe_pret_per_kundershtarin, parent, false);

        ImageView picKundershtariIV;
        ImageView picKundershtariBadgeIV;
        TextView usernameKundershtariTV;
        ImageView arrowIV;

        picKundershtariIV = (ImageView)vi.findViewById(R.id.pic_kundershtari_sfide_qe_pret_per_kundershtarin);
        picKundershtariBadgeIV = (ImageView)vi.findViewById(R.id.pic_badge);
        usernameKundershtariTV = (TextView)vi.findViewById(R.id.username_kundershtari_sfide_qe_pret_per_kundershtarin);
        arrowIV = (ImageView)vi.findViewById(R.id.sfide_qe_pret_arrow);

        //set arrow drawable to color
        Drawable androidRightArrowImg = ContextCompat.getDrawable(this.context,R.drawable.android_right_arrow_for_listview_items);
        // SRC_IN keeps the arrow's shape (its alpha) and paints it in the single colour rgb(11,
        // 11, 11), a near-black grey.
        androidRightArrowImg.setColorFilter(Color.rgb(11, 11, 11), PorterDuff.Mode.SRC_IN);
        arrowIV.setImageDrawable(androidRightArrowImg);

        // When the logged-in user is the challenged one, the row shows the challenger; otherwise
        // it shows the challenged. Example: with challenger ben and challenged ana, logging in as
        // ana gives a row for ben, and logging in as ben gives a row for ana. The challenged
        // username must be non-null, since equals is called on it.
        if (this.sfidatQePretPerKundershtarin.get(position).getUsernameTeSfiduari().equals(this.usernameTeLoguari))
        {
            //set sfiduesin si element qe shfaqim
            if (this.sfidatQePretPerKundershtarin.get(position).eshteSfiduesiFbUser())//then we set pic from internal storage
            {
                // fb users are shown by first and last name joined with a space, and their picture
                // is loaded by username from internal storage.
                usernameKundershtariTV.setText(this.sfidatQePretPerKundershtarin.get(position).getEmerSfiduesi()+" "+this.sfidatQePretPerKundershtarin.get(position).getMbiemerSfiduesi());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatQePretPerKundershtarin.get(position).getUsernameSfiduesi());
                //bound fb badge to layout
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                // Non-fb users show their username and the bundled system_user picture wrapped in
                // RoundImage.
                usernameKundershtariTV.setText(this.sfidatQePretPerKundershtarin.get(position).getUsernameSfiduesi());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                //bound ash badge to layout
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }


        }
        else
        {
            // Mirror of the branch above for the challenged party, used when the logged-in user is
            // the challenger.
            if (this.sfidatQePretPerKundershtarin.get(position).eshteISfiduariFbUser())//then we set pic from internal storage
            {
                usernameKundershtariTV.setText(this.sfidatQePretPerKundershtarin.get(position).getEmerTeSfiduari()+" "+this.sfidatQePretPerKundershtarin.get(position).getMbiemerTeSfiduari());
                InternalStorageTools.setRoundFbImageToImageView(this.context,picKundershtariIV,this.sfidatQePretPerKundershtarin.get(position).getUsernameTeSfiduari());
                UiUtilities.setFbBadgeToImageView(picKundershtariBadgeIV,this.context);

            }
            else//set system image
            {
                usernameKundershtariTV.setText(this.sfidatQePretPerKundershtarin.get(position).getUsernameTeSfiduari());

                RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(this.context.getResources(),
                        R.drawable.system_user));

                picKundershtariIV.setImageDrawable(roundImage);
                UiUtilities.setASHBadgeToImageView(picKundershtariBadgeIV,this.context);
            }

        }

        //listener for list view item
        final View.OnClickListener[] listViewItemListener = new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The position captured when the row was built is looked up in the list at tap
                // time to get the challenge id, which is sent under the key sfide_id.
                Intent openRezultateSfideIntent = new Intent(context, RezultateSfideActivity.class);

                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                openRezultateSfideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle infoRezultateSfidaBundle = new Bundle();

                infoRezultateSfidaBundle.putInt("sfide_id",sfidatQePretPerKundershtarin.get(position).getSfideId());
                openRezultateSfideIntent.putExtras(infoRezultateSfidaBundle);
                context.startActivity(openRezultateSfideIntent);
            }
        }};

        // The listener sits in a one-element array; only element 0 is attached to the row.
        vi.setOnClickListener(listViewItemListener[0]);

        return vi;
    }
}
