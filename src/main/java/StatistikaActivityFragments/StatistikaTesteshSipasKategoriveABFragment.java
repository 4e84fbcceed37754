/*
 * Shows statistics for the completed tests stored in the testet_sipas_kategorive_ab_shqiperi
 * table. There are two pie charts of overall test and question accuracy, and two horizontal bar
 * charts that break the same results down by day for an interval picked in a spinner. onCreateView
 * builds and styles the views, wires both spinners and starts merrTeDhenatNgaDBPerTestetEkryera,
 * which loads every test and counts its unanswered questions off the UI thread. When the task
 * finishes, onPostExecute fills the pies and totals and selects position 2 on both spinners. Their
 * listeners then call the bar-chart builders with the shared listDataTesteshTeKryera list. Days
 * are matched everywhere by formatting dates as dd-MM-yyyy, so the time of day never splits one
 * day's tests.
 */
package StatistikaActivityFragments;

import StatistikaModels.TestSipasKategoriveABShqiperiIKryer;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.pelmelin.autoshkollashqiptare.DBConector;
import com.pelmelin.autoshkollashqiptare.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import StatistikaTools.AlbanianDateNameTranslator;
import StatistikaTools.StatistikaPer;

/**
 * Every chart here is fed from one loaded list. The views exist only after onCreateView, and the
 * data only after the background task's doInBackground has run.
 */
public class StatistikaTesteshSipasKategoriveABFragment extends Fragment {
	/**
	 * Set to the host activity in onCreate. Every adapter, colour lookup, toast, progress dialog
	 * and database connection below uses it, so it must be set before onCreateView runs.
	 */
	Context context;
	PieChart STesteveChart,SPyetjeveChart;
	HorizontalBarChart ChartMeIntervale,ChartMeIntervalePerPyetjet;
	TextView testetEKryeraTV,testetESaktaTv,testetEgabuaraTv;
	TextView pyetjetEPergjigjuraNeTotalTV,pyetjetPergjigjuraSakteTV,pyetjetEPergjigjuragabimTV,pyetjetPaPergjigjeTV;
	Spinner statstikaTesteshSipasIntervaliSpinner,statstikaPyetjeshSipasIntervaliSpinner;
	/**
	 * Counts calls to the tests spinner listener. It is never reset, so it keeps counting if
	 * onCreateView runs again on the same fragment instance.
	 */
	int counterSpinnerStatistikaPerTestetMeIntervale=0;
	/**
	 * Separate counter for the questions spinner, so each spinner skips only its own first call.
	 */
	int counterSpinnerStatistikaPerPyetjetMeIntervale=0;
	/**
	 * Written by the background task at the end of doInBackground and read by both spinner
	 * listeners. It is null until then, so a listener must not get past its counter guard before
	 * the task has assigned it.
	 */
	ArrayList<TestSipasKategoriveABShqiperiIKryer> listDataTesteshTeKryera;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() returns the host activity here because onCreate runs after the fragment is
		// attached.
		context=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v=inflater.inflate(R.layout.fragment_statistika_testi_zyrtar_ab, container,false);
		
		
		testetEKryeraTV=(TextView)v.findViewById(R.id.testet_e_kryera_tv);
		testetESaktaTv=(TextView)v.findViewById(R.id.testet_e_sakta_tv);
		testetEgabuaraTv=(TextView)v.findViewById(R.id.testet_e_gabuara_tv);
		
		statstikaTesteshSipasIntervaliSpinner=(Spinner)v.findViewById(R.id.statistikaTesteshSipasIntervaleSpinner);
		// Positions 0 to 5 in the listeners below map onto StatistikaPer values, so the order of
		// items in the string-array resource must follow that mapping. Any other position falls to
		// the default case and draws nothing.
		ArrayAdapter<CharSequence> statistikaPerTestetSpinnerAdapter=ArrayAdapter.createFromResource(context, R.array.statistikatEtestevePerIntervale, R.layout.statistika_per_intervale_spinner_item);
		statistikaPerTestetSpinnerAdapter.setDropDownViewResource(R.layout.simple_statistika_per_intervale_spinner_item);
		statstikaTesteshSipasIntervaliSpinner.setAdapter(statistikaPerTestetSpinnerAdapter);
		
		
		pyetjetEPergjigjuraNeTotalTV=(TextView)v.findViewById(R.id.pyetjet_e_pergjigjura_tv);
		pyetjetPergjigjuraSakteTV=(TextView)v.findViewById(R.id.pytjet_pergjigjur_sakte_tv);
		pyetjetEPergjigjuragabimTV=(TextView)v.findViewById(R.id.pyetjet_pergjigjur_gabim_tv);
		pyetjetPaPergjigjeTV=(TextView)v.findViewById(R.id.pyetjet_pa_pergjigje_tv);
		
		statstikaPyetjeshSipasIntervaliSpinner=(Spinner)v.findViewById(R.id.statistikaPyetjeshSipasIntervaliSpinner);
		ArrayAdapter<CharSequence> statistikaPerPyetjetSpinnerAdapter=ArrayAdapter.createFromResource(context, R.array.statistikatEPyetjevePerIntervale, R.layout.statistika_per_intervale_spinner_item);
		statistikaPerPyetjetSpinnerAdapter.setDropDownViewResource(R.layout.simple_statistika_per_intervale_spinner_item);
		statstikaPyetjeshSipasIntervaliSpinner.setAdapter(statistikaPerPyetjetSpinnerAdapter);
		
		
		STesteveChart=(PieChart) v.findViewById(R.id.testetEKryeraChart);
		STesteveChart.setNoDataText("Nuk ka të dhëna për këtë grafik");
		// With percent values on, the library turns each slice value into its share of the total.
		// The PercentFormatter set later then prints that share with a percent sign.
		STesteveChart.setUsePercentValues(true);
		STesteveChart.setDescription("");
		STesteveChart.setDrawHoleEnabled(true);
		STesteveChart.setHoleColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_circle));
		// Both radii are percentages of the pie radius, so the hole takes 35 % and a translucent
		// ring fills the band out to 40 %.
		STesteveChart.setHoleRadius(35f);
		STesteveChart.setTransparentCircleRadius(40f);
		STesteveChart.setRotationAngle(90f);
		STesteveChart.setRotationEnabled(false);
		STesteveChart.getLegend().setEnabled(false);
		
		ChartMeIntervale=(HorizontalBarChart)v.findViewById(R.id.chart_me_intervale);
		ChartMeIntervale.setNoDataText("Nuk ka të dhëna për këtë grafik");
		ChartMeIntervale.setPinchZoom(true);
		ChartMeIntervale.setDragEnabled(true);
		ChartMeIntervale.setScaleYEnabled(true);
		ChartMeIntervale.setScaleXEnabled(false);
		// With the left axis hidden, the right axis and its formatter below are the only value
		// labels on this chart.
		ChartMeIntervale.getAxisLeft().setEnabled(false);
		
		ChartMeIntervale.getAxisRight().setValueFormatter(new com.github.mikephil.charting.formatter.YAxisValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// fractional axis values get no label; the first one met turns the grid lines off
				// for the whole axis
				if(Math.floor(value)!=value){
					yAxis.setDrawGridLines(false);
					return "";
				}else{
					// Whole values print as plain integers, so 3.0 becomes "3".
					return ""+(int)value;
				}
				
			}
		});
		ChartMeIntervale.setDrawGridBackground(true);
		
		SPyetjeveChart=(PieChart) v.findViewById(R.id.pyetjetEPergjigjuraChart);
		SPyetjeveChart.setNoDataText("Nuk ka të dhëna për këtë grafik");
		SPyetjeveChart.setUsePercentValues(true);
		SPyetjeveChart.setDescription("");
		SPyetjeveChart.setDrawHoleEnabled(true);
		SPyetjeveChart.setHoleColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_circle));
		SPyetjeveChart.setHoleRadius(35f);
		SPyetjeveChart.setTransparentCircleRadius(40f);
		SPyetjeveChart.setRotationAngle(90f);
		SPyetjeveChart.setRotationEnabled(false);
		// Slice x labels are not drawn on this pie, only the formatted percentage values.
		SPyetjeveChart.setDrawSliceText(false);
		SPyetjeveChart.getLegend();
		SPyetjeveChart.setEnabled(false);

		// Each position is passed on as the StatistikaPer value whose branch in
		// inicializoChartTesteshMeIntervalePer covers today, yesterday, the last seven days, the
		// last thirty days, the current month or every recorded day, in that order of positions.
		statstikaTesteshSipasIntervaliSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// the first call comes from the spinner's initial layout and is skipped
				counterSpinnerStatistikaPerTestetMeIntervale++;
				if(counterSpinnerStatistikaPerTestetMeIntervale>1){
					switch (position) {
					case 0:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SOT, ChartMeIntervale);
						break;
					case 1:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.DJE, ChartMeIntervale);
						break;
					case 2:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SHTATEDITETEFUNDIT, ChartMeIntervale);
						break;
					case 3:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera,StatistikaPer.TRIDHJETEDITETEFUNDIT, ChartMeIntervale);
						break;
					case 4:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera,StatistikaPer.KETEMUAJ, ChartMeIntervale);
						break;
					case 5:
						inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.GJATGJITHKOHES, ChartMeIntervale);
						break;

					default:
						break;
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		// This listener reads the ChartMeIntervalePerPyetjet field when it fires, not when it is
		// created. Assigning that field further down is therefore enough, as long as no selection
		// arrives before then.
		statstikaPyetjeshSipasIntervaliSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same first-call skip as the tests spinner, kept on its own counter.
				counterSpinnerStatistikaPerPyetjetMeIntervale++;
				if(counterSpinnerStatistikaPerPyetjetMeIntervale>1){
					switch (position) {
					case 0:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SOT, ChartMeIntervalePerPyetjet);
						break;
					case 1:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.DJE, ChartMeIntervalePerPyetjet);
						break;
					case 2:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SHTATEDITETEFUNDIT, ChartMeIntervalePerPyetjet);
						break;
					case 3:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera,StatistikaPer.TRIDHJETEDITETEFUNDIT, ChartMeIntervalePerPyetjet);
						break;
					case 4:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera,StatistikaPer.KETEMUAJ, ChartMeIntervalePerPyetjet);
						break;
					case 5:
						inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.GJATGJITHKOHES, ChartMeIntervalePerPyetjet);
						break;

					default:
						break;
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

		
		ChartMeIntervalePerPyetjet=(HorizontalBarChart)v.findViewById(R.id.chart_me_intervale_per_pyetjet);
		ChartMeIntervalePerPyetjet.setNoDataText("Nuk ka të dhëna për këtë grafik");
		ChartMeIntervalePerPyetjet.setPinchZoom(true);
		ChartMeIntervalePerPyetjet.setDragEnabled(true);
		ChartMeIntervalePerPyetjet.setScaleYEnabled(true);
		ChartMeIntervalePerPyetjet.setScaleXEnabled(false);
		ChartMeIntervalePerPyetjet.getAxisLeft().setEnabled(false);
		// Zero prints bare and every other value gets the word pyetje after an int cast. So 12.0
		// reads "12 pyetje", and a fractional tick such as 2.5 also reads "2 pyetje".
		ChartMeIntervalePerPyetjet.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				if(value==0){
					return "0";
				}else{
					return (int)value+" pyetje";
				}
				
			}
		});
		ChartMeIntervalePerPyetjet.setDrawGridBackground(true);
		
		

		// Started last so every view that the task's onPostExecute touches is already assigned.
		// The fragment view is returned while the data still loads behind the progress dialog.
		new merrTeDhenatNgaDBPerTestetEkryera().execute();

		return v;
	}

	/**
	 * Builds two bar series for the days of the given interval and puts them on barchart: one for
	 * tests with no mistakes and one for tests with at least one. Each day adds one label to xAxis
	 * and one entry to each series at index xAxis.size()-1, which keeps entries and labels
	 * aligned. An empty list returns without touching the chart, so it keeps its earlier data or
	 * the no-data text.
	 */
	private void inicializoChartTesteshMeIntervalePer(ArrayList<TestSipasKategoriveABShqiperiIKryer> testetEkryera,StatistikaPer intervali,BarChart barchart){

		ArrayList<String> xAxis=new ArrayList<String>();
		if(testetEkryera.size()>0){
			ArrayList<BarDataSet> DataSets=new ArrayList<BarDataSet>();
			ArrayList<BarEntry> testetEzgjidhuraSakteSet=new ArrayList<BarEntry>();
			ArrayList<BarEntry> testetEzgjidhuraGabimSet=new ArrayList<BarEntry>();
			// This day-only pattern is what groups tests. Two dates fall in the same bar exactly
			// when they format to the same string, whatever their time.
			SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
			// The calendar starts at the current moment, and the branches that walk backwards move
			// it one day at a time. It is local to this call, so each spinner change starts again
			// from now.
			Calendar cal=Calendar.getInstance();
			int nrTesteveTeSaktaPerSot,nrTesteveTeGabuaraPerSot,nrTesteveTeSaktaPerDje,nrTesteveTeGabuaraPerDje;
			if(intervali==StatistikaPer.SOT){
				String dataESotme=sdf.format(cal.getTime());
				nrTesteveTeSaktaPerSot=0;nrTesteveTeGabuaraPerSot=0;
				for(int i=0;i<testetEkryera.size();i++){
					if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataESotme)){
						// Any mistake at all makes the whole test count as wrong; only zero
						// mistakes counts as correct.
						if(testetEkryera.get(i).getnrGabimeve()>0){
							nrTesteveTeGabuaraPerSot++;
						}else{
							nrTesteveTeSaktaPerSot++;
						}
					}
				}
				// The single group is labelled with the word Sot followed by today's date string.
				xAxis.add("Sot "+dataESotme);
				testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerSot, xAxis.size()-1));
				testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerSot, xAxis.size()-1));
			}else if(intervali==StatistikaPer.DJE){
				// Stepping the calendar back one day before formatting gives yesterday's day
				// string, and Calendar carries the step across month and year boundaries.
				cal.add(Calendar.DATE,-1);
				String dataEDjeshme=sdf.format(cal.getTime());
				nrTesteveTeSaktaPerDje=0;nrTesteveTeGabuaraPerDje=0;
				for(int i=0;i<testetEkryera.size();i++){
					if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataEDjeshme)){
						if(testetEkryera.get(i).getnrGabimeve()>0){
							nrTesteveTeGabuaraPerDje++;
						}else{
							nrTesteveTeSaktaPerDje++;
						}
					}
				}
				xAxis.add("Dje "+dataEDjeshme);
				testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDje, xAxis.size()-1));
				testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDje, xAxis.size()-1));
			}else if(intervali==StatistikaPer.SHTATEDITETEFUNDIT){
				// Bars run newest first: index 0 is today and index 6 is six days ago. Days with
				// no tests still get a pair of zero bars.
				Date diteJave=cal.getTime();
				for(int i=0;i<7;i++){
					int nrTesteveTeSaktaPerDiteJave=0;int nrTesteveTeGabuaraPerDiteJave=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))){
							if(testIkryer.getnrGabimeve()>0){
								nrTesteveTeGabuaraPerDiteJave++;
							}else{
								nrTesteveTeSaktaPerDiteJave++;
							}
						}
					}
					xAxis.add(sdf.format(diteJave));
					testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size()-1));
					testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
					diteJave=cal.getTime();
				}
			}else if(intervali==StatistikaPer.KETEMUAJ){
				// walk back day by day from today until the month changes
				String emriIKetijMuaji=AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH));
				// The loop runs once per day from today back to the first of the month, so it runs
				// 15 times on the 15th. It ends when the step back from the first lands on a month
				// whose name differs.
				while(emriIKetijMuaji.equals(AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH)))){
					int nrTesteveTeSaktaPerDiteJave=0;int nrTesteveTeGabuaraPerDiteJave=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(cal.getTime()))){
							if(testIkryer.getnrGabimeve()>0){
								nrTesteveTeGabuaraPerDiteJave++;
							}else{
								nrTesteveTeSaktaPerDiteJave++;
							}
						}
					}
					xAxis.add(sdf.format(cal.getTime()));
					testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size()-1));
					testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
				}
			}else if(intervali==StatistikaPer.TRIDHJETEDITETEFUNDIT){
				// Works like the seven-day branch with 30 steps, so the span covers today and the
				// 29 days before it.
				Date diteJave=cal.getTime();
				for(int i=0;i<30;i++){
					int nrTesteveTeSaktaPerDiteJave=0;int nrTesteveTeGabuaraPerDiteJave=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))){
							if(testIkryer.getnrGabimeve()>0){
								nrTesteveTeGabuaraPerDiteJave++;
							}else{
								nrTesteveTeSaktaPerDiteJave++;
							}
						}
					}
					xAxis.add(sdf.format(diteJave));
					testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size()-1));
					testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
					diteJave=cal.getTime();
				}
			}else if(intervali==StatistikaPer.GJATGJITHKOHES){
				// Holds each day string already charted, so a day appears once even when several
				// tests share it. Groups follow the order in which each day's first test appears
				// in the list; for the loaded data that is descending testID.
				ArrayList<String> dataTesteshTeLlogaritur=new ArrayList<String>();
				for(int i=0;i<testetEkryera.size();i++){
					if(!(dataTesteshTeLlogaritur.contains(sdf.format(testetEkryera.get(i).getDataKryerjes())))){
						int nrTesteveTeSaktaPerDiteJave=0;int nrTesteveTeGabuaraPerDiteJave=0;
						// For a new day, this inner pass counts every test on that day. For
						// example, three tests on one day with 0, 2 and 0 mistakes give 2 correct
						// and 1 wrong.
						for(int j=0;j<testetEkryera.size();j++){
							if(sdf.format(testetEkryera.get(j).getDataKryerjes()).equals(sdf.format(testetEkryera.get(i).getDataKryerjes()))){
								if(testetEkryera.get(j).getnrGabimeve()>0){
									nrTesteveTeGabuaraPerDiteJave++;
								}else{
									nrTesteveTeSaktaPerDiteJave++;
								}
							}
						}
						xAxis.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
						testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size()-1));
						testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size()-1));
						dataTesteshTeLlogaritur.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
					}
				}
			}
			// Value labels read like "3 saktë". The counts are whole numbers stored as floats, so
			// the int cast only drops the .0.
			BarDataSet barZgjidhjetSakte=new BarDataSet(testetEzgjidhuraSakteSet, "Testet zgjidhur saktë");
			barZgjidhjetSakte.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_green));
			barZgjidhjetSakte.setValueFormatter(new ValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	                return (int) value +" saktë";
	            }
	        });
			BarDataSet barZgjidhjetGabim=new BarDataSet(testetEzgjidhuraGabimSet, "Testet zgjidhur gabim");
			barZgjidhjetGabim.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_red));
			barZgjidhjetGabim.setValueFormatter(new ValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	            	return (int) value +" gabim";
	            }
	        });
			// The order in which the series are added fixes the bar order inside each group:
			// correct first, then wrong.
			DataSets.add(barZgjidhjetSakte);
			DataSets.add(barZgjidhjetGabim);
			BarData data=new BarData(xAxis, DataSets);
			barchart.setData(data);
			// MPAndroidChart stops drawing value labels once more than this many values are
			// visible, so long intervals show bare bars until zoomed in.
			barchart.setMaxVisibleValueCount(20);
			barchart.animateY(2000);
			barchart.invalidate();
			barchart.setDescription("");


		}


	}

	/**
	 * Returns one Date per calendar day from startDate through endDate inclusive, each keeping
	 * startDate's time of day. Example: a start of Monday 10:00 and an end of Wednesday 08:00 move
	 * the limit to Thursday 08:00, so Monday, Tuesday and Wednesday at 10:00 are returned. A start
	 * that is not before the moved limit gives an empty list.
	 */
	private List<Date> getListOfDaysBetweenTwoDates(Date startDate, Date endDate) {

		List<Date> result = new ArrayList<Date>();
		Calendar start = Calendar.getInstance();
		start.setTime(startDate);

		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		end.add(Calendar.DAY_OF_YEAR, 1); //Add 1 day to endDate to make sure endDate is included into the final list
		while (start.before(end)) {
			// getTime builds a new Date on each call, so later steps of start do not change
			// entries already in the list.
			result.add(start.getTime());
			start.add(Calendar.DAY_OF_YEAR, 1);
		}
		return result;
	}

	/**
	 * Splits tests into correct and wrong with the same zero-mistakes rule as the bar chart, fills
	 * the three total texts and draws a two-slice pie. The texts are always set, showing zeros for
	 * an empty list. The pie is filled only when there is at least one test.
	 */
	private void inicializoSaktesiaTesteveChart(ArrayList<TestSipasKategoriveABShqiperiIKryer> testetEkryera){
		int testetEsakta=0;int testetEGabuara=0;
		for(int i=0;i<testetEkryera.size();i++){
			if(testetEkryera.get(i).getnrGabimeve()>0){
				testetEGabuara++;
			}else{
				testetEsakta++;
			}
		}
		testetEKryeraTV.setText("Teste totale të kryera : "+testetEkryera.size());
		testetESaktaTv.setText("Teste të zgjidhura saktë : "+testetEsakta);
		testetEgabuaraTv.setText("Teste të zgjidhura gabim : "+testetEGabuara);
		if (testetEkryera.size()!=0){
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			// Entry x index 0 is the correct slice and 1 is the wrong slice. The selection
			// listener below relies on that index to pick its message.
			yValues.add(new Entry(testetEsakta,0 ));
			yValues.add(new Entry(testetEGabuara,1 ));
			// Slice labels carry the raw ratio, so 3 correct of 5 gives "3/5 testet Saktë" and
			// "2/5 testet Gabim", while the slice values show 60 and 40 percent.
			ArrayList<String> xValues = new ArrayList<String>(Arrays.asList(testetEsakta+"/"+testetEkryera.size()+" testet Saktë",testetEGabuara+"/"+testetEkryera.size()+" testet Gabim"));
			PieDataSet dataSet = new PieDataSet(yValues, "");
			dataSet.setSliceSpace(3f);
			dataSet.setColors(new int[] { ContextCompat.getColor(context, R.color.statistika_activity_graph_green), ContextCompat.getColor(context, R.color.statistika_activity_graph_red)});
			PieData data = new PieData(xValues, dataSet);
			data.setValueFormatter(new PercentFormatter());
			STesteveChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				
				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					if (e == null)
						return;
					else{
						// The pie's y-value sum is the total test count. Tapping the green slice
						// with 3 of 5 correct shows "Ju keni zgjidhur 3 teste saktë nga 5 teste të
						// kryera në total", and a count of exactly 1 switches to the singular
						// words.
						if(e.getXIndex()==0){
							Toast.makeText(context, "Ju keni zgjidhur "+(int)e.getVal()+((int)e.getVal()==1?" test ":" teste ")+"saktë nga "+(int)STesteveChart.getData().getYValueSum()+(STesteveChart.getData().getYValueSum()==1?" test i kryer në total":" teste të kryera në total"),Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "Ju keni gabuar në zgjidhjen e "+(int)e.getVal()+((int)e.getVal()==1?" testi":" testeve") +" nga "+(int)STesteveChart.getData().getYValueSum()+(STesteveChart.getData().getYValueSum()==1?" test i kryer në total":" teste të kryera në total"),Toast.LENGTH_LONG).show();
						}
					}
				}
				
				@Override
				public void onNothingSelected() {
					
				}
			});
			STesteveChart.setData(data);
			STesteveChart.animateY(1800);

		}
	}

	/**
	 * Splits each test's 30 questions into correct, wrongly answered and unanswered, sums them
	 * over all tests, and shows the sums as text and as a three-slice pie. Like the tests pie, the
	 * texts are always set and the pie is filled only for a non-empty list.
	 */
	private void inicializoSaktesiaPyetjeveChart(ArrayList<TestSipasKategoriveABShqiperiIKryer> testetEkryera){
		int pyetjeTePergjigjuraSakte=0;int pyetjeTePergjigjuraGabim=0;int pyetjePaPergjigje=0;
		// every test has 30 questions; mistakes include the unanswered ones
		for(TestSipasKategoriveABShqiperiIKryer testIKryer:testetEkryera){
			pyetjePaPergjigje+=testIKryer.getnrPyetjevePaPergjigje();
			// Example: 4 mistakes, of which 1 was unanswered, add 1 unanswered, 3 wrong and 26
			// correct, which sum back to 30.
			pyetjeTePergjigjuraGabim+=testIKryer.getnrGabimeve()-testIKryer.getnrPyetjevePaPergjigje();
			pyetjeTePergjigjuraSakte+=(30-testIKryer.getnrGabimeve());
		}
		// The total is the test count times 30, so 4 tests show 120.
		pyetjetEPergjigjuraNeTotalTV.setText("Pyetje totale të përgjigjura : "+(testetEkryera.size()*30));
		pyetjetPergjigjuraSakteTV.setText("Përgjigjur saktë : "+pyetjeTePergjigjuraSakte+" pyetje");
		pyetjetEPergjigjuragabimTV.setText("Përgjigjur gabim : "+pyetjeTePergjigjuraGabim+" pyetje");
		pyetjetPaPergjigjeTV.setText("Pa përgjigje : "+pyetjePaPergjigje+" pyetje");


		if (testetEkryera.size()!=0){
			ArrayList<String> xValues = new ArrayList<String>(Arrays.asList("përgjigje të sakta", "përgjigje të gabuara","pa përgjigje"));
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			
			yValues.add(new Entry(pyetjeTePergjigjuraSakte,0 ));
			yValues.add(new Entry(pyetjeTePergjigjuraGabim,1 ));
			yValues.add(new Entry(pyetjePaPergjigje,2 ));
			
			PieDataSet dataSet = new PieDataSet(yValues, "");
			dataSet.setSliceSpace(3f);
			dataSet.setColors(new int[] { ContextCompat.getColor(context, R.color.statistika_activity_graph_green), ContextCompat.getColor(context, R.color.statistika_activity_graph_red), ContextCompat.getColor(context, R.color.statistika_activity_graph_orange)});
			PieData data = new PieData(xValues, dataSet);
			data.setValueFormatter(new PercentFormatter());
			SPyetjeveChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				
				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					if (e == null)
						return;
					else{
						// Indexes 0, 1 and 2 are the correct, wrong and unanswered slices. The
						// share is the float quotient of the slice value by the int-cast total,
						// printed unrounded, so 26 of 30 shows about 86.67 %.
						if(e.getXIndex()==0){
							Toast.makeText(context, "Ju u jeni përgjigjur saktë "+(int)e.getVal()+" pyetjeve (ose "+(100*e.getVal())/((int)SPyetjeveChart.getData().getYValueSum())+" %) nga "+(int)SPyetjeveChart.getData().getYValueSum()+" pyetje në total",Toast.LENGTH_LONG).show();
						}else if(e.getXIndex()==1){
							Toast.makeText(context, "Ju u jeni përgjigjur gabim "+(int)e.getVal()+" pyetjeve (ose "+(100*e.getVal())/((int)SPyetjeveChart.getData().getYValueSum())+" %) nga "+(int)SPyetjeveChart.getData().getYValueSum()+" pyetje në total",Toast.LENGTH_LONG).show();
						}
						else{
							Toast.makeText(context, "Ju keni lënë pa përgjigje "+(int)e.getVal()+" pyetje (ose "+(100*e.getVal())/((int)SPyetjeveChart.getData().getYValueSum())+" %) nga "+(int)SPyetjeveChart.getData().getYValueSum()+" pyetje në total",Toast.LENGTH_LONG).show();
						}
					}
				}
				
				@Override
				public void onNothingSelected() {
					
				}
			});
			SPyetjeveChart.setData(data);
			SPyetjeveChart.animateY(1800);

		}
	}
	
	/**
	 * Uses the same day walk as inicializoChartTesteshMeIntervalePer. Each day's bars, however,
	 * sum question counts over that day's tests in three series instead of counting the tests
	 * themselves. An empty list again leaves the chart untouched.
	 */
	private void inicializoChartPyetjeshMeIntervalePer(ArrayList<TestSipasKategoriveABShqiperiIKryer> testetEkryera,StatistikaPer intervali,BarChart barchart){

		ArrayList<String> xAxis=new ArrayList<String>();
		if(testetEkryera.size()>0){
			ArrayList<BarDataSet> DataSets=new ArrayList<BarDataSet>();
			
			ArrayList<BarEntry> pyetjetPaPergjigjeSet=new ArrayList<BarEntry>();
			ArrayList<BarEntry> pyetjetEpergjigjuraSakteSet=new ArrayList<BarEntry>();
			ArrayList<BarEntry> pyetjetEpergjigjuraGabimSet=new ArrayList<BarEntry>();
			
			SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
			Calendar cal=Calendar.getInstance();
			int nrPyetjevePaPergjigjePerSot,nrPyetjevePergjigjurSaktePerSot,nrPyetjevePergjigjurGabimPerSot,nrPyetjevePaPergjigjePerDje,nrPyetjevePergjigjurSaktePerDje,nrPyetjevePergjigjurGabimPerDje;
			if(intervali==StatistikaPer.SOT){
				String dataESotme=sdf.format(cal.getTime());
				nrPyetjevePaPergjigjePerSot=0;nrPyetjevePergjigjurSaktePerSot=0;nrPyetjevePergjigjurGabimPerSot=0;
				for(int i=0;i<testetEkryera.size();i++){
					if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataESotme)){
						// Each test's 30 questions split as in inicializoSaktesiaPyetjeveChart.
						// Two tests today with 0 and 5 mistakes, 2 of them unanswered, give 55
						// correct, 3 wrong and 2 unanswered.
						nrPyetjevePaPergjigjePerSot+=testetEkryera.get(i).getnrPyetjevePaPergjigje();
						nrPyetjevePergjigjurGabimPerSot+=testetEkryera.get(i).getnrGabimeve()-testetEkryera.get(i).getnrPyetjevePaPergjigje();
						nrPyetjevePergjigjurSaktePerSot+=(30-testetEkryera.get(i).getnrGabimeve());
					}
				}
				xAxis.add("Sot "+dataESotme);
				pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerSot, xAxis.size()-1));
				pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerSot, xAxis.size()-1));
				pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerSot, xAxis.size()-1));
			}else if(intervali==StatistikaPer.DJE){
				cal.add(Calendar.DATE,-1);
				String dataEDjeshme=sdf.format(cal.getTime());
				nrPyetjevePaPergjigjePerDje=0;nrPyetjevePergjigjurSaktePerDje=0;nrPyetjevePergjigjurGabimPerDje=0;
				for(int i=0;i<testetEkryera.size();i++){
					if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataEDjeshme)){
						nrPyetjevePaPergjigjePerDje+=testetEkryera.get(i).getnrPyetjevePaPergjigje();
						nrPyetjevePergjigjurGabimPerDje+=testetEkryera.get(i).getnrGabimeve()-testetEkryera.get(i).getnrPyetjevePaPergjigje();
						nrPyetjevePergjigjurSaktePerDje+=(30-testetEkryera.get(i).getnrGabimeve());
					}
				}
				xAxis.add("Dje "+dataEDjeshme);
				pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDje, xAxis.size()-1));
				pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDje, xAxis.size()-1));
				pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDje, xAxis.size()-1));
			}else if(intervali==StatistikaPer.SHTATEDITETEFUNDIT){
				Date diteJave=cal.getTime();
				for(int i=0;i<7;i++){
					int nrPyetjevePaPergjigjePerDiteJave=0;int nrPyetjevePergjigjurSaktePerDiteJave=0;int nrPyetjevePergjigjurGabimPerDiteJave=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))){
							nrPyetjevePaPergjigjePerDiteJave+=testIkryer.getnrPyetjevePaPergjigje();
							nrPyetjevePergjigjurGabimPerDiteJave+=testIkryer.getnrGabimeve()-testIkryer.getnrPyetjevePaPergjigje();
							nrPyetjevePergjigjurSaktePerDiteJave+=(30-testIkryer.getnrGabimeve());
						}
					}
					xAxis.add(sdf.format(diteJave));
					pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDiteJave, xAxis.size()-1));
					pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDiteJave, xAxis.size()-1));
					pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDiteJave, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
					diteJave=cal.getTime();
				}
			}else if(intervali==StatistikaPer.KETEMUAJ){
				String emriIKetijMuaji=AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH));
				while(emriIKetijMuaji.equals(AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH)))){
					int nrPyetjeshPaPergjigjePerDiteMuaji=0;int nrPyetjeshPergjigjurGabimPerDiteMuaji=0;int nrPytjeshPergjigjurSaktePerDiteMuaji=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(cal.getTime()))){
							nrPyetjeshPaPergjigjePerDiteMuaji+=testIkryer.getnrPyetjevePaPergjigje();
							nrPyetjeshPergjigjurGabimPerDiteMuaji+=testIkryer.getnrGabimeve()-testIkryer.getnrPyetjevePaPergjigje();
							nrPytjeshPergjigjurSaktePerDiteMuaji+=(30-testIkryer.getnrGabimeve());
						}
					}
					xAxis.add(sdf.format(cal.getTime()));
					pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjeshPaPergjigjePerDiteMuaji, xAxis.size()-1));
					pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPytjeshPergjigjurSaktePerDiteMuaji, xAxis.size()-1));
					pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjeshPergjigjurGabimPerDiteMuaji, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
				}
			}else if(intervali==StatistikaPer.TRIDHJETEDITETEFUNDIT){
				Date diteJave=cal.getTime();
				for(int i=0;i<30;i++){
					int nrPyetjevePaPergjigjePerDiteJave=0;int nrPyetjevePergjigjurSaktePerDiteJave=0;int nrPyetjevePergjigjurGabimPerDiteJave=0;
					for(TestSipasKategoriveABShqiperiIKryer testIkryer:testetEkryera){
						if(sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))){
							nrPyetjevePaPergjigjePerDiteJave+=testIkryer.getnrPyetjevePaPergjigje();
							nrPyetjevePergjigjurGabimPerDiteJave+=testIkryer.getnrGabimeve()-testIkryer.getnrPyetjevePaPergjigje();
							nrPyetjevePergjigjurSaktePerDiteJave+=(30-testIkryer.getnrGabimeve());
						}
					}
					xAxis.add(sdf.format(diteJave));
					pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDiteJave, xAxis.size()-1));
					pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDiteJave, xAxis.size()-1));
					pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDiteJave, xAxis.size()-1));
					cal.add(Calendar.DATE,-1);
					diteJave=cal.getTime();
				}
			}else if(intervali==StatistikaPer.GJATGJITHKOHES){
				// Unlike the tests chart, this branch remembers processed list positions rather
				// than day strings. Every test matched in the inner pass has its index added, so
				// later tests on an already charted day are skipped at the outer check.
				ArrayList<Integer> indexTesteshTeLlogaritur=new ArrayList<Integer>();
				for(int i=0;i<testetEkryera.size();i++){
					if(!(indexTesteshTeLlogaritur.contains(i))){
						int nrPyetjevePaPergjigjePerDite=0;
						int nrPyetjevePergjigjurSaktePerDite=0;
						int nrPyetjevePergjigjurGabimPerDite=0;
						for(int j=0;j<testetEkryera.size();j++){
							if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(sdf.format(testetEkryera.get(j).getDataKryerjes()))){
								nrPyetjevePaPergjigjePerDite+=testetEkryera.get(j).getnrPyetjevePaPergjigje();
								nrPyetjevePergjigjurGabimPerDite+=testetEkryera.get(j).getnrGabimeve()-testetEkryera.get(j).getnrPyetjevePaPergjigje();
								nrPyetjevePergjigjurSaktePerDite+=(30-testetEkryera.get(j).getnrGabimeve());
								indexTesteshTeLlogaritur.add(new Integer(j));
							}
						}
						xAxis.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
						pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDite, xAxis.size()-1));
						pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDite, xAxis.size()-1));
						pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDite, xAxis.size()-1));
					}
					
				}
			}
			
			
			
			// All three series print bare integers, because the series label already names the
			// category.
			BarDataSet barPyetjetPaPergjigje=new BarDataSet(pyetjetPaPergjigjeSet, "pa përgjigje");
			barPyetjetPaPergjigje.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_orange));
			barPyetjetPaPergjigje.setValueFormatter(new ValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	            	return ""+(int) value ;
	            }
	        });
			
			BarDataSet barPyetjetEpergjigjuraSakte=new BarDataSet(pyetjetEpergjigjuraSakteSet, "përgjigje të sakta");
			barPyetjetEpergjigjuraSakte.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_green));
			barPyetjetEpergjigjuraSakte.setValueFormatter(new ValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	            	return ""+(int) value ;
	            }
	        });
			
			BarDataSet barPyetjetEpergjigjuraGabim=new BarDataSet(pyetjetEpergjigjuraGabimSet, "përgjigje të gabuara");
			barPyetjetEpergjigjuraGabim.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_red));
			barPyetjetEpergjigjuraGabim.setValueFormatter(new ValueFormatter() {
	            @Override
	            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	            	return ""+(int) value ;
	            }
	        });
			
			
			// Series are added as correct, wrong, unanswered, not in the order they were built.
			// That sets their order within each group.
			DataSets.add(barPyetjetEpergjigjuraSakte);
			DataSets.add(barPyetjetEpergjigjuraGabim);
			DataSets.add(barPyetjetPaPergjigje);
			BarData data=new BarData(xAxis, DataSets);
			barchart.setData(data);
			barchart.setMaxVisibleValueCount(20);
			barchart.animateY(2000);
			barchart.invalidate();
			barchart.setDescription("");
			barchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				
				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					
					
				}
				
				@Override
				public void onNothingSelected() {
					
				}
			});
		}


	}

	/**
	 * Loads the completed tests off the UI thread, then back on it draws the pies and picks the
	 * default interval. As a non-static inner class it reads and writes the fragment's fields
	 * directly, including context, the charts, the spinners and listDataTesteshTeKryera.
	 */
	private class merrTeDhenatNgaDBPerTestetEkryera extends AsyncTask<Void,Void,Void>{
		ProgressDialog dialog;
		DBConector dbndermjetes;
		
		/**
		 * Filled by doInBackground and handed to the fragment by reference at the end.
		 * onPostExecute keeps using this same list.
		 */
		ArrayList<TestSipasKategoriveABShqiperiIKryer> testetEkryera=new ArrayList<TestSipasKategoriveABShqiperiIKryer>();
		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before loading begins. It is dismissed only at
			// the end of onPostExecute, after the charts are set.
			dialog=new ProgressDialog(context);
			dialog.setTitle("Duke lexuar të dhënat");
			dialog.show();
			
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			dbndermjetes=new DBConector(context);
			
			// Tests come with the highest testID first, and that order carries through to the
			// all-time bar groups. On an empty table, moveToFirst leaves the cursor after the last
			// row, so the loop body never runs and the list stays empty.
			Cursor bredhesTesteshTeKryera=dbndermjetes.MerVlereNgaDB("SELECT * FROM testet_sipas_kategorive_ab_shqiperi order by testID desc", null);
			bredhesTesteshTeKryera.moveToFirst();
			while(!(bredhesTesteshTeKryera.isAfterLast())){
				// answers marked 2 by the user count as unanswered
				int nrPyetjevePaPergjigjePerTest=0;
				// A second query per test, with the testID bound as a selection argument, reads
				// that test's answer rows to count the unanswered ones.
				Cursor bredhesInfoTesteshTeKryera=dbndermjetes.MerVlereNgaDB("SELECT * FROM pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi where testID = ?", new String[]{""+(bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("testID")))});
				bredhesInfoTesteshTeKryera.moveToFirst();
				bredhesInfoTesteshTeKryera.getCount();
				while(!(bredhesInfoTesteshTeKryera.isAfterLast())){
					if(bredhesInfoTesteshTeKryera.getInt(bredhesInfoTesteshTeKryera.getColumnIndex("vertetesiSipasUseri"))==2){
						nrPyetjevePaPergjigjePerTest++;
					}
					bredhesInfoTesteshTeKryera.moveToNext();
				}
				// Each answer cursor is closed inside the loop, so at most one is open at a time
				// beside the outer cursor.
				bredhesInfoTesteshTeKryera.close();
				// A dataEKryerjes value that does not match yyyy-MM-dd HH:mm is logged and that
				// test is left out of the list; the loop goes on with the next row.
				try {
					testetEkryera.add(new TestSipasKategoriveABShqiperiIKryer(bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("testID")), new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(bredhesTesteshTeKryera.getString(bredhesTesteshTeKryera.getColumnIndex("dataEKryerjes"))), bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("kohezgjatjaNeSec")), bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("nrGabimeve")), nrPyetjevePaPergjigjePerTest));
				} catch (ParseException e) {
					Log.e("Fatal erorr arben", "Error parsing db data for testi i kryer");
					e.printStackTrace();
				}
				bredhesTesteshTeKryera.moveToNext();
			}
			bredhesTesteshTeKryera.close();
			dbndermjetes.close();
			// Set from the background thread. The spinner listeners read this field, so the bar
			// charts depend on this assignment having happened.
			listDataTesteshTeKryera=testetEkryera;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The pies and totals are built from the task's own list. Setting position 2 on each
			// spinner then goes through its listener and draws the seven-day bar chart, once that
			// listener's first call has already been skipped.
			inicializoSaktesiaTesteveChart(testetEkryera);
			statstikaTesteshSipasIntervaliSpinner.setSelection(2);
			inicializoSaktesiaPyetjeveChart(testetEkryera);
			statstikaPyetjeshSipasIntervaliSpinner.setSelection(2);
			dialog.dismiss();
			super.onPostExecute(result);
		}
		
		
	}
}
