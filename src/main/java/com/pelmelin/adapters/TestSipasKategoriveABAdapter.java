/*
 * Shows a list of test questions, each with a prompt, an image and three statements, and records
 * the user's verdict on each statement. getView builds each row once and stores it by position,
 * filling in the texts and wiring a correct/wrong radio pair per statement. Each click writes 1
 * (correct) or 0 (wrong) into pergjigjeUseri at index position*3 plus the statement's offset, then
 * recounts the slots still at 2 to refresh the progress text. Tapping an image that has a non-zero
 * figure ID opens one shared full-screen dialog showing that image. getPergjigjeUseri hands out
 * the recorded answers.
 */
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

import com.pelmelin.autoshkollashqiptare.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TestSipasKategoriveABAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * parapytjeBuffer holds one prompt per row; paspytjeBuffer holds three statements per row,
	 * laid out consecutively.
	 */
	List<String> parapytjeBuffer, paspytjeBuffer;
	/**
	 * figureIDBuffer holds one image ID per row, where 0 means no zoomable image; pergjigjeUseri
	 * holds one answer slot per statement.
	 */
	List<Integer> figureIDBuffer, pergjigjeUseri;
	/**
	 * Row views cached by position; entries stay null until getView builds them.
	 */
	List<View> listViewItems;
	
	TextView ecuriaEUseritTV;
	
	/**
	 * A single dialog is shared by every row, and its image is swapped before each show.
	 */
	Dialog fullScreenDialog;
    ImageView imageFullScreenDialog;

	public TestSipasKategoriveABAdapter(Context context, TextView ecuriaEUseritTV,
			List<String> parapytjeBuffer, List<String> paspytjeBuffer,
			List<Integer> figureIDBuffer) {

		// Uses the system display metrics to size the full-screen dialog.
		final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

		this.context = context;
		this.parapytjeBuffer = parapytjeBuffer;
		this.paspytjeBuffer = paspytjeBuffer;
		this.figureIDBuffer = figureIDBuffer;

		// Every answer slot starts at 2, meaning unanswered, and the progress count is derived
		// from how many 2s remain.
		Integer[] pergjigjeDefaultUseri = new Integer[30];
		Arrays.fill(pergjigjeDefaultUseri, 2);

		// Arrays.asList gives a fixed-size list backed by the array, so set works but add and
		// remove throw. The 30 slots cover rows 0 to 9, because row 9 uses indices 27 to 29.
		pergjigjeUseri = Arrays.asList(pergjigjeDefaultUseri);

		listViewItems = new ArrayList<View>();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.ecuriaEUseritTV = ecuriaEUseritTV;

		// full src image dialog:
		fullScreenDialog = new Dialog(context,
				R.style.UpAndDownDialogSlideAnim);
		fullScreenDialog.setContentView(R.layout.dialog_full_src_image);
		// Sets the dialog height to the screen width in pixels.
		fullScreenDialog.getWindow().getAttributes().height = dm.widthPixels;

		imageFullScreenDialog = (ImageView) fullScreenDialog
				.findViewById(R.id.bigImage);

		// Starts the progress text at zero answered, counted out of the number of statements.
		ecuriaEUseritTV.setText("Pyetje të përgjigjura: 0/"
				+ paspytjeBuffer.size());
	}

	public int getCount() {
		return parapytjeBuffer.size();
	}

	/**
	 * getItem and getItemId return constants, so nothing should rely on them to identify a row.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each row is inflated once and cached by position, and convertView is ignored, so every
		// row keeps its own listeners and radio states. The cache is padded with empty entries up
		// to the position, so a row can be asked for before the ones above it, e.g. when the
		// list restores its scroll position.
		while (listViewItems.size() <= position) listViewItems.add(null);
		// Only builds a row the first time its position is requested; later calls return the
		// cached view.
		if (position >= 0 && listViewItems.get(position) == null) {

			View vi = inflater.inflate(
					R.layout.listview_item_test_sipas_kategorive_a_b, null);

			TextView idParapytjeTV = (TextView) vi
					.findViewById(R.id.testSipasKategoriveABPytjeId);
			RelativeLayout test_sipas_kategorive_ab_pytje_id_background = (RelativeLayout) vi
					.findViewById(R.id.test_sipas_kategorive_a_b_pytje_id_background);

			// Alternates row shading by parity: even positions get gray 223, odd positions get
			// 248.
			if (position % 2 == 0) {
				vi.setBackgroundColor(Color.rgb(223, 223, 223));
				test_sipas_kategorive_ab_pytje_id_background
						.setBackgroundColor(Color.rgb(223, 223, 223));
			} else {
				vi.setBackgroundColor(Color.rgb(248, 248, 248));
				test_sipas_kategorive_ab_pytje_id_background
						.setBackgroundColor(Color.rgb(248, 248, 248));
			}

			TextView paraPytjeTV = (TextView) vi
					.findViewById(R.id.testSipasKategoriveABParaPytje);
			TextView paspytje1TV = (TextView) vi
					.findViewById(R.id.testSipasKategoriveABPaspytje1);
			TextView paspytje2TV = (TextView) vi
					.findViewById(R.id.testSipasKategoriveABPaspytje2);
			TextView paspytje3TV = (TextView) vi
					.findViewById(R.id.testSipasKategoriveABPaspytje3);

			ImageView imazhParapytjejeIV = (ImageView) vi
					.findViewById(R.id.testSipasKategoriveABImazh);

			final RadioButton RBSaktePaspytje1 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBSaktePaspytje1);
			final RadioButton RBSaktePaspytje2 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBSaktePaspytje2);
			final RadioButton RBSaktePaspytje3 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBSaktePaspytje3);

			final RadioButton RBGabimPaspytje1 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBGabimPaspytje1);
			final RadioButton RBGabimPaspytje2 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBGabimPaspytje2);
			final RadioButton RBGabimPaspytje3 = (RadioButton) vi
					.findViewById(R.id.testSipasKategoriveABRBGabimPaspytje3);

			// The number shown is 1-based, so position 0 displays "1".
			idParapytjeTV.setText((position + 1) + "");

			paraPytjeTV.setText(parapytjeBuffer.get(position));

			// The three statements for a row start at position*3; for example, row 2 reads entries
			// 6, 7 and 8.
			paspytje1TV.setText("a - " + paspytjeBuffer.get(position * 3));
			paspytje2TV.setText("b - " + paspytjeBuffer.get((position * 3) + 1));
			paspytje3TV.setText("c - " + paspytjeBuffer.get((position * 3) + 2));

			imazhParapytjejeIV
					.setImageResource(UiUtilities.merEmerImazhiMeID(
							figureIDBuffer.get(position), context));

			// Only rows with a non-zero figure ID get a click listener, so the other rows cannot
			// open the dialog.
			if(figureIDBuffer.get(position)!=0){
				imazhParapytjejeIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						imageFullScreenDialog.setImageResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(position), context));
						fullScreenDialog.show();
					}
				});
			}
			
			// Each statement has a correct and a wrong button, and each click handler unchecks its
			// partner so only one of the pair stays selected. After recording the answer, the
			// handler counts the remaining 2s. For example, with 30 statements and 4 answered
			// there are 26 twos, so the text shows "4/30".
			RBSaktePaspytje1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBGabimPaspytje1.setChecked(false);
					pergjigjeUseri.set((position*3), 1);
					
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});
			
			// A wrong verdict stores 0 in the same slot the correct button would set to 1.
			RBGabimPaspytje1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBSaktePaspytje1.setChecked(false);
					pergjigjeUseri.set((position*3), 0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});
			
			RBSaktePaspytje2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBGabimPaspytje2.setChecked(false);
					pergjigjeUseri.set((position*3)+1, 1);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});
			
			RBGabimPaspytje2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBSaktePaspytje2.setChecked(false);
					pergjigjeUseri.set((position*3)+1, 0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					
					
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});
			
			RBSaktePaspytje3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBGabimPaspytje3.setChecked(false);
					pergjigjeUseri.set((position*3)+2, 1);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});
			
			RBGabimPaspytje3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RBSaktePaspytje3.setChecked(false);
					pergjigjeUseri.set((position*3)+2, 0);
					int nrPytjevePaPergjigje = Collections.frequency(pergjigjeUseri, 2);
					
					ecuriaEUseritTV.setText("Pyetje të përgjigjura: "+(paspytjeBuffer.size()-nrPytjevePaPergjigje)+"/"+paspytjeBuffer.size());
				}
			});

			// Stores the finished row so later calls reuse it along with its listeners.
			listViewItems.set(position, vi);
		}

		return listViewItems.get(position);
	}
	
	/**
	 * Returns the field itself rather than a copy, so callers see answers as they are clicked.
	 */
	public List<Integer> getPergjigjeUseri(){
		return this.pergjigjeUseri;
	}

}
