/*
 * Draws a supplied list of MikNgaAutoshkollaShqiptare entries as ListView rows, each with a name,
 * a round picture, a badge and a send button, and lets callers insert entries through
 * shtoMikNePoz. Only the reference to the constructor's list is stored, so inserts change the
 * caller's list too. Tapping a row's button starts a dergoFtese task for that entry with the
 * activity, the owner's username and the row's own icon and progress bar.
 */
package com.pelmelin.adapters;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelin.AndroidRestClient.Models.MikNgaAutoshkollaShqiptare;
import com.pelmelin.AndroidRestClientApi.dergoFtese;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.util.List;

public class MiqteAktualNgaAutoshkollaShqiptareAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    List<MikNgaAutoshkollaShqiptare> miqteNgaAutoshkollaShqiptare;
    Context context;

    /**
     * Passed unchanged to every dergoFtese task this adapter starts.
     */
    String usernameQeKaMiqte;

    SfidaZoneActivity sfidaZoneActivity;

    public MiqteAktualNgaAutoshkollaShqiptareAdapter(SfidaZoneActivity activity,
                                                     List<MikNgaAutoshkollaShqiptare> miqteNgaShkolla,
                                                     Context context, String usernameQeKaMiqte) {

        this.miqteNgaAutoshkollaShqiptare = miqteNgaShkolla;

        this.usernameQeKaMiqte = usernameQeKaMiqte;

        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        sfidaZoneActivity = activity;

    }

    /**
     * Skips an entry that contains, through the model's equals, already finds, so repeated inserts
     * don't duplicate rows. Position must lie between 0 and the current size or add throws
     * IndexOutOfBoundsException, and the view is notified only when an entry was actually added.
     */
    public void shtoMikNePoz(MikNgaAutoshkollaShqiptare shtuarMik, int position) {
        if (!miqteNgaAutoshkollaShqiptare.contains(shtuarMik)) {
            miqteNgaAutoshkollaShqiptare.add(position, shtuarMik);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return miqteNgaAutoshkollaShqiptare.size();
    }

    @Override
    public Object getItem(int i) {
        return miqteNgaAutoshkollaShqiptare.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when shtoMikNePoz inserts ahead of a row.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup fatherView) {

        View v;
        // Passes the parent so the row gets its layout params, and false so the ListView does the
        // attaching.
        v = inflater.inflate(R.layout.listview_item_miqsh_aktual, fatherView, false);

        final RelativeLayout dergoFteseBtn = (RelativeLayout) v.findViewById(R.id.dergoFteseBtn);

        final ImageView mikPic = (ImageView) v.findViewById(R.id.mikPic);
        final ImageView mikBadgePic = (ImageView) v.findViewById(R.id.pic_badge);

        TextView usernameTV = (TextView) v.findViewById(R.id.usernameTV);

        final ImageView ftomikIV = (ImageView) v.findViewById(R.id.ftoMikIV);
        final ProgressBar ftoMikPB = (ProgressBar) v.findViewById(R.id.ftoMikPB);

        Drawable ftomikImg = ContextCompat.getDrawable(context, R.drawable.ic_send_black_48dp);
        ftomikImg.setColorFilter(Color.rgb(51,51,51), PorterDuff.Mode.SRC_IN);
        ftomikIV.setImageDrawable(ftomikImg);

        // Facebook-flagged entries show first and last name, a round image loaded from internal
        // storage by username and a Facebook badge. Others show the username, the rounded
        // system_user icon and the ASH badge.
        if (miqteNgaAutoshkollaShqiptare.get(position).eshteMikuFbUser()) {
            usernameTV.setText(miqteNgaAutoshkollaShqiptare.get(position).getEmerMiku() + " " + miqteNgaAutoshkollaShqiptare.get(position).getMbiemerMiku());
            InternalStorageTools.setRoundFbImageToImageView(context, mikPic, miqteNgaAutoshkollaShqiptare.get(position).getUsernameMiku());
            UiUtilities.setFbBadgeToImageView(mikBadgePic, context);
        } else {
            usernameTV.setText(miqteNgaAutoshkollaShqiptare.get(position).getUsernameMiku());
            RoundImage imageRotunduar = new RoundImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.system_user));
            mikPic.setImageDrawable(imageRotunduar);
            UiUtilities.setASHBadgeToImageView(mikBadgePic, context);
        }


        dergoFteseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dergoFtese is built on each click, so repeated taps start separate tasks,
                // each given this row's icon and progress bar.
                dergoFtese dergoFtese = new dergoFtese(sfidaZoneActivity, ftomikIV, ftoMikPB, usernameQeKaMiqte, miqteNgaAutoshkollaShqiptare.get(position).getUsernameMiku(), context, 0);
                dergoFtese.execute();
            }
        });

        return v;
    }

}
