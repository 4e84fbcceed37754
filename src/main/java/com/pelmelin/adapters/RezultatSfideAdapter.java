/*
 * Fills a fixed 13-row list with the results of a challenge quiz: each row groups three true/false
 * statements from the challenge data, and the last row adds a fourth, each marked with one
 * player's answer. The constructor takes the statement list and the answer list, which getView
 * reads in parallel by the same index. It also fixes which player's answers are shown, whether the
 * wording speaks to the user or to the opponent, and one full-screen image dialog shared by every
 * row. getView builds each row once, colours it, writes every statement's truth and the answer
 * given, and then serves the cached row on later calls.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.PergjigjePytjeSfide;
import com.pelmelin.AndroidRestClient.Models.PyetjeSfide;
import com.pelmelin.AndroidRestClient.Models.RezultateSfide;
import com.pelmelin.autoshkollashqiptare.R;
import com.melterio.enumerators.PergjigjePytejeSfide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are not recycled, so each of the 13 positions keeps its own inflated view for the adapter's
 * lifetime.
 */
public class RezultatSfideAdapter extends BaseAdapter{
	
	/**
	 * Set once in the constructor from the context's layout inflater service; only getView uses
	 * it.
	 */
	private LayoutInflater inflater = null;

	Context context;
	/**
	 * True makes getView read getPergjigjeSfiduesi for every statement; false makes it read
	 * getPergjigjeTeSfiduari.
	 */
	boolean shfaqTestSfiduesi;
	DataSfideQeTePret dataSfide;
	RezultateSfide rezultatSfide;
	/**
	 * Read in step with pergjigjetEPyetjeve: statement i is judged against answer i. Both lists
	 * must hold at least 40 entries (indices 0 to 39), because getView reads up to index 39.
	 */
	List<PyetjeSfide> pyetjetESfides;
	List<PergjigjePytjeSfide> pergjigjetEPyetjeve;
	/**
	 * Row cache indexed by list position; an entry stays null until that row is first built.
	 */
	List<View> listViewItems;
	/**
	 * A single dialog shared by all rows; each click puts its own image into imageFullScreenDialog
	 * before showing it.
	 */
	Dialog fullScreenDialog;
	ImageView imageFullScreenDialog;
	boolean rezultatUseri;
	/**
	 * Suffixes added after the "E SAKTË"/"E GABUAR" label, chosen in the constructor by whose
	 * result is shown.
	 */
	String llojPergjigje = "";
	String llojPaPergjigje = "";
	
	public RezultatSfideAdapter(Context c, RezultateSfide rezultatSfide, DataSfideQeTePret dataSfide, boolean shfaqTestQeSfiduesi, boolean rezultatUserit) {
		// Whole-screen metrics from the system resources, not tied to the passed context.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		
		context = c;
		shfaqTestSfiduesi = shfaqTestQeSfiduesi;
		this.dataSfide = dataSfide;
		this.rezultatSfide = rezultatSfide;
		pyetjetESfides = dataSfide.getListPytjeshSfide();
		pergjigjetEPyetjeve = rezultatSfide.getPergjigjePytjeSfide();
		inflater = ( LayoutInflater )context.
		        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listViewItems = new ArrayList<View>();
		fullScreenDialog = new Dialog(context, R.style.UpAndDownDialogSlideAnim);
		fullScreenDialog.setContentView(R.layout.dialog_full_src_image);
		// The window's height attribute receives the screen width in pixels.
		android.view.WindowManager.LayoutParams params = fullScreenDialog.getWindow().getAttributes();
		params.height = displayMetrics.widthPixels;
		imageFullScreenDialog = (ImageView)fullScreenDialog.findViewById(R.id.bigImage);
		rezultatUseri = rezultatUserit;
		
		// Only the wording changes here; which answers are read is decided by shfaqTestQeSfiduesi,
		// not by this flag.
		if(rezultatUserit){
			llojPergjigje = ", përgjigja juaj ";
			llojPaPergjigje = ", ju nuk jeni përgjigjur ";
		}else{
			llojPergjigje = ", përgjigja e kundërshtarit ";
			llojPaPergjigje = ", kundërshtari nuk është përgjigjur ";
		}
	}


	@Override
	public int getCount() {
		// Fixed row count: 13 rows of three statements cover indices 0 to 38, and the last row
		// adds index 39, for 40 statements in all.
		return 13;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not a model object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Rows are built once and cached by position, so convertView is never reused; a row is
		// inflated only when the cache holds no entry yet for this position. The cache is padded
		// with empty entries up to the position, so a row can be asked for before the ones above
		// it, e.g. when the list restores its scroll position.
		while(listViewItems.size() <= position) listViewItems.add(null);
		// A row is built only on the first request for its position; every later call skips
		// straight to the cached view.
		if(position >= 0 && listViewItems.get(position) == null){
			View vi=inflater.inflate(R.layout.listview_item_pyetje_testesh_te_kryera, null);
	
			TextView idParapytjeTV = (TextView)vi.findViewById(R.id.testIKryerPytjeId);
			RelativeLayout pytje_id_background = (RelativeLayout)vi.findViewById(R.id.pytje_id_background);
	
			// Zebra striping by position: even positions (shown as 1, 3, 5, …) get the darker
			// grey, odd ones the lighter, on both the row and the number badge.
			if(position%2==0){
				vi.setBackgroundColor(Color.rgb(223,223,223));//zebra background
				pytje_id_background.setBackgroundColor(Color.rgb(223,223,223));
			}
			else{
				vi.setBackgroundColor(Color.rgb(248,248,248));
				pytje_id_background.setBackgroundColor(Color.rgb(248,248,248));
			}
			
			TextView paraPytjeTV = (TextView)vi.findViewById(R.id.testIKryerParaPytje);
			TextView paspytje1TV = (TextView)vi.findViewById(R.id.testIKryerPaspytje1);
			TextView paspytje2TV = (TextView)vi.findViewById(R.id.testIKryerPaspytje2);
			TextView paspytje3TV = (TextView)vi.findViewById(R.id.testIKryerPaspytje3);
			TextView paspytje4TV = (TextView)vi.findViewById(R.id.testIKryerPaspytje4);
			ImageView imazhParapytjejeIV = (ImageView)vi.findViewById(R.id.testIKryerParapytjeImazh);
			TextView korigjimPaspytje1 = (TextView)vi.findViewById(R.id.testIKryerPergjigjePaspytje1);
			TextView korigjimPaspytje2 = (TextView)vi.findViewById(R.id.testIKryerPergjigjePaspytje2);
			TextView korigjimPaspytje3 = (TextView)vi.findViewById(R.id.testIKryerPergjigjePaspytje3);
			TextView korigjimPaspytje4 = (TextView)vi.findViewById(R.id.testIKryerPergjigjePaspytje4);
			ImageView korigjimPaspytje1Imazh = (ImageView)vi.findViewById(R.id.testIKryerPaspytje1Imazh);
			ImageView korigjimPaspytje2Imazh = (ImageView)vi.findViewById(R.id.testIKryerPaspytje2Imazh);
			ImageView korigjimPaspytje3Imazh = (ImageView)vi.findViewById(R.id.testIKryerPaspytje3Imazh);
			ImageView korigjimPaspytje4Imazh = (ImageView)vi.findViewById(R.id.testIKryerPaspytje4Imazh);
			RelativeLayout paspytje4Container = (RelativeLayout)vi.findViewById(R.id.testIKryerPaspytje4Container);
	
			//**********************Të dhëna krijimi pytje***********************//
			
			idParapytjeTV.setText(""+(position+1));
	
			// A row's statements start at position*3. For example, position 2 reads indices 6, 7
			// and 8, and the stem text and the image come from the first of them, index 6.
			paraPytjeTV.setText(pyetjetESfides.get((0+position*3)).getParapytje());
			paspytje1TV.setText("a - "+pyetjetESfides.get((0+position*3)).getPaspytje());
			paspytje2TV.setText("b - "+pyetjetESfides.get((1+position*3)).getPaspytje());
			paspytje3TV.setText("c - "+pyetjetESfides.get((2+position*3)).getPaspytje());
			imazhParapytjejeIV.setImageResource(UiUtilities.merEmerImazhiMeID(pyetjetESfides.get((0+position*3)).getFigureID(), context));
			
			// Both branches run the same logic; only the answer getter differs (challenger's here,
			// challenged player's in the else branch).
			if(shfaqTestSfiduesi){
				// Green with the "sakte" icon when the answer matches the statement's truth: Gabim
				// with vertetesi 0, or Sakte with vertetesi 1. Every other case, including
				// PaPergjigje, turns red. For example, vertetesi 1 with answer Gabim is red.
				if((pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((0+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((0+position*3)).getVertetesi() == 1)){
					korigjimPaspytje1.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje1Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje1.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje1Imazh.setImageResource(R.drawable.gabim);
				}
				
				if((pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((1+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((1+position*3)).getVertetesi() == 1)){
					korigjimPaspytje2.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje2Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje2.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje2Imazh.setImageResource(R.drawable.gabim);
				}
				
				if((pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((2+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((2+position*3)).getVertetesi() == 1)){
					korigjimPaspytje3.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje3Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje3.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje3Imazh.setImageResource(R.drawable.gabim);
				}
				
				// Label is the statement's truth followed by the answer phrase. For example,
				// vertetesi 0 with answer Sakte in the user's view reads E GABUAR, përgjigja juaj
				// "SAKTË". An unanswered statement gets only llojPaPergjigje after the label.
				korigjimPaspytje1.setText((pyetjetESfides.get((0+position*3)).getVertetesi() == 1? "E SAKTË" : "E GABUAR") + (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.PaPergjigje ? llojPaPergjigje : (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" : llojPergjigje+"\"GABIM\"")));
				korigjimPaspytje2.setText((pyetjetESfides.get((1+position*3)).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.PaPergjigje ?  llojPaPergjigje : (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte ?  llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
				korigjimPaspytje3.setText((pyetjetESfides.get((2+position*3)).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.PaPergjigje ? llojPaPergjigje : (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
				// Only the last row carries the extra "d" statement, at index 3+12*3 = 39.
				if(position == 12){
					// Shown only here; rows are never reused for other positions, so no other row
					// needs its visibility set back.
					paspytje4Container.setVisibility(View.VISIBLE);
					if((pergjigjetEPyetjeve.get((3+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((3+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((3+position*3)).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((3+position*3)).getVertetesi() == 1)){
						korigjimPaspytje4.setTextColor(Color.rgb(0, 174, 0));
						korigjimPaspytje4Imazh.setImageResource(R.drawable.sakte);
					}else{
						korigjimPaspytje4.setTextColor(Color.RED); //E kuqe
						korigjimPaspytje4Imazh.setImageResource(R.drawable.gabim);
					}
					
					paspytje4TV.setText("d - "+pyetjetESfides.get((3+position*3)).getPaspytje());
					// The fixed index 39 equals 3+position*3 inside this branch, so it reads the
					// same entry as the colour check above.
					korigjimPaspytje4.setText((pyetjetESfides.get(39).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get(39).getPergjigjeSfiduesi() == PergjigjePytejeSfide.PaPergjigje ?  llojPaPergjigje : (pergjigjetEPyetjeve.get(39).getPergjigjeSfiduesi() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
					}
			}else{
				// Mirror of the branch above, judging and labelling by getPergjigjeTeSfiduari
				// instead.
				if((pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((0+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((0+position*3)).getVertetesi() == 1)){
					korigjimPaspytje1.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje1Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje1.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje1Imazh.setImageResource(R.drawable.gabim);
				}
				
				if((pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((1+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((1+position*3)).getVertetesi() == 1)){
					korigjimPaspytje2.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje2Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje2.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje2Imazh.setImageResource(R.drawable.gabim);
				}
				
				if((pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((2+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((2+position*3)).getVertetesi() == 1)){
					korigjimPaspytje3.setTextColor(Color.rgb(0, 174, 0));
					korigjimPaspytje3Imazh.setImageResource(R.drawable.sakte);
				}else{
					korigjimPaspytje3.setTextColor(Color.RED); //E kuqe
					korigjimPaspytje3Imazh.setImageResource(R.drawable.gabim);
				}
				
				korigjimPaspytje1.setText((pyetjetESfides.get((0+position*3)).getVertetesi() == 1? "E SAKTË" : "E GABUAR") + (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.PaPergjigje ? llojPaPergjigje : (pergjigjetEPyetjeve.get((0+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" : llojPergjigje+"\"GABIM\"")));
				korigjimPaspytje2.setText((pyetjetESfides.get((1+position*3)).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.PaPergjigje ?  llojPaPergjigje : (pergjigjetEPyetjeve.get((1+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte ?  llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
				korigjimPaspytje3.setText((pyetjetESfides.get((2+position*3)).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.PaPergjigje ? llojPaPergjigje : (pergjigjetEPyetjeve.get((2+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
				// Same fourth statement at index 39, now judged by the challenged player's answer.
				if(position == 12){
					paspytje4Container.setVisibility(View.VISIBLE);
					if((pergjigjetEPyetjeve.get((3+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Gabim && pyetjetESfides.get((3+position*3)).getVertetesi() == 0) || (pergjigjetEPyetjeve.get((3+position*3)).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte && pyetjetESfides.get((3+position*3)).getVertetesi() == 1)){
						korigjimPaspytje4.setTextColor(Color.rgb(0, 174, 0));
						korigjimPaspytje4Imazh.setImageResource(R.drawable.sakte);
					}else{
						korigjimPaspytje4.setTextColor(Color.RED); //E kuqe
						korigjimPaspytje4Imazh.setImageResource(R.drawable.gabim);
					}
					
					paspytje4TV.setText("d - "+pyetjetESfides.get((3+position*3)).getPaspytje());
					korigjimPaspytje4.setText((pyetjetESfides.get(39).getVertetesi()==1? "E SAKTË" :"E GABUAR") + (pergjigjetEPyetjeve.get(39).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.PaPergjigje ?  llojPaPergjigje : (pergjigjetEPyetjeve.get(39).getPergjigjeTeSfiduari() == PergjigjePytejeSfide.Sakte ? llojPergjigje+"\"SAKTË\"" :  llojPergjigje+"\"GABIM\"")));
					}
			}
			
			// The image is set above in every case, but tapping opens the full-screen dialog only
			// when the group's first statement has a non-zero figure id.
			if(pyetjetESfides.get((0+position*3)).getFigureID() != 0){
				imazhParapytjejeIV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The image is looked up again at click time from the captured position,
						// so it matches the stem image of this row.
						imageFullScreenDialog.setImageResource(UiUtilities.merEmerImazhiMeID(pyetjetESfides.get((0+position*3)).getFigureID(), context));
						fullScreenDialog.show();
					}
				});
			}
			
			// Cached so the next request for this position returns this same view instead of
			// building it again.
			listViewItems.set(position,vi);
		}
		
		// convertView is ignored; the answer is always the cached row for this position.
		return listViewItems.get(position);
	}
}
