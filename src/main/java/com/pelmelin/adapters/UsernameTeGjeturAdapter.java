/*
 * Lists the users found by a search, with one freshly inflated row for each. Facebook users show
 * their full name, their stored Facebook picture and the Facebook badge; other users show their
 * username, the default round picture and the app badge. A row whose user is already a friend
 * shows a white check icon and "Shtuar" and gets no click listener. On any other row the button
 * starts a shtoMik task with the logged-in username, the found username, the friends list and
 * counter views, that row's icon, progress bar and text, and this adapter. The username lookups
 * let code holding the adapter read or set the friend flag.
 */
package com.pelmelin.adapters;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;
import IOTools.UserLoggedInPrefsConstants;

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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmelin.AndroidRestClient.Models.UserIGjetur;
import com.pelmelin.AndroidRestClientApi.shtoMik;
import com.pelmelin.autoshkollashqiptare.R;

import java.util.List;

/**
 * Perdoruesit e gjetur nga kerkimi; cdo rresht ka butonin "Shto" qe e shton perdoruesin ne listen
 * e miqve (shtoMik), ose tregon "Shtuar" kur ai eshte tashme mik.
 */
public class UsernameTeGjeturAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    Context context;
    List<UserIGjetur> useratEGjetur;
    ListView miqteActualLV;
    TextView counterMiqshAktualTV;

    public UsernameTeGjeturAdapter(Context context, List<UserIGjetur> useratEGjetur, ListView miqteActualLV, TextView counterMiqshAktualTV) {
        this.context = context;
        this.useratEGjetur = useratEGjetur;
        this.miqteActualLV = miqteActualLV;
        this.counterMiqshAktualTV = counterMiqshAktualTV;
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the flag of the first entry with this username; a username that is not in the list
     * gives false, the same as not a friend.
     */
    public boolean eshteUseriIGjeturMikIShtuar(String username) {
        for (UserIGjetur userIGjetur : useratEGjetur) {
            if (userIGjetur.getUsername().equals(username)) return userIGjetur.eshteNeListenEMiqve();
        }
        return false;
    }

    /**
     * Marks every entry with this username. Only the model changes, so rows already on screen keep
     * their look until getView builds them again.
     */
    public void caktoUserTeGjeturSiMikTeShtuar(String username) {
        for (UserIGjetur userIGjetur : useratEGjetur) {
            if (userIGjetur.getUsername().equals(username)) userIGjetur.vendoseNeListenEMiqve();
        }
    }

    @Override
    public int getCount() {
        return useratEGjetur.size();
    }

    @Override
    public Object getItem(int i) {
        return useratEGjetur.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup fatherView) {
        // A new row is inflated on every call, so the views the listener below captures belong to
        // this row only.
        View v = inflater.inflate(R.layout.listview_item_username_te_gjetur, fatherView, false);
        final UserIGjetur userIGjetur = useratEGjetur.get(position);
        ImageView userPic = (ImageView) v.findViewById(R.id.pic_useri_gjetur);
        ImageView userBadgePic = (ImageView) v.findViewById(R.id.pic_badge);
        TextView usernameTV = (TextView) v.findViewById(R.id.username_useri_gjetur);
        View shtoMikBtn = v.findViewById(R.id.shtoMikBtn);
        final ImageView shtoMikIV = (ImageView) v.findViewById(R.id.shtoMikIV);
        final ProgressBar shtoMikPB = (ProgressBar) v.findViewById(R.id.shtoMikPB);
        final TextView shtoMikTxt = (TextView) v.findViewById(R.id.shtoMikTxt);

        if (userIGjetur.eshteFbUser()) {
            usernameTV.setText(userIGjetur.getEmer() + " " + userIGjetur.getMbiemer());
            // The picture is looked up in internal storage by the user's username.
            InternalStorageTools.setRoundFbImageToImageView(context, userPic, userIGjetur.getUsername());
            UiUtilities.setFbBadgeToImageView(userBadgePic, context);
        } else {
            usernameTV.setText(userIGjetur.getUsername());
            userPic.setImageDrawable(new RoundImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.system_user)));
            UiUtilities.setASHBadgeToImageView(userBadgePic, context);
        }

        // Friend rows get no click listener, so their button does nothing when tapped.
        if (userIGjetur.eshteNeListenEMiqve()) {
            Drawable mikIShtuarImg = ContextCompat.getDrawable(context, R.drawable.ic_playlist_add_check_black_48dp);
            // SRC_IN keeps the icon's shape and paints it white.
            mikIShtuarImg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            shtoMikIV.setImageDrawable(mikIShtuarImg);
            shtoMikTxt.setText("Shtuar");
        } else {
            shtoMikBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The username is read at tap time, so it reflects whoever is logged in then;
                    // with no stored username an empty string is sent.
                    String usernameQeBenKerkesen = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE)
                            .getString(UserLoggedInPrefsConstants.UsernameConst, "");
                    new shtoMik(context, usernameQeBenKerkesen, userIGjetur.getUsername(), miqteActualLV, counterMiqshAktualTV,
                            shtoMikIV, shtoMikPB, shtoMikTxt, UsernameTeGjeturAdapter.this).execute();
                }
            });
        }
        return v;
    }
}
