/*
 * Fragment with a list of current entries and its counter, plus a user search box whose results
 * fill a second list. onCreateView binds the views, wires the search listeners, then starts the
 * cached load and the network load of the current list. Focus on the search box swaps which
 * section is shown. Each non-empty edit starts a kerkoUsers task with the full text, and clearing
 * the text hides the results.
 */
package SfidaZoneActivityFragments;

import CustomUI.UiUtilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClientApi.getMiqteNgaAutoshkollaShqiptare;
import com.pelmelin.AndroidRestClientApi.kerkoUsers;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;
import com.pelmelin.localGetters.getMiqteLocaly;

public class MiqteZoneFragment extends Fragment {
    Gson gson;
    String username;
    ListView listMiqshAktual, listUserashTeGjetur;
    ProgressBar miqteAktualPB, useratEGjeturPB;
    Context context;
    EditText kerkoUseraTeAutoshkollaShqiptareET;
    TextView counterUserashTeGjeturTV, counterMiqshAktualTV;
    LinearLayout containerMiqshAktual, containerUserashTeGjetur;
    ImageView searchXIconIV;
    AlertDialog noInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // Requires an arguments Bundle, since getArguments() is null otherwise. An absent key
        // yields an empty username.
        username = getArguments().getString("username", "");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_miqte, container, false);
        listMiqshAktual = (ListView)v.findViewById(R.id.listMiqshAktual);
        miqteAktualPB = (ProgressBar)v.findViewById(R.id.ListeMiqshAktualPB);
        useratEGjeturPB = (ProgressBar)v.findViewById(R.id.ListeUserashTeGjeturPB);
        listUserashTeGjetur = (ListView)v.findViewById(R.id.listUserashTeGjetur);
        kerkoUseraTeAutoshkollaShqiptareET = (EditText)v.findViewById(R.id.kerkoUseraTeAutoshkollaShqiptareET);
        counterUserashTeGjeturTV = (TextView)v.findViewById(R.id.counterUserashTeGjetur);
        counterMiqshAktualTV = (TextView)v.findViewById(R.id.counterMiqshAktual);
        containerMiqshAktual = (LinearLayout)v.findViewById(R.id.containerMiqshAktual);
        containerUserashTeGjetur = (LinearLayout)v.findViewById(R.id.containerUserashTeGjetur);
        searchXIconIV = (ImageView)v.findViewById(R.id.xIcon);
        // Built once per view creation and handed only to the network task.
        noInternetDialog = UiUtilities.getSfidaZoneNoInternetDialog(context);
        // Must follow the findViewById calls above, because the listeners read those view fields.
        putListenersToUIComponents();
        rifreskoTeDhenatEFragmentitLocaly();
        rifreskoTeDhenatEFragmentitMeInternet();
        return v;
    }

    private void putListenersToUIComponents(){
        kerkoUseraTeAutoshkollaShqiptareET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard, brings back the current list and dims the
                // clear icon to 40% opacity. Gaining focus hides the current list and shows the
                // icon at full opacity. The search results container is left as it is here; only
                // the text watcher changes it.
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    containerMiqshAktual.setVisibility(View.VISIBLE);
                    searchXIconIV.setAlpha(0.4f);
                }else {
                    containerMiqshAktual.setVisibility(View.GONE);
                    searchXIconIV.setAlpha(1f);
                }
            }
        });

        kerkoUseraTeAutoshkollaShqiptareET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty edit starts a new search task. execute() runs the app's tasks
                // one at a time in the order started, so the last text's results come last.
                if(s.length()>0){
                    containerUserashTeGjetur.setVisibility(View.VISIBLE);
                    listUserashTeGjetur.setVisibility(View.VISIBLE);
                    // The whole current text is sent each time. For example, typing "ab" starts
                    // one task for "a" and then one for "ab", and both lists and both counters are
                    // handed to each task.
                    new kerkoUsers(useratEGjeturPB, context, s.toString(), username, listUserashTeGjetur,
                            listMiqshAktual, counterUserashTeGjeturTV, counterMiqshAktualTV).execute();
                }else{
                    // Empty text hides the results section and starts no task.
                    containerUserashTeGjetur.setVisibility(View.GONE);
                    listUserashTeGjetur.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchXIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length 0, which hides the results.
                // clearFocus then fires the focus listener, which restores the current list and
                // dims the icon. If the box isn't focused, only the first step happens.
                kerkoUseraTeAutoshkollaShqiptareET.setText("");
                if(kerkoUseraTeAutoshkollaShqiptareET.hasFocus()) kerkoUseraTeAutoshkollaShqiptareET.clearFocus();
            }
        });
    }

    public interface TopSectionListener {
        void rifreskoTeDhenatEMiqteFragmentitMeInternet();
    }
    TopSectionListener activityComander;

    /**
     * Only one network task here, for the current list. The search list is filled only by
     * kerkoUsers tasks from the text watcher.
     */
    public void rifreskoTeDhenatEFragmentitMeInternet(){
        rifreskoTeDhenatEMiqveMeInternet();
    }

    public void rifreskoTeDhenatEMiqveMeInternet(){
        new getMiqteNgaAutoshkollaShqiptare((SfidaZoneActivity) getActivity(), miqteAktualPB, noInternetDialog, username, context, listMiqshAktual, counterMiqshAktualTV).execute();
    }

    public void rifreskoTeDhenatEFragmentitLocaly(){
        rifreskoTeDhenatEMiqveLocaly();
    }

    public void rifreskoTeDhenatEMiqveLocaly(){
        // The cast requires a SfidaZoneActivity host. This task receives the same list, progress
        // bar and counter as the network task.
        new getMiqteLocaly((SfidaZoneActivity)getActivity(), miqteAktualPB, username, context, listMiqshAktual, counterMiqshAktualTV).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attachment fails with a ClassCastException carrying the activity's toString() unless the
        // host implements this fragment's TopSectionListener.
        try {
            activityComander = (TopSectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }
}
