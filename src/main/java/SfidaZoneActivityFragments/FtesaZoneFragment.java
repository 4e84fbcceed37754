/*
 * Fragment that fills a counter section and a list section with an empty-state text, each with its
 * own progress bar, from both cached data and the network. onCreateView binds the views and takes
 * a counter container from the host activity's tab strip. It then starts the two local loader
 * tasks, followed by the two network tasks. Each refresh method only builds a task from the view
 * fields and executes it, so onCreateView must have run first.
 */
package SfidaZoneActivityFragments;

import CustomUI.UiUtilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClientApi.getFtesatQePret;
import com.pelmelin.AndroidRestClientApi.getFtesatQeTePresin;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;
import com.pelmelin.localGetters.getFtesatQePretLocaly;
import com.pelmelin.localGetters.getFtesatQeTePresinLocaly;

import tabs.SlidingTabLayout;

public class FtesaZoneFragment extends Fragment {
    RelativeLayout ftesaTabCounterContainer;
    TopSectionListener activityComander;
    TextView asnjeFteseQeTePretTV, ftesatQePretCntrTV;
    ListView ftesaQeTePresinLV;
    String username;
    Gson gson;
    ProgressBar ftesatQeTePresinPB, ftesatQePretPB;
    Context context;
    AlertDialog noInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // getArguments() returns null when no Bundle was set, so the fragment must be created with
        // arguments. A missing "username" key gives an empty string.
        username = getArguments().getString("username", "");
        // Saved once here, where the activity is already attached. The same context is handed to
        // every task.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlidingTabLayout mTabs = (SlidingTabLayout)getActivity().findViewById(R.id.sfida_tabs);
        // Reaches into the host activity's layout: child 0 of the tab layout is cast to
        // LinearLayout, and its child 1 is searched for the counter container. sfida_tabs must
        // therefore exist and hold at least two tabs, or this line throws.
        ftesaTabCounterContainer = (RelativeLayout)((LinearLayout)mTabs.getChildAt(0)).getChildAt(1).findViewById(R.id.tabTextCounterContainer);
        View v = inflater.inflate(R.layout.fragment_ftesat, container, false);
        asnjeFteseQeTePretTV = (TextView)v.findViewById(R.id.asnjeFteseDukeTePriturTxt);
        ftesaQeTePresinLV = (ListView)v.findViewById(R.id.listFtesatQeTePresin);
        ftesatQeTePresinPB = (ProgressBar)v.findViewById(R.id.ftesatQeTePresinPB);
        ftesatQePretCntrTV = (TextView) v.findViewById(R.id.ftesatQePretCntrTV);
        ftesatQePretPB = (ProgressBar)v.findViewById(R.id.ftesatQePretPB);
        // Built once per view creation and shared by both network tasks; the local tasks don't
        // take it.
        noInternetDialog = UiUtilities.getSfidaZoneNoInternetDialog(context);
        // The cached loads are started before the network loads, so they are queued first.
        rifreskoTeDhenatEFragmentitLocaly();
        rifreskoTeDhenatEFragmentitMeInternet();
        return v;
    }

    public interface TopSectionListener {
        void rifreskoTeDhenatEFtesaFragmentitMeInternet();
    }

    public void rifreskoTeDhenatEFragmentitMeInternet(){
        rifreskoTeDhenatEFtesaQePretMeInternet();
        rifreskoTeDhenatEFtesaQeTePresinMeInternet();
    }

    public void rifreskoTeDhenatEFtesaQePretMeInternet(){
        new getFtesatQePret(ftesatQePretPB, noInternetDialog, context, ftesatQePretCntrTV).execute();
    }

    public void rifreskoTeDhenatEFtesaQeTePresinMeInternet(){
        // The cast requires the host to be a SfidaZoneActivity. The tab counter container from
        // onCreateView goes only to this task.
        new getFtesatQeTePresin((SfidaZoneActivity)getActivity(), ftesatQeTePresinPB, noInternetDialog, username, context, ftesaQeTePresinLV, asnjeFteseQeTePretTV, ftesaTabCounterContainer).execute();
    }

    public void rifreskoTeDhenatEFragmentitLocaly(){
        rifreskoTeDhenatEFtesaQePretLocaly();
        rifreskoTeDhenatEFtesaQeTePresinLocaly();
    }

    public void rifreskoTeDhenatEFtesaQePretLocaly(){
        new getFtesatQePretLocaly(ftesatQePretPB, context, ftesatQePretCntrTV).execute();
    }

    public void rifreskoTeDhenatEFtesaQeTePresinLocaly(){
        new getFtesatQeTePresinLocaly((SfidaZoneActivity) getActivity(), ftesatQeTePresinPB, username, context, ftesaQeTePresinLV, asnjeFteseQeTePretTV).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that doesn't implement TopSectionListener fails at attach time. The new
        // ClassCastException carries only the activity's toString(), not the original exception.
        try {
            activityComander = (TopSectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
}
