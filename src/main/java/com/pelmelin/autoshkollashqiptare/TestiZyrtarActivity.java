/*
 * Runs a timed 40-point practice exam. Thirteen main questions are drawn at random from a local
 * question table, with three sub-statements for each of the first twelve and four for the last,
 * and each sub-statement is answered with one of two radio options. Answers live in one flat list
 * where sub-statement k of question q sits at q*3+k and holds 1, 0, or 2 for unanswered; every
 * view and grading step reads that list. A handler counts down 2400 seconds, and finishing, by
 * button or timeout, grades the test, shows the score and stores the result on a worker thread.
 * Rotation keeps all state through the saved bundle.
 */
package com.pelmelin.autoshkollashqiptare;

import CustomUI.UiUtilities;

import IOTools.UserLoggedInPrefsConstants;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own click listener for the thirteen question buttons and its own touch listener
 * for the two arrow buttons. Every other listener is an anonymous class set in vendoListenerat.
 */
public class TestiZyrtarActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Interstitial ad that the finish dialog shows when one is loaded. It is replaced by a fresh
     * instance after the first ad is shown and again on each restart.
     */
    private InterstitialAd interstitial;

    /**
     * Drives the once-a-second countdown and every delayed UI step. Each post runs on the main
     * thread that created it, so the runnables can touch views directly.
     */
    Handler handler;
    /**
     * Source of every random pick in mbushBufferat, both for the main question row and for the
     * sub-statement offsets.
     */
    Random random;

    /**
     * Assigned only when the finish dialog is built. It holds the flag that hides the ad
     * explanation once the user has ticked the checkbox.
     */
    SharedPreferences IndormimReklamePreferences;
    /**
     * Read by the result-saving runnable for the account name. The finish dialog loads it, and
     * PerfundoTestin loads it if the dialog never ran.
     */
    SharedPreferences userLoggedInPreferences;

    /**
     * True once the test is graded. It stops the countdown, switches button colours from
     * answered/unanswered to right/wrong, freezes the answers and turns the finish button into a
     * restart.
     */
    boolean testiKaPerfurnduar;
    /**
     * Index 0 to 12 of the question on screen, which is also the position of its button in
     * parapytjeButona. The question's answer slots start at index*3.
     */
    int parapytjeActualeIndex;
    /**
     * Seconds left, starting at 2400. The timer decrements it, and the saved result derives the
     * time used from it.
     */
    int timeNeSec;
    /**
     * Either 0 or 1: whether a back press has already arrived within the last three seconds of a
     * running test.
     */
    int nrhereveOnbackPressed;

    LinearLayout paraardhesBTN;
    LinearLayout pasardhesBTN;
    /**
     * Full-screen dialog that shows the current question's figure enlarged when the figure area is
     * tapped.
     */
    Dialog fullScreenDialog;
    ImageView imageFullScreenDialog;
    /**
     * Right/wrong markers beside the sub-statement rows. They are filled only after the test is
     * finished and cleared on reset.
     */
    ImageView saktesia1figure;
    ImageView saktesia2figure;
    ImageView saktesia3figure;
    ImageView saktesia4figure;

    /**
     * Database helper that both the question lookup and the result inserts go through; the inserts
     * run on a worker thread.
     */
    DBConector dbNdermjetes;
    /**
     * Shows the current question's figure as its background. Tapping it opens the enlarged view.
     */
    LinearLayout Sinjali;
    Animation noImageAnimation;

    /**
     * Rows holding the sub-statements. Their heights are recomputed after each question change so
     * they share the space below the question text.
     */
    LinearLayout paspytje1LLContainer;
    LinearLayout paspytje2LLContainer;
    LinearLayout paspytje3LLContainer;
    LinearLayout paspytje4LLContainer;

    /**
     * Tap targets of the two radio options per sub-statement row. Option 1 stores 1 and option 2
     * stores 0 into that row's slot of the current question.
     */
    LinearLayout rb1ofGroup1forClick;
    LinearLayout rb2ofGroup1forClick;
    LinearLayout rb1ofGroup2forClick;
    LinearLayout rb2ofGroup2forClick;
    LinearLayout rb1ofGroup3forClick;
    LinearLayout rb2ofGroup3forClick;
    LinearLayout rb1ofGroup4forClick;
    LinearLayout rb2ofGroup4forClick;

    /**
     * Result views for pass/fail, points won, points lost and percentage. They stay hidden while a
     * test runs.
     */
    TextView KalueshmeriaTV;
    TextView PiketEfituaraTV;
    TextView PiketEhumburaTV;
    TextView SaktesiaTV;

    AdRequest adRequest;

    TextView parapytjeTV;
    TextView paspytje1TV;
    TextView paspytje2TV;
    TextView paspytje3TV;
    TextView paspytje4TV;
    TextView timeTV;
    Button perfundoTestin;

    /**
     * pytjeID of each chosen sub-statement, 40 entries in answer order. It prevents picking a row
     * twice and identifies the answers when they are stored.
     */
    List<Integer> pytjeIDNeDBBuffer;
    /**
     * Text of the 13 main questions, indexed by question index.
     */
    List<String> parapytjeBuffer;
    /**
     * Text of the 40 sub-statements, kept parallel to pytjeIDNeDBBuffer.
     */
    List<String> paspytjeBuffer;
    /**
     * Correct value of each sub-statement as read from the table. It is parallel to the answer
     * list and compared with it entry by entry.
     */
    List<Integer> vertetesiBuffer;
    /**
     * Figure ID per main question. The value 0 makes a tap on the figure area do nothing.
     */
    List<Integer> figureIDBuffer;
    /**
     * The user's answer per sub-statement: 1 or 0 from the radio options, and 2 while unanswered.
     * It has 40 entries once filled.
     */
    List<Integer> vertetesiSipasUseri;

    /**
     * Resource IDs of the 13 question buttons, in order. A button's list position is its question
     * index, so indexOf(view id) maps a tap to a question.
     */
    List<Integer> parapytjeButona;

    TextView parapytjeBTN1;
    TextView parapytjeBTN2;
    TextView parapytjeBTN3;
    TextView parapytjeBTN4;
    TextView parapytjeBTN5;
    TextView parapytjeBTN6;
    TextView parapytjeBTN7;
    TextView parapytjeBTN8;
    TextView parapytjeBTN9;
    TextView parapytjeBTN10;
    TextView parapytjeBTN11;
    TextView parapytjeBTN12;
    TextView parapytjeBTN13;

    /**
     * One countdown tick per second: it decrements the time, shows minutes and seconds, and
     * reposts itself until time runs out. Once the test is finished a tick does nothing and does
     * not repost, which ends the chain.
     */
    Runnable zbritkohenDheCheckAkaSkaduar=new Runnable() {
        @Override
        public void run() {
            if(testiKaPerfurnduar==false)
            {
                timeNeSec--;
                // For 605 seconds left this gives 10 minutes and 5 seconds. The branch below pads
                // seconds under 10, so the label reads 10:05 rather than 10:5.
                int sekondat =timeNeSec%60;
                int minuta=timeNeSec/60;
                if(timeNeSec%60<10)
                {
                    timeTV.setText("Koha e mbetur :\n"+minuta+":0"+sekondat);

                }else
                {
                    timeTV.setText("Koha e mbetur :\n"+minuta+":"+sekondat);

                }
                // At zero the test is graded as if the finish button were confirmed, but without
                // the dialog or the ad.
                if(timeNeSec<=0)
                {
                    PerfundoTestin();
                    // Shown after grading, so the user learns that the test ended by running out
                    // of time.
                    Toast.makeText(getApplicationContext(),"Koha Mbaroj",Toast.LENGTH_LONG).show();

                }
                else
                {
                    handler.postDelayed(zbritkohenDheCheckAkaSkaduar,1000);
                }
            }
        }
    };
    boolean isBlackCurtainVisible = false;

    /**
     * Builds the ad, the dialog and the view references. It then either starts a new test or
     * rebuilds the saved one, and finally draws the current question half a second later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.activity_testi_zyrtar);

        // An ad unit is created on every start, even when no ad is requested below.
        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getResources().getString(R.string.test_zyrtar_interstitial_ad_unit_id));

        // Ads are requested only on a fresh start. After a rotation the new instance keeps an
        // unloaded ad until a restart loads one.
        if(savedInstanceState==null) {

            adRequest = new AdRequest.Builder().addTestDevice("7B98174851ECC24D0394D948C417991B").addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD").build();
            // Begin loading your interstitial.
            interstitial.setAdListener(new AdListener() {
                // Shows the first ad as soon as it loads, then swaps in a new instance without a
                // listener and loads it. That second ad is therefore only made ready for the
                // finish dialog and does not pop up on its own.
                @Override
                public void onAdLoaded() {
                    interstitial.setAdListener(null);
                    interstitial.show();
                    interstitial = new InterstitialAd(getApplicationContext());
                    interstitial.setAdUnitId(getResources().getString(R.string.test_zyrtar_interstitial_ad_unit_id));
                    adRequest = new AdRequest.Builder().addTestDevice("7B98174851ECC24D0394D948C417991B").addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD").build();
                    interstitial.loadAd(adRequest);
                    super.onAdLoaded();
                }
            });
            interstitial.loadAd(adRequest);
        }
        // Created before the fill and listener set-up, because the timer and the delayed steps
        // below both post to it.
        handler=new Handler();
        random=new Random();


        // The full-screen image dialog is built once and reused for every figure.
        fullScreenDialog = new Dialog(this,R.style.UpAndDownDialogSlideAnim);
        fullScreenDialog.setContentView(R.layout.dialog_full_src_image);
        // The enlarged figure is set as this view's background each time the dialog opens.
        imageFullScreenDialog=(ImageView) fullScreenDialog.findViewById(R.id.bigImage);

        noImageAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.no_image_animation);

        // All lists start empty. Either the question fill or the saved bundle supplies their
        // contents before any question is shown.
        dbNdermjetes=new DBConector(getApplicationContext());
        pytjeIDNeDBBuffer=new ArrayList<>();
        parapytjeBuffer=new ArrayList<>();
        paspytjeBuffer=new ArrayList<>();
        vertetesiBuffer=new ArrayList<>();
        figureIDBuffer=new ArrayList<>();
        vertetesiSipasUseri=new ArrayList<>();
        parapytjeTV=(TextView) findViewById(R.id.parapytjeTV);
        paspytje1TV=(TextView) findViewById(R.id.paspytje1TV);
        paspytje2TV=(TextView) findViewById(R.id.paspytje2TV);
        paspytje3TV=(TextView) findViewById(R.id.paspytje3TV);
        paspytje4TV=(TextView) findViewById(R.id.paspytje4TV);
        saktesia1figure=(ImageView) findViewById(R.id.saktesia1figure);
        saktesia2figure=(ImageView) findViewById(R.id.saktesia2figure);
        saktesia3figure=(ImageView) findViewById(R.id.saktesia3figure);
        saktesia4figure=(ImageView) findViewById(R.id.saktesia4figure);


        paspytje1LLContainer=(LinearLayout) findViewById(R.id.paspytje1LLContainer);
        paspytje2LLContainer=(LinearLayout) findViewById(R.id.paspytje2LLContainer);
        paspytje3LLContainer=(LinearLayout) findViewById(R.id.paspytje3LLContainer);
        paspytje4LLContainer=(LinearLayout) findViewById(R.id.paspytje4LLContainer);

        Sinjali=(LinearLayout) findViewById(R.id.sinjali);


        timeTV=(TextView) findViewById(R.id.timeTv);

        rb1ofGroup1forClick=(LinearLayout) findViewById(R.id.rb1ofGroup1forClick);
        rb2ofGroup1forClick=(LinearLayout) findViewById(R.id.rb2ofGroup1forClick);
        rb1ofGroup2forClick=(LinearLayout) findViewById(R.id.rb1ofGroup2forClick);
        rb2ofGroup2forClick=(LinearLayout) findViewById(R.id.rb2ofGroup2forClick);
        rb1ofGroup3forClick=(LinearLayout) findViewById(R.id.rb1ofGroup3forClick);
        rb2ofGroup3forClick=(LinearLayout) findViewById(R.id.rb2ofGroup3forClick);
        rb1ofGroup4forClick=(LinearLayout) findViewById(R.id.rb1ofGroup4forClick);
        rb2ofGroup4forClick=(LinearLayout) findViewById(R.id.rb2ofGroup4forClick);

        KalueshmeriaTV=(TextView) findViewById(R.id.KalueshmeriaTV);
        PiketEfituaraTV=(TextView) findViewById(R.id.PiketEfituaraTV);
        PiketEhumburaTV=(TextView) findViewById(R.id.PiketEhumburaTV);
        SaktesiaTV=(TextView) findViewById(R.id.SaktesiaTV);

        perfundoTestin=(Button) findViewById(R.id.PerfundoTestin);

        pasardhesBTN=(LinearLayout) findViewById(R.id.pasardhesBTN);
        paraardhesBTN=(LinearLayout) findViewById(R.id.paraardhesBTN);

        // These touch listeners only dim the arrow buttons while they are pressed. Their click
        // listeners are set in vendoListenerat.
        pasardhesBTN.setOnTouchListener(this);
        paraardhesBTN.setOnTouchListener(this);

        // Order matters: position i in this list stands for question i everywhere else in the
        // class.
        parapytjeButona=Arrays.asList(R.id.parapytjeBTN1,R.id.parapytjeBTN2,R.id.parapytjeBTN3,
                R.id.parapytjeBTN4,R.id.parapytjeBTN5,R.id.parapytjeBTN6,R.id.parapytjeBTN7,R.id.parapytjeBTN8,R.id.parapytjeBTN9,R.id.parapytjeBTN10,
                R.id.parapytjeBTN11,R.id.parapytjeBTN12,R.id.parapytjeBTN13);

        ((LinearLayout)findViewById(R.id.pytjeLLContainer)).setVisibility(View.INVISIBLE);
        // Fresh start: reset the state, draw the questions, then attach the listeners. The fill
        // must follow the reset because it appends to the cleared lists.
        if(savedInstanceState==null) {

            InicializoVariablatPerPerdorimFillestar();
            mbushBufferat();
            vendoListenerat();
        }
        else
        {

            // Rotation: the flag, the position, the time and all six lists come back from
            // onSaveInstanceState, and the back-press counter starts over.
            testiKaPerfurnduar = savedInstanceState.getBoolean("testiKaPerfurnduar");
            parapytjeActualeIndex = savedInstanceState.getInt("parapytjeActualeIndex");
            timeNeSec = savedInstanceState.getInt("timeNeSec");
            nrhereveOnbackPressed=0;
            pytjeIDNeDBBuffer = savedInstanceState.getIntegerArrayList("pytjeIDNeDBBuffer");
            parapytjeBuffer = savedInstanceState.getStringArrayList("parapytjeBuffer");
            paspytjeBuffer = savedInstanceState.getStringArrayList("paspytjeBuffer");
            vertetesiBuffer = savedInstanceState.getIntegerArrayList("vertetesiBuffer");
            figureIDBuffer = savedInstanceState.getIntegerArrayList("figureIDBuffer");
            vertetesiSipasUseri = savedInstanceState.getIntegerArrayList("vertetesiSipasUseri");


            // A running test gets its in-progress colours back: pink when any slot of a question
            // is still 2, and dark green when all are answered.
            if (testiKaPerfurnduar == false) {
                for (int i = 0; i < parapytjeButona.size(); i++) {
                    // Questions 0 to 11 own slots i*3 to i*3+2.
                    if (i != 12) {
                        if (vertetesiSipasUseri.get(i * 3) == 2 || vertetesiSipasUseri.get(i * 3 + 1) == 2 || vertetesiSipasUseri.get(i * 3 + 2) == 2)
                            ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(255, 192, 203));
                        else ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(0, 127, 0));


                    } else {

                        // Question 12 owns slots 36 to 39, so its check reads four entries.
                        if (vertetesiSipasUseri.get(i * 3) == 2 || vertetesiSipasUseri.get(i * 3 + 1) == 2 || vertetesiSipasUseri.get(i * 3 + 2) == 2 || vertetesiSipasUseri.get(i * 3 + 3) == 2)
                            ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(255, 192, 203));
                        else ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(0, 127, 0));

                    }
                }
                KalueshmeriaTV.setVisibility(View.INVISIBLE);
                PiketEfituaraTV.setVisibility(View.INVISIBLE);
                PiketEhumburaTV.setVisibility(View.INVISIBLE);
                SaktesiaTV.setVisibility(View.INVISIBLE);
                // Listeners are attached only after the lists are restored, since every handler
                // indexes into them.
                vendoListenerat();


            } else {

                // A finished test is graded again to redraw its colours and scores. The flag is
                // already true, so no second result row is written.
                PerfundoTestin();
                // vendoListenerat reattaches the radio listeners, so they are cleared again right
                // after to keep the finished answers read-only.
                vendoListenerat();
                rb1ofGroup1forClick.setOnClickListener(null);
                rb2ofGroup1forClick.setOnClickListener(null);
                rb1ofGroup2forClick.setOnClickListener(null);
                rb2ofGroup2forClick.setOnClickListener(null);
                rb1ofGroup3forClick.setOnClickListener(null);
                rb2ofGroup3forClick.setOnClickListener(null);
                rb1ofGroup4forClick.setOnClickListener(null);
                rb2ofGroup4forClick.setOnClickListener(null);
            }
        }
        System.out.println("data inserted oncreate called");
        // The delay lets the layout settle before the current question is drawn through its
        // button's click handler. The question area, hidden until now, is shown only after that
        // first draw.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ((TextView)findViewById(parapytjeButona.get(parapytjeActualeIndex))).performClick();
                ((LinearLayout)findViewById(R.id.pytjeLLContainer)).setVisibility(View.VISIBLE);
            }
        },500);

        super.onCreate(savedInstanceState);
    }

    /**
     * Removing any pending tick first keeps a single countdown chain. The new tick runs at once,
     * so each resume takes one second off straight away.
     */
    @Override
    protected void onResume() {

        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
        handler.post(zbritkohenDheCheckAkaSkaduar);
        super.onResume();
    }

    /**
     * The countdown pauses while the screen is not visible, and onResume restarts it.
     */
    @Override
    protected void onStop() {
        handler.removeCallbacks(zbritkohenDheCheckAkaSkaduar);
        System.out.println("onstop called");
        super.onStop();
    }

    /**
     * Attaches every listener a running test needs. It also reattaches the radio listeners that
     * PerfundoTestin clears, so a caller with a finished test must clear them again afterwards.
     */
    private void vendoListenerat() {
        // Opens the enlarged figure only when the current question has one.
        Sinjali.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // figureIDBuffer is indexed by question, not by answer slot.
                if(figureIDBuffer.get(parapytjeActualeIndex)!=0) {
                    imageFullScreenDialog.setBackgroundResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(parapytjeActualeIndex), TestiZyrtarActivity.this));

                    fullScreenDialog.show();
                }

            }
        }));

        // All 13 question buttons route to this activity's onClick.
        for(int i:parapytjeButona)
        {
            ((TextView)findViewById(i)).setOnClickListener(this);
        }




        // Radio pair of row 1, which writes slot index*3; on question 4 that is slot 12.
        rb1ofGroup1forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Overwrites the slot whatever it held, so an answer can be changed freely until
                // grading.
                vertetesiSipasUseri.set(parapytjeActualeIndex * 3, 1);
                ((ImageView) findViewById(R.id.radioImg1ofGroup1)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup1)).setImageResource(R.drawable.rbuncheked);

                // Logs all 40 answer slots; a filled list always has 40 entries.
                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb2ofGroup1forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Option 2 stores 0, and the two images are swapped so that exactly one of them
                // appears checked.
                vertetesiSipasUseri.set(parapytjeActualeIndex * 3, 0);
                ((ImageView) findViewById(R.id.radioImg2ofGroup1)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg1ofGroup1)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb1ofGroup2forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row 2 uses slot index*3+1, for example slot 4 on question 1.
                vertetesiSipasUseri.set(parapytjeActualeIndex * 3 + 1, 1);
                ((ImageView) findViewById(R.id.radioImg1ofGroup2)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup2)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb2ofGroup2forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vertetesiSipasUseri.set(parapytjeActualeIndex * 3 + 1, 0);
                ((ImageView) findViewById(R.id.radioImg2ofGroup2)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg1ofGroup2)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb1ofGroup3forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row 3 uses slot index*3+2, for example slot 38 on question 12.
                vertetesiSipasUseri.set(parapytjeActualeIndex * 3 + 2, 1);
                ((ImageView) findViewById(R.id.radioImg1ofGroup3)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup3)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb2ofGroup3forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vertetesiSipasUseri.set(parapytjeActualeIndex * 3 + 2, 0);
                ((ImageView) findViewById(R.id.radioImg2ofGroup3)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg1ofGroup3)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        // Row 4 is visible only on question 12, so it writes slot 39 (12*3+3) directly.
        rb1ofGroup4forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vertetesiSipasUseri.set(39, 1);
                ((ImageView) findViewById(R.id.radioImg1ofGroup4)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup4)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });

        rb2ofGroup4forClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vertetesiSipasUseri.set(39, 0);
                ((ImageView) findViewById(R.id.radioImg2ofGroup4)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg1ofGroup4)).setImageResource(R.drawable.rbuncheked);

                for (int i = 0; i < 40; i++) {
                    System.out.println("dhorka...." + String.valueOf(vertetesiSipasUseri.get(i)));


                }
                System.out.println("dhorka+++++++++++++++++++");
            }
        });
        // One button does two jobs: during a test it asks for confirmation before grading, and
        // after grading it starts a new test.
        perfundoTestin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testiKaPerfurnduar == false) {

                    // Both preference files are loaded before the dialog so that the confirm
                    // handler and the saving runnable can read them.
                    IndormimReklamePreferences = getSharedPreferences(
                            "InformimReklame", MODE_PRIVATE);
                    userLoggedInPreferences = getSharedPreferences(
                            UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);


                    // A new dialog is built on every tap, so it always reflects whether an ad is
                    // loaded at that moment.
                    final Dialog dialog = new Dialog(TestiZyrtarActivity.this);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.checkbox);

                    TextView title = (TextView) dialog.findViewById(R.id.titlePerfundoTestin);
                    title.setTypeface(null, Typeface.BOLD);
                    final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkboxmosShfaq);
                    LinearLayout shpjegimReklame = (LinearLayout) dialog.findViewById(R.id.shpjegimReklame);
                    Button PoBtn = (Button) dialog.findViewById(R.id.PoBtn);
                    // Confirm: stores the checkbox choice if it is ticked, shows the ad when one
                    // is ready, and grades in either case.
                    PoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox only hides the ad explanation in later dialogs; it does
                            // not stop the ad itself.
                            if (checkBox.isChecked()) {
                                SharedPreferences.Editor ekzekutueshFillestar = IndormimReklamePreferences.edit();
                                ekzekutueshFillestar.putBoolean("informuar", true);
                                ekzekutueshFillestar.commit();

                            }
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                                PerfundoTestin();
                                dialog.cancel();


                            } else {
                                PerfundoTestin();
                                dialog.cancel();
                            }


                        }
                    });

                    // Cancel closes the dialog and leaves the test running unchanged.
                    Button JoBtn = (Button) dialog.findViewById(R.id.JoBtn);
                    JoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            dialog.cancel();

                        }
                    });

                    // The ad explanation appears only when an ad is ready and the user has not
                    // ticked the checkbox before. With no ad loaded it is always hidden.
                    if (interstitial.isLoaded()) {
                        boolean informuarPerReklam = IndormimReklamePreferences.getBoolean("informuar", false);
                        if (informuarPerReklam) {
                            shpjegimReklame.setVisibility(View.GONE);
                        } else {
                            shpjegimReklame.setVisibility(View.VISIBLE);

                        }


                    } else {
                        shpjegimReklame.setVisibility(View.GONE);
                    }


                    dialog.show();



                } else {
                    // Restart: reset the state, draw a new set, reattach the radio listeners
                    // cleared at grading, show question 0, and restart the countdown and the ad.
                    InicializoVariablatPerPerdorimFillestar();
                    mbushBufferat();
                    vendoListenerat();
                    ((TextView)findViewById(parapytjeButona.get(0))).performClick();
                    // A tick that runs on a finished test does not repost, so the countdown is
                    // posted again here.
                    handler.post(zbritkohenDheCheckAkaSkaduar);
                    perfundoTestin.setText("Përfundo Testin");
                    // A fresh ad unit is loaded for the next finish dialog. It has no listener, so
                    // it is not shown when it loads.
                    interstitial = new InterstitialAd(getApplicationContext());
                    interstitial.setAdUnitId(getResources().getString(R.string.test_zyrtar_interstitial_ad_unit_id));
                    adRequest = new AdRequest.Builder().addTestDevice("7B98174851ECC24D0394D948C417991B").addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD").build();
                    interstitial.loadAd(adRequest);
                }


            }

        });

        // Moves to the previous question with wrap-around: (i+12)%13 equals i-1, and 0 goes to 12.
        paraardhesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TextView)findViewById(parapytjeButona.get((parapytjeActualeIndex+12)%13))).performClick();
                System.out.println(parapytjeActualeIndex+"dhori");
            }
        });

        // Moves to the next question with wrap-around: (i+14)%13 equals i+1, and 12 goes to 0
        // because 26%13 is 0.
        pasardhesBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((TextView)findViewById(parapytjeButona.get((parapytjeActualeIndex+14)%13))).performClick();
                System.out.println(parapytjeActualeIndex+"dhori");
            }
        });
    }

    /**
     * Switches to the tapped question. It recolours the button being left, marks the new one, and
     * loads the new question's texts, figure and stored answers, then resizes the rows after a
     * short delay. Every read before the index update uses the old parapytjeActualeIndex, which is
     * how the button being left is found.
     */
    @Override
    public void onClick(View v) {
        try {
            // Running test: the button being left turns pink if any of its slots is still 2, and
            // dark green otherwise.
            if (testiKaPerfurnduar == false) {
                // Question 12 has a fourth slot, 39, which only the second branch checks.
                if (parapytjeActualeIndex != 12) {
                    if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == 2 || vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == 2 || vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == 2)
                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(255, 192, 203));
                    else {
                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(0, 127, 0));

                    }
                } else {
                    if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == 2 || vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == 2 || vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == 2 || vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 3) == 2)
                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(255, 192, 203));
                    else {
                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(0, 127, 0));

                    }
                }
            } else {
                // Finished test: the button being left turns bright green when every slot matches
                // the key and red otherwise, the same colours PerfundoTestin uses.
                if (parapytjeActualeIndex != 12) {
                    if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == vertetesiBuffer.get(parapytjeActualeIndex * 3) && vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 1) && vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 2)) {

                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(0, 255, 0));
                    } else {

                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(255, 0, 0));
                    }
                }
                else {
                    if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == vertetesiBuffer.get(parapytjeActualeIndex * 3) && vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 1) && vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 2) && vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 3) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 3)) {

                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(0, 255, 0));
                    } else {

                        ((TextView) findViewById(parapytjeButona.get(parapytjeActualeIndex))).setBackgroundColor(Color.rgb(255, 0, 0));
                    }
                }

            }
            // Blue marks the current question until the user moves on and a status colour replaces
            // it.
            v.setBackgroundColor(Color.BLUE);
            // indexOf maps the view id back to 0..12. An id outside the list gives -1, which
            // throws on the first list read and ends in the catch.
            parapytjeActualeIndex = parapytjeButona.indexOf(v.getId());
            // The figure is looked up by its ID for every question, including those whose ID is 0.
            Sinjali.setBackgroundResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(parapytjeActualeIndex), TestiZyrtarActivity.this));

            System.out.println("dhjoria...." + Sinjali.getMeasuredHeight() + "...." + Sinjali.getMeasuredWidth());
            // Only question 12 has a fourth sub-statement row.
            if (parapytjeActualeIndex == 12) {
                ((LinearLayout) findViewById(R.id.paspytje4LLContainer)).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(R.id.paspytje4LLContainer)).setVisibility(View.GONE);
            }

            // After grading, each row gets a right or wrong marker from comparing the stored
            // answer with the key.
            if (testiKaPerfurnduar) {
                if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == vertetesiBuffer.get(parapytjeActualeIndex * 3))
                    saktesia1figure.setImageResource(R.drawable.sakte);
                else
                    saktesia1figure.setImageResource(R.drawable.gabim);
                if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 1))
                    saktesia2figure.setImageResource(R.drawable.sakte);
                else saktesia2figure.setImageResource(R.drawable.gabim);
                if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 2))
                    saktesia3figure.setImageResource(R.drawable.sakte);
                else saktesia3figure.setImageResource(R.drawable.gabim);
                if (parapytjeActualeIndex == 12) {
                    if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 3) == vertetesiBuffer.get(parapytjeActualeIndex * 3 + 3))
                        saktesia4figure.setImageResource(R.drawable.sakte);
                    else saktesia4figure.setImageResource(R.drawable.gabim);

                }
            }

            // The radio images follow the stored value: 1 checks option 1, 0 checks option 2, and
            // 2 leaves both unchecked.
            if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == 1) {

                ((ImageView) findViewById(R.id.radioImg1ofGroup1)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup1)).setImageResource(R.drawable.rbuncheked);
            } else if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3) == 0) {
                ((ImageView) findViewById(R.id.radioImg1ofGroup1)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup1)).setImageResource(R.drawable.rbchecked);
            } else {
                ((ImageView) findViewById(R.id.radioImg1ofGroup1)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup1)).setImageResource(R.drawable.rbuncheked);

            }
            if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == 1) {

                ((ImageView) findViewById(R.id.radioImg1ofGroup2)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup2)).setImageResource(R.drawable.rbuncheked);
            } else if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 1) == 0) {
                ((ImageView) findViewById(R.id.radioImg1ofGroup2)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup2)).setImageResource(R.drawable.rbchecked);
            } else {
                ((ImageView) findViewById(R.id.radioImg1ofGroup2)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup2)).setImageResource(R.drawable.rbuncheked);
            }
            if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == 1) {
                ((ImageView) findViewById(R.id.radioImg1ofGroup3)).setImageResource(R.drawable.rbchecked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup3)).setImageResource(R.drawable.rbuncheked);
            } else if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 2) == 0) {
                ((ImageView) findViewById(R.id.radioImg1ofGroup3)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup3)).setImageResource(R.drawable.rbchecked);
            } else {
                ((ImageView) findViewById(R.id.radioImg1ofGroup3)).setImageResource(R.drawable.rbuncheked);
                ((ImageView) findViewById(R.id.radioImg2ofGroup3)).setImageResource(R.drawable.rbuncheked);
            }


            // The fourth radio pair is updated only on question 12, the only question where it is
            // visible.
            if (parapytjeActualeIndex == 12) {
                if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 3) == 1) {

                    ((ImageView) findViewById(R.id.radioImg1ofGroup4)).setImageResource(R.drawable.rbchecked);
                    ((ImageView) findViewById(R.id.radioImg2ofGroup4)).setImageResource(R.drawable.rbuncheked);
                } else if (vertetesiSipasUseri.get(parapytjeActualeIndex * 3 + 3) == 0) {

                    ((ImageView) findViewById(R.id.radioImg1ofGroup4)).setImageResource(R.drawable.rbuncheked);
                    ((ImageView) findViewById(R.id.radioImg2ofGroup4)).setImageResource(R.drawable.rbchecked);
                } else {
                    ((ImageView) findViewById(R.id.radioImg1ofGroup4)).setImageResource(R.drawable.rbuncheked);
                    ((ImageView) findViewById(R.id.radioImg2ofGroup4)).setImageResource(R.drawable.rbuncheked);
                }
            }

            // Sub-statements get the prefixes "1-" to "4-"; the fourth text is set only for
            // question 12.
            parapytjeTV.setText(parapytjeBuffer.get(parapytjeActualeIndex));
            paspytje1TV.setText("1-" + paspytjeBuffer.get(parapytjeActualeIndex * 3));
            paspytje2TV.setText("2-" + paspytjeBuffer.get(parapytjeActualeIndex * 3 + 1));
            paspytje3TV.setText("3-" + paspytjeBuffer.get(parapytjeActualeIndex * 3 + 2));
            // Other questions leave the fourth text as it was, but its row is hidden for them.
            if (parapytjeActualeIndex == 12) {
                paspytje4TV.setText("4-" + paspytjeBuffer.get(parapytjeActualeIndex * 3 + 3));
            }


            System.out.println(parapytjeActualeIndex + "dhori");
            // Let the containers wrap their content and hide them until they are measured and resized.
            ((LinearLayout)findViewById(R.id.parapytjeLLContainer)).getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
            // Rows are hidden while they wrap their content, so the user does not see them jump
            // when the delayed step sets their final heights.
            paspytje1LLContainer.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
            paspytje1LLContainer.setVisibility(View.INVISIBLE);

            paspytje2LLContainer.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
            paspytje2LLContainer.setVisibility(View.INVISIBLE);

            paspytje3LLContainer.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
            paspytje3LLContainer.setVisibility(View.INVISIBLE);

            if(parapytjeActualeIndex==12) {
                paspytje4LLContainer.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
                paspytje4LLContainer.setVisibility(View.INVISIBLE);
            }

            ((LinearLayout)findViewById(R.id.HR1)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.HR2)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.HR3)).setVisibility(View.INVISIBLE);
            ((LinearLayout)findViewById(R.id.HR4)).setVisibility(View.INVISIBLE);
            // After 50 ms, once a layout pass has measured the containers at wrap-content height,
            // the question text gets at least a fifth of the area and the rows share the rest.
            // Example: an area of 1000 px with text measured at 150 raises the text to 200 and
            // gives the scroll view 800. With three rows, each gets (1000+1-200-3)/3 = 266, or its
            // measured height if taller.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Height of the whole question area, which the layout fixes.
                    int pytjeLLcontainerHeight=((LinearLayout) findViewById(R.id.pytjeLLContainer)).getMeasuredHeight();
                    int parapytjeLLcontainerHeight=((LinearLayout) findViewById(R.id.parapytjeLLContainer)).getMeasuredHeight();
                    // Short question texts are padded up to one fifth of the question area.
                    if(parapytjeLLcontainerHeight<(pytjeLLcontainerHeight/5))
                    {
                        parapytjeLLcontainerHeight=pytjeLLcontainerHeight/5;
                        ((LinearLayout) findViewById(R.id.parapytjeLLContainer)).getLayoutParams().height=parapytjeLLcontainerHeight;
                    }



                    System.out.println("dhoria............."+","+pytjeLLcontainerHeight+"........."+parapytjeLLcontainerHeight);
                    ((ScrollView) findViewById(R.id.ScrollViewContainer)).getLayoutParams().height=pytjeLLcontainerHeight-parapytjeLLcontainerHeight;

                    // Question 12 splits the space four ways.
                    int nrNdarjeve=3;
                    if(parapytjeActualeIndex==12)
                    {
                        nrNdarjeve=4;
                    }
                    int meText=paspytje1LLContainer.getMeasuredHeight();
                    // Even share of the space left under the question text, divided by the number
                    // of rows shown.
                    int mePerqindje=((pytjeLLcontainerHeight+1-parapytjeLLcontainerHeight-3)/nrNdarjeve);
                    // A row taller than its share keeps its own height, and the scroll view then
                    // scrolls.
                    meText=meText<mePerqindje?mePerqindje:meText;
                    paspytje1LLContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,meText));

                    // Each row is shown only after its final height is set, so no intermediate
                    // size is visible.
                    paspytje1LLContainer.setVisibility(View.VISIBLE);


                    meText=paspytje2LLContainer.getMeasuredHeight();
                    meText=meText<mePerqindje?mePerqindje:meText;
                    paspytje2LLContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,meText));

                    paspytje2LLContainer.setVisibility(View.VISIBLE);

                    meText=paspytje3LLContainer.getMeasuredHeight();
                    meText=meText<mePerqindje?mePerqindje:meText;
                    paspytje3LLContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,meText));

                    paspytje3LLContainer.setVisibility(View.VISIBLE);


                    ((LinearLayout)findViewById(R.id.HR1)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.HR2)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.HR3)).setVisibility(View.VISIBLE);
                    ((LinearLayout)findViewById(R.id.HR4)).setVisibility(View.VISIBLE);

                    // Question 12's fourth row gets the same treatment as the other three.
                    if(parapytjeActualeIndex==12) {

                        meText=paspytje4LLContainer.getMeasuredHeight();
                        meText=meText<mePerqindje?mePerqindje:meText;
                        paspytje4LLContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,meText));

                        paspytje4LLContainer.setVisibility(View.VISIBLE);
                    }

                }
            },50);

            ((ScrollView)findViewById(R.id.ScrollViewContainer)).scrollTo(0,0);
        }


        catch (Exception e1)
        {
            // Any failure here restarts the screen with a fresh test and closes this one shortly
            // after the new one starts. A screen already finishing has started its copy.
            Log.e("gabim ne onclick","gabim ne onclick");
            if (isFinishing()) return;

            Intent i = new Intent(getApplicationContext(), TestiZyrtarActivity.class);
            startActivity(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            },200);
        }

    }



    /**
     * Resets the test to its start: not finished, question 0, the back-press counter cleared, and
     * all six lists emptied. Every button turns pink as unanswered, and the right/wrong markers
     * and score views are cleared.
     */
    private void InicializoVariablatPerPerdorimFillestar() {

        testiKaPerfurnduar = false;
        parapytjeActualeIndex = 0;
        // 2400 seconds is the 40-minute limit the countdown runs from.
        timeNeSec=2400;
        nrhereveOnbackPressed=0;
        pytjeIDNeDBBuffer.clear();
        parapytjeBuffer.clear();
        paspytjeBuffer.clear();
        vertetesiBuffer.clear();
        figureIDBuffer.clear();
        vertetesiSipasUseri.clear();

        // Pink is the unanswered colour used throughout a running test.
        for (int i = 0; i < parapytjeButona.size(); i++) {
            ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(255, 192, 203));
        }
        saktesia1figure.setImageResource(android.R.color.transparent);
        saktesia2figure.setImageResource(android.R.color.transparent);
        saktesia3figure.setImageResource(android.R.color.transparent);
        saktesia4figure.setImageResource(android.R.color.transparent);
        KalueshmeriaTV.setVisibility(View.INVISIBLE);
        PiketEfituaraTV.setVisibility(View.INVISIBLE);
        PiketEhumburaTV.setVisibility(View.INVISIBLE);
        SaktesiaTV.setVisibility(View.INVISIBLE);

    }

    /**
     * Draws one test. First, thirteen queries each pick one random distinct main question and its
     * figure from a fixed set of categories, in a fixed order, so every test has the same category
     * mix. Then, for each main question, random rows with that text are taken until 3 new ones are
     * collected, or 4 for the last question, giving 12*3+4 = 40 sub-statements. Finally 40 answer
     * slots are set to 2.
     */
    private void mbushBufferat() {

        try {
            Cursor bredhes =null;
            int paspytjaCNT;
            int nrPaspytjeveTeNevojshmePerParapytjenAktuale;
            int nrPaspytjeveNeDBPerParapytjenAktuale;
            // moveToPosition with nextInt(count) picks one row uniformly. A category set with no
            // rows makes nextInt(0) throw, which lands in the catch.
            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje, figureID FROM pytjet WHERE kategoriID IN ( 5, 21, 11 ) ", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 1, 2 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 3, 4, 6 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 7, 8 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 9, 13 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 12 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 14 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 10, 15 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 16 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 17 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 18 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 19 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            bredhes = dbNdermjetes.MerVlereNgaDB("SELECT DISTINCT parapytje,figureID FROM pytjet WHERE kategoriID IN ( 20 )", null);
            bredhes.moveToPosition(random.nextInt(bredhes.getCount()));
            parapytjeBuffer.add(bredhes.getString(0));
            figureIDBuffer.add(bredhes.getInt(1));
            bredhes.close();

            // Question 12 is the only one with four sub-statements, so the key, the answers and
            // the texts all end up 40 long.
            for (int i = 0; i < parapytjeBuffer.size(); i++) {
                if (i < 12) {
                    nrPaspytjeveTeNevojshmePerParapytjenAktuale = 3;
                } else {
                    nrPaspytjeveTeNevojshmePerParapytjenAktuale = 4;
                }
                // Counts only rows actually added, not attempts.
                paspytjaCNT = 0;


                bredhes = dbNdermjetes.MerVlereNgaDB("SELECT COUNT(*) from pytjet where parapytje = ? ", new String[]{parapytjeBuffer.get(i).replace("'","'")});
                bredhes.moveToFirst();
                // Number of sub-statement rows that share this exact main question text.
                nrPaspytjeveNeDBPerParapytjenAktuale = bredhes.getInt(0);
                bredhes.close();
                // Picks repeat until enough distinct rows of this main question are collected; the
                // bank has at least as many rows for each main question as it needs here.
                while (paspytjaCNT < nrPaspytjeveTeNevojshmePerParapytjenAktuale) {
                    // LIMIT 1 OFFSET r returns the r-th row for this text, with r in 0..count-1,
                    // so each pick is an existing row.
                    bredhes = dbNdermjetes.MerVlereNgaDB("SELECT pytjeID,paspytje,vertetesi from pytjet where parapytje = ? LIMIT 1 OFFSET "+random.nextInt(nrPaspytjeveNeDBPerParapytjenAktuale), new String[]{parapytjeBuffer.get(i).replace("'","'")});
                    bredhes.moveToFirst();
                    // A row already picked is skipped. Rows are told apart by pytjeID, so a text
                    // that an earlier main question also has cannot keep this loop from ending.
                    if (!pytjeIDNeDBBuffer.contains(bredhes.getInt(0))) {
                        pytjeIDNeDBBuffer.add(bredhes.getInt(0));
                        paspytjeBuffer.add(bredhes.getString(1));
                        vertetesiBuffer.add(bredhes.getInt(2));

                        paspytjaCNT++;
                    }
                    bredhes.close();

                }

            }

            for (int i = 0; i < paspytjeBuffer.size(); i++) {
                System.out.println("dhorka......." + i + "....." + paspytjeBuffer.get(i));

            }
            System.out.println("dhorka......." + paspytjeBuffer.size());
            // Every answer starts as 2, meaning unanswered, which colours buttons pink and leaves
            // both radio images unchecked.
            for (int i = 0; i < 40; i++) {
                vertetesiSipasUseri.add(2);

            }
        }
        catch (Exception e)
        {
            Log.e("gabim ne buferash","gabim ne mbushje buferash");
            e.printStackTrace();
            // On failure a fresh copy of this screen is started and this instance is finished.
            Intent i = new Intent(getApplicationContext(), TestiZyrtarActivity.class);
            startActivity(i);
            finish();

        }

    }

    /**
     * Grades the test and switches the screen into review mode. It runs from the confirm button,
     * from the timer at zero, or from the restore of a finished test, and only the first of these
     * writes the result to the database.
     */
    private void PerfundoTestin() {
        // Captured before the flag is set, to tell a first grading from a redraw.
        boolean kaperfunduarTestiqemeperpara=testiKaPerfurnduar;
        testiKaPerfurnduar = true;
        // Answers are frozen from here until a restart reattaches the listeners.
        rb1ofGroup1forClick.setOnClickListener(null);
        rb2ofGroup1forClick.setOnClickListener(null);
        rb1ofGroup2forClick.setOnClickListener(null);
        rb2ofGroup2forClick.setOnClickListener(null);
        rb1ofGroup3forClick.setOnClickListener(null);
        rb2ofGroup3forClick.setOnClickListener(null);
        rb1ofGroup4forClick.setOnClickListener(null);
        rb2ofGroup4forClick.setOnClickListener(null);

        // A question counts as right only when all its slots match the key; one wrong or
        // unanswered slot turns its button red.
        for (int i = 0; i < 13; i++) {
            if (i < 12) {


                if (vertetesiSipasUseri.get(i * 3) == vertetesiBuffer.get(i * 3) && vertetesiSipasUseri.get(i * 3 + 1) == vertetesiBuffer.get(i * 3 + 1) && vertetesiSipasUseri.get(i * 3 + 2) == vertetesiBuffer.get(i * 3 + 2)) {

                    ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(0, 255, 0));
                } else {

                    ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(255, 0, 0));
                }
            } else if (i == 12) {

                if (vertetesiSipasUseri.get(i * 3) == vertetesiBuffer.get(i * 3) && vertetesiSipasUseri.get(i * 3 + 1) == vertetesiBuffer.get(i * 3 + 1) && vertetesiSipasUseri.get(i * 3 + 2) == vertetesiBuffer.get(i * 3 + 2) && vertetesiSipasUseri.get(i * 3 + 3) == vertetesiBuffer.get(i * 3 + 3)) {


                    ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(0, 255, 0));
                } else {
                    ((TextView) findViewById(parapytjeButona.get(i))).setBackgroundColor(Color.rgb(255, 0, 0));
                }
            }
        }
        int piketEFituara = 0;
        // One point per sub-statement: 12*3+4 = 40.
        int PiketTotale = 40;
        // One point for each of the 40 slots equal to the key. An unanswered 2 scores only where
        // the key holds 2.
        for (int i = 0; i < vertetesiBuffer.size(); i++) {
            if (vertetesiBuffer.get(i) == vertetesiSipasUseri.get(i)) {

                piketEFituara++;
            }
        }
        PiketEfituaraTV.setText("Fituat : " + piketEFituara + " Pikë");
        PiketEfituaraTV.setVisibility(View.VISIBLE);

        PiketEhumburaTV.setText("Humbët : " + (PiketTotale - piketEFituara) + " Pikë");
        PiketEhumburaTV.setVisibility(View.VISIBLE);

        // 37 points give 3700.0/40 = 92.5%.
        SaktesiaTV.setText("Saktësia : " + piketEFituara * 100.0 / PiketTotale + "%");
        SaktesiaTV.setVisibility(View.VISIBLE);

        // The pass mark is 33 of 40, or 82.5%; 32 fails.
        if (piketEFituara >= 33) {
            KalueshmeriaTV.setTextColor(Color.rgb(0, 120, 0));
            KalueshmeriaTV.setText("Ju Kualifikoheni!");


        } else {
            KalueshmeriaTV.setTextColor(Color.RED);
            KalueshmeriaTV.setText("Ju Nuk Kualifikoheni!");
        }
        // With the verdict shown, question 0 is redrawn in review mode with its right/wrong
        // markers.
        KalueshmeriaTV.setVisibility(View.VISIBLE);
        ((TextView)findViewById(parapytjeButona.get(0))).performClick();
        // The same button now restarts; its click listener checks testiKaPerfurnduar to choose
        // between the two jobs.
        perfundoTestin.setText("Rifillo Testin");
        // A redraw after rotation skips the write because the flag was already true.
        if(kaperfunduarTestiqemeperpara==false) {

            // The test can also end by timeout, before the preferences were loaded.
            if(userLoggedInPreferences==null) {
                userLoggedInPreferences = getSharedPreferences(
                        UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);
            }
            // The database writes run off the main thread; the runnable copies timeNeSec and the
            // buffers when it is created, so a restart cannot change what it stores.
            Thread registerUserDataThread=new Thread(new futRezultatetEKetijTestiNeDB(piketEFituara,PiketTotale));
            registerUserDataThread.start();
        }
    }

    /**
     * While a test runs, the first back press only warns and arms a three-second window, and a
     * second press inside that window leaves. After grading, back leaves at once.
     */
    @Override
    public void onBackPressed() {
        if(testiKaPerfurnduar==false)
        {
            if(nrhereveOnbackPressed==0)
            {
                nrhereveOnbackPressed++;
                Toast.makeText(getApplicationContext(),"Testi nuk ka përfunduar.Shtypni përsëri nqs dëshironi të largoheni!",Toast.LENGTH_LONG).show();

                // Disarms the window after 3 seconds, so a later press warns again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nrhereveOnbackPressed=0;
                    }
                },3000);
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Dims a pressed arrow button to 55% opacity and restores it on release. Returning false lets
     * the click listener still receive the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if(event.getAction()==MotionEvent.ACTION_DOWN)
        {
            v.setAlpha((float) 0.55);
        }
        if(event.getAction()==MotionEvent.ACTION_UP)
        {
            v.setAlpha((float) 1.0);
        }

        return false;
    }

    /**
     * Saves everything needed to rebuild the test after rotation, under the keys onCreate reads
     * back. The lists are copied into ArrayLists because the bundle methods take only that type.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as 0; onCreate sets the counter to 0 on restore regardless.
        outState.putInt("nrhereveOnbackPressed",0);
        outState.putBoolean("testiKaPerfurnduar",testiKaPerfurnduar);
        outState.putInt("parapytjeActualeIndex",parapytjeActualeIndex);
        outState.putIntegerArrayList("pytjeIDNeDBBuffer",new ArrayList<Integer>(pytjeIDNeDBBuffer));
        outState.putStringArrayList("parapytjeBuffer",new ArrayList<String>(parapytjeBuffer));
        outState.putStringArrayList("paspytjeBuffer",new ArrayList<String>(paspytjeBuffer));
        outState.putIntegerArrayList("vertetesiBuffer",new ArrayList<Integer>(vertetesiBuffer));
        outState.putIntegerArrayList("figureIDBuffer",new ArrayList<Integer>(figureIDBuffer));
        outState.putIntegerArrayList("vertetesiSipasUseri",new ArrayList<Integer>(vertetesiSipasUseri));
        outState.putInt("timeNeSec",timeNeSec);
        super.onSaveInstanceState(outState);

    }

    /**
     * Stores one finished test: a summary row with the date, seconds used, mistakes and account
     * name, then one answer row per sub-statement, 40 in all. It runs on its own thread, and
     * failures are printed and dropped, leaving the screen unchanged.
     */
    private class futRezultatetEKetijTestiNeDB implements Runnable
    {
        int nrGabimeve;
        int timeNeSec = TestiZyrtarActivity.this.timeNeSec;
        List<Integer> pytjeIDNeDBBuffer = new ArrayList<>(TestiZyrtarActivity.this.pytjeIDNeDBBuffer);
        List<Integer> vertetesiSipasUseri = new ArrayList<>(TestiZyrtarActivity.this.vertetesiSipasUseri);
        public futRezultatetEKetijTestiNeDB( int piketEFituara,int PiketTotale)
        {
            // Mistakes are the points lost, for example 40 - 33 = 7 for a bare pass.
            nrGabimeve=PiketTotale-piketEFituara;

        }
        @Override
        public void run() {
            try
            {
                // The test date is the device's current time, formatted to the minute.
                Calendar kalendar=Calendar.getInstance();
                Date date=kalendar.getTime();
                // Account name from the login preferences, with a fixed default when none is
                // stored.
                String user=userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "Loc");

                // Duration stored is seconds used, 2400 minus what was left; e.g. finishing with
                // 600 seconds left records 1800. The question IDs and answers are this
                // runnable's own copies of the buffers.
                dbNdermjetes.db.execSQL("insert into testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?, ?, ?, ?)",new String[]{new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date),String.valueOf(2400-timeNeSec),String.valueOf(nrGabimeve),user});

                // The highest testID is taken as the ID of the row just inserted and linked to
                // every answer row.
                Cursor bredhes=dbNdermjetes.MerVlereNgaDB("select max(testID) from testet_zyrtare_ab_shqiperi",null);
                bredhes.moveToFirst();

                // Thirteen passes of three rows store slots 0 to 38; slot 39, question 12's fourth
                // row, follows the loop.
                for(int i=0;i<13;i++) {
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_zyrtar_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)",
                            new String[]{String.valueOf(bredhes.getInt(0)),String.valueOf(pytjeIDNeDBBuffer.get(i*3)),String.valueOf(vertetesiSipasUseri.get(i*3))});
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_zyrtar_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)",
                            new String[]{String.valueOf(bredhes.getInt(0)),String.valueOf(pytjeIDNeDBBuffer.get((i*3)+1)),String.valueOf(vertetesiSipasUseri.get((i*3)+1))});
                    dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_zyrtar_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)",
                            new String[]{String.valueOf(bredhes.getInt(0)),String.valueOf(pytjeIDNeDBBuffer.get((i*3)+2)),String.valueOf(vertetesiSipasUseri.get((i*3)+2))});
                }
                dbNdermjetes.db.execSQL("insert into pergjigje_pytjesh_testi_zyrtar_ab_shqiperi(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)",
                        new String[]{String.valueOf(bredhes.getInt(0)),String.valueOf(pytjeIDNeDBBuffer.get(39)),String.valueOf(vertetesiSipasUseri.get(39))});
                bredhes.close();
                System.out.println("data inserted");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
