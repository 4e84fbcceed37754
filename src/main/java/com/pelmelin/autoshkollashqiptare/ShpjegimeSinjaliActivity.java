/*
 * Shows the figures of one category read from a local database one at a time, each as an image, a
 * title, a scrollable description and a grid of figures it refers to. A horizontal gallery and
 * left/right arrows move between them. onCreate sets up the views and ads, then starts a
 * background task that fills four parallel lists. Only when that task finishes are the first
 * figure bound and the listeners attached, so no handler runs against empty lists. One shared
 * index marks the current figure; every handler and both adapters read it. A banner ad loads once,
 * and an interstitial loads again after a growing number of gallery selections. A push-message
 * receiver is registered only while the screen is resumed.
 */
package com.pelmelin.autoshkollashqiptare;

import CustomUI.UiUtilities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelmelin.GCMReceivers.DataGCMReceiverForNonSfidaActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the touch listener for the font buttons and arrows, which dims a pressed view and
 * restores it on release.
 */
public class ShpjegimeSinjaliActivity extends AppCompatActivity implements View.OnTouchListener {

    Handler handler;

    int scrWidthInPX;
    int scrHeightInPX;
    DisplayMetrics metrics;


    AdView mAdView;
    AdRequest InterstitialadRequest;


    int KategoriID;
    ImageView sinjalShpjegues;
    TextView titullShpjegues;
    TextView pershkrimShpjegues;
    TextView referencaTxt;

    /**
     * The same index in figureIDBuffer, titullBuffer, pershkrimBuffer and figuraTeReferuaraBuffer
     * describes one figure. All four are filled together in ascending figureID order.
     */
    List<Integer> figureIDBuffer;
    List<String> titullBuffer;
    List<String> pershkrimBuffer; // sherben si buffer ku ruhen te dhenat qe mirren me l vonë nga databaza permes asyncTask

    RelativeLayout increaseFontBtn;
    RelativeLayout decreaseFontBtn;

    ImageView rightArrow, leftArrow;
    /**
     * Position of the figure on screen. Once data is loaded it stays in 0..size-1, because the
     * arrows wrap around and the gallery supplies only valid positions.
     */
    int indexSinjaliNeFigureBuffer;
    /**
     * Holds one inner list of referenced figure IDs per figure, which is empty when there are
     * none. So get(index) is valid for every figure index.
     */
    List<List<Integer>> figuraTeReferuaraBuffer;
    GridView GridViewfigurashTereferuara;
    Dialog fullScreenDialog;
    ImageView imageFullScreenDialog;
    Gallery gallery;


    DBConector dbNdermjetes;


    InterstitialAd interstitial;
    /**
     * sinjaleCounterPerReklam counts gallery selections since the last interstitial reload.
     * NrSinjaleshPerReklam is the threshold, and it grows by 5 each time, so reloads come after
     * 15, then 20, then 25 selections.
     */
    int sinjaleCounterPerReklam = 0;
    int NrSinjaleshPerReklam = 15 ;


    /**
     * Registered in onResume and unregistered in onPause, so it receives only while the screen is
     * in the foreground.
     */
    final BroadcastReceiver gcmMessageReceiver = new DataGCMReceiverForNonSfidaActivities();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_shpjegime_sinjali);


        handler = new Handler();

        metrics = new DisplayMetrics();
        ShpjegimeSinjaliActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        indexSinjaliNeFigureBuffer = 0;
        figureIDBuffer = new ArrayList<>();
        titullBuffer = new ArrayList<>();
        pershkrimBuffer = new ArrayList<>();
        figuraTeReferuaraBuffer = new ArrayList<>();


        // Falls back to category 1 when the extras carry no KategoriID.
        KategoriID = getIntent().getExtras().getInt("KategoriID", 1); // marrim kategorine nga intent-i
        // The screen size must be read before initialiseUIComponents, because the dialog height
        // uses the width. The gallery thumbnail size also depends on the width.
        scrWidthInPX = metrics.widthPixels;
        scrHeightInPX = metrics.heightPixels;

        dbNdermjetes = new DBConector(getApplicationContext());
        initialiseUIComponents();

        // Banner request, sent once; the two test-device IDs mark those devices for test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7B98174851ECC24D0394D948C417991B")
                .addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD")
                .build();

        mAdView.loadAd(adRequest);



        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getResources().getString(R.string.shpjegim_sinjali_interstitial_ad_unit_id));
        InterstitialadRequest = new AdRequest.Builder()
                .addTestDevice("7B98174851ECC24D0394D948C417991B")
                .addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD")
                .build();

        // Shows the interstitial as soon as any load finishes. Each loadAd call, here or after
        // enough gallery selections, therefore leads straight to a display.
        interstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                interstitial.show();
                super.onAdLoaded();
            }
        });

        interstitial.loadAd(InterstitialadRequest);


        // Runs the database reads off the UI thread. All binding of data to views waits for its
        // onPostExecute.
        new mbushBufferatNgaDbPerKategoriAsync(KategoriID).execute();

        super.onCreate(savedInstanceState);

    }

    private void initialiseUIComponents() {

        // Single dialog reused both for the main image and for referenced images; only its image
        // changes before each show().
        fullScreenDialog = new Dialog(ShpjegimeSinjaliActivity.this, R.style.UpAndDownDialogSlideAnim);
        fullScreenDialog.setContentView(R.layout.dialog_full_src_image);
        // Sets the dialog window height to the screen width in pixels.
        fullScreenDialog.getWindow().getAttributes().height = scrWidthInPX;

        imageFullScreenDialog = (ImageView) fullScreenDialog.findViewById(R.id.bigImage);


        increaseFontBtn = (RelativeLayout) findViewById(R.id.increaseFontBtn);
        decreaseFontBtn = (RelativeLayout) findViewById(R.id.decreaseFontBtn);

        mAdView = (AdView) findViewById(R.id.adView);

        sinjalShpjegues = (ImageView) findViewById(R.id.SinjalShpjeguesIV);
        titullShpjegues = (TextView) findViewById(R.id.titullShpjeguesTV);
        pershkrimShpjegues = (TextView) findViewById(R.id.pershkrimShpjeguesTV);
        leftArrow = (ImageView) findViewById(R.id.leftArrowIV);
        rightArrow = (ImageView) findViewById(R.id.RightArrowIV);
        referencaTxt = (TextView) findViewById(R.id.referencaTxt);
        GridViewfigurashTereferuara = (GridView) findViewById(R.id.gridViewFigurashTeReferuara);

        gallery = (Gallery)this.findViewById(R.id.galleri);

    }

    /**
     * Base text size in pixels, captured after the first layout. The font buttons always add their
     * offset to this base rather than to the current size.
     */
    float initialFontSizePershkrimShpjeguesTv;
    /**
     * Offset in pixels from the base size. The two guards keep it in the range -3..5.
     */
    int textShpjeguesFontSizeOffset = 0;

    private void putListenerstoUIComponents() {

        // marrim madhesine fillestare te tekstit pasi te jete vizatuar
        ViewTreeObserver vto = pershkrimShpjegues.getViewTreeObserver();
        // The listener removes itself after the first call. Later layouts, such as those caused by
        // setTextSize, then cannot overwrite the base size.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initialFontSizePershkrimShpjeguesTv = pershkrimShpjegues.getTextSize();
                // The remove method is picked by API level, since removeOnGlobalLayoutListener
                // exists only from Jelly Bean on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    pershkrimShpjegues.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    pershkrimShpjegues.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });




        decreaseFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting at 0, clicks give -1, -2, -3. At -3 the check fails and the size stops
                // shrinking.
                if (textShpjeguesFontSizeOffset>=-2) {
                    textShpjeguesFontSizeOffset--;
                    pershkrimShpjegues.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSizePershkrimShpjeguesTv + textShpjeguesFontSizeOffset);
                }
            }
        });

        increaseFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting at 0, clicks give 1 through 5. At 5 the check fails and the size stops
                // growing.
                if (textShpjeguesFontSizeOffset<5) {
                    textShpjeguesFontSizeOffset++;
                    pershkrimShpjegues.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialFontSizePershkrimShpjeguesTv + textShpjeguesFontSizeOffset);
                }
            }
        });


        // Opens the full-screen dialog with the image of whichever figure is current at click
        // time.
        sinjalShpjegues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFullScreenDialog.setImageResource(
                        UiUtilities.merEmerImazhiMeID(
                                figureIDBuffer.get(indexSinjaliNeFigureBuffer),
                                ShpjegimeSinjaliActivity.this
                        )
                );

                fullScreenDialog.show();
            }
        });

        // onTouch returns false, so these views still receive their click listeners after the
        // alpha change.
        increaseFontBtn.setOnTouchListener(this);
        decreaseFontBtn.setOnTouchListener(this);
        leftArrow.setOnTouchListener(this);
        rightArrow.setOnTouchListener(this);

        // scroller te shpjegues se gjerave scroll kur shtyp av tjeterin...
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped position as the new current figure. The description scroll is
                // then reset so the new text starts from its top.
                indexSinjaliNeFigureBuffer = position;
                sinjalShpjegues.setImageResource(UiUtilities.merEmerImazhiMeID(
                        figureIDBuffer.get(indexSinjaliNeFigureBuffer),ShpjegimeSinjaliActivity.this

                ));
                titullShpjegues.setText(titullBuffer.get(indexSinjaliNeFigureBuffer));
                pershkrimShpjegues.setText(pershkrimBuffer.get(indexSinjaliNeFigureBuffer));

                ScrollView scroller = (ScrollView) findViewById(R.id.pershkrimiScroller);
                scroller.scrollTo(0, 0);
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Worked example: with the threshold at 15, the fifteenth selection resets the
                // counter to 0, raises the threshold to 20 and reloads the interstitial.
                sinjaleCounterPerReklam ++;

                if (sinjaleCounterPerReklam>=NrSinjaleshPerReklam){
                    sinjaleCounterPerReklam =0 ;
                    NrSinjaleshPerReklam+=5 ;

                    interstitial.loadAd(InterstitialadRequest);
                }

                indexSinjaliNeFigureBuffer = position;
                sinjalShpjegues.setImageResource(UiUtilities.merEmerImazhiMeID(
                        figureIDBuffer.get(indexSinjaliNeFigureBuffer),ShpjegimeSinjaliActivity.this

                ));
                titullShpjegues.setText(titullBuffer.get(indexSinjaliNeFigureBuffer));
                pershkrimShpjegues.setText(pershkrimBuffer.get(indexSinjaliNeFigureBuffer));

                ScrollView scroller = (ScrollView) findViewById(R.id.pershkrimiScroller);
                scroller.scrollTo(0, 0);


                // Makes the grid query getCount and getView again. Both read the updated index, so
                // the grid switches to the new figure's references.
                GridViewfigurashTereferuara.invalidateViews();
               // nqse ka referenca shfaqim kutine perndryshe e fshehim ose ndryshe shfaqim kutine per refera...
                if (figuraTeReferuaraBuffer.get(indexSinjaliNeFigureBuffer).size()==0) {
                    referencaTxt.setVisibility(View.INVISIBLE);
                }
                else{
                    referencaTxt.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps past the end: with 10 figures, index 9 becomes 10, which resets it to 0.
                indexSinjaliNeFigureBuffer++;
                if (indexSinjaliNeFigureBuffer >= figureIDBuffer.size()) {
                    indexSinjaliNeFigureBuffer = 0;
                }

                // this will make galerinbe ken ne gjendjin si ne sinjalin per te cilin jemi duke paru gjitha njekohesisht..
                gallery.setSelection(indexSinjaliNeFigureBuffer);
                // After moving the gallery, updates the image, title and description from the same
                // index and scrolls the description back to the top.
                sinjalShpjegues.setImageResource(UiUtilities.merEmerImazhiMeID(
                        figureIDBuffer.get(indexSinjaliNeFigureBuffer),ShpjegimeSinjaliActivity.this

                ));
                titullShpjegues.setText(titullBuffer.get(indexSinjaliNeFigureBuffer));
                pershkrimShpjegues.setText(pershkrimBuffer.get(indexSinjaliNeFigureBuffer));

                ScrollView scroller = (ScrollView) findViewById(R.id.pershkrimiScroller);
                scroller.scrollTo(0, 0);


                GridViewfigurashTereferuara.invalidateViews();
                // nqse ka referenca shfaqim kutine perndryshe e fshehim ose ndryshe shfaqim kutine per refera...
                if (figuraTeReferuaraBuffer.get(indexSinjaliNeFigureBuffer).size()==0) {
                    referencaTxt.setVisibility(View.INVISIBLE);
                }
                else{
                    referencaTxt.setVisibility(View.VISIBLE);
                }

            }
        });


        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps before the start: with 10 figures, index 0 becomes -1, which sets it to 9.
                indexSinjaliNeFigureBuffer--;
                if (indexSinjaliNeFigureBuffer < 0) {
                    indexSinjaliNeFigureBuffer = figureIDBuffer.size() - 1;
                }

                // this will make galerinbe ken ne gjendjin si ne sinjalin per te cilin jemi duke paru gjitha njekohesisht..
                gallery.setSelection(indexSinjaliNeFigureBuffer);
                sinjalShpjegues.setImageResource(UiUtilities.merEmerImazhiMeID(
                        figureIDBuffer.get(indexSinjaliNeFigureBuffer),ShpjegimeSinjaliActivity.this

                ));
                titullShpjegues.setText(titullBuffer.get(indexSinjaliNeFigureBuffer));
                pershkrimShpjegues.setText(pershkrimBuffer.get(indexSinjaliNeFigureBuffer));

                ScrollView scroller = (ScrollView) findViewById(R.id.pershkrimiScroller);
                scroller.scrollTo(0, 0);

                GridViewfigurashTereferuara.invalidateViews();
                // nqse ka referenca shfaqim kutine perndryshe e fshehim ose ndryshe shfaqim kutine per refera...
                if (figuraTeReferuaraBuffer.get(indexSinjaliNeFigureBuffer).size()==0) {
                    referencaTxt.setVisibility(View.INVISIBLE);
                }
                else{
                    referencaTxt.setVisibility(View.VISIBLE);
                }


            }
        });
    }


    /**
     * Needs at least one figure in the category; with an empty result, get(0) throws
     * IndexOutOfBoundsException.
     */
    private void putInitialDataToUIComponenst() {
        sinjalShpjegues.setImageResource(UiUtilities.merEmerImazhiMeID(
                figureIDBuffer.get(0), ShpjegimeSinjaliActivity.this));
        titullShpjegues.setText(titullBuffer.get(0));
        pershkrimShpjegues.setText(pershkrimBuffer.get(0));

        // The grid adapter holds no copy of its own and reads the live index on each call.
        GridViewfigurashTereferuara.setAdapter(new SinjaleTeReferuaraAdapter());

        // Must be created after the buffers are filled, because the gallery adapter sizes its view
        // cache from figureIDBuffer.size() at construction.
        gallery.setAdapter(new SinjalActualAdapter(getApplicationContext()));

    }


    /**
     * Dims the view to 0.65 alpha on press and restores full alpha on release. Returning false
     * leaves the event to the view's own click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.65f);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setAlpha(1f);
        }


        return false;
    }


    @Override
    protected void onPause() {
        // Pairs with the registration in onResume.
        unregisterReceiver(gcmMessageReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {

        // Accepts only broadcasts from senders holding the SEND permission. Priority 3 places this
        // receiver ahead of lower-priority receivers of the ordered broadcast.
        IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        filter.setPriority(3); // ketu duam te kop intentin perpara I ra receveri m e ra permes rrjetit... mos me I dalë mesazhi sevoju...
        registerReceiver(gcmMessageReceiver, filter, "com.google.android.c2dm.permission.SEND", null);


        // Builds a fresh interstitial request on each resume; later loadAd calls in the gallery
        // listener use it.
        InterstitialadRequest = new AdRequest.Builder()
                .addTestDevice("7B98174851ECC24D0394D948C417991B")
                .addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD")
                .build();


        super.onResume();
    }


    // te hapet dialogu
    public class SinjaleTeReferuaraAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The count follows the current index, which is why the handlers call invalidateViews
            // after changing it.
            return figuraTeReferuaraBuffer.get(indexSinjaliNeFigureBuffer).size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imazhIReferuar;
            if (convertView == null) {

                // New cells are square, 4/9 of the grid width: a 900 px grid gives 400 px cells.
                // Recycled views keep their size and only get a new image.
                imazhIReferuar = new ImageView(getApplicationContext());
                imazhIReferuar.setLayoutParams(new AbsListView.LayoutParams(
                        (GridViewfigurashTereferuara.getWidth() * 4) / 9
                        , (GridViewfigurashTereferuara.getWidth() * 4) / 9));
                imazhIReferuar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imazhIReferuar.setPadding(3, 3, 3, 3);
            } else {
                imazhIReferuar = (ImageView) convertView;
            }

            imazhIReferuar.setImageResource(
                    UiUtilities.merEmerImazhiMeID(
                            figuraTeReferuaraBuffer.get(
                                    indexSinjaliNeFigureBuffer).get(position)
                            , ShpjegimeSinjaliActivity.this));

            // Grey at rest. The touch listener turns the cell red on press and back to grey on up
            // or cancel.
            imazhIReferuar.setBackgroundColor(Color.rgb(81, 81, 81));

            imazhIReferuar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundColor(Color.rgb(230, 0, 0));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            v.setBackgroundColor(Color.rgb(81, 81, 81));
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setBackgroundColor(Color.rgb(81, 81, 81));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });


            // position is final and captured, while the index is read at click time, so the dialog
            // shows the referenced figure of the figure on screen.
            imazhIReferuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageFullScreenDialog.setImageResource(
                            UiUtilities.merEmerImazhiMeID(
                                    figuraTeReferuaraBuffer.get(
                                            indexSinjaliNeFigureBuffer).get(position)
                                    ,ShpjegimeSinjaliActivity.this)    );
                    fullScreenDialog.show();
                }
            });

            // Column width is 4/10 of the grid width, for example 360 px for a 900 px grid.
            GridViewfigurashTereferuara.setColumnWidth(GridViewfigurashTereferuara.getWidth() * 4 / 10); // o bija me e mbush hapsiren anesore

            return imazhIReferuar;
        }

    }

    /**
     * Gallery adapter that builds one thumbnail per figure position and caches it, ignoring the
     * view passed back for recycling.
     */
    public class SinjalActualAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;
        /**
         * Sized once from the filled buffer; a slot stays null until its position is first shown.
         */
        ImageView[] imageBuffer = new ImageView[figureIDBuffer.size()]; // ruajme imazhet e krijuara per cdo pozicion

        public SinjalActualAdapter(Context c) {
            context = c;
            // Reads the gallery item background from the MyGallery styleable, using 0 when it is
            // absent. The TypedArray is recycled once the value is read.
            TypedArray attributesArray = obtainStyledAttributes(R.styleable.MyGallery);
            //get the background resource
            itemBackground = attributesArray.getResourceId(R.styleable.MyGallery_android_galleryItemBackground,0);
            //recycle attributes
            attributesArray.recycle();
        }

        public int getCount() {
            return figureIDBuffer.size();
        }

        public Object getItem(int pos) {
            return pos;
        }

        public long getItemId(int pos) {
            return pos;
        }

        public View getView(int pos, View view, ViewGroup viewGroup) {
            if(imageBuffer[pos] == null) {
                ImageView imageView = new ImageView(context);
                if (figureIDBuffer.size()>0) {
                    imageView.setImageResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(pos), ShpjegimeSinjaliActivity.this));
                }
                // Square thumbnails of screen width / 4.5: a 1080 px wide screen gives 240 px.
                imageView.setLayoutParams(new Gallery.LayoutParams((int)(scrWidthInPX/4.50),(int)(scrWidthInPX/4.50)));
                imageView.setBackgroundResource(itemBackground);
                imageBuffer[pos] = imageView;
            }
            // Only thumbnails within 8 positions of the current figure stay visible; the others
            // are set to GONE. With index 20, positions 12..28 show.
            if(pos <= indexSinjaliNeFigureBuffer + 8 && pos >= indexSinjaliNeFigureBuffer - 8)
                imageBuffer[pos].setVisibility(View.VISIBLE);

            else
                imageBuffer[pos].setVisibility(View.GONE);

            return imageBuffer[pos];

        }
    }





    /**
     * Loads every figure of one category and its references into the activity's lists on a
     * background thread, then binds the UI on the main thread.
     */
    private class mbushBufferatNgaDbPerKategoriAsync extends AsyncTask<Integer, Integer, Void> {
        ProgressDialog progresDialog;
        int kategID = 1;

        public mbushBufferatNgaDbPerKategoriAsync(int kategID) {

            this.kategID = kategID;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks input until onPostExecute closes it.
            progresDialog = new ProgressDialog(ShpjegimeSinjaliActivity.this);
            progresDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progresDialog.setMessage("Loading");
            progresDialog.setCancelable(false);
            progresDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Integer... params) {


            // Rows come in ascending order of the first selected column, figureID. That order sets
            // the index of each figure in all four lists.
            Cursor bredhes =
                    dbNdermjetes.MerVlereNgaDB("SELECT figureID,titulli,pershkrimi FROM figurat WHERE kategoriID=" + kategID + " ORDER BY 1 ASC", null);

            //moved to the first record...
            bredhes.moveToFirst();

            ////mbushim te 3 arraylistat me te dhena

            while (!bredhes.isAfterLast()) {

                figureIDBuffer.add(bredhes.getInt(0));
                titullBuffer.add(bredhes.getString(1));
                pershkrimBuffer.add(bredhes.getString(2));

                bredhes.moveToNext();
            }
            bredhes.close();

            // per cdo figure mbushim listen e figurave te referuara
            for (int i = 0; i < figureIDBuffer.size(); i++) {
                // One query per figure, with its ID bound as a parameter.
                bredhes = dbNdermjetes.MerVlereNgaDB("select figureid_referuar from referenca_figurash where figureid = ?", new String[]{"" + figureIDBuffer.get(i)});

                // An empty list is added even when there are no references, so
                // figuraTeReferuaraBuffer stays the same length as figureIDBuffer.
                if (bredhes.getCount() == 0) {
                    figuraTeReferuaraBuffer.add(new ArrayList<Integer>());
                } else {
                    bredhes.moveToFirst();

                    ArrayList<Integer> listElmTeReferuarPerSinjal = new ArrayList<>();
                    while (!bredhes.isAfterLast()) {

                        listElmTeReferuarPerSinjal.add(bredhes.getInt(0));
                        bredhes.moveToNext();
                    }
                    figuraTeReferuaraBuffer.add(listElmTeReferuarPerSinjal);
                }
                bredhes.close();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... value) {

            super.onProgressUpdate(value);
        }

        @Override
        protected void onPostExecute(Void result) {

            // Binding comes first, so the first figure shows. Listeners are attached only now,
            // once every list is full.
            putInitialDataToUIComponenst();
            putListenerstoUIComponents();

            progresDialog.cancel();
            super.onPostExecute(result);
        }
    }

}
