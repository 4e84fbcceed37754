/*
 * Fetches one challenge's result from the server on a background thread, shows it on screen, and
 * keeps several JSON lists in SharedPreferences in step with it. onPreExecute shows four progress
 * bars. doInBackground POSTs the challenge id and keeps the raw reply plus two error flags.
 * onPostExecute runs on the UI thread and either shows a no-internet dialog, shows an error toast,
 * or fills the views. On success it works out which side of the challenge the logged-in user is
 * on, fills names, durations and error counts, and once both players have a duration marks the
 * winner and moves the challenge between the stored lists; it then saves the result and, when a
 * matching entry exists, builds the tabbed pager.
 */
package com.pelmelin.AndroidRestClientApi;

import Tools.SoundTools;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.RezultateSfide;
import com.pelmelin.AndroidRestClient.Models.RezultateSfideResponse;
import com.pelmelin.AndroidRestClient.Models.SfideEKryer;
import com.pelmelin.AndroidRestClient.Models.SfideQePretPerKundershtarin;
import com.pelmelin.adapters.RezultateSfideFragmentStatePagerAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tabs.SlidingTabLayout;

/**
 * An AsyncTask instance can be executed only once, so each fetch of a result needs a new object
 * built with the views of the screen that will show it.
 */
public class getRezultateSfide extends AsyncTask<String, Void, Void> {
    Context context;
    /**
     * Base address read once when the task is created; doInBackground appends the endpoint file
     * name to it.
     */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    /**
     * Stays empty unless the read loop in doInBackground completes; onPostExecute parses it only
     * when neither error flag is set.
     */
    String serverResponse = "";
    int sfideId;
    /**
     * Both error counts start at -1 and are replaced with 40 minus the correct answers only when
     * the parsed reply has error code 0; the winner comparison and the sound choice read them
     * afterwards.
     */
    int nrGabimeveUseri = -1;
    int nrGabimeveKundershtari = -1;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread after
     * doInBackground returns. At most one of the two is set per run, because the no-internet
     * branch makes no request at all.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;
    /**
     * When false, the victoryTone or loseTone sound is skipped even if both players have finished.
     */
    boolean sfide_e_sapo_perfunduar;
    /**
     * Shown only while the stored showing-dialog flag in the preferences is false; onPostExecute
     * sets that flag before showing it.
     */
    AlertDialog noInternetDialog;
    SharedPreferences userLoggedInPreferences;
    /**
     * One editor obtained in the constructor is reused for every put and commit in onPostExecute.
     */
    SharedPreferences.Editor userLoggedInPreferencesEditor;
    String usernameUseri;
    String usernameKundershtari;
    /**
     * Decided by comparing the challenger's username in the reply with usernameUseri; it chooses
     * which half of the reply fills the user's views and which fills the opponent's.
     */
    boolean eshteUseriSfiduesi;
    Gson gson;
    //elementet te gjetura ne layout.
    TextView usernameUseriTV;
    TextView usernameKundershtariTV;
    TextView kohezgjatjeSfideUseriTV;
    TextView kohezgjatjeSfideKundershtariTV;
    TextView nrGabimeveUseriTv;
    TextView nrGabimeveKundershtariTV;
    ImageView shenjeFitimiUseriIV;
    ImageView shenjeFitimiKundershtariIV;
    RelativeLayout containerTxtFitoreje;
    TextView txtFitoreje;
    ProgressBar kohezgjatjeSfideKundershtariPB;
    ProgressBar nrGabimeveKundershtariPB;
    ProgressBar kohezgjatjeSfideUseriPB;
    ProgressBar nrGabimeveUseriPB;

    //tabsat
    RezultateSfideFragmentStatePagerAdapter rezultateSfideFragmentStatePagerAdapter;
    SlidingTabLayout mTabs;
    FragmentManager supportFragmentManager;
    ViewPager rezultateSfideViewPager;

    /**
     * Only stores references and reads the logged-in username, which defaults to an empty string
     * when none is stored; no view is touched until onPreExecute. The adapter passed in is kept in
     * a field, but onPostExecute replaces that field with a new adapter when it finds a matching
     * entry.
     */
    public getRezultateSfide(Context context, SharedPreferences userLoggedInPreferences, boolean sfide_e_sapo_perfunduar, AlertDialog noInternetDialog, int sfideId,
                             TextView usernameUseriTV, TextView usernameKundershtariTV, TextView kohezgjatjeSfideUseriTV,
                             TextView kohezgjatjeSfideKundershtariTV, TextView nrGabimeveUseriTV, TextView nrGabimeveKundershtariTV,
                             ImageView shenjeFitimiUseriIV, ImageView shenjeFitimiKundershtariIV, TextView txtFitoreje,
                             RelativeLayout containerTxtFitoreje, ProgressBar kohezgjatjeSfideKundershtariPB,
                             ProgressBar nrGabimeveKundershtariPB, ProgressBar kohezgjatjeSfideUseriPB, ProgressBar nrGabimeveUseriPB,
                             RezultateSfideFragmentStatePagerAdapter rezultateSfideFragmentStatePagerAdapter,
                             SlidingTabLayout mTabs, FragmentManager supportFragmentManager, ViewPager rezultateSfideViewPager) {
        this.context = context;
        this.sfideId = sfideId;
        this.sfide_e_sapo_perfunduar = sfide_e_sapo_perfunduar;
        this.noInternetDialog = noInternetDialog;
        this.userLoggedInPreferences = userLoggedInPreferences;
        this.userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        this.usernameUseri = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "");
        gson = new Gson();
        this.usernameUseriTV = usernameUseriTV;
        this.usernameKundershtariTV = usernameKundershtariTV;
        this.kohezgjatjeSfideUseriTV = kohezgjatjeSfideUseriTV;
        this.kohezgjatjeSfideKundershtariTV = kohezgjatjeSfideKundershtariTV;
        this.nrGabimeveUseriTv = nrGabimeveUseriTV;
        this.nrGabimeveKundershtariTV = nrGabimeveKundershtariTV;
        this.shenjeFitimiUseriIV = shenjeFitimiUseriIV;
        this.shenjeFitimiKundershtariIV = shenjeFitimiKundershtariIV;
        this.containerTxtFitoreje = containerTxtFitoreje;
        this.txtFitoreje = txtFitoreje;
        this.kohezgjatjeSfideKundershtariPB = kohezgjatjeSfideKundershtariPB;
        this.nrGabimeveKundershtariPB = nrGabimeveKundershtariPB;
        this.kohezgjatjeSfideUseriPB = kohezgjatjeSfideUseriPB;
        this.nrGabimeveUseriPB = nrGabimeveUseriPB;
        this.rezultateSfideFragmentStatePagerAdapter  = rezultateSfideFragmentStatePagerAdapter;
        this.mTabs = mTabs;
        this.supportFragmentManager = supportFragmentManager;
        this.rezultateSfideViewPager = rezultateSfideViewPager;
    }

    /**
     * Runs on the UI thread before doInBackground, so the bars are visible while the request is in
     * flight; onPostExecute hides the same four bars at its end.
     */
    @Override
    protected void onPreExecute() {
        kohezgjatjeSfideKundershtariPB.setVisibility(View.VISIBLE);
        nrGabimeveKundershtariPB.setVisibility(View.VISIBLE);
        kohezgjatjeSfideUseriPB.setVisibility(View.VISIBLE);
        nrGabimeveUseriPB.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    /**
     * Sends a form-encoded body such as sfide_id=57 and reads the whole reply as text. It returns
     * null every time; its results are left in serverResponse and the two error flags for
     * onPostExecute.
     */
    @Override
    protected Void doInBackground(String... params) {
        String data;
        try {
            data = URLEncoder.encode("sfide_id", "UTF-8") + "=" + sfideId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader reader = null;
        URLConnection conn = null;

        // The connectivity check comes before any connection is opened; without access no request
        // is made and only noInternetConnectionError is set.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)) {
            try {
                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL + "getRezultateSfide.php");
                // Send POST data request
                conn = url.openConnection();
                // Turning on output makes the connection send a body, and HttpURLConnection then
                // sends the request as POST instead of GET.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2 * 1000);
                conn.setReadTimeout(2 * 1000);
                // The writer uses the platform default charset, but the body holds only
                // URL-encoded ASCII characters and digits, so its bytes do not depend on that
                // charset.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + "\n");
                }

                // Each line gets a trailing newline, so a reply of one line is stored with a
                // newline after it.
                this.serverResponse = sb.toString();

            } catch (Exception ex) {
                // Any failure, including a timeout or a failed write, lands here; serverResponse
                // then keeps whatever it held before, which is the empty initial value unless the
                // read finished.
                serverConnectionError = true;
                ex.printStackTrace();
            } finally {
                try {

                    if (reader != null) reader.close();
                    // disconnect is declared on HttpURLConnection, so the URLConnection is cast;
                    // an exception during cleanup is only printed and never changes the error
                    // flags.
                    if (conn != null) ((HttpURLConnection) conn).disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else
        {
            // With this flag set, onPostExecute shows the dialog and leaves the result views
            // unchanged.
            noInternetConnectionError = true;
        }

        return null;
    }

    /**
     * The no-internet case is checked before the server error, and the result views and stored
     * lists change only when neither flag is set and the parsed error code is 0.
     */
    @Override
    protected void onPostExecute(Void result) {
        if ( noInternetConnectionError )
        {
            //marrim te dhenat nga SharedPreferences dhe kontrollojme nese alertDialog me no internet connection eshte shfaqur apo jo (userLoggedInPreferences)
            boolean showingNoInternetConnectionAlertDialog = userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false);
            // The stored flag keeps several tasks from each opening the dialog: a task that sees
            // it false sets it to true and shows the dialog, and later tasks skip it. This task
            // never sets it back to false.
            if ( !showingNoInternetConnectionAlertDialog )
            {
                //ruajme ne userLoggedInPreferences qe alertDialog eshte duke u shfaqur
                userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
                // commit writes synchronously, so the flag is already stored when show() is
                // called.
                userLoggedInPreferencesEditor.commit();
                //paralajmerojme usherin qe nuk ka internet connection
                try {
                    // show() can throw, for example when the window the dialog belongs to has gone
                    // away; the exception is only printed and the stored flag stays true.
                    noInternetDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if ( serverConnectionError )
        {
            // Shown for any exception from the request, including a timeout or an HTTP error
            // status.
            Toast.makeText(context, "Upss diçka shkoi keq, provoni përsëri më vonë.", Toast.LENGTH_SHORT).show();
        }
        //jemi ne rast qe nuk ka ndodhur gabim
        else  {
            // The response wrapper parses the raw text. Any error code other than 0 leaves the
            // views and stored lists unchanged, though the progress bars are still hidden at the
            // end.
            RezultateSfideResponse rezultatSfideResponse = new RezultateSfideResponse(serverResponse);
            if ( rezultatSfideResponse.getErrorCode() == 0 ) {
                RezultateSfide rezultatiISfides = rezultatSfideResponse.getRezulatinESfides();
                // The pattern "00" pads to at least two digits, so 5 minutes and 3 seconds become
                // 05 and 03, while 100 minutes stays 100.
                DecimalFormat decimalFormat = new DecimalFormat("00");
                //kontrollojme nese useri eshte sfiduesi
                if ( rezultatiISfides.getUsernameSfiduesi().equals(usernameUseri) ) {
                    // Here the user is the challenger, so the Sfiduesi values describe the user
                    // and the TeSfiduari values the opponent; the else branch mirrors every
                    // assignment. Errors count as 40 minus correct answers, so 33 correct answers
                    // give 7.
                    eshteUseriSfiduesi = true;
                    usernameKundershtari = rezultatiISfides.getUsernameTeSfiduari();
                    nrGabimeveUseri = 40 - rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi();
                    nrGabimeveKundershtari = 40 - rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari();

                    //kontrollojme nese usernameUseri eshte facebook user apo regular user
                    if ( rezultatiISfides.eshteSfiduesiFbUser() ) {
                        // When the FbUser check is true, the Emer and Mbiemer values are joined
                        // with a space; otherwise the username is shown.
                        usernameUseriTV.setText(rezultatiISfides.getEmerSfiduesi() + " " + rezultatiISfides.getMbiemerSfiduesi() );
                    }
                    else {
                        usernameUseriTV.setText(rezultatiISfides.getUsernameSfiduesi());
                    }

                    //kontrollojme nese usernameKundershtari eshte facebook user apo regular user
                    if ( rezultatiISfides.eshteISfiduariFbUser() ) {
                        usernameKundershtariTV.setText(rezultatiISfides.getEmerTeSfiduari() + " " + rezultatiISfides.getMbiemerTeSfiduari());
                    }
                    else {
                        usernameKundershtariTV.setText(rezultatiISfides.getUsernameTeSfiduari());
                    }

                    //nese kohezgjatja eshte -1 atehere useri nuk e ka bere testin ne sfide.
                    if (rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() != -1 ) {
                        // A duration of 125 seconds shows as "02:05/40:00". Integer division gives
                        // the minutes and the remainder gives the seconds, and the "00" format
                        // pads both. If a value is -1, these views keep whatever text they had
                        // before.
                        kohezgjatjeSfideUseriTV.setText(decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() / 60) + ":" + decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() % 60) + "/40:00");
                        // With 33 correct answers this shows 7/40.
                        nrGabimeveUseriTv.setText((40 - rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi()) + "/" + 40);
                    }
                    // The opponent's duration and errors follow the same -1 rule as the user's,
                    // using the other half of the reply.
                    if (rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() != -1 ) {
                        kohezgjatjeSfideKundershtariTV.setText(decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() / 60) + ":" + decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() % 60) + "/40:00");
                        nrGabimeveKundershtariTV.setText((40 - rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari()) + "/" + 40);
                    }
                }
                else {
                    // Here the user is the challenged side, so each half of the reply is used in
                    // the opposite role from the branch above.
                    eshteUseriSfiduesi = false;
                    usernameKundershtari = rezultatiISfides.getUsernameSfiduesi();
                    nrGabimeveUseri = 40 - rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari();
                    nrGabimeveKundershtari = 40 - rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi();

                    //kontrollojme nese usernameUseri eshte facebook user apo regular user
                    if ( rezultatiISfides.eshteISfiduariFbUser() ) {
                        usernameUseriTV.setText(rezultatiISfides.getEmerTeSfiduari() + " " + rezultatiISfides.getMbiemerTeSfiduari());
                    }
                    else {
                        usernameUseriTV.setText(rezultatiISfides.getUsernameTeSfiduari());
                    }

                    //kontrollojme nese usernameKundershtari eshte facebook user apo regular user
                    if ( rezultatiISfides.eshteSfiduesiFbUser() ) {
                        usernameKundershtariTV.setText(rezultatiISfides.getEmerSfiduesi() + " " + rezultatiISfides.getMbiemerSfiduesi());
                    }
                    else {
                        usernameKundershtariTV.setText(rezultatiISfides.getUsernameSfiduesi());
                    }

                    //nese kohezgjatja eshte -1 atehere useri nuk e ka bere testin ne sfide.
                    if (rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() != -1 ) {
                        // Same mm:ss/40:00 and errors/40 format as above, fed from the challenged
                        // side's values.
                        kohezgjatjeSfideUseriTV.setText(decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() / 60) + ":" + decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() % 60) + "/40:00");
                        nrGabimeveUseriTv.setText((40 - rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari()) + "/" + 40);
                    }
                    if (rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() != -1 ) {
                        kohezgjatjeSfideKundershtariTV.setText(decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() / 60) + ":" + decimalFormat.format(rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() % 60) + "/40:00");
                        nrGabimeveKundershtariTV.setText((40 - rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi()) + "/" + 40);
                    }

                }

                //te dy perdoruesit e kane perfunduar sfiden
                if (rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi() != -1 && rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() != -1) {

                    //krahasojme numrin e gabimeve
                    if ( nrGabimeveUseri < nrGabimeveKundershtari ) {
                        // Fewer errors wins. For example, 5 user errors against 8 puts kupa on the
                        // user and figure_e_trishtuar on the opponent, 8 against 5 swaps them, and
                        // equal counts put kupa on both. The drawables are looked up by name at
                        // run time with getIdentifier.
                        shenjeFitimiUseriIV.setImageResource(context.getResources().getIdentifier("kupa", "drawable", context.getPackageName()));
                        shenjeFitimiKundershtariIV.setImageResource(context.getResources().getIdentifier("figure_e_trishtuar", "drawable", context.getPackageName()));
                        txtFitoreje.setText("Ju fituat");
                        // Color.rgb(0,174,0) gives green; the loss branch uses Color.RED and the
                        // draw branch rgb(255,153,0).
                        txtFitoreje.setTextColor(Color.rgb(0,174,0));
                    }
                    else if ( nrGabimeveUseri > nrGabimeveKundershtari ) {
                        shenjeFitimiKundershtariIV.setImageResource(context.getResources().getIdentifier("kupa", "drawable", context.getPackageName()));
                        shenjeFitimiUseriIV.setImageResource(context.getResources().getIdentifier("figure_e_trishtuar", "drawable", context.getPackageName()));
                        txtFitoreje.setText("Ju humbët");
                        txtFitoreje.setTextColor(Color.RED);
                    }
                    else {
                        shenjeFitimiKundershtariIV.setImageResource(context.getResources().getIdentifier("kupa", "drawable", context.getPackageName()));
                        shenjeFitimiUseriIV.setImageResource(context.getResources().getIdentifier("kupa", "drawable", context.getPackageName()));
                        txtFitoreje.setText("Barazim");
                        txtFitoreje.setTextColor(Color.rgb(255,153,0));
                    }
                    // These three result views become visible only when both players have
                    // finished; otherwise they keep their earlier visibility.
                    shenjeFitimiUseriIV.setVisibility(View.VISIBLE);
                    shenjeFitimiKundershtariIV.setVisibility(View.VISIBLE);
                    containerTxtFitoreje.setVisibility(View.VISIBLE);

                    //nese lista e sfidave qe presin kundershtarin nuk eshte bosh, largo sfiden prej saj
                    if ( !userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, "").equals("") ) {
                        //merr listen
                        List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, ""), new TypeToken<List<SfideQePretPerKundershtarin>>(){}.getType());
                        //kontrollo nese lista e sfidave qe presin kundershtaret permban sfiden me idSfides    --rezultatiISfides


                        if ( sfidatQePretPerKundershtarin.contains(new SfideQePretPerKundershtarin(sfideId, rezultatiISfides.getUsernameSfiduesi(), rezultatiISfides.getEmerSfiduesi(),
                                rezultatiISfides.getMbiemerSfiduesi(), rezultatiISfides.eshteSfiduesiFbUser(), rezultatiISfides.getUsernameTeSfiduari(),
                                rezultatiISfides.getEmerTeSfiduari(),
                                rezultatiISfides.getMbiemerTeSfiduari(), rezultatiISfides.eshteISfiduariFbUser())) ) {
                            //nese lista permban sfiden me idSfides, largo sfiden prej listes dhe ruaje ne userLoggedInPreferences
                            for ( int i=0; i<sfidatQePretPerKundershtarin.size(); i++) {
                                // contains() above compares whole objects through the model's
                                // equals, while this loop matches on the id alone and removes only
                                // the first entry with that id before the list is saved back.
                                if ( sfidatQePretPerKundershtarin.get(i).getSfideId() == sfideId ) {
                                    sfidatQePretPerKundershtarin.remove(i);
                                    break;  //pasi te kete gjetur idSfides nuk ka nevoje te vazhdohet loop
                                }
                            }
                            // The pending list is rewritten only when contains() found the
                            // challenge; when the stored string is empty, nothing is read or
                            // written.
                            userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, gson.toJson(sfidatQePretPerKundershtarin));
                            userLoggedInPreferencesEditor.commit();
                        }
                    }
                    //nese lista e sfidave te kryera nuk eshte bosh, shto sfiden ne te
                    if ( !userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatEKryeraConst, "").equals("") ) {
                        //merr listen
                        List<SfideEKryer> sfidatEKryera = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatEKryeraConst, ""), new TypeToken<List<SfideEKryer>>(){}.getType());
                        //kontrollo nese lista e sfidave se ka perfunduar permban sfiden me idSfides                      --rezultatiISfides
                        if ( !sfidatEKryera.contains(new SfideEKryer(sfideId, rezultatiISfides.getUsernameSfiduesi(), rezultatiISfides.getEmerSfiduesi(),
                                rezultatiISfides.getMbiemerSfiduesi(), rezultatiISfides.eshteSfiduesiFbUser(), rezultatiISfides.getUsernameTeSfiduari(),
                                rezultatiISfides.getEmerTeSfiduari(),
                                rezultatiISfides.getMbiemerTeSfiduari(), rezultatiISfides.eshteISfiduariFbUser(),
                                rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi(),
                                rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari(),
                                rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi(),
                                rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari())) ) {
                            //nese lista nuk permban sfiden me idSfides, shto sfiden ne listen e sfidave qe kan perfunduar dhe ruaje ne userLoggedInPreferences
                            sfidatEKryera.add(new SfideEKryer(sfideId, rezultatiISfides.getUsernameSfiduesi(), rezultatiISfides.getEmerSfiduesi(),
                                    rezultatiISfides.getMbiemerSfiduesi(), rezultatiISfides.eshteSfiduesiFbUser(), rezultatiISfides.getUsernameTeSfiduari(),
                                    rezultatiISfides.getEmerTeSfiduari(),
                                    rezultatiISfides.getMbiemerTeSfiduari(), rezultatiISfides.eshteISfiduariFbUser(),
                                    rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi(),
                                    rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari(),
                                    rezultatiISfides.getNrPergjigjeveTeSaktaSfiduesi(),
                                    rezultatiISfides.getNrPergjigjeveTeSaktaTeSfiduari()));
                            // Appending only after contains() returns false keeps this code from
                            // adding the same result twice on repeated fetches. The list is then
                            // saved back as JSON, and as with the pending list nothing happens
                            // when the stored string is empty.
                            userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatEKryeraConst, gson.toJson(sfidatEKryera));
                            userLoggedInPreferencesEditor.commit();
                        }
                    }
                    //nese eshte sfide qe sapo kemi perfunduar, luaj tingullin e fitores ose humbjes
                    if (sfide_e_sapo_perfunduar) {
                        // A draw counts as a win here: with equal error counts, for example 6 and
                        // 6, victoryTone plays.
                        if ( nrGabimeveUseri <= nrGabimeveKundershtari ) {
                            SoundTools.playSfidaZoneSound(context, SoundTools.victoryTone);
                        }
                        else {
                            SoundTools.playSfidaZoneSound(context, SoundTools.loseTone);
                        }
                    }

                }
                else
                {
                    if (nrGabimeveUseri == -1) {

                    }
                    // The opponent's duration stays -1 while they have not played.
                    if ((eshteUseriSfiduesi ? rezultatiISfides.getKohezgjatjeNeSecTestiTeSfiduari() : rezultatiISfides.getKohezgjatjeNeSecTestiSfiduesi()) == -1) {
                        // Reached when the user has finished but the opponent has not, or when
                        // neither has; if only the opponent has played, this branch does nothing.
                        // The toast names the opponent by username, not by Emer and Mbiemer.
                        Toast.makeText(context, usernameKundershtari + " nuk e ka përfunduar sfidën akoma...", Toast.LENGTH_LONG).show();

                        //nese kundershtari nuk e ka perfunduar sfiden, shtoje ne listen e sfidave qe presin kundershtarin
                        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, "").equals("")) {
                            //merr listen
                            List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, ""), new TypeToken<List<SfideQePretPerKundershtarin>>(){}.getType());
                            //shto sfiden nese nuk gjendet ne liste dhe ruajme te dhenat

                            if (!sfidatQePretPerKundershtarin.contains(new SfideQePretPerKundershtarin(sfideId, rezultatiISfides.getUsernameSfiduesi(), rezultatiISfides.getEmerSfiduesi(),
                                    rezultatiISfides.getMbiemerSfiduesi(), rezultatiISfides.eshteSfiduesiFbUser(), rezultatiISfides.getUsernameTeSfiduari(),
                                    rezultatiISfides.getEmerTeSfiduari(),
                                    rezultatiISfides.getMbiemerTeSfiduari(), rezultatiISfides.eshteISfiduariFbUser())) ) {
                                // The challenge joins the pending list only when the stored list
                                // string is non-empty and no equal entry is already in it; the
                                // entry holds names and flags but no scores.
                                sfidatQePretPerKundershtarin.add(new SfideQePretPerKundershtarin(sfideId, rezultatiISfides.getUsernameSfiduesi(), rezultatiISfides.getEmerSfiduesi(),
                                        rezultatiISfides.getMbiemerSfiduesi(), rezultatiISfides.eshteSfiduesiFbUser(), rezultatiISfides.getUsernameTeSfiduari(),
                                        rezultatiISfides.getEmerTeSfiduari(),
                                        rezultatiISfides.getMbiemerTeSfiduari(), rezultatiISfides.eshteISfiduariFbUser()));

                                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, gson.toJson(sfidatQePretPerKundershtarin));
                                userLoggedInPreferencesEditor.commit();

                            }
                        }
                    }

                }

                //deklarojme listen e rezultateve te sfidave
                List<RezultateSfide> rezultatetESfidave = new ArrayList<RezultateSfide>();
                // Unlike the lists above, an empty stored string here starts a new list, so the
                // result is saved on every run that reaches this point.
                if ( !userLoggedInPreferences.getString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, "").equals("") ) {
                    rezultatetESfidave = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, ""), new TypeToken<List<RezultateSfide>>(){}.getType());
                }

                //nese lista perban sfiden largo qe te mos behen dublikate
                if (rezultatetESfidave.contains(rezultatiISfides) ) {
                    // Removing the equal entry before adding puts this result at the end of the
                    // list once, holding the fields just received; for example, a list [A, this,
                    // B] becomes [A, B, this].
                    rezultatetESfidave.remove(rezultatiISfides);
                }
                //shto sfiden tek lista
                rezultatetESfidave.add(rezultatiISfides);
                //ruaje listen ne userLoggedInPreferences
                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, gson.toJson(rezultatetESfidave));
                // This save happens whether or not both players have finished.
                userLoggedInPreferencesEditor.commit();

                //shto fragmentat tek viepageri
                List<DataSfideQeTePret> listMeDataSfidashQeTePresin = new ArrayList<DataSfideQeTePret>();
                // The list is loaded only when its key exists; the TypeToken is needed because a
                // List's element type is erased at run time.
                if ( userLoggedInPreferences.contains(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst) ) {
                    listMeDataSfidashQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst, ""), new TypeToken<List<DataSfideQeTePret>>(){}.getType());
                }
                for ( int i=0; i<listMeDataSfidashQeTePresin.size(); i++) {
                    if ( listMeDataSfidashQeTePresin.get(i).getSfideId() == sfideId ) {
                        // Only the first entry with a matching id is used. A new adapter replaces
                        // the one passed to the constructor, and with no match the pager keeps its
                        // current adapter and tabs.
                        rezultateSfideFragmentStatePagerAdapter = new RezultateSfideFragmentStatePagerAdapter(context, supportFragmentManager, rezultatiISfides, listMeDataSfidashQeTePresin.get(i), eshteUseriSfiduesi);

                        // The offscreen page limit comes from the adapter class's NUM_FRAMES
                        // constant and is set before the adapter.
                        rezultateSfideViewPager.setOffscreenPageLimit(RezultateSfideFragmentStatePagerAdapter.NUM_FRAMES);
                        // Setting the adapter first lets the tab strip, attached next, read its
                        // tabs from this adapter.
                        rezultateSfideViewPager.setAdapter(rezultateSfideFragmentStatePagerAdapter);

                        //Inicializojme SlidingTabLayout
                        mTabs.setViewPager(rezultateSfideViewPager);
                        break;
                    }
                }
            }
        }


        //largojme loading bars
        kohezgjatjeSfideKundershtariPB.setVisibility(View.GONE);
        nrGabimeveKundershtariPB.setVisibility(View.GONE);
        kohezgjatjeSfideUseriPB.setVisibility(View.GONE);
        nrGabimeveUseriPB.setVisibility(View.GONE);
        // The bars are hidden on every path, including a nonzero error code and both connection
        // errors, before AsyncTask's own onPostExecute runs.
        super.onPostExecute(result);
    }
}
