/*
 * Runs a timed quiz for one category. It picks ten random lead-in texts with their figures and
 * three random follow-up questions for each, then hands them to a list adapter that collects the
 * user's answers. A handler task counts down once a second. The test ends when the countdown
 * reaches zero or when the user confirms the finish button. Either way the clock stops, the list
 * switches to a results adapter, the test and its answers are written to the database on a
 * background thread, and an interstitial ad loads. The flag testiKaPerfurnduar is shared by the
 * timer, the button, the back key and the save path.
 */
package com.pelmelin.autoshkollashqiptare;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelmelin.adapters.RezultatTestiSipasKategoriveABAdapter;
import com.pelmelin.adapters.TestSipasKategoriveABAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TestSipasKategoriveABActivity extends AppCompatActivity {

    /**
     * Category read from the launching intent; every question query filters on it, so it must be
     * set before inicializoTestPerPerdorimFillestar runs.
     */
    int kategoriID;
    DBConector dbNdermjetes;
    TestSipasKategoriveABAdapter testSipasKategoriveABAdapter;
    RezultatTestiSipasKategoriveABAdapter rezultatTestiSipasKategoriveABAdapter;
    ListView testSipasKategoriveLV;
    TextView pergjigjeTeSaktaTV, ecuriaEUserit;
    SharedPreferences userLoggedInPreferences;
    String username;
    Handler handler;
    TextView timerTv;
    /**
     * Test length in seconds: 600 shows as 10:00 and is also the base from which the stored
     * duration is computed.
     */
    int initialTime = 600; //ne sekonda
    /**
     * Lowered by one on each timer tick and reset to initialTime whenever a new test starts.
     */
    int timeRemainingNeSec = initialTime;
    AlertDialog perfundoTestinDialog, iSigurtPerTeDalDialog;
    /**
     * Parallel lists: parapytjeBuffer and figureIDBuffer hold one entry per lead-in, while
     * paspytjeBuffer, vertetesiBuffer and pytjeIDNeDBBuffer hold one entry per question in groups
     * of three, so question k belongs to lead-in k/3 when every lead-in yields three questions.
     */
    List<String> parapytjeBuffer, paspytjeBuffer;
    List<Integer> vertetesiBuffer, figureIDBuffer, vertetesiSipasUseri, pytjeIDNeDBBuffer;
    Button perfundoTestinBtn;
    AdRequest InterstitialadRequest;
    /**
     * Set by stopoKohen when the test ends. While true, the timer stops reposting, the finish
     * button restarts instead of asking, and back leaves without asking.
     */
    boolean testiKaPerfurnduar = false;

    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sipas_kategorive_a_b);


        userLoggedInPreferences = getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);
        // Falls back to "Loc" when no user is stored; this name goes into the saved test row.
        username = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "Loc");
        handler = new Handler();
        dbNdermjetes = new DBConector(TestSipasKategoriveABActivity.this);


        testSipasKategoriveLV = (ListView) findViewById(R.id.testSipasKategoriveABLV);
        pergjigjeTeSaktaTV = (TextView) findViewById(R.id.pergjigjeTeSaktaTv);
        ecuriaEUserit = (TextView) findViewById(R.id.ecuriaEUserit);
        timerTv = (TextView) findViewById(R.id.timerCntr);

        perfundoTestinBtn = (Button)findViewById(R.id.perfundoTestinBtn);

        pytjeIDNeDBBuffer = new ArrayList<>();
        parapytjeBuffer = new ArrayList<String>();
        paspytjeBuffer = new ArrayList<String>();
        vertetesiBuffer = new ArrayList<Integer>();
        figureIDBuffer = new ArrayList<>();
        vertetesiSipasUseri = new ArrayList<Integer>();


        /* builderat e dy dialogeve*/
        perfundoTestinDialog = new AlertDialog.Builder(TestSipasKategoriveABActivity.this)
                .setMessage("Dëshironi të përfundoni testin?")
                .setPositiveButton("PO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clock is stopped first so a pending tick does nothing. Results are
                        // shown before saving because the save reads the correct-answer count from
                        // the results adapter that shfaqRezultateTesti creates.
                        stopoKohen();
                        shfaqRezultateTesti();
                        ruajRezultatetETestinNeDB();
                        shfaqInterstitialAd();
                    }
                })
                .setNegativeButton("JO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        iSigurtPerTeDalDialog = new AlertDialog.Builder(TestSipasKategoriveABActivity.this)
                .setTitle("Dëshironi të dilni?")
                .setMessage("Jeni të sigurtë që dëshironi të lini testin pa përfunduar?")
                .setPositiveButton("Dil", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the pending tick so the countdown stops before the screen
                        // closes; nothing is saved on this path.
                        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
                        finish();
                        shfaqInterstitialAd();
                    }
                })
                .setNegativeButton("Anullo", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        perfundoTestinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a test runs the button asks for confirmation; after it has ended, the same
                // button starts a new test.
                if (!testiKaPerfurnduar)
                    perfundoTestinDialog.show();
                else{
                    inicializoTestPerPerdorimFillestar();
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        // A test starts only when the intent carries extras; without them the list stays empty and
        // no timer is posted.
        if (extras != null) {
            kategoriID = extras.getInt("id_kategorie");
            inicializoTestPerPerdorimFillestar();
            shfaqInterstitialAd();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Leaving mid-test needs confirmation; after the test has ended, back closes the screen
        // directly.
        if (!testiKaPerfurnduar)
            iSigurtPerTeDalDialog.show();
        else {
            super.onBackPressed();
            shfaqInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        // A recreated screen starts its own test, so this one's countdown must not run on.
        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
        super.onDestroy();
    }

    /**
     * Each run lowers the remaining time by one, shows it as mm:ss and, unless time is up, reposts
     * itself one second later; e.g. 599 gives 9 and 59, shown as 09:59. Once testiKaPerfurnduar is
     * true a run does nothing and does not repost, which ends the chain.
     */
    Runnable zbritkohenDheCheckAkaSkaduar = new Runnable()
    {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        @Override
        public void run()
        {
            if(!testiKaPerfurnduar) {
                timeRemainingNeSec--;
                int sec = timeRemainingNeSec%60;
                int min = timeRemainingNeSec/60;
                timerTv.setText("Koha e mbetur : " + decimalFormat.format(min) + ":" + decimalFormat.format(sec));
                // Reaching zero ends the test through the same steps as the confirm dialog, and
                // closes that dialog if it is open so it is not left offering to finish a test
                // that has already ended.
                if(timeRemainingNeSec <= 0) {
                    stopoKohen();
                    shfaqRezultateTesti();
                    ruajRezultatetETestinNeDB();
                    shfaqInterstitialAd();
                    if(perfundoTestinDialog.isShowing()) perfundoTestinDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Koha Mbaroj", Toast.LENGTH_LONG).show();
                }else
                    handler.postDelayed(zbritkohenDheCheckAkaSkaduar, 1000);
            }
        }
    };

    /**
     * Only sets the flag; a tick already posted still runs once but returns without changing
     * anything.
     */
    private void stopoKohen()
    {
        testiKaPerfurnduar = true;
    }

    private void shfaqRezultateTesti()
    {
        // Builds the result view from the question lists plus the answers the test adapter
        // collected, so it must run while testSipasKategoriveABAdapter still belongs to the
        // finished test.
        rezultatTestiSipasKategoriveABAdapter = new RezultatTestiSipasKategoriveABAdapter(this, parapytjeBuffer, paspytjeBuffer, figureIDBuffer, testSipasKategoriveABAdapter.getPergjigjeUseri(), vertetesiBuffer);
        testSipasKategoriveLV.setAdapter(rezultatTestiSipasKategoriveABAdapter);
        perfundoTestinBtn.setText(getResources().getString(R.string.fillo_test_te_ri_sipas_kategoriveab_btn));

        // Percentage of correct answers over all questions, e.g. 24 of 30 gives 80.0. With no
        // correct answers it stays 0, which also avoids dividing zero by an empty list.
        float perqindjeSaktesie = 0;
        if(rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta() != 0)
            perqindjeSaktesie = rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta()*100f/paspytjeBuffer.size();
        pergjigjeTeSaktaTV.setText("Pergjigjur saktë: " + rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta()+"/"+paspytjeBuffer.size()+ " (" + perqindjeSaktesie +"%)");
        pergjigjeTeSaktaTV.setVisibility(View.VISIBLE);
    }

    private void inicializoTestPerPerdorimFillestar()
    {
        pergjigjeTeSaktaTV.setVisibility(View.GONE);
        // Clearing the flag before the tick is posted lets the new countdown run.
        testiKaPerfurnduar = false;

        timeRemainingNeSec = initialTime;

        // Fresh lists rather than cleared ones, because the save thread of the previous test may
        // still be reading the old pytjeIDNeDBBuffer.
        pytjeIDNeDBBuffer = new ArrayList<>();
        parapytjeBuffer = new ArrayList<>();
        paspytjeBuffer = new ArrayList<>();
        vertetesiBuffer = new ArrayList<>();
        figureIDBuffer = new ArrayList<>();
        vertetesiSipasUseri = new ArrayList<>();

        perfundoTestinBtn.setText(getResources().getString(R.string.perfundo_testin_sipas_kategoriveab_btn));

        /* mbush parapytjetBuffer per htyre fillestar duke perzgjedhur 10 parapytje random */
        String query = "SELECT DISTINCT parapytje, figureID FROM pytjet WHERE kategoriID = " + kategoriID + " ORDER BY RANDOM() limit 10";
        // Up to ten distinct lead-in and figure pairs of this category in random order; fewer rows
        // give fewer groups.
        Cursor c = dbNdermjetes.MerVlereNgaDB(query, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            parapytjeBuffer.add(c.getString(c.getColumnIndex("parapytje")));
            figureIDBuffer.add(c.getInt(c.getColumnIndex("figureID")));
            c.moveToNext();
        }
        c.close();

        /* ne loop marr perzgjedhur 3 pyetjet random sipas parapytjes per secilen nga parapytjet
            mbush edhe pytjeIDNeDBBuffer me IDte e pyetjeve qe do sherbejne per te qene ne numer 30
            ne rastin e ruajtjes se rezultateve */
        for (String paraPytja : parapytjeBuffer) {
            // Doubling single quotes keeps the lead-in text a valid SQL string literal once it is
            // pasted into the next query.
            paraPytja = paraPytja.replace("'", "''");
            query = "SELECT DISTINCT pytjeID, paspytje, vertetesi FROM pytjet WHERE kategoriID = " + kategoriID + " AND parapytje = '" + paraPytja + "' ORDER BY RANDOM() limit 3";
            c = dbNdermjetes.MerVlereNgaDB(query, null);
            // The grouping by three used when saving and reviewing assumes exactly three rows
            // here; other counts are only logged.
            if(c.getCount()!= 3)
                Log.e("not3", "not 3");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                pytjeIDNeDBBuffer.add(c.getInt(c.getColumnIndex("pytjeID")));
                paspytjeBuffer.add(c.getString(c.getColumnIndex("paspytje")));
                vertetesiBuffer.add(c.getInt(c.getColumnIndex("vertetesi")));
                c.moveToNext();
            }
            c.close();
        }

        testSipasKategoriveABAdapter = new TestSipasKategoriveABAdapter(TestSipasKategoriveABActivity.this, ecuriaEUserit, parapytjeBuffer, paspytjeBuffer, figureIDBuffer);
        testSipasKategoriveLV.setAdapter(testSipasKategoriveABAdapter);


        // hiq nje tick te mbetur nga testi i meparshem qe kohematesi te mos ece dyfish
        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
        // First tick comes one second after start, so the display first reads 09:59.
        handler.postDelayed(zbritkohenDheCheckAkaSkaduar, 1000);
        Toast.makeText(TestSipasKategoriveABActivity.this, "Testi Filloi!", Toast.LENGTH_SHORT).show();
    }

    private void ruajRezultatetETestinNeDB()
    {
        // Mistakes are counted as 30 minus the correct answers. The remaining seconds are passed
        // by value at this moment.
        Thread registerUserDataThread = new Thread(new futRezultatetETestitSipasKategoriveABShqiperiNeDB(initialTime, timeRemainingNeSec, 30 - rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta(),username, pytjeIDNeDBBuffer, testSipasKategoriveABAdapter.getPergjigjeUseri()));
        registerUserDataThread.start();
    }

    /**
     * Writes one row for the test, then one answer row per question, on its own thread from the
     * lists it was given. Any exception is printed and ends the write, including a list shorter
     * than thirty entries; the test row stays.
     */
    private class futRezultatetETestitSipasKategoriveABShqiperiNeDB implements Runnable
    {
        int koheNeDispozicion, nrGabimeve, timeRemainingNeSec;
        String username;
        List<Integer> pytjeIDNeDBBuffer;
        List<Integer> vertetesiSipasUseri;

        public futRezultatetETestitSipasKategoriveABShqiperiNeDB(int koheNeDispozicion, int timeRemainingNeSec, int nrGabimeve, String username, List<Integer> pytjeIDNeDBBuffer, List<Integer> vertetesiSipasUseri)
        {
            this.koheNeDispozicion = koheNeDispozicion;
            this.nrGabimeve = nrGabimeve;
            this.timeRemainingNeSec = timeRemainingNeSec;
            this.username = username;
            this.pytjeIDNeDBBuffer = pytjeIDNeDBBuffer;
            this.vertetesiSipasUseri = vertetesiSipasUseri;
        }
        @Override
        public void run()
        {
            try {
                Date data = Calendar.getInstance().getTime();
                // Stored duration is the outer initialTime minus the captured remaining seconds,
                // e.g. 600 − 420 = 180; the date is written as year-month-day hour:minute.
                dbNdermjetes.db.execSQL("insert into testet_sipas_kategorive_ab_shqiperi(dataEKryerjes, kohezgjatjaNeSec, koheNeDispozicion, nrGabimeve, emerAccounti) values (?, ?, ?, ?, ?)", new String[]{
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(data),
                        String.valueOf(initialTime - timeRemainingNeSec),
                        String.valueOf(koheNeDispozicion),
                        String.valueOf(nrGabimeve),
                        username
                });

                // The highest testID is taken as the id of the row just inserted, which holds only
                // if no other insert into this table ran in between.
                Cursor c =dbNdermjetes.MerVlereNgaDB("select max(testID) from testet_sipas_kategorive_ab_shqiperi", null);
                c.moveToFirst();
                // Ten groups of three inserts cover list positions 0 through 29; group i writes
                // positions 3i, 3i+1 and 3i+2, e.g. i = 4 writes 12, 13 and 14.
                for(int i = 0; i< 10; i++)
                {
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)", new String[]{
                            String.valueOf(c.getInt(0)),
                            String.valueOf(pytjeIDNeDBBuffer.get(i*3)),
                            String.valueOf(vertetesiSipasUseri.get(i*3))
                    });
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)", new String[]{
                            String.valueOf(c.getInt(0)),
                            String.valueOf(pytjeIDNeDBBuffer.get(i*3+1)),
                            String.valueOf(vertetesiSipasUseri.get(i*3+1))
                    });
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)", new String[]{
                            String.valueOf(c.getInt(0)),
                            String.valueOf(pytjeIDNeDBBuffer.get(i*3+2)),
                            String.valueOf(vertetesiSipasUseri.get(i*3+2))
                    });
                }
                c.close();
                System.out.println("data inserted");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void shfaqInterstitialAd()
    {
        // A new ad object is made on every call and shown from onAdLoaded, so it appears as soon
        // as loading finishes.
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getResources().getString(R.string.test_sipas_kategorive_ab_interstitial_ad_unit_id));
        InterstitialadRequest = new AdRequest.Builder().addTestDevice("7B98174851ECC24D0394D948C417991B").addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD").build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
                super.onAdLoaded();
            }
        });
        interstitial.loadAd(InterstitialadRequest);
    }

}
