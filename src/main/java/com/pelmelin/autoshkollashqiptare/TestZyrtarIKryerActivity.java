/*
 * Shows the result of a finished official test: the elapsed time and mistake count passed in the
 * launching intent, a pass or fail image, and a list of the test's questions with each statement's
 * correct value next to the user's answer. onCreate wires the views and reads the extras. The
 * inner adapter loads every answer row for the intent's testID from the database once, in its
 * constructor, and builds each list row from those buffers three statements at a time. Tapping a
 * row's sign image opens a full-screen overlay, which a tap or the back key closes. A push-message
 * receiver is registered only between onResume and onPause.
 */
package com.pelmelin.autoshkollashqiptare;

import CustomUI.UiUtilities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelmelin.GCMReceivers.DataGCMReceiverForNonSfidaActivities;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestZyrtarIKryerActivity extends Activity{

	/**
	 * Created in onCreate before the adapter, because the adapter's constructor queries it
	 * straight away.
	 */
	DBConector dbndermjetes;
	Handler handler;

	TextView kohezgjatjaTV,nrGabimeshTv;
	ImageView imazhKalushmerie;
	LinearLayout fullScrSinjalBackground,headSection,showHideHeadSection;
	ImageView fullScrSinjal,showHideHeadSectionArrows;
	ListView listPytjeshTesti;

	AdView mAdView;

	/**
	 * Registered in onResume and unregistered in onPause, so it receives broadcasts only while
	 * this screen is in the foreground.
	 */
	final BroadcastReceiver gcmMessageReceiver = new DataGCMReceiverForNonSfidaActivities();

	//variabla e metrics
	DisplayMetrics metrics;
	/**
	 * Screen size in pixels. paddingFullScrImg is one seventh of the width and pads the enlarged
	 * sign on all four sides.
	 */
	int scrWidthInPX,scrHeightInPX,paddingFullScrImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_zyrtar_i_kryer);

		handler = new Handler();

		mAdView = (AdView) findViewById(R.id.adView);
		// Posting queues the ad request on the main thread, so it runs after onCreate has returned
		// rather than inside it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("7B98174851ECC24D0394D948C417991B")
						.addTestDevice("C23A08E471DB4F8FF791449BCD60F9FD")
						.build();
				mAdView.loadAd(adRequest);
			}
		});	

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scrWidthInPX = metrics.widthPixels;
		scrHeightInPX = metrics.heightPixels;
		// Integer division drops the remainder: a 1080 px wide screen gives 1080/7 = 154 px of
		// padding.
		paddingFullScrImg = scrWidthInPX/7;

		dbndermjetes = new DBConector(getApplicationContext());

		kohezgjatjaTV = (TextView) findViewById(R.id.testIKryerKohezgjatja);
		nrGabimeshTv = (TextView) findViewById(R.id.testIKryerNrGanimesh);

		imazhKalushmerie = (ImageView) findViewById(R.id.imazhKalushmerie); 

		headSection = (LinearLayout) findViewById(R.id.headSection);
		showHideHeadSectionArrows = (ImageView) findViewById(R.id.showHideHeadSectionArrows);
		showHideHeadSection = (LinearLayout) findViewById(R.id.showHideHeadSection);
		// Collapsing the header switches the arrow to the bottom arrow, and expanding it switches
		// back to the up arrow.
		showHideHeadSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(headSection.getVisibility() == View.VISIBLE) {
					headSection.setVisibility(View.GONE);
					showHideHeadSectionArrows.setImageResource(R.drawable.bottom_arrow);
				}else {
					headSection.setVisibility(View.VISIBLE);
					showHideHeadSectionArrows.setImageResource(R.drawable.up_arrow);
				}
			}
		});

		//fullScrohu imazhin e sinjalit ne qender te ekranit
		fullScrSinjalBackground = (LinearLayout) findViewById(R.id.testIKryerfullScrSinjalBackground);
		fullScrSinjal = (ImageView) findViewById(R.id.testIKryerfullScrSinjal);
		fullScrSinjal.setPadding(paddingFullScrImg, paddingFullScrImg, paddingFullScrImg, paddingFullScrImg);
		// Any tap on the overlay hides it. onBackPressed reuses this through performClick.
		fullScrSinjalBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});

		listPytjeshTesti = (ListView) findViewById(R.id.listPytjeshTestiTeKryer);
		// The adapter reads all of the test's rows here, on the main thread, before the list first
		// asks for a row.
		listPytjeshTesti.setAdapter(new InfoPyetjeshTestiTeKryer());

		DecimalFormat secondsFormat = new DecimalFormat("00");

		// The duration extra is in seconds. For 605, 605/60 = 10 minutes and 605%60 = 5, which the
		// "00" format pads to 05, so the text ends in 10:05.
		kohezgjatjaTV.setText("Kohëzgjatja: "+getIntent().getExtras().getInt("Kohëzgjatja")/60+":"+secondsFormat.format(getIntent().getExtras().getInt("Kohëzgjatja")%60));
		nrGabimeshTv.setText("№ gabimeve: "+getIntent().getExtras().getInt("Gabime"));
		
		// More than 7 mistakes is a fail. With 7 the text is green and the kualifikuar image
		// shows; with 8 it is red and pakualifikuar shows.
		if(getIntent().getExtras().getInt("Gabime")>7) {
			nrGabimeshTv.setTextColor(Color.RED);
			imazhKalushmerie.setImageResource(R.drawable.pakualifikuar);
		}else {
			nrGabimeshTv.setTextColor(Color.rgb(0, 174, 0));
			imazhKalushmerie.setImageResource(R.drawable.kualifikuar);
		}
		
	}

	/**
	 * Adapter for a fixed 13-row list. The six buffers are parallel lists with one entry per
	 * database row. Row p uses entries 3p, 3p+1 and 3p+2, and the last row also uses entry 39, so
	 * getView reads 40 entries for a test.
	 */
	public class InfoPyetjeshTestiTeKryer extends BaseAdapter {

		private LayoutInflater inflater=null;
		List<String> bufferParaPytje,bufferPasPytje;
		List<Integer> bufferVertetesi,bufferVertetesiSipasUserit,bufferFigureID,bufferKategoriID;
		List<View> listOfViewItems;

		public InfoPyetjeshTestiTeKryer() {
			inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			bufferParaPytje = new ArrayList<String>();
			bufferPasPytje = new ArrayList<String>();
			bufferVertetesi = new ArrayList<Integer>();
			bufferVertetesiSipasUserit = new ArrayList<Integer>();
			bufferFigureID = new ArrayList<Integer>();
			bufferKategoriID = new ArrayList<Integer>();
			
			// One slot per question, so a row can be built and kept in any order.
			listOfViewItems = Arrays.asList(new View[getCount()]);

			// Joins the stored answers for this test with the question table and orders them by
			// ID. Buffer order therefore follows that ID order, and the three-per-row indexing in
			// getView depends on it.
			int testID = getIntent().getExtras().getInt("testID");

			Cursor bredhes = dbndermjetes.MerVlereNgaDB("select * from pergjigje_pytjesh_testi_zyrtar_ab_shqiperi ittb join pytjet p on ittb.pytjeID = p.pytjeID where ittb.testID = ? order by ID", new String[] {String.valueOf(testID)});
			bredhes.moveToFirst();

			// Each pass appends one value to each of the six lists, so they stay the same length
			// and line up by index.
			while(!bredhes.isAfterLast()) {
				bufferParaPytje.add(									
						bredhes.getString(
								bredhes.getColumnIndex("parapytje")
								)
						);
				bufferPasPytje.add(									
						bredhes.getString(
								bredhes.getColumnIndex("paspytje")
								)
						);
				bufferVertetesi.add(
						bredhes.getInt(
								bredhes.getColumnIndex("vertetesi")
								)
						);	
				bufferVertetesiSipasUserit.add(
						bredhes.getInt(
								bredhes.getColumnIndex("vertetesiSipasUseri")
								)
						);
				bufferFigureID.add(
						bredhes.getInt(
								bredhes.getColumnIndex("figureID")
								)
						);
				bufferKategoriID.add(
						bredhes.getInt(
								bredhes.getColumnIndex("kategoriID")
								)
						);
				
				bredhes.moveToNext();
			}
			bredhes.close();
		}

		@Override
		public int getCount() {
			// The count is fixed whatever the query returned. The constructor calls this to size
			// the view cache before the buffers are filled, which works only because the value
			// does not depend on them.
			return 13;
		}

		@Override
		public Object getItem(int position) {
			// Rows are never looked up by object or id; getView builds each one from the buffers
			// by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;

			// Each row is inflated once and kept in the cache. convertView is never reused, so a
			// later call for the same position returns the same view as first built.
			if(listOfViewItems.get(position) == null) {

				view = inflater.inflate(R.layout.listview_item_pyetje_testesh_te_kryera, null);

				TextView 
				testIKryerPytjeId = (TextView) view.findViewById(R.id.testIKryerPytjeId),
				parapytje = (TextView) view.findViewById(R.id.testIKryerParaPytje),
				paspytje1 = (TextView) view.findViewById(R.id.testIKryerPaspytje1),
				paspytje2 = (TextView) view.findViewById(R.id.testIKryerPaspytje2),
				paspytje3 = (TextView) view.findViewById(R.id.testIKryerPaspytje3),
				pergjigjePasPytje1 = (TextView) view.findViewById(R.id.testIKryerPergjigjePaspytje1),
				pergjigjePasPytje2 = (TextView) view.findViewById(R.id.testIKryerPergjigjePaspytje2),
				pergjigjePasPytje3 = (TextView) view.findViewById(R.id.testIKryerPergjigjePaspytje3);

				RelativeLayout pytje_id_background = (RelativeLayout) view.findViewById(R.id.pytje_id_background);

				ImageView 
				testIKryerPaspytje1Imazh = (ImageView) view.findViewById(R.id.testIKryerPaspytje1Imazh),
				testIKryerPaspytje2Imazh = (ImageView) view.findViewById(R.id.testIKryerPaspytje2Imazh),
				testIKryerPaspytje3Imazh = (ImageView) view.findViewById(R.id.testIKryerPaspytje3Imazh),
				sinjalPytje = (ImageView) view.findViewById(R.id.testIKryerParapytjeImazh);

				final RelativeLayout 
				testIKryerPaspytje4Container = (RelativeLayout) view.findViewById(R.id.testIKryerPaspytje4Container);
				
				// Rows alternate background colours: even positions use the darker grey (223) and
				// odd positions the lighter one (248). The number badge gets the same colour.
				if(position%2 == 0){
					view.setBackgroundColor(Color.rgb(223,223,223));
					pytje_id_background.setBackgroundColor(Color.rgb(223,223,223));
				}
				else {
					view.setBackgroundColor(Color.rgb(248,248,248));
					pytje_id_background.setBackgroundColor(Color.rgb(248,248,248));
				}

				// Positions start at 0, but the shown question numbers start at 1.
				testIKryerPytjeId.setText((position+1)+"");

				//////////////////////////// para pytje /////////////////////////////
				parapytje.setText(bufferParaPytje.get(position*3));

				//////////////////////////// paspytjet /////////////////////////////
				paspytje1.setText("1"+" - "+ bufferPasPytje.get(position*3));
				paspytje2.setText("2"+" - "+ bufferPasPytje.get(position*3+1));
				paspytje3.setText("3"+" - "+ bufferPasPytje.get(position*3+2));

				//////////////////////////// vertetesia sipas userit /////////////////////////////
				if(bufferVertetesi.get(position*3) == bufferVertetesiSipasUserit.get(position*3)){
					pergjigjePasPytje1.setTextColor(Color.rgb(0, 174, 0));
					testIKryerPaspytje1Imazh.setImageResource(R.drawable.sakte);
				}else {
					pergjigjePasPytje1.setTextColor(Color.RED);
					testIKryerPaspytje1Imazh.setImageResource(R.drawable.gabim);
				}

				if(bufferVertetesi.get(position*3+1) == bufferVertetesiSipasUserit.get(position*3+1)){
					pergjigjePasPytje2.setTextColor(Color.rgb(0, 174, 0));
					testIKryerPaspytje2Imazh.setImageResource(R.drawable.sakte);
				}else {
					pergjigjePasPytje2.setTextColor(Color.RED);
					testIKryerPaspytje2Imazh.setImageResource(R.drawable.gabim);
				}

				if(bufferVertetesi.get(position*3+2) == bufferVertetesiSipasUserit.get(position*3+2)){
					pergjigjePasPytje3.setTextColor(Color.rgb(0, 174, 0));
					testIKryerPaspytje3Imazh.setImageResource(R.drawable.sakte);
				}else {
					pergjigjePasPytje3.setTextColor(Color.RED);
					testIKryerPaspytje3Imazh.setImageResource(R.drawable.gabim);
				}

				// Each label has two parts. The correct value comes first: 1 reads E SAKTË and
				// anything else E GABUAR. Then the user's value: 2 means no answer, 1 means
				// answered SAKTË, and any other value means answered GABIM. For example, correct 0
				// with user 2 gives "E GABUAR, ju nuk jeni përgjigjur".
				pergjigjePasPytje1.setText(
						((bufferVertetesi.get(position*3) == 1)?"E SAKTË":"E GABUAR") 
						+
						((bufferVertetesiSipasUserit.get(position*3) == 2)?", ju nuk jeni përgjigjur":((bufferVertetesiSipasUserit.get(position*3) == 1)?", përgjigja juaj \"SAKTË\"": ", përgjigja juaj \"GABIM\"")));

				pergjigjePasPytje2.setText(
						((bufferVertetesi.get(position*3+1) == 1)?"E SAKTË":"E GABUAR") 
						+
						((bufferVertetesiSipasUserit.get(position*3+1) == 2)?", ju nuk jeni përgjigjur":((bufferVertetesiSipasUserit.get(position*3+1) == 1)?", përgjigja juaj \"SAKTË\"": ", përgjigja juaj \"GABIM\"")));

				pergjigjePasPytje3.setText(
						((bufferVertetesi.get(position*3+2) == 1)?"E SAKTË":"E GABUAR") 
						+
						((bufferVertetesiSipasUserit.get(position*3+2) == 2)?", ju nuk jeni përgjigjur":((bufferVertetesiSipasUserit.get(position*3+2) == 1)?", përgjigja juaj \"SAKTË\"": ", përgjigja juaj \"GABIM\"")));

				// The row's sign image uses the figure ID of its first statement, index 3p.
				sinjalPytje.setImageResource(UiUtilities.merEmerImazhiMeID(bufferFigureID.get(position*3), TestZyrtarIKryerActivity.this));
				sinjalPytje.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A figure ID of 0 leaves the overlay closed. Any other ID shows that
						// image enlarged over the whole screen.
						if(bufferFigureID.get(position*3) != 0) {
							fullScrSinjal.setImageResource(UiUtilities.merEmerImazhiMeID(bufferFigureID.get(position*3), TestZyrtarIKryerActivity.this));
							fullScrSinjalBackground.setVisibility(View.VISIBLE);
						}
					}
				});
				
				// Only the thirteenth row, position 12, shows a fourth statement. It reads index
				// 39, which follows the 36 entries used by the first twelve rows and this row's
				// own entries 36 to 38.
				if(position == 12) {
					testIKryerPaspytje4Container.setVisibility(View.VISIBLE);

					TextView 
					paspytje4 = (TextView) view.findViewById(R.id.testIKryerPaspytje4),
					pergjigjePasPytje4 = (TextView) view.findViewById(R.id.testIKryerPergjigjePaspytje4);

					ImageView testIKryerPaspytje4Imazh = (ImageView) view.findViewById(R.id.testIKryerPaspytje4Imazh);

					paspytje4.setText("4"+" - "+ bufferPasPytje.get(39));

					if(bufferVertetesi.get(39) == bufferVertetesiSipasUserit.get(39)){
						pergjigjePasPytje4.setTextColor(Color.rgb(0, 174, 0));
						testIKryerPaspytje4Imazh.setImageResource(R.drawable.sakte);
					}else {
						pergjigjePasPytje4.setTextColor(Color.RED);
						testIKryerPaspytje4Imazh.setImageResource(R.drawable.gabim);
					}

					pergjigjePasPytje4.setText(
							((bufferVertetesi.get(39) == 1)?"E SAKTË":"E GABUAR") 
							+
							((bufferVertetesiSipasUserit.get(39) == 2)?", ju nuk jeni përgjigjur":((bufferVertetesiSipasUserit.get(39) == 1)?", përgjigja juaj \"SAKTË\"": ", përgjigja juaj \"GABIM\"")));
				}
				
				// Caching the built view means later calls for this position skip inflation and
				// binding.
				listOfViewItems.set(position, view);

			}else {
				view = listOfViewItems.get(position);
			}

			return view;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open overlay first, and leaves the activity only when no overlay is
		// showing.
		if(fullScrSinjalBackground.getVisibility() == View.VISIBLE) {
			fullScrSinjalBackground.performClick();
		}else {			
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume. The activity lifecycle calls onPause only after
		// onResume, so the receiver is registered at this point.
		unregisterReceiver(gcmMessageReceiver);
		super.onPause();
	}


	@Override
	protected void onResume() {
		// Listens for the push-message receive action at priority 3, and only from senders that
		// hold the send permission. With a null handler, onReceive runs on the main thread.
		IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
		intentFilter.setPriority(3);
		registerReceiver(gcmMessageReceiver, intentFilter, "com.google.android.c2dm.permission.SEND", null);
		super.onResume();
	}
}
