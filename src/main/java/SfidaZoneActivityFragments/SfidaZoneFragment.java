/*
 * Fills three lists for the user named in the fragment's arguments, first from local storage and
 * then from the network. Each list has its own progress bar and empty-state text. onCreate reads
 * the username and keeps the activity as context. onCreateView inflates the layout, finds the nine
 * views, builds one no-connection dialog, and then starts the three local loads followed by the
 * three network loads. Each list is served by a pair of tasks, one local and one network, and both
 * tasks receive the same list, progress bar and text view. The host activity must implement
 * TopSectionListener.
 */
package SfidaZoneActivityFragments;

import CustomUI.UiUtilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmelin.AndroidRestClientApi.getSfidatEKryera;
import com.pelmelin.AndroidRestClientApi.getSfidatQePretPerKundershtarin;
import com.pelmelin.AndroidRestClientApi.getSfidatQeTePresin;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.localGetters.getSfidatEKryeraLocaly;
import com.pelmelin.localGetters.getSfidatQePretPerKundershtarinLocaly;
import com.pelmelin.localGetters.getSfidatQeTePresinLocaly;

public class SfidaZoneFragment extends Fragment{

	/**
	 * Set in onAttach from the host activity; the cast there fails at attach time if the host does
	 * not implement TopSectionListener.
	 */
	TopSectionListener activityComander;
	SharedPreferences userLoggedInPreferences;
	String username;
	Context context;
	/**
	 * One instance, built in onCreateView, is shared by all three network tasks and by the local
	 * task for the first list; none of them builds its own.
	 */
	AlertDialog noInternetDialog;
	
	ScrollView sfidaFragmentSV;
	ListView sfidatQeTePresinLV;
	ProgressBar sfidaQeTePresinPB;
	ListView sfidatQePretPerKundershtarinLV;
	ProgressBar sfidaNePritjeTeKundershtaritPB;
	ListView sfidatEKryeraLV;
	TextView asnjeSfideEKryerTV;
	TextView asnjeSfideQePretPerKundershtarinTV;
	TextView asnjeSfideQeTePretTV;
	ProgressBar sfidatEKryeraPB;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// getArguments() must not be null, so the fragment has to be created with an arguments
    	// bundle. A bundle without "username" yields the empty string, which is then passed to
    	// every task.
    	username = getArguments().getString("username", "");
    	// Kept as a field because onCreateView and every refresh method pass it on; it stays null
    	// until onCreate runs.
    	context = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	View v = inflater.inflate(R.layout.fragment_sfidat, container, false);
    	
    	// Built before the refresh calls below, which hand it to the tasks; building it after them
    	// would give the tasks null.
    	noInternetDialog = UiUtilities.getSfidaZoneNoInternetDialog(context);
    	
    	// All nine view references must be found before the refreshes at the end of this method,
    	// because each task is constructed with them.
    	sfidaFragmentSV = (ScrollView) v.findViewById(R.id.sfidaFragmentScrollView);
    	asnjeSfideQeTePretTV = (TextView)v.findViewById(R.id.asnjeSfideQeTePretTV);
    	sfidatQeTePresinLV = (ListView)v.findViewById(R.id.sfidateQeTePresinLV);
    	 sfidaQeTePresinPB = (ProgressBar)v.findViewById(R.id.sfidateQeTePresinPB);
    	asnjeSfideQePretPerKundershtarinTV = (TextView)v.findViewById(R.id.asnjeSfideNePritjeTeKundershtaritTxt);
    	sfidatQePretPerKundershtarinLV = (ListView)v.findViewById(R.id.listSfidashQePretPerKundershtarin);
    	sfidaNePritjeTeKundershtaritPB = (ProgressBar)v.findViewById(R.id.sfidatNePritjeTeKundershtaritPB);
    	asnjeSfideEKryerTV =(TextView)v.findViewById(R.id.asnjeSfideEKryerTxt);
    	sfidatEKryeraLV = (ListView) v.findViewById(R.id.sfidatEPerfunduaraLV);
    	sfidatEKryeraPB = (ProgressBar) v.findViewById(R.id.sfidatEKryeraPB);
    	
    	// Local data is started first so the lists have content while the network calls are still
    	// running.
    	rifreskoTeDhenatEFragmentitLocaly();
    	
    	// Both refreshes start in the same pass; execute() runs the app's tasks one at a time in
    	// the order started, so the network results are shown after the local ones.
    	rifreskoTeDhenatEFragmentitMeInternet();
    	
        return v;
    }
    
    /**
     * Public so the owner can reload from the network. It reads the view fields, so calling it
     * before onCreateView hands null views to the tasks.
     */
    public void rifreskoTeDhenatEFragmentitMeInternet()
    {
    	rifreskoTeDhenatESfidatQeTePresinMeInternet();
    	rifreskoTeDhenatESfidatQePretPerKundershtarinMeInternet();
    	rifreskoTeDhenatESfidatEKryeraMeInternet();
    }

    public void rifreskoTeDhenatESfidatQeTePresinMeInternet()
    {
    	new getSfidatQeTePresin(sfidaQeTePresinPB,noInternetDialog,username,context,sfidatQeTePresinLV,asnjeSfideQeTePretTV).execute();
    }
    
    public void rifreskoTeDhenatESfidatQePretPerKundershtarinMeInternet()
    {
    	new getSfidatQePretPerKundershtarin(sfidaNePritjeTeKundershtaritPB,noInternetDialog,username,context,sfidatQePretPerKundershtarinLV,asnjeSfideQePretPerKundershtarinTV).execute();
    }
    
    public void rifreskoTeDhenatESfidatEKryeraMeInternet()
    {
    	new getSfidatEKryera(
        		sfidatEKryeraPB,
        		noInternetDialog,
        		username,
        		context,
        		sfidatEKryeraLV,
        		asnjeSfideEKryerTV
        		).execute();
    }
    
    /**
     * Covers the same three lists with the same view fields as the network refresh, so both passes
     * write into identical views.
     */
    public void rifreskoTeDhenatEFragmentitLocaly()
    {
    	rifreskoTeDhenatESfidatQeTePresinLocaly();
    	rifreskoTeDhenatESfidatQePretPerKundershtarinLocaly();
    	rifreskoTeDhenatESfidatEKryeraLocaly();
    }

    public void rifreskoTeDhenatESfidatQeTePresinLocaly()
    {
    	// Unlike the other two local loads, this one also receives noInternetDialog, passed as the
    	// last argument rather than the second as in the network tasks.
    	new getSfidatQeTePresinLocaly(sfidaQeTePresinPB, username, context, sfidatQeTePresinLV,asnjeSfideQeTePretTV,noInternetDialog).execute();
    }
    
    public void rifreskoTeDhenatESfidatQePretPerKundershtarinLocaly()
    {
    	new getSfidatQePretPerKundershtarinLocaly(sfidaNePritjeTeKundershtaritPB, username, context, sfidatQePretPerKundershtarinLV,asnjeSfideQePretPerKundershtarinTV).execute();
    }
    
    public void rifreskoTeDhenatESfidatEKryeraLocaly()
    {
    	new getSfidatEKryeraLocaly(sfidatEKryeraPB, username, context, sfidatEKryeraLV,asnjeSfideEKryerTV).execute();
    }
    
    /**
     * Contract the host activity must meet; onAttach enforces it with a cast.
     */
    public interface TopSectionListener 
	{
		public void rifreskoTeDhenatESfidaFragmentitMeInternet();
	}
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// A host that does not implement the interface makes this cast fail; the rethrown
        	// exception carries only activity.toString() as its message.
        	activityComander = (TopSectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
}
