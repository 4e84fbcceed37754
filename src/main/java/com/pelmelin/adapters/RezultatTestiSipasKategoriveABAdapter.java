/*
 * Builds the rows of a review list for a finished test: one row per main question, each with three
 * true/false sub-statements, the user's answer to each and whether it matched. The constructor
 * takes parallel lists. Question texts and image ids hold one entry per row. Sub-statement texts,
 * user answers and truth values hold three per row, so row p reads entries 3p, 3p+1 and 3p+2.
 * getView inflates each row once, fills and colours it, and keeps it in listViewItems for every
 * later call. One full-screen image dialog is made in the constructor and shared by the image
 * clicks of every row, while getPergjigjetESakta counts matching answers over the whole answer
 * list.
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
import java.util.List;

public class RezultatTestiSipasKategoriveABAdapter extends BaseAdapter{

	Context context;
	/**
	 * Sub-statement texts sit three per question in the order a, b, c, so this list must hold
	 * three entries for each entry of parapytjeBuffer.
	 */
	List<String> parapytjeBuffer,paspytjeBuffer;
	/**
	 * pergjigjeUseri and vertetesiBuffer are indexed like paspytjeBuffer; a user answer of 1 or 0
	 * checks the matching radio button and 2 is shown as not answered, while figureIDBuffer holds
	 * one image id per question.
	 */
	List<Integer> figureIDBuffer,pergjigjeUseri,vertetesiBuffer;
	int pergjigjeTeSakta;
	LayoutInflater inflater;
	/**
	 * Row cache indexed by position; getView fills it lazily and nothing clears it, so each built
	 * row is kept for the adapter's lifetime.
	 */
	List<View> listViewItems;
	/**
	 * Shared by all rows: each row's click handler swaps this view's image resource and shows the
	 * same dialog.
	 */
	ImageView imageFullScreenDialog;
    Dialog fullScreenDialog;

	
	public RezultatTestiSipasKategoriveABAdapter(final Context context,List<String> parapytjeBuffer,
			List<String> paspytjeBuffer,List<Integer> figureIDBuffer,
			List<Integer> pergjigjeUseri,List<Integer> vertetesiBuffer) {
		// System display metrics, used below so that the dialog's height is taken from the screen
		// width.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		this.context = context;
		this.parapytjeBuffer = parapytjeBuffer;
		this.paspytjeBuffer = paspytjeBuffer;
		this.figureIDBuffer = figureIDBuffer;
		this.pergjigjeUseri = pergjigjeUseri;
		this.vertetesiBuffer = vertetesiBuffer;
		listViewItems= new ArrayList<>();
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// start image view full screen dialog 
        fullScreenDialog = new Dialog(context,R.style.UpAndDownDialogSlideAnim);
        fullScreenDialog.setContentView(R.layout.dialog_full_src_image);    
        // The height is set to the screen width in pixels, not the screen height, e.g. 1080 on a
        // screen 1080 pixels wide.
        fullScreenDialog.getWindow().getAttributes().height = dm.widthPixels;
        imageFullScreenDialog = (ImageView) fullScreenDialog.findViewById(R.id.bigImage);
	}
	
	
	@Override
	public int getCount() {
		// Rows are counted from the question list alone; the per-sub-statement lists must cover
		// three entries per row or getView fails with an index error.
		return parapytjeBuffer.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; row data is read only through the lists given to the
		// constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The cache is padded with empty entries up to this position, so a row can be asked for
		// before the ones above it, e.g. when the list restores its scroll position.
		while(listViewItems.size() <= position) listViewItems.add(null);
		if(position>=0 && listViewItems.get(position) == null) // each row is built once and then served from the cache
		 {		
			// convertView is not reused; the inflated view goes into the cache instead, so later
			// calls hand back the same view object for this position.
			final View vi = inflater.inflate(R.layout.listview_item_rezultate_testi_sipas_kategorive_a_b, null);
			
			TextView idParapytjeTV = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPytjeId);
			RelativeLayout test_sipas_kategorive_ab_pytje_id_background = (RelativeLayout)vi.findViewById(R.id.test_sipas_kategorive_a_b_pytje_id_background);
			
			// Alternating shades: position 0 (shown as question 1) gets the darker grey, position
			// 1 the lighter one, and so on.
			if (position % 2 == 0){ // set the rows color
				vi.setBackgroundColor(Color.rgb(223, 223, 223)); // 223 248
				test_sipas_kategorive_ab_pytje_id_background.setBackgroundColor(Color.rgb(223, 223, 223));
			}
			else {
				vi.setBackgroundColor(Color.rgb(248, 248, 248));
				test_sipas_kategorive_ab_pytje_id_background.setBackgroundColor(Color.rgb(248, 248, 248));
			}
			
			TextView paraPytjeTV = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABParaPytje);
			TextView paspytje1TV = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje1);
			TextView paspytje2TV = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje2);
			TextView paspytje3TV = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje3);
			final ImageView imazhParapytjejeIV = (ImageView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABImazh);
			final RadioButton RBSaktePaspytje1 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBSaktePaspytje1);
			final RadioButton RBSaktePaspytje2 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBSaktePaspytje2);
			final RadioButton RBSaktePaspytje3 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBSaktePaspytje3);
			final RadioButton RBGabimPaspytje1 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBGabimPaspytje1);
			final RadioButton RBGabimPaspytje2 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBGabimPaspytje2);
			final RadioButton RBGabimPaspytje3 = (RadioButton)vi.findViewById(R.id.rezultatTestiSipasKategoriveABRBGabimPaspytje3);
			final ImageView korigjimPaspytje1Imazh = (ImageView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje1Imazh);
			final ImageView korigjimPaspytje2Imazh = (ImageView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje2Imazh);
			final ImageView korigjimPaspytje3Imazh = (ImageView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPaspytje3Imazh);
			final TextView korigjimPaspytje1 = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPergjigjePaspytje1);
			final TextView korigjimPaspytje2 = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPergjigjePaspytje2);
			final TextView korigjimPaspytje3 = (TextView)vi.findViewById(R.id.rezultatTestiSipasKategoriveABPergjigjePaspytje3);
			
			// The displayed number is 1-based.
			idParapytjeTV.setText((position + 1)+"");
			paraPytjeTV.setText(parapytjeBuffer.get(position));
			// For position 2 the three sub-statements come from indices 6, 7 and 8 and are
			// prefixed a, b and c.
			paspytje1TV.setText("a - "+paspytjeBuffer.get(position * 3));
			paspytje2TV.setText("b - "+paspytjeBuffer.get(position * 3 + 1));
			paspytje3TV.setText("c - "+paspytjeBuffer.get(position * 3 + 2));
			imazhParapytjejeIV.setImageResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(position),context));
				
			// A sub-answer gets green text and the sakte drawable only when the user's answer
			// equals the truth value at the same index; otherwise it gets red text and gabim.
			if(pergjigjeUseri.get(position * 3) == vertetesiBuffer.get(position * 3)){
				korigjimPaspytje1.setTextColor(Color.rgb(0, 174, 0));
				korigjimPaspytje1Imazh.setImageResource(R.drawable.sakte);
			}
			else{
				korigjimPaspytje1.setTextColor(Color.RED);
				korigjimPaspytje1Imazh.setImageResource(R.drawable.gabim);
			}
			
			if(pergjigjeUseri.get(position * 3 + 1) == vertetesiBuffer.get(position * 3 + 1)){
				korigjimPaspytje2.setTextColor(Color.rgb(0, 174, 0));
				korigjimPaspytje2Imazh.setImageResource(R.drawable.sakte);
			}
			else{
				korigjimPaspytje2.setTextColor(Color.RED);
				korigjimPaspytje2Imazh.setImageResource(R.drawable.gabim);
			}
			
			if(pergjigjeUseri.get(position * 3 + 2) == vertetesiBuffer.get(position * 3 + 2)){
				korigjimPaspytje3.setTextColor(Color.rgb(0, 174, 0));
				korigjimPaspytje3Imazh.setImageResource(R.drawable.sakte);
			}
			else{
				korigjimPaspytje3.setTextColor(Color.RED);
				korigjimPaspytje3Imazh.setImageResource(R.drawable.gabim);
			}
			
			// The label first states the truth value, with 1 read as true and any other value as
			// false, then the user's answer: 2 means not answered, 1 true, any other value false.
			korigjimPaspytje1.setText(((vertetesiBuffer.get(position * 3) == 1 ? "E SAKTË" : "E GABUAR")+(pergjigjeUseri.get(position * 3) == 2 ? ", ju nuk jeni përgjigjur" 
					: (pergjigjeUseri.get(position * 3) == 1 ? ", përgjigja juaj \"SAKTË\"" : ", përgjigja juaj \"GABIM\""))));
			
			korigjimPaspytje2.setText((vertetesiBuffer.get(position * 3 + 1) == 1 ? "E SAKTË" : "E GABUAR")+(pergjigjeUseri.get(position * 3 + 1) == 2 ? ", ju nuk jeni përgjigjur" 
					: (pergjigjeUseri.get(position * 3 + 1) == 1 ? ", përgjigja juaj \"SAKTË\"" : ", përgjigja juaj \"GABIM\"")));
			
			korigjimPaspytje3.setText((vertetesiBuffer.get(position * 3 + 2) == 1 ? "E SAKTË" : "E GABUAR")+(pergjigjeUseri.get(position * 3 + 2) == 2 ? ", ju nuk jeni përgjigjur" 
					: (pergjigjeUseri.get(position * 3 + 2) == 1 ? ", përgjigja juaj \"SAKTË\"" : ", përgjigja juaj \"GABIM\"")));
	 
			// Only 1 and 0 check a button; any other value, such as 2, leaves both buttons of the
			// pair unchecked.
			if(pergjigjeUseri.get(position * 3) == 1){
				RBSaktePaspytje1.setChecked(true);
			}
			else if(pergjigjeUseri.get(position * 3) == 0){
				RBGabimPaspytje1.setChecked(true);
			}
			
			if(pergjigjeUseri.get(position * 3 + 1) == 1){
				RBSaktePaspytje2.setChecked(true);
			}
			else if(pergjigjeUseri.get(position * 3 + 1) == 0){
				RBGabimPaspytje2.setChecked(true);
			}
			
			if(pergjigjeUseri.get(position * 3 + 2) == 1){
				RBSaktePaspytje3.setChecked(true);
			}
			else if(pergjigjeUseri.get(position * 3 + 2) == 0){
				RBGabimPaspytje3.setChecked(true);
			}
			
			// The buttons only display the recorded answer; making them unclickable stops them
			// from being changed on this results list.
			RBSaktePaspytje1.setClickable(false);
			RBGabimPaspytje1.setClickable(false);
			RBSaktePaspytje2.setClickable(false);
			RBGabimPaspytje2.setClickable(false);
			RBSaktePaspytje3.setClickable(false);
			RBGabimPaspytje3.setClickable(false);
	 
			if(figureIDBuffer.get(position) != 0){ // there is image store in figureIDBuffer if the id is 0 it means that the question don't have image !
				// position is final and captured, so each listener loads its own row's image into
				// the shared dialog before showing it.
				imazhParapytjejeIV.setOnClickListener(new View.OnClickListener() {

			           @Override
			           public void onClick(View v) {
			               // we set the imageView follscreen dialog
			               imageFullScreenDialog.setImageResource(UiUtilities.merEmerImazhiMeID(figureIDBuffer.get(position),context));
			               fullScreenDialog.show();
			           }
			       });
	 		}
	 
			// The row takes its own index in the cache.
			listViewItems.set(position,vi);	
		}
		
		  // The cached view is returned whether or not convertView was supplied.
		  return listViewItems.get(position);
	}

	/**
	 * Counts entries where the user's answer equals the truth value, comparing the Integer values
	 * with equals; e.g. answers [1, 2, 0] against truths [1, 1, 0] give 2. The loop runs over
	 * pergjigjeUseri, so vertetesiBuffer must be at least as long.
	 */
	public int getPergjigjetESakta(){
		int pergjigjetESakta = 0;
		for(int i =0; i < pergjigjeUseri.size();i++)
			if(pergjigjeUseri.get(i).equals(vertetesiBuffer.get(i)))
				pergjigjetESakta++;
		return pergjigjetESakta;
	}
	 
}
