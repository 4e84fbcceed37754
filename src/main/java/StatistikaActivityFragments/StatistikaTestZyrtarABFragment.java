/*
 * Shows statistics for the user's completed official AB tests. A background task reads every test
 * row and its answer rows from the SQLite database and turns each row into a
 * TestZyrtarABShqiperiIKryer holding its id, date, duration, error count and unanswered count. It
 * stores that list in listDataTesteshTeKryera. When loading ends, two pie charts and their text
 * totals are filled from the whole list, and each spinner is moved to its third entry. Each
 * spinner's selection callback then redraws its horizontal bar chart for the chosen interval. A
 * test counts as failed when it has more than 7 errors, and all question totals assume 40
 * questions per test.
 */
package StatistikaActivityFragments;

import StatistikaModels.TestZyrtarABShqiperiIKryer;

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
import StatistikaTools.StatistikaSipas;

/**
 * Fragment with four charts: two pie charts for overall test and question accuracy, and two
 * horizontal bar charts that split the same loaded list over an interval picked in a spinner.
 */
public class StatistikaTestZyrtarABFragment extends Fragment {

    /**
     * Summary labels filled once after loading; the first three belong to the test pie chart and
     * the other four to the question pie chart.
     */
    TextView testetEKryeraTV,testetESaktaTv,testetEgabuaraTv,pyetjetEPergjigjuraNeTotalTV,pyetjetPergjigjuraSakteTV,pyetjetEPergjigjuragabimTV,pyetjetPaPergjigjeTV;
    Spinner statstikaTesteshSipasIntervaliSpinner, statstikaPyetjeshSipasIntervaliSpinner;
    /**
     * Loaded tests in descending testID order; null until doInBackground assigns it, so any
     * bar-chart method called earlier would fail on size().
     */
    ArrayList<TestZyrtarABShqiperiIKryer> listDataTesteshTeKryera;
    /**
     * Host activity captured in onCreate, which runs before onCreateView needs it for adapters,
     * colors, the progress dialog and the database helper.
     */
    Context context;

    /**
     * Count the selection callbacks each spinner has delivered; only the second and later ones
     * redraw a chart, because the first can arrive before listDataTesteshTeKryera has been loaded.
     */
    int counterSpinnerStatistikaPerTestetMeIntervale = 0;
    int counterSpinnerStatistikaPerPyetjetMeIntervale = 0;

    /**
     * Pie charts for test pass/fail shares and for correct/wrong/unanswered question shares.
     */
    PieChart STesteveChart, SPyetjeveChart;
    /**
     * Bar charts for tests per interval and for questions per interval; both are passed to the
     * drawing methods as BarChart.
     */
    HorizontalBarChart ChartMeIntervale, ChartMeIntervalePerPyetjet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so the background task and chart listeners can use it after this
        // callback returns.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, binds the views, configures every chart and spinner, then starts
        // the load; the charts must be configured before the task runs because onPostExecute
        // writes data straight into them.
        View v = inflater.inflate(R.layout.fragment_statistika_testi_zyrtar_ab, container, false);
        testetEKryeraTV = (TextView) v.findViewById(R.id.testet_e_kryera_tv);
        testetESaktaTv = (TextView) v.findViewById(R.id.testet_e_sakta_tv);
        testetEgabuaraTv = (TextView) v.findViewById(R.id.testet_e_gabuara_tv);
        statstikaTesteshSipasIntervaliSpinner = (Spinner) v.findViewById(R.id.statistikaTesteshSipasIntervaleSpinner);
        // Spinner entries come from an array resource; their positions 0 to 5 must stay in the
        // order the switch statements below expect.
        ArrayAdapter<CharSequence> statistikaPerTestetSpinnerAdapter = ArrayAdapter.createFromResource(context,R.array.statistikatEtestevePerIntervale,R.layout.statistika_per_intervale_spinner_item);
        statistikaPerTestetSpinnerAdapter.setDropDownViewResource(R.layout.simple_statistika_per_intervale_spinner_item);
        statstikaTesteshSipasIntervaliSpinner.setAdapter(statistikaPerTestetSpinnerAdapter);
        pyetjetEPergjigjuraNeTotalTV = (TextView) v.findViewById(R.id.pyetjet_e_pergjigjura_tv);
        pyetjetPergjigjuraSakteTV = (TextView) v.findViewById(R.id.pytjet_pergjigjur_sakte_tv);
        pyetjetEPergjigjuragabimTV = (TextView) v.findViewById(R.id.pyetjet_pergjigjur_gabim_tv);
        pyetjetPaPergjigjeTV = (TextView) v.findViewById(R.id.pyetjet_pa_pergjigje_tv);
        statstikaPyetjeshSipasIntervaliSpinner = (Spinner) v.findViewById(R.id.statistikaPyetjeshSipasIntervaliSpinner);
        ArrayAdapter<CharSequence> statistikaPerPyetjetSpinnerAdapter = ArrayAdapter.createFromResource(context,R.array.statistikatEPyetjevePerIntervale,R.layout.statistika_per_intervale_spinner_item);
        statistikaPerPyetjetSpinnerAdapter.setDropDownViewResource(R.layout.simple_statistika_per_intervale_spinner_item);
        statstikaPyetjeshSipasIntervaliSpinner.setAdapter(statistikaPerPyetjetSpinnerAdapter);
        STesteveChart = (PieChart) v.findViewById(R.id.testetEKryeraChart);
        STesteveChart.setNoDataText("Nuk ka të dhëna për këtë grafik");
        // Together with the PercentFormatter set on the pie data, slices are labelled as
        // percentages of the total rather than raw counts.
        STesteveChart.setUsePercentValues(true);
        STesteveChart.setDescription("");
        STesteveChart.setDrawHoleEnabled(true);
        STesteveChart.setHoleColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_circle));
        // Inner hole and its translucent ring are sized as percentages of the pie radius, so the
        // ring shows as a thin band around the hole.
        STesteveChart.setHoleRadius(35f);
        STesteveChart.setTransparentCircleRadius(40f);
        STesteveChart.setRotationAngle(90f);
        // The start angle is fixed and touch rotation is off, so slices stay in place while the
        // user taps them for toasts.
        STesteveChart.setRotationEnabled(false);
        STesteveChart.getLegend().setEnabled(false);

        ChartMeIntervale= (HorizontalBarChart) v.findViewById(R.id.chart_me_intervale);
        ChartMeIntervale.setNoDataText("Nuk ka të dhëna për këtë grafik");
        ChartMeIntervale.setPinchZoom(true);
        ChartMeIntervale.setDragEnabled(true);
        ChartMeIntervale.setScaleYEnabled(true);
        ChartMeIntervale.setScaleXEnabled(false);
        // The left axis is hidden, so values are read only from the right axis, whose labels are
        // formatted next.
        ChartMeIntervale.getAxisLeft().setEnabled(false);
        // Bar heights are whole test counts, so only integer positions get a label: 3.0 gives "3",
        // while 2.5 gives an empty string.
        ChartMeIntervale.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                String result = "";
                if(((float)(Math.floor(v))) != v){
                    // A fractional tick also switches off this axis's grid lines as a side effect,
                    // so only integer ticks would have shown lines anyway.
                    yAxis.setDrawGridLines(false);
                }
                else{
                    result += ((int) v);
                }

                return result;
            }
        });
        ChartMeIntervale.setDrawGridBackground(true);

        SPyetjeveChart = (PieChart) v.findViewById(R.id.pyetjetEPergjigjuraChart);
        SPyetjeveChart.setNoDataText("Nuk ka të dhëna për këtë grafik");
        SPyetjeveChart.setUsePercentValues(true);
        SPyetjeveChart.setDescription("");
        SPyetjeveChart.setDrawHoleEnabled(true);
        SPyetjeveChart.setHoleColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_circle));
        SPyetjeveChart.setHoleRadius(35f);
        SPyetjeveChart.setTransparentCircleRadius(40f);
        SPyetjeveChart.setRotationAngle(90f);
        SPyetjeveChart.setRotationEnabled(false);
        SPyetjeveChart.setDrawSliceText(false);
        SPyetjeveChart.getLegend();
        SPyetjeveChart.setEnabled(false);

        // Redraws ChartMeIntervale from the loaded list for the interval picked in the test
        // spinner.
        statstikaTesteshSipasIntervaliSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                counterSpinnerStatistikaPerTestetMeIntervale++;
                // The first callback is skipped because it can fire before the list exists; later
                // ones, including the one caused by setSelection after loading, draw the chart.
                if(counterSpinnerStatistikaPerTestetMeIntervale>1){
                    // Positions map in order to SOT, DJE, SHTATEDITETEFUNDIT,
                    // TRIDHJETEDITETEFUNDIT, KETEMUAJ and GJATGJITHKOHES, so the array resource
                    // must list its entries in that same order.
                    switch(i) {
                        case 0: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SOT, ChartMeIntervale);
                            break;
                        }
                        case 1: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.DJE, ChartMeIntervale);
                            break;
                        }
                        case 2: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SHTATEDITETEFUNDIT, ChartMeIntervale);
                            break;
                        }
                        case 3: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.TRIDHJETEDITETEFUNDIT, ChartMeIntervale);
                            break;
                        }
                        case 4: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.KETEMUAJ, ChartMeIntervale);
                            break;
                        }
                        case 5: {
                            inicializoChartTesteshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.GJATGJITHKOHES, ChartMeIntervale);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same scheme as the test spinner, but redraws the question chart with three bars per
        // label.
        statstikaPyetjeshSipasIntervaliSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                counterSpinnerStatistikaPerPyetjetMeIntervale++;
                if(counterSpinnerStatistikaPerPyetjetMeIntervale>1){
                    switch(i){
                        case 0:{
                            // ChartMeIntervalePerPyetjet is read when the callback runs, not when
                            // the listener is registered, so its assignment further down in this
                            // method is already in place.
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SOT, ChartMeIntervalePerPyetjet);
                            break;
                        }
                        case 1:{
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.DJE, ChartMeIntervalePerPyetjet);
                            break;
                        }
                        case 2:{
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.SHTATEDITETEFUNDIT, ChartMeIntervalePerPyetjet);
                            break;
                        }
                        case 3:{
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.TRIDHJETEDITETEFUNDIT, ChartMeIntervalePerPyetjet);
                            break;
                        }
                        case 4:{
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.KETEMUAJ, ChartMeIntervalePerPyetjet);
                            break;
                        }
                        case 5:{
                            inicializoChartPyetjeshMeIntervalePer(listDataTesteshTeKryera, StatistikaPer.GJATGJITHKOHES, ChartMeIntervalePerPyetjet);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Configured like ChartMeIntervale except for the axis label formatter.
        ChartMeIntervalePerPyetjet= (HorizontalBarChart) v.findViewById(R.id.chart_me_intervale_per_pyetjet);
        ChartMeIntervalePerPyetjet.setNoDataText("Nuk ka të dhëna për këtë grafik");
        ChartMeIntervalePerPyetjet.setPinchZoom(true);
        ChartMeIntervalePerPyetjet.setDragEnabled(true);
        ChartMeIntervalePerPyetjet.setScaleYEnabled(true);
        ChartMeIntervalePerPyetjet.setScaleXEnabled(false);
        ChartMeIntervalePerPyetjet.getAxisLeft().setEnabled(false);
        ChartMeIntervalePerPyetjet.getAxisRight().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                // Zero is shown bare and other values are truncated with a unit: 12.0 gives "12
                // pyetje" and 7.5 gives "7 pyetje".
                return (v == 0) ? ("0") : (((int)v) + " pyetje");
            }
        });
        ChartMeIntervalePerPyetjet.setDrawGridBackground(true);

        // One load runs per view creation; the task fills the pie charts and moves both spinners
        // when it finishes.
        new merrTeDhenatNgaDBPerTestetEkryera().execute();

        return v;
    }


    /**
     * Loads all completed tests off the main thread. It shows a progress dialog while running and
     * fills the charts in onPostExecute.
     */
    private class merrTeDhenatNgaDBPerTestetEkryera extends AsyncTask<Void,Void,Void>{
        /**
         * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera = new ArrayList<>();
        DBConector dbndermjetes;
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and dismissed only after the charts have
            // been filled.
            dialog = new ProgressDialog(context);
            dialog.setTitle("Duke lexuar të dhënat");
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Opened on the background thread and closed once both cursors are done, so no
            // database work happens on the UI thread.
            dbndermjetes = new DBConector(context);
            // Rows come with the highest testID first; the all-time charts keep this order for
            // their labels.
            Cursor bredhesTesteshTeKryera = dbndermjetes.MerVlereNgaDB("SELECT * FROM testet_zyrtare_ab_shqiperi order by testID desc",null);
            // On an empty table the cursor is already after the last row, so the loop is skipped
            // and the list stays empty.
            bredhesTesteshTeKryera.moveToFirst();
            while(!bredhesTesteshTeKryera.isAfterLast()){
                int nrPyetjevePaPergjigjePerTest = 0;
                // A second query runs once per test to fetch that test's answer rows, so the load
                // costs one extra query per completed test.
                Cursor bredhesInfoTesteshTeKryera = dbndermjetes.MerVlereNgaDB("SELECT * FROM pergjigje_pytjesh_testi_zyrtar_ab_shqiperi where testID = ?",new String[]{"" + bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("testID"))});
                bredhesInfoTesteshTeKryera.moveToFirst();
                while( !bredhesInfoTesteshTeKryera.isAfterLast() ){
                    // Answer rows whose vertetesiSipasUseri equals 2 are counted as unanswered
                    // questions for this test.
                    if(bredhesInfoTesteshTeKryera.getInt(bredhesInfoTesteshTeKryera.getColumnIndex("vertetesiSipasUseri")) == 2){
                        nrPyetjevePaPergjigjePerTest++;
                    }
                    bredhesInfoTesteshTeKryera.moveToNext();
                }
                // Each answer cursor is closed before moving to the next test so cursors do not
                // pile up across the loop.
                bredhesInfoTesteshTeKryera.close();
                try {
                    // The stored date string must match "yyyy-MM-dd HH:mm"; if parsing fails the
                    // test is left out of the list and of every count and chart.
                    testetEkryera.add(new TestZyrtarABShqiperiIKryer(
                            bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("testID")),
                            (new SimpleDateFormat("yyyy-MM-dd HH:mm")).parse(bredhesTesteshTeKryera.getString(bredhesTesteshTeKryera.getColumnIndex("dataEKryerjes"))),
                            bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("kohezgjatjaNeSec")),
                            bredhesTesteshTeKryera.getInt(bredhesTesteshTeKryera.getColumnIndex("nrGabimeve")),
                            nrPyetjevePaPergjigjePerTest
                    ));
                }
                catch(ParseException e){
                    // Only logged; the loop goes on with the next test row.
                    Log.e("Fatal erorr dev","Error parsing db data for testi i kryer");
                    e.printStackTrace();
                }
                bredhesTesteshTeKryera.moveToNext();
            }
            bredhesTesteshTeKryera.close();
            dbndermjetes.close();
            // Publishes the list for the spinner callbacks; the pie charts below use the task's
            // own reference to the same list.
            listDataTesteshTeKryera = testetEkryera;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Pie charts and text totals are filled from the full list, whatever interval the
            // spinners show.
            inicializoSaktesiaTesteveChart(testetEkryera);
            // Selecting SHTATEDITETEFUNDIT here lets the listener draw the bar chart, provided
            // this is not the spinner's first selection callback.
            statstikaTesteshSipasIntervaliSpinner.setSelection(2);
            inicializoSaktesiaPyetjeveChart(testetEkryera);
            statstikaPyetjeshSipasIntervaliSpinner.setSelection(2);
            dialog.dismiss();
            super.onPostExecute(aVoid);
        }
    }


   /**
    * Groups tests by day, week or month according to StatistikaSipas and draws pass/fail bars into
    * the given chart; an empty list leaves the chart untouched.
    */
   private void inicializoChartMeIntervalePerStatistikaSipas(ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera, StatistikaSipas intervali,BarChart chart){
            ArrayList<String> xAxis = new ArrayList<>();
            if( testetEkryera.size() > 0){
                ArrayList<BarDataSet> DataSets = new ArrayList<>();
                ArrayList<BarEntry> testetEzgjidhuraSakteSet = new ArrayList<>();
                ArrayList<BarEntry> testetEzgjidhuraGabimSet = new ArrayList<>();

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                // Every calendar day between the dates of the first and last list elements, both
                // days included, gives the labels for the per-day case.
                List<Date> dayDates = getListOfDaysBetweenTwoDates(testetEkryera.get(0).getDataKryerjes(),testetEkryera.get(testetEkryera.size()-1).getDataKryerjes());
                ArrayList<Integer> indexeTesteshTeLlogaritur = new ArrayList<Integer>();
                switch(intervali){
                    case DITES:{
                        for(Date date : dayDates){
                            xAxis.add(sdf.format(date));
                            int nrTesteveTeSaktaPerDate = 0;
                            int nrTesteveTeGabuaraPerDate = 0;
                            for(TestZyrtarABShqiperiIKryer testikryer : testetEkryera){
                                // Comparing "dd-MM-yyyy" strings matches tests by calendar day and
                                // ignores the time of day.
                                if(sdf.format(date).equals(sdf.format(testikryer.getDataKryerjes()))){
                                    // More than 7 errors marks a test as failed, so exactly 7
                                    // errors still counts as passed.
                                    if(testikryer.getnrGabimeve() > 7){
                                        nrTesteveTeGabuaraPerDate++;
                                    }
                                    else{
                                        nrTesteveTeSaktaPerDate++;
                                    }
                                }
                            }
                            // The x index is the position of the label just added, which keeps
                            // both bar sets aligned with their label.
                            testetEzgjidhuraSakteSet.add( new BarEntry(nrTesteveTeSaktaPerDate,xAxis.size()-1));
                            testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDate,xAxis.size()-1));
                        }
                        ChartMeIntervale.setDescription("Vertetesite sipas Diteve");
                        break;
                    }
                    case JAVES:{
                        // Windows start with the current week and step back one week at a time
                        // until every test has been placed in a window.
                        Calendar cal = Calendar.getInstance();
                        Date DataMeEMadheEJaves = cal.getTime();
                        // (DAY_OF_WEEK+5)%7 is the number of days since Monday: Sunday (1) gives
                        // 6, Monday (2) gives 0, Friday (6) gives 4. Subtracting it and then the
                        // hour, minute and second gives Monday 00:00:00 of this week, with
                        // milliseconds unchanged.
                        cal.add(Calendar.DAY_OF_WEEK,((cal.get(Calendar.DAY_OF_WEEK)+5)%7)*-1);
                        cal.add(Calendar.HOUR_OF_DAY,cal.get(Calendar.HOUR_OF_DAY)*-1);
                        cal.add(Calendar.MINUTE,cal.get(Calendar.MINUTE)*-1);
                        cal.add(Calendar.SECOND,cal.get(Calendar.SECOND)*-1);
                        Date DataMeEVogelEJaves = cal.getTime();
                        for(;;){
                            int nrTesteveTeSaktaPerJave = 0;
                            int nrTesteveTeGabuaraPerJave = 0;
                            for(int i = 0;( ((i<testetEkryera.size())&&(!indexeTesteshTeLlogaritur.contains(i)))); i++){
                                // non-negative product means the test date lies within the week
                                int  kontrolliNeseTestiIkrye = (DataMeEMadheEJaves.compareTo(testetEkryera.get(i).getDataKryerjes()))*(testetEkryera.get(i).getDataKryerjes().compareTo(DataMeEVogelEJaves));
                                if( kontrolliNeseTestiIkrye >= 0 ){
                                    if(testetEkryera.get(i).getnrGabimeve() > 7){
                                        nrTesteveTeGabuaraPerJave++;
                                    }
                                    else{
                                        nrTesteveTeSaktaPerJave++;
                                    }
                                    // Recording the index stops this test from being counted again
                                    // in an earlier window and feeds the stop check below.
                                    indexeTesteshTeLlogaritur.add(new Integer(i));
                                }
                            }
                            // The label shows the window as lower/upper date, for example
                            // "06-05-2024/09-05-2024" for a week that began on a Monday and is
                            // still running.
                            xAxis.add(sdf.format(DataMeEVogelEJaves) + "/" + sdf.format(DataMeEMadheEJaves));
                            testetEzgjidhuraSakteSet.add( new BarEntry(nrTesteveTeSaktaPerJave,xAxis.size()-1));
                            testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerJave,xAxis.size()-1));
                            // The loop stops once as many indices have been recorded as there are
                            // tests.
                            if(indexeTesteshTeLlogaritur.size() >= testetEkryera.size()) break;
                            else{
                                // The next window ends one second before the current lower bound,
                                // for example Sunday 23:59:59, and starts seven days earlier, on
                                // the previous Monday at 00:00:00.
                                cal.setTime(DataMeEVogelEJaves);
                                cal.add(Calendar.SECOND,-1);
                                DataMeEMadheEJaves = cal.getTime();
                                cal.setTime(DataMeEVogelEJaves);
                                cal.add(Calendar.DAY_OF_MONTH,-7);
                                DataMeEVogelEJaves = cal.getTime();
                            }
                        }
                        break;
                    }
                    case MUAJIT:{
                        // Same windowing as the weekly case, but each window spans one calendar
                        // month, starting from the current month.
                        Calendar cal = Calendar.getInstance();
                        Date DataMeEMadheEMuajit = cal.getTime();
                        // Adding -(DAY_OF_MONTH-1) days moves back to the first of the month: on
                        // the 17th it subtracts 16 and lands on the 1st.
                        cal.add(Calendar.DAY_OF_WEEK,(cal.get(Calendar.DAY_OF_MONTH)-1)*-1);
                        cal.add(Calendar.HOUR_OF_DAY,cal.get(Calendar.HOUR_OF_DAY)*-1);
                        cal.add(Calendar.MINUTE,cal.get(Calendar.MINUTE)*-1);
                        cal.add(Calendar.SECOND,cal.get(Calendar.SECOND)*-1);
                        Date DataMeEVogelEMuajit = cal.getTime();
                        for(;;){
                            int nrTesteveTeSaktaPerMuaj = 0;
                            int nrTesteveTeGabuaraPerMuaj = 0;
                            for(int i = 0;( ((i<testetEkryera.size())&&(!indexeTesteshTeLlogaritur.contains(i)))); i++){
                                int  kontrolliNeseTestiIkrye = (DataMeEMadheEMuajit.compareTo(testetEkryera.get(i).getDataKryerjes()))*(testetEkryera.get(i).getDataKryerjes().compareTo(DataMeEVogelEMuajit));
                                if( kontrolliNeseTestiIkrye >= 0 ){
                                    if(testetEkryera.get(i).getnrGabimeve() > 7){
                                        nrTesteveTeGabuaraPerMuaj++;
                                    }
                                    else{
                                        nrTesteveTeSaktaPerMuaj++;
                                    }
                                    indexeTesteshTeLlogaritur.add(new Integer(i));
                                }
                            }
                            // At this point cal holds the window's lower bound, so the month name
                            // and year both describe the window being labelled.
                            xAxis.add(AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH)) + "-" + (new SimpleDateFormat("yyyy").format(DataMeEVogelEMuajit)));
                            testetEzgjidhuraSakteSet.add( new BarEntry(nrTesteveTeSaktaPerMuaj,xAxis.size()-1));
                            testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerMuaj,xAxis.size()-1));
                            if(indexeTesteshTeLlogaritur.size() >= testetEkryera.size()) break;
                            else{
                                // The next window ends one second before this month's first day,
                                // for example 28 or 29 February 23:59:59, and starts one month
                                // earlier on 1 February.
                                cal.setTime(DataMeEVogelEMuajit);
                                cal.add(Calendar.SECOND,-1);
                                DataMeEMadheEMuajit = cal.getTime();
                                cal.setTime(DataMeEVogelEMuajit);
                                cal.add(Calendar.MONTH,-1);
                                DataMeEVogelEMuajit = cal.getTime();
                            }
                        }
                        break;
                    }
                }

                // Passed bars use the green color and failed bars the red one; the sets are added
                // in that order, so each label shows passed before failed.
                BarDataSet barZgjidhjetSakte = new BarDataSet(testetEzgjidhuraSakteSet,"Testet zgjidhur saktë");
                barZgjidhjetSakte.setColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_green));
                BarDataSet barZgjidhjetGabim = new BarDataSet(testetEzgjidhuraGabimSet,"Testet zgjidhur gabim");
                barZgjidhjetGabim.setColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_red));
                DataSets.add(barZgjidhjetSakte);
                DataSets.add(barZgjidhjetGabim);
                // The label list and both entry lists have the same length, one entry per label.
                BarData data = new BarData(xAxis,DataSets);

                chart.setData(data);
                chart.animateY(2000);
                chart.invalidate();
                chart.setDescription("");
        }
    }

    /**
     * Builds pass/fail bar counts for one StatistikaPer interval, one label per day, or a single
     * label for SOT and DJE. An empty list leaves the chart unchanged, so it keeps its no-data
     * text or earlier content.
     */
    private void inicializoChartTesteshMeIntervalePer(ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera, StatistikaPer intervali, BarChart chart) {
        ArrayList<String> xAxis = new ArrayList<>();
        if (testetEkryera.size() > 0) {
            ArrayList<BarDataSet> DataSets = new ArrayList<>();
            ArrayList<BarEntry> testetEzgjidhuraSakteSet = new ArrayList<>();
            ArrayList<BarEntry> testetEzgjidhuraGabimSet = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // Starts at the current time; the cases that walk back in time move this calendar one
            // day per step.
            Calendar cal = Calendar.getInstance();
            switch (intervali) {
                case SOT: {
                    // Today's date in the same "dd-MM-yyyy" form used to match each test's date.
                    String dataESotme = sdf.format(cal.getTime());
                    int nrTesteveTeSaktaPerSot = 0;
                    int nrTesteveTeGabuaraPerSot = 0;
                    for (int i = 0; i < testetEkryera.size(); i++){
                        if (sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataESotme)) {
                            if (testetEkryera.get(i).getnrGabimeve() > 7) {
                                nrTesteveTeGabuaraPerSot++;
                            } else {
                                nrTesteveTeSaktaPerSot++;
                            }
                        }
                    }
                    xAxis.add("Sot " + dataESotme);
                    testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerSot, xAxis.size() - 1));
                    testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerSot, xAxis.size() - 1));
                    break;
                }
                case DJE: {
                    // Calendar handles month and year rollover, so on 1 March this gives 28 or 29
                    // February.
                    cal.add(Calendar.DAY_OF_MONTH,-1);
                    String dataEDjeshme = sdf.format(cal.getTime());
                    int nrTesteveTeSaktaPerDje = 0;
                    int nrTesteveTeGabuaraPerDje = 0;
                    for (int i = 0; i < testetEkryera.size(); i++){
                        if (sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataEDjeshme)) {
                            if (testetEkryera.get(i).getnrGabimeve() > 7) {
                                nrTesteveTeGabuaraPerDje++;
                            } else {
                                nrTesteveTeSaktaPerDje++;
                            }
                        }
                    }
                    xAxis.add("Dje " + dataEDjeshme);
                    testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDje, xAxis.size() - 1));
                    testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDje, xAxis.size() - 1));
                    break;
                }
                case SHTATEDITETEFUNDIT: {
                    // Seven labels starting with today and going back one day each, so index 0 is
                    // today and index 6 is six days ago.
                    Date diteJave = cal.getTime();
                    for (int i = 0; i < 7; i++) {
                        int nrTesteveTeSaktaPerDiteJave = 0;
                        int nrTesteveTeGabuaraPerDiteJave = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))) {
                                if (testIkryer.getnrGabimeve() > 7) {
                                    nrTesteveTeGabuaraPerDiteJave++;
                                } else {
                                    nrTesteveTeSaktaPerDiteJave++;
                                }
                            }
                        }
                        xAxis.add(sdf.format(diteJave));
                        testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size() - 1));
                        testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                        diteJave = cal.getTime();
                    }
                    break;
                }
                case KETEMUAJ: {
                    // Walks back one day at a time from today until the month name changes, giving
                    // one label per day so far this month; on the 5th that is five labels, from
                    // the 5th down to the 1st.
                    String emriIKetijMuaji = AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH));
                    while (emriIKetijMuaji.equals(AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH)))) {
                        int nrTesteveTeSaktaPerDiteMuaji = 0;
                        int nrTesteveTeGabuaraPerDiteMuaji = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(cal.getTime()))) {
                                if (testIkryer.getnrGabimeve() > 7) {
                                    nrTesteveTeGabuaraPerDiteMuaji++;
                                } else {
                                    nrTesteveTeSaktaPerDiteMuaji++;
                                }
                            }
                        }
                        xAxis.add(sdf.format(cal.getTime()));
                        testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteMuaji, xAxis.size() - 1));
                        testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteMuaji, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                    }
                    break;
                }
                case TRIDHJETEDITETEFUNDIT: {
                    Date diteJave = cal.getTime();
                    // Thirty labels from today back to 29 days ago, with today at index 0.
                    for (int i = 0; i < 30; i++) {
                        int nrTesteveTeSaktaPerDiteJave = 0;
                        int nrTesteveTeGabuaraPerDiteJave = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))) {
                                if (testIkryer.getnrGabimeve() > 7) {
                                    nrTesteveTeGabuaraPerDiteJave++;
                                } else {
                                    nrTesteveTeSaktaPerDiteJave++;
                                }
                            }
                        }
                        xAxis.add(sdf.format(diteJave));
                        testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDiteJave, xAxis.size() - 1));
                        testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDiteJave, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                        diteJave = cal.getTime();
                    }
                    break;
                }
                case GJATGJITHKOHES: {
                    // One label per distinct calendar date in the order dates first appear in the
                    // list; for each new date the inner loop counts every test on that date, so
                    // the work grows with the square of the list size.
                    ArrayList<String> dataTesteshTeLlogaritur = new ArrayList<>();
                    for (int i = 0; i < testetEkryera.size(); i++) {
                        if (!dataTesteshTeLlogaritur.contains(sdf.format(testetEkryera.get(i).getDataKryerjes()))) {
                            int nrTesteveTeSaktaPerDite = 0;
                            int nrTesteveTeGabuaraPerDite = 0;
                            for (int j = 0; j < testetEkryera.size(); j++) {
                                if (sdf.format(testetEkryera.get(j).getDataKryerjes()).equals(sdf.format(testetEkryera.get(i).getDataKryerjes()))) {
                                    if (testetEkryera.get(j).getnrGabimeve() > 7) {
                                        nrTesteveTeGabuaraPerDite++;
                                    } else {
                                        nrTesteveTeSaktaPerDite++;
                                    }
                                }
                            }
                            xAxis.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
                            testetEzgjidhuraSakteSet.add(new BarEntry(nrTesteveTeSaktaPerDite, xAxis.size() - 1));
                            testetEzgjidhuraGabimSet.add(new BarEntry(nrTesteveTeGabuaraPerDite, xAxis.size() - 1));
                            dataTesteshTeLlogaritur.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
                        }
                    }
                    break;
                }
            }

            BarDataSet barZgjidhjetSakte = new BarDataSet(testetEzgjidhuraSakteSet, "Testet zgjidhur saktë");
            barZgjidhjetSakte.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_green));
            // Bar values read like "3 saktë" rather than "3.0".
            barZgjidhjetSakte.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return ((int) v) + " saktë";
                }
            });
            BarDataSet barZgjidhjetGabim = new BarDataSet(testetEzgjidhuraGabimSet, "Testet zgjidhur gabim");
            barZgjidhjetGabim.setColor(ContextCompat.getColor(context, R.color.statistika_activity_graph_red));
            barZgjidhjetGabim.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return ((int) v) + " gabim";
                }
            });
            DataSets.add(barZgjidhjetSakte);
            DataSets.add(barZgjidhjetGabim);
            BarData data = new BarData(xAxis, DataSets);
            chart.setData(data);
            // MPAndroidChart draws value labels only while fewer than this many entries are
            // visible, so the 30-day and all-time views show labels only after zooming in.
            chart.setMaxVisibleValueCount(20);
            chart.animateY(2000);
            chart.invalidate();
            chart.setDescription("");
        }
    }

    /**
     * Returns one Date per calendar day from startDate to endDate inclusive, each keeping
     * startDate's time of day.
     */
    private List<Date> getListOfDaysBetweenTwoDates(Date startDate,Date endDate){
        List<Date> result = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        end.add(Calendar.DAY_OF_YEAR, 1); //Add 1 day to endDate to make sure endDate is included into the final list
        // Example: from the 1st at 10:30 to the 3rd at 08:00, the end becomes the 4th at 08:00, so
        // the 1st, 2nd and 3rd at 10:30 are returned. A start later than the adjusted end returns
        // an empty list.
        while (start.before(end)) {
            result.add(start.getTime());
            start.add(Calendar.DAY_OF_YEAR, 1);
        }
        return result;
    }


    /**
     * Fills the test totals and the pass/fail pie chart, using the same more-than-7-errors rule as
     * the bar charts.
     */
    private void inicializoSaktesiaTesteveChart(ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera){

        int testetEsakta = 0;
        int testetEGabuara = 0;
        for(int i = 0; i< testetEkryera.size();i++){
            if(testetEkryera.get(i).getnrGabimeve() > 7){
                testetEGabuara++;
            }
            else{
                testetEsakta++;
            }
        }
        // The labels are set even for an empty list and then show zeros.
        testetEKryeraTV.setText("Teste totale të kryera : " + testetEkryera.size());
        testetESaktaTv.setText("Teste të zgjidhura saktë : " + testetEsakta);
        testetEgabuaraTv.setText("Teste të zgjidhura gabim : " + testetEGabuara);


        // With no tests no data is set, so the chart keeps its no-data text.
        if(testetEkryera.size() != 0){
            ArrayList<Entry> yValues = new ArrayList<>();
            // Index 0 is passed and index 1 is failed; the color array and the tap listener both
            // rely on this order.
            yValues.add(new Entry(testetEsakta,0));
            yValues.add(new Entry(testetEGabuara,1));

            // Slice labels carry raw counts, for example "8/10 testet Saktë", while the slice
            // values are shown as percentages.
            ArrayList<String> xValues = new ArrayList<>(Arrays.asList(testetEsakta + "/" + testetEkryera.size() + " testet Saktë", testetEGabuara + "/" + testetEkryera.size() + " testet Gabim"));

            PieDataSet dataSet = new PieDataSet(yValues, "");
            dataSet.setSliceSpace(3f);
            dataSet.setColors(new int[] {
                    ContextCompat.getColor(context,R.color.statistika_activity_graph_green),
                    ContextCompat.getColor(context,R.color.statistika_activity_graph_red)
            });

            PieData data = new PieData(xValues,dataSet);
            data.setValueFormatter(new PercentFormatter());

            STesteveChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                    if (entry != null){
                        if(entry.getXIndex() == 0){
                            // The sum of the y values equals the number of tests, so it is used as
                            // the total; "test" or "teste" is picked by whether the count is 1.
                            Toast.makeText(context,"Ju keni zgjidhur " + ((int)entry.getVal()) + ( ((int)entry.getVal()) == 1 ? (" test ") : (" teste ")) + "saktë nga " + ((int)STesteveChart.getData().getYValueSum()) + (STesteveChart.getData().getYValueSum() == 1 ? (" test i kryer në total") : (" teste të kryera në total")),Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(context,"Ju keni gabuar në zgjidhjen e " + ((int)entry.getVal()) + (((int)entry.getVal()) == 1 ? " testi" : " testeve") + " nga " + ((int)STesteveChart.getData().getYValueSum()) + (STesteveChart.getData().getYValueSum() == 1 ? " test i kryer në total" : " teste të kryera në total"),Toast.LENGTH_LONG).show();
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
     * Splits every question of every test into correct, wrong and unanswered, assuming 40
     * questions per test, and fills the question totals and pie chart.
     */
    private void inicializoSaktesiaPyetjeveChart(ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera){
        int pyetjeTePergjigjuraSakte = 0;
        int pyetjeTePergjigjuraGabim = 0;
        int pyetjePaPergjigje = 0;
        for(TestZyrtarABShqiperiIKryer testIKryer : testetEkryera){
            pyetjePaPergjigje += testIKryer.getnrPyetjevePaPergjigje();
            // The error count includes unanswered questions: with 9 errors and 3 unanswered, wrong
            // is 6, correct is 40 - 9 = 31 and unanswered is 3, totalling 40.
            pyetjeTePergjigjuraGabim += (testIKryer.getnrGabimeve() - testIKryer.getnrPyetjevePaPergjigje());
            pyetjeTePergjigjuraSakte += (40 - testIKryer.getnrGabimeve());
        }
        // The total is 40 times the number of tests, so it equals the sum of the three counts.
        pyetjetEPergjigjuraNeTotalTV.setText("Pyetje totale të përgjigjura : " + (testetEkryera.size()) * 40);
        pyetjetPergjigjuraSakteTV.setText("Përgjigjur saktë : " + (pyetjeTePergjigjuraSakte) + " pyetje");
        pyetjetEPergjigjuragabimTV.setText("Përgjigjur gabim : " + (pyetjeTePergjigjuraGabim) + " pyetje");
        pyetjetPaPergjigjeTV.setText("Pa përgjigje : " + (pyetjePaPergjigje) + " pyetje");

        if(testetEkryera.size() != 0){
            // Label, entry index and color order all match: correct, wrong, unanswered.
            ArrayList<String> xValues = new ArrayList<>(Arrays.asList("përgjigje të sakta","përgjigje të gabuara","pa përgjigje"));
            ArrayList<Entry> yValues = new ArrayList<>();
            yValues.add(new Entry(pyetjeTePergjigjuraSakte,0));
            yValues.add(new Entry(pyetjeTePergjigjuraGabim,1));
            yValues.add(new Entry(pyetjePaPergjigje,2));

            PieDataSet dataSet = new PieDataSet(yValues, "");
            dataSet.setSliceSpace(3f);
            dataSet.setColors(new int[] {
                    ContextCompat.getColor(context,R.color.statistika_activity_graph_green),
                    ContextCompat.getColor(context,R.color.statistika_activity_graph_red),
                    ContextCompat.getColor(context,R.color.statistika_activity_graph_orange)
            });

            PieData data = new PieData(xValues,dataSet);
            data.setValueFormatter(new PercentFormatter());

            SPyetjeveChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                    if (entry != null){
                        if(entry.getXIndex() == 0){
                            // The percentage is computed from the slice value and the sum of all
                            // three slices: 31 correct out of 40 gives 77.5 %.
                            Toast.makeText(context,"Ju u jeni përgjigjur saktë " + ((int)entry.getVal()) + " pyetjeve (ose " + (entry.getVal() * 100.0f)/(((int)SPyetjeveChart.getData().getYValueSum())) + " %) nga " + ((int)SPyetjeveChart.getData().getYValueSum()) + " pyetje në total",Toast.LENGTH_LONG).show();
                        }
                        else if(entry.getXIndex() == 1){
                            Toast.makeText(context,"Ju u jeni përgjigjur gabim " + ((int)entry.getVal()) + " pyetjeve (ose " + (entry.getVal() * 100.0f)/(((int)SPyetjeveChart.getData().getYValueSum())) + " %) nga " + ((int)SPyetjeveChart.getData().getYValueSum()) + " pyetje në total",Toast.LENGTH_LONG).show();
                        }
                        else{
                            Toast.makeText(context,"Ju keni lënë pa përgjigje " + ((int)entry.getVal()) + " pyetje (ose " + (entry.getVal() * 100.0f)/(((int)SPyetjeveChart.getData().getYValueSum())) + " %) nga " + ((int)SPyetjeveChart.getData().getYValueSum()) + " pyetje në total",Toast.LENGTH_LONG).show();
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
     * Same intervals as the test bar chart, but each label gets three bars of question counts
     * built with the 40-question split used for the pie chart.
     */
    private void inicializoChartPyetjeshMeIntervalePer(ArrayList<TestZyrtarABShqiperiIKryer> testetEkryera, StatistikaPer intervali, BarChart chart){
        ArrayList<String> xAxis = new ArrayList<>();
        if( testetEkryera.size() > 0){
            ArrayList<BarDataSet> DataSets = new ArrayList<>();
            ArrayList<BarEntry> pyetjetPaPergjigjeSet = new ArrayList<>();
            ArrayList<BarEntry> pyetjetEpergjigjuraSakteSet = new ArrayList<>();
            ArrayList<BarEntry> pyetjetEpergjigjuraGabimSet = new ArrayList<>();

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Calendar cal = Calendar.getInstance();
            switch(intervali){
                case SOT:{
                    String dataESotme = sdf.format(cal.getTime());
                    int nrPyetjevePaPergjigjePerSot = 0;
                    int nrPyetjevePergjigjurSaktePerSot = 0;
                    int nrPyetjevePergjigjurGabimPerSot = 0;
                    for(int i = 0; i< testetEkryera.size();i++){
                        if (sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataESotme)) {
                            nrPyetjevePaPergjigjePerSot += testetEkryera.get(i).getnrPyetjevePaPergjigje();
                            nrPyetjevePergjigjurGabimPerSot += (testetEkryera.get(i).getnrGabimeve() - testetEkryera.get(i).getnrPyetjevePaPergjigje());
                            // Correct answers are 40 minus errors, and wrong answers are errors
                            // minus unanswered, as in the pie chart.
                            nrPyetjevePergjigjurSaktePerSot += (40 - testetEkryera.get(i).getnrGabimeve());
                        }
                    }
                    xAxis.add("Sot " + dataESotme);
                    pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerSot, xAxis.size() - 1));
                    pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerSot, xAxis.size() - 1));
                    pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerSot, xAxis.size() - 1));
                    break;
                }
                case DJE:{
                    cal.add(Calendar.DAY_OF_MONTH,-1);
                    String dataEDjeshme = sdf.format(cal.getTime());
                    int nrPyetjevePaPergjigjePerDje = 0;
                    int nrPyetjevePergjigjurSaktePerDje = 0;
                    int nrPyetjevePergjigjurGabimPerDje = 0;
                    for (int i = 0; i < testetEkryera.size(); i++){
                        if (sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(dataEDjeshme)) {
                            nrPyetjevePaPergjigjePerDje += testetEkryera.get(i).getnrPyetjevePaPergjigje();
                            nrPyetjevePergjigjurGabimPerDje += (testetEkryera.get(i).getnrGabimeve() - testetEkryera.get(i).getnrPyetjevePaPergjigje());
                            nrPyetjevePergjigjurSaktePerDje += (40 - testetEkryera.get(i).getnrGabimeve());
                        }
                    }
                    xAxis.add("Dje " + dataEDjeshme);
                    pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDje, xAxis.size() - 1));
                    pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDje, xAxis.size() - 1));
                    pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDje, xAxis.size() - 1));
                    break;
                }
                case SHTATEDITETEFUNDIT:{
                    Date diteJave = cal.getTime();
                    // Seven daily labels from today backwards, with index 0 as today.
                    for (int i = 0; i < 7; i++) {
                        int nrPyetjevePaPergjigjePerDiteJave = 0;
                        int nrPyetjevePergjigjurSaktePerDiteJave = 0;
                        int nrPyetjevePergjigjurGabimPerDiteJave = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))) {
                                nrPyetjevePaPergjigjePerDiteJave += testIkryer.getnrPyetjevePaPergjigje();
                                nrPyetjevePergjigjurGabimPerDiteJave += (testIkryer.getnrGabimeve() - testIkryer.getnrPyetjevePaPergjigje());
                                nrPyetjevePergjigjurSaktePerDiteJave += (40 - testIkryer.getnrGabimeve());
                            }
                        }
                        xAxis.add(sdf.format(diteJave));
                        pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDiteJave, xAxis.size() - 1));
                        pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDiteJave, xAxis.size() - 1));
                        pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDiteJave, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                        diteJave = cal.getTime();
                    }
                    break;
                }
                case KETEMUAJ:{
                    String emriIKetijMuaji = AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH));
                    // Continues back from today to the first day of the current month, one label
                    // per day.
                    while (emriIKetijMuaji.equals(AlbanianDateNameTranslator.merEmrinEMuajit(cal.get(Calendar.MONTH)))) {
                        int nrPyetjeshPaPergjigjePerDiteMuaji = 0;
                        int nrPyetjeshPergjigjurGabimPerDiteMuaji = 0;
                        int nrPytjeshPergjigjurSaktePerDiteMuaji = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(cal.getTime()))) {
                                nrPyetjeshPaPergjigjePerDiteMuaji += testIkryer.getnrPyetjevePaPergjigje();
                                nrPyetjeshPergjigjurGabimPerDiteMuaji += (testIkryer.getnrGabimeve() - testIkryer.getnrPyetjevePaPergjigje());
                                nrPytjeshPergjigjurSaktePerDiteMuaji += (40 - testIkryer.getnrGabimeve());
                            }
                        }
                        xAxis.add(sdf.format(cal.getTime()));
                        pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjeshPaPergjigjePerDiteMuaji, xAxis.size() - 1));
                        pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPytjeshPergjigjurSaktePerDiteMuaji, xAxis.size() - 1));
                        pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjeshPergjigjurGabimPerDiteMuaji, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                    }
                    break;
                }
                case TRIDHJETEDITETEFUNDIT:{
                    Date diteJave = cal.getTime();
                    // Thirty daily labels ending with the day 29 days before today.
                    for (int i = 0; i < 30; i++) {
                        int nrPyetjevePaPergjigjePerDiteJave = 0;
                        int nrPyetjevePergjigjurSaktePerDiteJave = 0;
                        int nrPyetjevePergjigjurGabimPerDiteJave = 0;
                        for (TestZyrtarABShqiperiIKryer testIkryer : testetEkryera) {
                            if (sdf.format(testIkryer.getDataKryerjes()).equals(sdf.format(diteJave))) {
                                nrPyetjevePaPergjigjePerDiteJave += testIkryer.getnrPyetjevePaPergjigje();
                                nrPyetjevePergjigjurGabimPerDiteJave += (testIkryer.getnrGabimeve() - testIkryer.getnrPyetjevePaPergjigje());
                                nrPyetjevePergjigjurSaktePerDiteJave += (40 - testIkryer.getnrGabimeve());
                            }
                        }
                        xAxis.add(sdf.format(diteJave));
                        pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDiteJave, xAxis.size() - 1));
                        pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDiteJave, xAxis.size() - 1));
                        pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDiteJave, xAxis.size() - 1));
                        cal.add(Calendar.DAY_OF_MONTH,-1);
                        diteJave = cal.getTime();
                    }
                    break;
                }
                case GJATGJITHKOHES:{
                    // Every test sharing a date is marked when its date is first met, so later
                    // tests on that date are skipped; the result is one label per distinct date in
                    // first-appearance order.
                    ArrayList<Integer> indexTesteshTeLlogaritur = new ArrayList<>();
                    for(int i = 0;i< testetEkryera.size();i++) {
                        if(!indexTesteshTeLlogaritur.contains(i)){
                            int nrPyetjevePaPergjigjePerDite = 0;
                            int nrPyetjevePergjigjurSaktePerDite = 0;
                            int nrPyetjevePergjigjurGabimPerDite = 0;
                            for(int j = 0; j< testetEkryera.size(); j++){
                                if(sdf.format(testetEkryera.get(i).getDataKryerjes()).equals(sdf.format(testetEkryera.get(j).getDataKryerjes()))){
                                    nrPyetjevePaPergjigjePerDite += testetEkryera.get(j).getnrPyetjevePaPergjigje();
                                    nrPyetjevePergjigjurGabimPerDite += (testetEkryera.get(j).getnrGabimeve() - testetEkryera.get(j).getnrPyetjevePaPergjigje());
                                    nrPyetjevePergjigjurSaktePerDite += (40- testetEkryera.get(j).getnrGabimeve());
                                    indexTesteshTeLlogaritur.add(new Integer(j));
                                }
                            }
                            xAxis.add(sdf.format(testetEkryera.get(i).getDataKryerjes()));
                            pyetjetPaPergjigjeSet.add(new BarEntry(nrPyetjevePaPergjigjePerDite,xAxis.size()-1));
                            pyetjetEpergjigjuraSakteSet.add(new BarEntry(nrPyetjevePergjigjurSaktePerDite,xAxis.size()-1));
                            pyetjetEpergjigjuraGabimSet.add(new BarEntry(nrPyetjevePergjigjurGabimPerDite,xAxis.size()-1));
                        }
                    }
                    break;
                }
            }
            // Unanswered bars are orange, correct ones green and wrong ones red; each formatter
            // prints the integer count alone.
            BarDataSet barPyetjetPaPergjigje = new BarDataSet(pyetjetPaPergjigjeSet,"pa përgjigje");
            barPyetjetPaPergjigje.setColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_orange));
            barPyetjetPaPergjigje.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "" + ((int) v);
                }
            });
            BarDataSet barPyetjetEpergjigjuraSakte = new BarDataSet(pyetjetEpergjigjuraSakteSet,"përgjigje të sakta");
            barPyetjetEpergjigjuraSakte.setColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_green));
            barPyetjetEpergjigjuraSakte.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "" + ((int) v);
                }
            });
            BarDataSet barPyetjetEpergjigjuraGabim = new BarDataSet(pyetjetEpergjigjuraGabimSet,"përgjigje të gabuara");
            barPyetjetEpergjigjuraGabim.setColor(ContextCompat.getColor(context,R.color.statistika_activity_graph_red));
            barPyetjetEpergjigjuraGabim.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return "" + ((int) v);
                }
            });
            // The sets are added as correct, wrong, unanswered, which sets the order of the three
            // bars within each label.
            DataSets.add(barPyetjetEpergjigjuraSakte);
            DataSets.add(barPyetjetEpergjigjuraGabim);
            DataSets.add(barPyetjetPaPergjigje);
            BarData data = new BarData(xAxis,DataSets);
            chart.setData(data);
            chart.setMaxVisibleValueCount(20);
            chart.animateY(2000);
            chart.invalidate();
            chart.setDescription("");
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                }

                @Override
                public void onNothingSelected() {
                }
            });
        }
    }
}
