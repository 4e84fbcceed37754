/*
 * Shows the locally stored completed category A/B tests as a list read from the
 * testet_sipas_kategorive_ab_shqiperi table. Each sortBy method queries the table with its own
 * ORDER BY and replaces the in-memory buffer, which getCount and getView then read. The
 * constructor fills the buffer newest first. Each row shows the date, the time, the number of
 * mistakes coloured by a threshold, and the duration as minutes and zero-padded seconds. Tapping a
 * row opens TestSipasKategoriveABIKryerActivity with that test's id and figures.
 */
package com.pelmelin.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelin.autoshkollashqiptare.DBConector;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.TestSipasKategoriveABIKryerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import TestetEKryeraActivityFragments.TestSipasKategoriveAB;

public class ListTesteshSipasKategoriveABTeKryeraAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    Context context;
    DBConector dbNdermjetes;
    /**
     * Rows currently shown; each sortBy call replaces this list with a new one.
     */
    List<TestSipasKategoriveAB> bufferTesteshSipasKategoriveAB;
    /**
     * Cursor from the latest query, closed again before each sortBy method returns.
     */
    Cursor bredhes;

    public ListTesteshSipasKategoriveABTeKryeraAdapter(Context context, DBConector dbNdermjetes, ImageView noDataImg) {
        this.context = context;
        this.dbNdermjetes = dbNdermjetes;
        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sortByDateNewestFirst(); // Load the completed tests, newest first

        // The empty-state image is only ever made visible here and is never hidden again by this
        // adapter.
        if (bufferTesteshSipasKategoriveAB.size() == 0) {
            noDataImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {return bufferTesteshSipasKategoriveAB.size();}

    @Override
    public Object getItem(int position) {return null;}

    @Override
    public long getItemId(int position) {return 0;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so the colours and the background are set afresh
        // every time.
        View vi = inflater.inflate(R.layout.listview_item_testet_e_kryera, null);

        ImageView rightArrowIV = (ImageView) vi.findViewById(R.id.testeTeKryeraArrow);
        Drawable androidRightArrowImg = ContextCompat.getDrawable(context, R.drawable.android_right_arrow_for_listview_items);
        // SRC_IN keeps the arrow's shape and replaces all of its colour with near-black.
        androidRightArrowImg.setColorFilter(Color.rgb(11, 11, 11), PorterDuff.Mode.SRC_IN);
        rightArrowIV.setImageDrawable(androidRightArrowImg);
        TextView dateTesti = (TextView) vi.findViewById(R.id.dateTesti);
        TextView gabimeTesti = (TextView) vi.findViewById(R.id.gabimeTesti);
        TextView oreTesti = (TextView) vi.findViewById(R.id.oreTesti);
        TextView kohezgjatjeTesti = (TextView) vi.findViewById(R.id.kohezgjatjeTesti);

        // Expects the stored date string to be at least 16 characters long. Characters 0–9 give
        // the date and characters 11–15 give the hour and minute, as in a value shaped like
        // yyyy-MM-dd HH:mm; a shorter string throws StringIndexOutOfBoundsException.
        dateTesti.setText(bufferTesteshSipasKategoriveAB.get(position).date.substring(0, 10) );
        oreTesti.setText(bufferTesteshSipasKategoriveAB.get(position).date.substring(11, 16));

        gabimeTesti.setText("Gabime: " + bufferTesteshSipasKategoriveAB.get(position).nrGabimesh);
        // The threshold is strict, so 8 mistakes shows red while exactly 7 still shows green.
        if (bufferTesteshSipasKategoriveAB.get(position).nrGabimesh > 7) {
            gabimeTesti.setTextColor(Color.RED);
        }
        else {
            gabimeTesti.setTextColor(Color.rgb(0, 170, 0));
        }

        DecimalFormat format = new DecimalFormat("00"); // e.g 05
        // The duration is stored in seconds. For example, 125 gives 125 / 60 = 2 and 125 % 60 = 5,
        // which shows "2:05". Minutes are not padded or capped, so 3725 shows "62:05".
        kohezgjatjeTesti.setText("Kohëzgjatja: " + bufferTesteshSipasKategoriveAB.get(position).kohezgjatjeTesti / 60 + ":" + format.format(bufferTesteshSipasKategoriveAB.get(position).kohezgjatjeTesti % 60));

        // Even and odd rows get different background selectors, giving alternating stripes.
        if (position % 2 == 0)
            vi.setBackgroundResource(R.drawable.testet_e_kryera_even_listview_item_selector);
        else
            vi.setBackgroundResource(R.drawable.testet_e_kryera_odd_listview_item_selector);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extra keys must match exactly what the target activity reads, including the
                // "ë" in the duration key.
                Intent i = new Intent(context, TestSipasKategoriveABIKryerActivity.class);
                i.putExtra("testID", bufferTesteshSipasKategoriveAB.get(position).testID);
                i.putExtra("gabime", bufferTesteshSipasKategoriveAB.get(position).nrGabimesh);
                i.putExtra("kohëzgjatjeTesti", bufferTesteshSipasKategoriveAB.get(position).kohezgjatjeTesti);
                i.putExtra("koheNeDispozicion", bufferTesteshSipasKategoriveAB.get(position).koheNeDispozicion);
                context.startActivity(i);
            }
        });

        return vi;
    }

    /**
     * Rows are ordered by testID descending, which is treated as newest first. Each of the six
     * sortBy methods runs this same loop and differs only in its ORDER BY clause. None of them
     * notifies the list view, so the new order shows only after the adapter is told its data
     * changed.
     */
    public void sortByDateNewestFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by testID desc", null);
        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and the buffer stays empty.
        bredhes.moveToFirst();

        // A new list is assigned rather than the old one being cleared, so getCount and getView
        // see the full result only once this field is replaced.
        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            // The constructor takes the mistake count before the available time, which is not the
            // order the columns are read above.
            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        // The cursor is closed here, so no rows can be read from it later; everything the adapter
        // needs is copied into the buffer.
        bredhes.close();
    }

    public void sortByDateOldestFirst() {
        // Oldest first, by ascending testID.
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by testID asc", null);
        bredhes.moveToFirst();

        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    public void sortByKohezgjatjaLongestFirst() {
        // Longest duration first; rows with equal durations come in no guaranteed order.
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by kohezgjatjaNeSec desc", null);
        bredhes.moveToFirst();

        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    public void sortByKohezgjatjaShortestFirst() {
        // Shortest duration first; rows with equal durations come in no guaranteed order.
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by kohezgjatjaNeSec asc", null);
        bredhes.moveToFirst();

        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    public void sortByNrGabimeveLessFirst() {
        // Fewest mistakes first, so the rows coloured green come before the red ones.
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by nrGabimeve asc", null);
        bredhes.moveToFirst();

        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    public void sortByNrGabimeveMoreFirst() {
        // Most mistakes first, so the rows with more than 7 mistakes, shown in red, come before
        // the green ones.
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_sipas_kategorive_ab_shqiperi order by nrGabimeve desc", null);
        bredhes.moveToFirst();

        bufferTesteshSipasKategoriveAB = new ArrayList<TestSipasKategoriveAB>();
        while (bredhes.isAfterLast() == false) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int koheNeDispozicion = bredhes.getInt(bredhes.getColumnIndex("koheNeDispozicion"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));

            bufferTesteshSipasKategoriveAB.add(new TestSipasKategoriveAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve, koheNeDispozicion));

            bredhes.moveToNext();
        }
        bredhes.close();
    }

}
