/*
 * Runs a timed two-player challenge test of 40 questions. onCreate finds the challenge's questions
 * in the logged-in user's shared preferences, shows them through an adapter that collects the
 * answers, and starts a countdown that a Handler ticks once a second. The test ends when the user
 * confirms the finish dialog or when the countdown reaches zero. Both paths run the same steps:
 * stop the timer flag, store the result locally, send the answers to the server, move the
 * challenge from the user's waiting list to the opponent's list, and open the results screen.
 * While the screen is resumed, a broadcast receiver watches push messages and announces when the
 * opponent finishes the same challenge.
 */
package com.pelmelin.autoshkollashqiptare;

import Tools.SoundTools;

import IOTools.UserLoggedInPrefsConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.PergjigjePytjeSfide;
import com.pelmelin.AndroidRestClient.Models.PyetjeSfide;
import com.pelmelin.AndroidRestClient.Models.RezultateSfide;
import com.pelmelin.AndroidRestClient.Models.SfideQePretPerKundershtarin;
import com.pelmelin.AndroidRestClient.Models.SfideQeTePret;
import com.pelmelin.AndroidRestClientApi.pergjigjuSfide;
import com.pelmelin.adapters.TestSfideAdapter;
import com.melterio.enumerators.PergjigjePytejeSfide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSfideActivity extends Activity {


    Button perfundoTestin;
    ListView testSfideLV;
    TextView ecuriaEUseritTV, timerTv;
    RelativeLayout testSfideFooter;

    Gson gson;
    Handler handler;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    TestSfideAdapter testSfideAdapter;
    InterstitialAd interstitial;
    AdRequest InterstitialadRequest;

    /**
     * aEshteSfidues is 1 when the logged-in username equals the challenger's username and 0
     * otherwise. It decides which side of the result record and of the server request holds this
     * user's answers and time.
     */
    int sfideID, aEshteSfidues;

    String usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari,
            usernameKundershtari, emerKundershtari, mbiemerKundershtari;

    /**
     * These flags are read in the receiver: when the opponent's flag is true, the toast shows
     * their first and last name; when it is false, it shows their username.
     */
    boolean eshteSfiduesiFbUser, eshteISfiduariFbUser, eshteKundershtariFbUser;

    /**
     * Filled only when onCreate finds a stored entry whose id matches sfideID. Index i here lines
     * up with index i of the adapter's answer list.
     */
    List<PyetjeSfide> listMePyetjetESfides;
    AlertDialog dialogPerfundoTestin;

    /**
     * The total test time in seconds, which the timer shows as 40:00. Elapsed time is reported as
     * initialTime - timeRemainingNeSec, so with 1800 s left the elapsed time is 600.
     */
    static final int initialTime = 2400;
    int timeRemainingNeSec = initialTime;
    /**
     * Set only by stopoKohen. It stops the countdown from reposting itself and lets the back
     * button close the screen without asking.
     */
    boolean testiKaPerfurnduar = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_test_sfide);

        gson = new Gson();
        handler = new Handler();

        userLoggedInPreferences = getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();

        perfundoTestin = (Button) findViewById(R.id.perfundoTestinBtn);
        testSfideLV = (ListView) findViewById(R.id.testSfideLV);
        ecuriaEUseritTV = (TextView) findViewById(R.id.ecuriaEUserit);
        timerTv = (TextView) findViewById(R.id.timerCntr);
        testSfideFooter = (RelativeLayout) findViewById(R.id.testSfideFooter);

        // The ad is loaded and show is called straight away. The same show call is made again when
        // the user leaves through "Dil".
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getResources().getString(R.string.test_sfide_interstitial_ad_unit_id));

        InterstitialadRequest = new AdRequest.Builder().addTestDevice("7B98174851ECC24D0394D948C417991B")
                .addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD")
                .build();
        interstitial.loadAd(InterstitialadRequest);
        shfaqInterstitialAd();

        // Built once and reused by the finish button. In the positive action, stopoKohen runs
        // first so the countdown cannot also reach zero and finish the test a second time.
        // shfaqRezultatetESfides runs last because it closes this screen.
        dialogPerfundoTestin = new AlertDialog.Builder(this)
                .setMessage("Dëshironi të përfundoni testin?")
                .setPositiveButton("PO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        testSfideFooter.setVisibility(View.GONE); //nuk po duket pasi zgjidhet alarmi
                        stopoKohen();
                        ruajRezultatetESfides();
                        dergoRezultateSfide();
                        hiqSfidenNgaSfidatQeTePresin();
                        kaloSfidenNeSfidatQePretPerKundershtarin();
                        shfaqRezultatetESfides();
                    }
                }).setNegativeButton("JO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();

        // Without extras, no questions, adapter, timer or finish listener is set up.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            sfideID = bundle.getInt("sfide_id");

            usernameSfiduesi = bundle.getString("username_sfiduesi");
            emerSfiduesi = bundle.getString("emer_sfiduesi");
            mbiemerSfiduesi = bundle.getString("mbiemer_sfiduesi");
            eshteSfiduesiFbUser = bundle.getBoolean("eshte_sfiduesi_fb_user");

            usernameTeSfiduari = bundle.getString("username_te_sfiduari");
            emerTeSfiduari = bundle.getString("emer_te_sfiduari");
            mbiemerTeSfiduari = bundle.getString("mbiemer_te_sfiduari");
            eshteISfiduariFbUser = bundle.getBoolean("eshte_i_sfiduari_fb_user");
            //1 nese eshte sfiduesi, 0 nese jo
            aEshteSfidues = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "").equals(usernameSfiduesi) ? 1 : 0;

            //marrim ne kontrast te kan qe je sfiduesi apo i sfiduari
            if (usernameSfiduesi.equals(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, ""))) {

                usernameKundershtari = usernameTeSfiduari;
                emerKundershtari = emerTeSfiduari;
                mbiemerKundershtari = mbiemerTeSfiduari;
                eshteKundershtariFbUser = eshteISfiduariFbUser;
            } else {

                usernameKundershtari = usernameSfiduesi;
                emerKundershtari = emerSfiduesi;
                mbiemerKundershtari = mbiemerSfiduesi;
                eshteKundershtariFbUser = eshteSfiduesiFbUser;
            }

            // Parses the stored JSON list of challenge data that is waiting for this user and
            // looks for the entry with this challenge's id.
            List<DataSfideQeTePret> listMeDataSfidashQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst, ""),
                    new TypeToken<List<DataSfideQeTePret>>() {
                    }.getType());

            for (DataSfideQeTePret dataSfideQeTePret : listMeDataSfidashQeTePresin) {

                if (dataSfideQeTePret.getSfideId() == sfideID) {

                    listMePyetjetESfides = dataSfideQeTePret.getListPytjeshSfide();
                    // A valid challenge needs exactly 40 questions. Any other count is treated as
                    // a faulty challenge: its entry is removed from the stored list, saved again
                    // and the screen closes.
                    if (listMePyetjetESfides.size() == 40) {

                        testSfideAdapter = new TestSfideAdapter(TestSfideActivity.this, listMePyetjetESfides, ecuriaEUseritTV);
                        testSfideLV.setAdapter(testSfideAdapter);
                        // The first tick comes one second after the list is shown. Each tick then
                        // reposts itself until time runs out or the test is finished.
                        handler.postDelayed(zbritkohenDheCheckAkaSkaduar, 1000);
                        putListenersToUiComponents();
                    } else {//ne rast se sfida nuk ka numrin e duhur te pyetjeve

                        Toast.makeText(getApplicationContext(), "Kjo sfidë është gjeneruar me difekt, provoni të rinisni një sfidë të re me kundërshtarin tuaj.",
                                Toast.LENGTH_LONG).show();

                        // The break that follows right after this removal means the for-each loop
                        // never advances on the changed list.
                        listMeDataSfidashQeTePresin.remove(dataSfideQeTePret);
                        userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst,
                                gson.toJson(listMeDataSfidashQeTePresin));
                        userLoggedInPreferencesEditor.commit();

                        TestSfideActivity.this.finish();
                    }
                    break;
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    private void shfaqInterstitialAd() {

        interstitial.show();
    }

    /**
     * The finish button is wired only on the valid 40-question path, so it opens the confirmation
     * dialog only after the adapter exists.
     */
    private void putListenersToUiComponents() {

        perfundoTestin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPerfundoTestin.show();
            }
        });
    }

    /**
     * Appends a RezultateSfide for this attempt to the JSON list stored in preferences. If that
     * list is empty or missing, it starts a new one.
     */
    private void ruajRezultatetESfides() {

        List<RezultateSfide> rezultatetESfidave = new ArrayList<RezultateSfide>();

        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, "").equals("")) {

            rezultatetESfidave = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, ""),
                    new TypeToken<List<RezultateSfide>>() {
                    }.getType());
        }

        List<Integer> pergjigjetEUserit = testSfideAdapter.getPergjigjetEUserit();

        // An error is any index where the adapter's answer does not equal the question's
        // getVertetesi value. The score is size minus errors: 40 questions with 7 mismatches gives
        // 33.
        int nrGabimeveUseri = 0;
        for (int i = 0; i < listMePyetjetESfides.size(); i++) {

            if (!pergjigjetEUserit.get(i).equals(listMePyetjetESfides.get(i).getVertetesi())) {

                nrGabimeveUseri++;
            }
        }

        List<PergjigjePytjeSfide> pergjigjePytjeSfide = new ArrayList<PergjigjePytjeSfide>();
        RezultateSfide rezultatiISfides;
        // The challenger's answers fill the first answer slot and their time and score fill the
        // first time and score positions. The opponent's positions get PaPergjigje and -1. The
        // else branch mirrors this for the challenged user. In both, answer 0 maps to Gabim, 1 to
        // Sakte and anything else to PaPergjigje.
        if (aEshteSfidues == 1) {

            for (int i = 0; i < listMePyetjetESfides.size(); i++) {

                PergjigjePytejeSfide pergjigjeUseri;
                if (pergjigjetEUserit.get(i) == 0) {

                    pergjigjeUseri = PergjigjePytejeSfide.Gabim;
                } else if (pergjigjetEUserit.get(i) == 1) {

                    pergjigjeUseri = PergjigjePytejeSfide.Sakte;
                } else {

                    pergjigjeUseri = PergjigjePytejeSfide.PaPergjigje;
                }

                pergjigjePytjeSfide.add(new PergjigjePytjeSfide(listMePyetjetESfides.get(i).getPytjeID(),
                        listMePyetjetESfides.get(i).getTabelPyetjeshId(), pergjigjeUseri, PergjigjePytejeSfide.PaPergjigje));
            }
            rezultatiISfides = new RezultateSfide(sfideID, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser,
                    usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser,
                    initialTime - timeRemainingNeSec, -1, listMePyetjetESfides.size() - nrGabimeveUseri, -1, pergjigjePytjeSfide);
        } else {

            for (int i = 0; i < listMePyetjetESfides.size(); i++) {

                PergjigjePytejeSfide pergjigjeUseri;
                if (pergjigjetEUserit.get(i) == 0) {

                    pergjigjeUseri = PergjigjePytejeSfide.Gabim;
                } else if (pergjigjetEUserit.get(i) == 1) {

                    pergjigjeUseri = PergjigjePytejeSfide.Sakte;
                } else {

                    pergjigjeUseri = PergjigjePytejeSfide.PaPergjigje;
                }

                pergjigjePytjeSfide.add(new PergjigjePytjeSfide(listMePyetjetESfides.get(i).getPytjeID(),
                        listMePyetjetESfides.get(i).getTabelPyetjeshId(), PergjigjePytejeSfide.PaPergjigje, pergjigjeUseri));
            }
            rezultatiISfides = new RezultateSfide(sfideID, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser,
                    usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser,
                    -1, initialTime - timeRemainingNeSec, -1, listMePyetjetESfides.size() - nrGabimeveUseri, pergjigjePytjeSfide);
        }

        // contains uses RezultateSfide's equals, so a result already in the list is not added
        // again and nothing is written.
        if (!rezultatetESfidave.contains(rezultatiISfides)) {

            rezultatetESfidave.add(rezultatiISfides);
            userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.rezultatetESfidaveConst, gson.toJson(rezultatetESfidave));
            userLoggedInPreferencesEditor.commit();
        }
    }

    /**
     * The activity is started from the application context, and Android requires
     * FLAG_ACTIVITY_NEW_TASK for that. The flag sfide_e_sapo_perfunduar tells the results screen
     * that the test has just finished.
     */
    private void shfaqRezultatetESfides() {

        Intent intent = new Intent(TestSfideActivity.this, RezultateSfideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("sfide_id", sfideID);
        bundle.putBoolean("sfide_e_sapo_perfunduar", true);
        intent.putExtras(bundle);

        TestSfideActivity.this.getApplicationContext().startActivity(intent);
        TestSfideActivity.this.finish();
    }

    private void stopoKohen() {

        testiKaPerfurnduar = true;
    }

    /**
     * Sends one JSON object per answered index, with pyetje_id and pergjigje_useri written as
     * strings. The pergjigjuSfide task receives them along with the elapsed seconds, the side
     * flag, the opponent's username and the preferences, and is executed at once.
     */
    private void dergoRezultateSfide() {

        List<Integer> pergjigjetEUserit = testSfideAdapter.getPergjigjetEUserit();

        //vendos te dhenat qe do jene ne request
        JsonArray listMePergjigjeUseri = new JsonArray();

        // The loop runs over the adapter's answer count and reads the question at the same index.
        // Any exception while building an entry is printed, and that entry is skipped.
        for (int i = 0; i < pergjigjetEUserit.size(); i++) {

            JsonObject pergjigjeUseri = new JsonObject();
            try {

                pergjigjeUseri.addProperty("pyetje_id", "" + listMePyetjetESfides.get(i).getPytjeID());
                pergjigjeUseri.addProperty("pergjigje_useri", "" + pergjigjetEUserit.get(i));

                listMePergjigjeUseri.add(pergjigjeUseri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        new pergjigjuSfide(TestSfideActivity.this, sfideID, initialTime - timeRemainingNeSec,
                listMePergjigjeUseri, aEshteSfidues, usernameKundershtari, userLoggedInPreferences,
                userLoggedInPreferencesEditor, gson).execute();
    }

    /**
     * Removes the first stored waiting challenge with this id and commits the change. If no entry
     * matches, nothing is written.
     */
    private void hiqSfidenNgaSfidatQeTePresin() {

        List<SfideQeTePret> sfidatQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.SfidatQeTePresinConst, ""),
                new TypeToken<List<SfideQeTePret>>() {
                }.getType());

        for (int i = 0; i < sfidatQeTePresin.size(); i++) {

            if (sfidatQeTePresin.get(i).getSfideId() == sfideID) {

                sfidatQeTePresin.remove(i);
                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.SfidatQeTePresinConst, gson.toJson(sfidatQeTePresin));
                userLoggedInPreferencesEditor.commit();
                // The break is needed because removing by index shifts the entries that follow,
                // and only one entry is meant to go.
                break;
            }
        }
    }

    /**
     * Adds this challenge, with both participants' details whichever side the user is on, to the
     * stored list of challenges waiting for the opponent. If an equal entry is already there, it
     * is not added again.
     */
    private void kaloSfidenNeSfidatQePretPerKundershtarin() {

        List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin = new ArrayList<SfideQePretPerKundershtarin>();
        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, "").equals("")) {

            sfidatQePretPerKundershtarin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, ""),
                    new TypeToken<List<SfideQePretPerKundershtarin>>() {
                    }.getType());
        }

        if (!sfidatQePretPerKundershtarin.contains(new SfideQePretPerKundershtarin(sfideID, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi,
                eshteSfiduesiFbUser, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser))) {

            sfidatQePretPerKundershtarin.add(new SfideQePretPerKundershtarin(sfideID, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi,
                    eshteSfiduesiFbUser, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser));

            userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, gson.toJson(sfidatQePretPerKundershtarin));
            userLoggedInPreferencesEditor.commit();
        }
    }

    //merr eventet e ardhura nga serveri permes GCM
    final BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {

        // Handles an ordered push broadcast. When a server message reports that the opponent
        // answered this same challenge, it shows a toast with their name and plays a tone. Every
        // path ends by aborting the broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // A broadcast of this action without extras is no server message; it is aborted
            // like the others.
            if (bundle == null) {

                abortBroadcast();
                return;
            }
            bundle.getString("senderUserName");
            bundle.getString("content");

            // Logs every extra key and its value at error level.
            Set<String> bundleKeys = intent.getExtras().keySet();
            for (String key : bundleKeys) {
                Log.e("gcm response key: " + key, "" + intent.getExtras().getString(key));
                intent.getExtras().get(key);
            }

            // Only messages whose "from" extra equals this literal are parsed. All others go
            // straight to abortBroadcast.
            if ("YOUR_GCM_SENDER_ID".equals(intent.getExtras().get("from"))) { //te ardhura nga serveri

                try {
                    // The message extra must hold JSON with "event" and "sfide_id". A malformed
                    // message throws JSONException, which is printed and otherwise ignored.
                    JSONObject jsonObject = new JSONObject(intent.getExtras().getString("message"));
                    if (jsonObject.getString("event").equals("kundershtari_iu_pergjigj_sfides")) {

                        int sfide_e_pergjigjur_id = jsonObject.getInt("sfide_id");

                        // Events for other challenges are ignored, so the toast only appears for
                        // the test that is open.
                        if (sfide_e_pergjigjur_id == sfideID) {

                            if (eshteKundershtariFbUser) {

                                Toast.makeText(context, "'" + emerKundershtari + " " + mbiemerKundershtari
                                        + "' e përfundoj testin.", Toast.LENGTH_LONG).show();
                            } else {

                                Toast.makeText(context, "'" + usernameKundershtari
                                        + "' e përfundoj testin.", Toast.LENGTH_LONG).show();
                            }
                            SoundTools.playSfidaZoneSound(context, SoundTools.accept_tone);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Aborting stops this ordered broadcast from reaching receivers with a lower priority
            // than 3.
            abortBroadcast();
        }
    };

    @Override
    protected void onPause() {

        // The receiver is unregistered here and registered in onResume, so it gets messages only
        // while the screen is in the foreground, and each registration is paired with one removal.
        unregisterReceiver(gcmMessageReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only senders holding the c2dm SEND permission can deliver to this receiver. Priority 3
        // puts it ahead of lower-priority receivers of the same action.
        IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        intentFilter.setPriority(3);
        registerReceiver(gcmMessageReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);
        super.onResume();
    }

    //runnable qe ben update timerin dhe mbaron testin pas mbarimit te kohes
    Runnable zbritkohenDheCheckAkaSkaduar = new Runnable() {

        // The "00" pattern pads to two digits, so 65 seconds left shows as 01:05.
        DecimalFormat decimalFormat = new DecimalFormat("00");

        @Override
        public void run() {

            // Once stopoKohen sets the flag, the runnable returns without reposting itself.
            // Leaving through "Dil" and onDestroy remove the pending callback from the handler.
            if (!testiKaPerfurnduar) {

                // The counter drops before it is shown: the first tick turns 2400 into 2399, which
                // shows as 39:59.
                timeRemainingNeSec = timeRemainingNeSec - 1;
                int sec = timeRemainingNeSec % 60;
                int min = timeRemainingNeSec / 60;

                timerTv.setText("Koha e mbetur : " + decimalFormat.format(min) + ":" + decimalFormat.format(sec));

                // When time runs out, it runs the same finishing steps as the dialog's PO button.
                // It then dismisses the dialog if it is open, so PO cannot start them a second
                // time.
                if (timeRemainingNeSec <= 0) { // nese koha është mbaruar

                    testSfideFooter.setVisibility(View.GONE); //nuk po duket pasi zgjidhet alarmi
                    stopoKohen();
                    ruajRezultatetESfides();
                    dergoRezultateSfide();
                    hiqSfidenNgaSfidatQeTePresin();
                    kaloSfidenNeSfidatQePretPerKundershtarin();
                    shfaqRezultatetESfides();

                    if (dialogPerfundoTestin.isShowing()) {

                        dialogPerfundoTestin.dismiss();
                    }

                    // The toast uses the application context, so it still appears after
                    // shfaqRezultatetESfides has closed this screen.
                    Toast.makeText(getApplicationContext(), "Koha Mbaroj", Toast.LENGTH_LONG).show();
                } else {
                    // The runnable reposts itself only while seconds remain. At zero it stops
                    // ticking.
                    handler.postDelayed(zbritkohenDheCheckAkaSkaduar, 1000);
                }
            }
        }
    };

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // A recreated screen starts its own countdown, so this one's must not run on.
        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // While the test is running, back asks for confirmation. Leaving this way stores and sends
        // nothing, because none of the finishing steps run.
        if (!testiKaPerfurnduar) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestSfideActivity.this).setTitle("Dëshironi të dilni?")
                    .setMessage("Çdo përgjigje e juaja në test nuk do të ruhet.\n\n*Ju keni mundësinë ta rikryeni më vonë përsëri këtë sfidë.")
                    .setPositiveButton("Dil", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // The pending tick is removed before finishing, so the countdown
                            // cannot reach zero and record a result after the user has left.
                            shfaqInterstitialAd();
                            handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
                            TestSfideActivity.this.finish();
                        }
                    }).setNegativeButton("Jo", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {

            // Once the test has finished, back behaves as usual without a dialog.
            super.onBackPressed();
        }
    }
}
