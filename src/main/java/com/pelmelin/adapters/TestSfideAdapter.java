package com.pelmelin.adapters;

import CustomUI.UiUtilities;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelin.AndroidRestClient.Models.PyetjeSfide;
import com.pelmelin.autoshkollashqiptare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List adapter for a challenge test of 13 rows, where each row reads three consecutive entries of
 * pyetjetESfides (indexes position*3 to position*3+2) and row 12 reads a fourth.
 */
public class TestSfideAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater =  null;
	List<PyetjeSfide> pyetjetESfides;
	Dialog fullScreenDialog ;
	TextView ecuriaEUseritTV;

	ImageView imageFullScreenDialog;
	List<View> listViewItems;
 	List<Integer>pergjigjeUseri;
	public TestSfideAdapter(Context c, List<PyetjeSfide> pyetjetESfides, TextView ecuriaEUseritTV){
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		this.context = c;
		this.pyetjetESfides = pyetjetESfides;
		// inicializoj pergjigjjetEUserit me vlere 2
		Integer[]pergjigjeDefaultUseri = new Integer[40];
		// The value 2 marks an unanswered item, 1 a correct pick and 0 a wrong pick; the progress
		// text counts the 2s.
		Arrays.fill(pergjigjeDefaultUseri, 2);
		// Arrays.asList gives a fixed-size list, so set works but add or remove would throw; its
		// 40 slots cover indexes 0 to 39, the last being 12*3+3.
		this.pergjigjeUseri = Arrays.asList(pergjigjeDefaultUseri);

		this.ecuriaEUseritTV = ecuriaEUseritTV ;

		inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// array list i view eve per cdo pyetje
		listViewItems = new ArrayList<View>();

		fullScreenDialog = new Dialog(context, R.style.UpAndDownDialogSlideAnim);
		fullScreenDialog.setContentView(R.layout.dialog_full_src_image);

		// lartesia e dialogut vendoset sa gjeresia e ekranit
		fullScreenDialog.getWindow().getAttributes().height = displayMetrics.widthPixels;
		imageFullScreenDialog = (ImageView) fullScreenDialog.findViewById(R.id.bigImage);}

	@Override
	public int getCount() {
			// The row count is fixed at 13 and does not follow the size of pyetjetESfides, which
			// therefore needs at least 40 entries for row 12 to load.
			return 13; }

	@Override
	public Object getItem(int position) {
		return position;}

	@Override
	public long getItemId(int position) {
		return position; }

	public List<Integer>getPergjigjetEUserit(){
		return pergjigjeUseri; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Krijo pamje sfide vetem per rastin kur nuk gjendet ne listViewItems. The cache is padded
		// with empty entries up to the position, so a row can be asked for before the ones above
		// it, e.g. when the list restores its scroll position.
		while ( listViewItems.size() <= position ) listViewItems.add(null);
		if ( position>=0 && listViewItems.get(position) == null ) {
		// The view is inflated without a parent, so layout params from the row's root are not
		// applied.
		View vi=inflater.inflate(R.layout.listview_item_test_sfide, null);

			TextView idParapytjeTV = (TextView)  vi.findViewById(R.id.testSfidePytjeId);
			RelativeLayout test_sfide_pytje_id_background = (RelativeLayout) vi.findViewById(R.id.test_sfide_pytje_id_background);
			TextView paraPytjeTV = (TextView)  vi.findViewById(R.id.testSfideParaPytje);
			TextView paspytje1TV = (TextView)  vi.findViewById(R.id.testSfidePaspytje1);
			TextView paspytje2TV = (TextView)  vi.findViewById(R.id.testSfidePaspytje2);
			TextView paspytje3TV = (TextView)  vi.findViewById(R.id.testSfidePaspytje3);
			TextView paspytje4TV = (TextView)  vi.findViewById(R.id.testSfidePaspytje4);
			ImageView imazhParapytjejeIV = (ImageView) vi.findViewById(R.id.testSfideParapytjeImazh);

			// merr radiobuttons
			RadioButton RBSaktePaspytje1 = (RadioButton) vi.findViewById(R.id.testSfideRBSaktePaspytje1);
			RadioButton RBSaktePaspytje2 = (RadioButton) vi.findViewById(R.id.testSfideRBSaktePaspytje2);
			RadioButton RBSaktePaspytje3 = (RadioButton) vi.findViewById(R.id.testSfideRBSaktePaspytje3);
			RadioButton RBSaktePaspytje4 = (RadioButton) vi.findViewById(R.id.testSfideRBSaktePaspytje4);

			RadioButton RBGabimPaspytje1 = (RadioButton) vi.findViewById(R.id.testSfideRBGabimPaspytje1);
			RadioButton RBGabimPaspytje2 = (RadioButton) vi.findViewById(R.id.testSfideRBGabimPaspytje2);
			RadioButton RBGabimPaspytje3 = (RadioButton) vi.findViewById(R.id.testSfideRBGabimPaspytje3);
			RadioButton RBGabimPaspytje4 = (RadioButton) vi.findViewById(R.id.testSfideRBGabimPaspytje4);

			final RelativeLayout paspytje4Container = (RelativeLayout) vi.findViewById(R.id.testSfidePaspytje4Container);
			// ngjyra e sfondit alternon sipas pozicionit
			if(position % 2 == 0) {
				vi.setBackgroundColor(Color.rgb(223,223,223));
				test_sfide_pytje_id_background.setBackgroundColor(Color.rgb(223,223,223));
			} else {
				vi.setBackgroundColor(Color.rgb(248,248,248));
				test_sfide_pytje_id_background.setBackgroundColor(Color.rgb(248,248,248));
			}
			// numri i pyetjes ne liste
			idParapytjeTV.setText(""+(position+1));
			// vendos info ne pamje

			paraPytjeTV.setText(pyetjetESfides.get( position*3 ).getParapytje());
			// Row n uses entry 3n for the shared question text and figure and entries 3n, 3n+1 and
			// 3n+2 for options a to c; row 1, for example, reads 3, 4 and 5.
			paspytje1TV.setText("a - " + pyetjetESfides.get( position*3 ).getPaspytje());
			paspytje2TV.setText("b - " + pyetjetESfides.get( position*3+1 ).getPaspytje());
			paspytje3TV.setText("c - " +  pyetjetESfides.get( position*3+2 ).getPaspytje());
			imazhParapytjejeIV.setImageResource(  UiUtilities.merEmerImazhiMeID(pyetjetESfides.get( position*3 ).getFigureID(),  context) );

			// pyetja ne pozicionin 12 ka 4 pergjigje a,b,c,d
			if(position == 12) {
				paspytje4Container.setVisibility(View.VISIBLE);
				paspytje4TV.setText("d - "+ pyetjetESfides.get( position*3+3 ).getPaspytje());
			}

			// mundeso imazhin te hapet ne shikim te plote kur pyetja ka figure
			if(pyetjetESfides.get( position*3 ).getFigureID() != 0 ) {
				imazhParapytjejeIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The image is looked up again on click through the captured position
						// rather than taken from the row's view.
						imageFullScreenDialog.setImageResource(UiUtilities.merEmerImazhiMeID(pyetjetESfides.get(position * 3).getFigureID(), context));
						fullScreenDialog.show();
					}
				});
			}

			// realizo dallimin radiobutton nese useri zgidh njerin

			RBSaktePaspytje1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mbyll rb gabim
					RBGabimPaspytje1.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 1 si pergjigjje ok
					pergjigjeUseri.set(position*3,1);
					// The answered count is recomputed over all 40 slots on every click, so
					// changing an answer never counts twice; for example 37 slots still at 2 out
					// of 40 entries shows 3/40.
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					// The total shown is the size of pyetjetESfides, which only lines up with the
					// 40 answer slots when exactly 40 entries are passed in.
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			RBGabimPaspytje1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mbyll rb sakte
					RBSaktePaspytje1.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 0 si pergjigjje gabim
					pergjigjeUseri.set(position*3,0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});


			RBSaktePaspytje2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBGabimPaspytje2.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 1 si pergjigjje ok
					pergjigjeUseri.set(position*3+1,1);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			RBGabimPaspytje2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBSaktePaspytje2.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 0 si pergjigjje gabim
					pergjigjeUseri.set(position*3+1,0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			RBSaktePaspytje3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBGabimPaspytje3.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 1 si pergjigjje ok
					pergjigjeUseri.set(position*3+2,1);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );	}
			});

			RBGabimPaspytje3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBSaktePaspytje3.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 0 si pergjigjje gabim
					pergjigjeUseri.set(position*3+2,0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			RBSaktePaspytje4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBGabimPaspytje4.setChecked(false);
                                    /*
                                     vendos pergjigjeDefaultUseri per kete pytje ne 1 si pergjigjje ok.
                                     Pergjigjja e katert ruhet ne indeksin (position*3+3), pra per position 12 ne 39
                                */
					pergjigjeUseri.set(position*3+3,1);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			RBGabimPaspytje4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RBSaktePaspytje4.setChecked(false);
					// vendos pergjigjeDefaultUseri per kete pytje ne 0 si pergjigjje gabim
					pergjigjeUseri.set(position*3+3,0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: " + (pyetjetESfides.size() - nrPytjevePaPergjigje ) + "/" + pyetjetESfides.size() );
				}
			});

			listViewItems.set(position,vi);
		}
	// A negative position skips the build step and then fails on this get.
	return listViewItems.get( position );
     }
}
