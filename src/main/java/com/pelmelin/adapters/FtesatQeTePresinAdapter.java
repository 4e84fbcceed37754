/*
 * Shows the list of invitations still waiting for an answer, one row per invitation, and lets the
 * user accept or refuse each one. Each row shows the inviter in one of two ways. A Facebook
 * inviter gets their first and last name, a stored round picture and a Facebook badge. Any other
 * inviter gets their username, the default system-user picture and the app's own badge. Accepting
 * or refusing hands the invitation id, this adapter and the "no invitations" TextView to the
 * pranoFtese or refuzoFtese task and runs it.
 */
package com.pelmelin.adapters;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelin.AndroidRestClient.Models.FteseQeTePret;
import com.pelmelin.AndroidRestClientApi.pranoFtese;
import com.pelmelin.AndroidRestClientApi.refuzoFtese;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.util.List;

public class FtesatQeTePresinAdapter extends BaseAdapter {
    Context context;
    /**
     * Shown when no invitations remain; it is passed unchanged to every accept and refuse task.
     */
    TextView asnjeFteseQeTePretTV;
    /**
     * Held by reference, so removeItem changes the caller's own list.
     */
    List<FteseQeTePret> ftesatQeTePresin;
    private LayoutInflater inflater = null;
    SfidaZoneActivity sfidaZoneActivity;

    public FtesatQeTePresinAdapter(SfidaZoneActivity sfidaZoneActivity, Context context, List<FteseQeTePret> ftesatQeTePresin, TextView asnjeFteseQeTePretTV) {
        this.context = context;
        this.ftesatQeTePresin = ftesatQeTePresin;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sfidaZoneActivity = sfidaZoneActivity;
        this.asnjeFteseQeTePretTV = asnjeFteseQeTePretTV;
    }

    /**
     * Only removes the entry and does not notify the list view; positions after it shift down by
     * one.
     */
    public void removeItem(int position){
        ftesatQeTePresin.remove(position);
    }

    @Override
    public int getCount() {return ftesatQeTePresin.size();}

    @Override
    public Object getItem(int position) {return ftesatQeTePresin.get(position);}

    @Override
    public long getItemId(int position) {return 0;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over from another row.
        View vi = inflater.inflate(R.layout.listview_item_ftesa_qe_te_presin, null);
        ImageView picFtuesiIV = (ImageView) vi.findViewById(R.id.pic_kundershtari_ftesa_qe_te_presin);
        ImageView picFtuesiBadge = (ImageView) vi.findViewById(R.id.pic_badge);
        TextView usernameFtuesiTxt = (TextView) vi.findViewById(R.id.username_ftuesi);
        Button pranoFteseBtn = (Button) vi.findViewById(R.id.prano_ftesen_btn);
        Button refuzoFteseBtn = (Button) vi.findViewById(R.id.refuzo_ftesen_btn);

        // The inviter's kind chooses the label, the picture source and the badge together, so the
        // three always match.
        if (ftesatQeTePresin.get(position).eshteUserFtuesFbUser()) {
            usernameFtuesiTxt.setText(ftesatQeTePresin.get(position).getEmerUseriFtues() + " " + ftesatQeTePresin.get(position).getMbiemerUseriFtues());
            InternalStorageTools.setRoundFbImageToImageView(context, picFtuesiIV, ftesatQeTePresin.get(position).getUsernameFtues());
            UiUtilities.setFbBadgeToImageView(picFtuesiBadge, context);
        }
        else {
            usernameFtuesiTxt.setText(ftesatQeTePresin.get(position).getUsernameFtues());
            RoundImage roundImage = new RoundImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.system_user));
            picFtuesiIV.setImageDrawable(roundImage);
            UiUtilities.setASHBadgeToImageView(picFtuesiBadge, context);
        }

        pranoFteseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when the button is clicked, using the position this row
                // was built for. After launching the accept task, the activity is asked to refresh
                // its challenge data.
                new pranoFtese(context, ftesatQeTePresin.get(position).getFteseId(), FtesatQeTePresinAdapter.this, asnjeFteseQeTePretTV).execute();
                sfidaZoneActivity.rifreskoTeDhenatESfidaFragmentitMeInternet();
            }
        });

        refuzoFteseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike accepting, refusing does not ask the activity to refresh.
                new refuzoFtese(context, ftesatQeTePresin.get(position).getFteseId(), FtesatQeTePresinAdapter.this, asnjeFteseQeTePretTV).execute();
            }
        });

        return vi;
    }

}
