/*
 * Shows, read-only, the result of a test saved earlier by the timed category quiz. It loads the
 * stored answer rows for one testID joined to their questions, rebuilds the same grouped lists,
 * and feeds them to the results adapter with the stored user answers. It then fills in the
 * correct-answer percentage, the number of answered questions and the time left out of the time
 * available. A message receiver is registered only while the screen is in the foreground.
 */
package com.pelmelin.autoshkollashqiptare;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmelin.GCMReceivers.DataGCMReceiverForNonSfidaActivities;
import com.pelmelin.adapters.RezultatTestiSipasKategoriveABAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestSipasKategoriveABIKryerActivity extends AppCompatActivity {

    AlertDialog iSigurtPerTeDalDialog;
    boolean testiKaPerfurnduar = false;

    /**
     * Read from intent extras; without extras all stay 0 and the query looks up testID 0.
     */
    int kohezgjatjeTesti, koheNeDispozicion, koheEMbetur, testID;

    RezultatTestiSipasKategoriveABAdapter rezultatTestiSipasKategoriveABAdapter;
    TextView pergjigjeTeSaktaTV, ecuriaEUserit, timerTv;
    ListView testSipasKategoriveLV;
    SharedPreferences userLoggedInPreferences;
    String username;
    DBConector dbNdermjetes;

    List<Integer> vertetesiBuffer, figureIDBuffer, vertetesiSipasUseri, pytjeIDNeDBBuffer;
    List<String> parapytjeBuffer, paspytjeBuffer;
    final BroadcastReceiver gcmMessageReceiver = new DataGCMReceiverForNonSfidaActivities();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sipas_kategorive_a_b_i_kryer);

        userLoggedInPreferences = getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);
        username = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "");
        dbNdermjetes = new DBConector(TestSipasKategoriveABIKryerActivity.this);
        DecimalFormat decimalFormat = new DecimalFormat("00");

        testSipasKategoriveLV = (ListView) findViewById(R.id.testSipasKategoriveABLV);
        pergjigjeTeSaktaTV = (TextView) findViewById(R.id.pergjigjeTeSaktaTv);
        ecuriaEUserit = (TextView) findViewById(R.id.ecuriaEUserit);
        timerTv = (TextView) findViewById(R.id.timerCntr);

        pytjeIDNeDBBuffer = new ArrayList<>();
        parapytjeBuffer = new ArrayList<String>();
        paspytjeBuffer = new ArrayList<String>();
        vertetesiBuffer = new ArrayList<Integer>();
        figureIDBuffer = new ArrayList<>();
        vertetesiSipasUseri = new ArrayList<Integer>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            testID = extras.getInt("testID");
            kohezgjatjeTesti = extras.getInt("kohëzgjatjeTesti");
            koheNeDispozicion = extras.getInt("koheNeDispozicion");
            // Time left is time available minus time used, e.g. 600 − 180 = 420 seconds, later
            // shown as 07:00/10:00.
            koheEMbetur = koheNeDispozicion - kohezgjatjeTesti;
        }

        // The grouping below relies on this ordering returning each lead-in's three questions as
        // consecutive rows.
        String query = "select * from pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi ittb join pytjet p on ittb.pytjeID = p.pytjeID where ittb.testID = ? order by ID";
        Cursor c = dbNdermjetes.MerVlereNgaDB(query, new String[]{String.valueOf(testID)});
        c.getCount();
        c.moveToFirst();
        int ngaHapi = 0;
        while (!c.isAfterLast()) {
            // Every third row starts a new lead-in, so rows 0, 3, 6 and so on add a lead-in and
            // figure, while every row adds its question and both answers; 30 rows give 10
            // lead-ins.
            if (ngaHapi % 3 == 0) {
                parapytjeBuffer.add(c.getString(c.getColumnIndex("parapytje")));
                figureIDBuffer.add(c.getInt(c.getColumnIndex("figureID")));
            }
            paspytjeBuffer.add(c.getString(c.getColumnIndex("paspytje")));
            vertetesiBuffer.add(c.getInt(c.getColumnIndex("vertetesi")));
            vertetesiSipasUseri.add(c.getInt(c.getColumnIndex("vertetesiSipasUseri")));
            c.moveToNext();
            ngaHapi++;
        }
        c.close();

        rezultatTestiSipasKategoriveABAdapter = new RezultatTestiSipasKategoriveABAdapter(TestSipasKategoriveABIKryerActivity.this, parapytjeBuffer, paspytjeBuffer, figureIDBuffer, vertetesiSipasUseri, vertetesiBuffer);
        testSipasKategoriveLV.setAdapter(rezultatTestiSipasKategoriveABAdapter);

        float perqindjeSaktesie = 0;
        // Same percentage rule as the quiz screen: 24 of 30 gives 80.0, and zero correct stays 0.
        if(rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta() != 0)
            perqindjeSaktesie = rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta()*100f/paspytjeBuffer.size();
        pergjigjeTeSaktaTV.setText("Pergjigjur saktë: " + rezultatTestiSipasKategoriveABAdapter.getPergjigjetESakta()+"/"+paspytjeBuffer.size()+ " (" + perqindjeSaktesie +"%)");
        pergjigjeTeSaktaTV.setVisibility(View.VISIBLE);

        // Stored answers equal to 2 are not counted as answered, e.g. 30 questions with 4 such
        // entries show 26/30.
        ecuriaEUserit.setText("Pyetje të përgjigjura: " + (paspytjeBuffer.size() - Collections.frequency(vertetesiSipasUseri, 2)) + "/" + paspytjeBuffer.size());

        // Split into minutes and seconds, e.g. 420 gives 7 and 0, each formatted with two digits.
        int secKoheTeMbetur =  koheEMbetur%60;
        int minKoheTeMbetur =  koheEMbetur /60;
        int secKoheNeDispozicion = koheNeDispozicion%60;
        int minKoheNeDispozicion =  koheNeDispozicion /60;

        timerTv.setText("Koha e mbetur: " + decimalFormat.format(minKoheTeMbetur) + ":" + decimalFormat.format(secKoheTeMbetur) + "/" + decimalFormat.format(minKoheNeDispozicion) + ":" + decimalFormat.format(secKoheNeDispozicion));
    }
    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is active only while the screen
        // is in front.
        unregisterReceiver(gcmMessageReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Listens for the GCM receive action at priority 3, and accepts broadcasts only from
        // senders holding the GCM send permission.
        IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        intentFilter.setPriority(3);
        registerReceiver(gcmMessageReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);
        super.onResume();
    }
}
