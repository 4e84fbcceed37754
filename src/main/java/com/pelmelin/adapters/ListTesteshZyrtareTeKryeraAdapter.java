/*
 * Loads finished test records from the testet_zyrtare_ab_shqiperi table into an in-memory list and
 * draws each one as a ListView row showing its date, time, error count and duration. The
 * constructor fills the list newest first through sortByDateNewestFirst. It then shows the given
 * empty-state image if no rows came back. Each sortBy method replaces the list with a fresh query
 * in a different order. getView reads only that list, and tapping a row opens
 * TestZyrtarIKryerActivity for that record.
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
import com.pelmelin.autoshkollashqiptare.TestZyrtarIKryerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import TestetEKryeraActivityFragments.TestZyrtarAB;

public class ListTesteshZyrtareTeKryeraAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Every sortBy method reuses this cursor: each one assigns a new query result and closes it
     * before returning, so getView never reads from it.
     */
    Cursor bredhes;

    /**
     * Rows in the order of the last query. Each sortBy method swaps in a new ArrayList rather than
     * clearing this one, and getCount, getView and the click handler all index into whichever list
     * is current.
     */
    List<TestZyrtarAB> bufferTesteshZyrtareAB;

    DBConector dbNdermjetes;
    Context context;

    public ListTesteshZyrtareTeKryeraAdapter(Context context, DBConector dbNdermjetes, ImageView zeroDataIV) {
        this.context = context;
        this.dbNdermjetes = dbNdermjetes;

        bufferTesteshZyrtareAB = new ArrayList<TestZyrtarAB>();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Runs the first query here so getCount already has the right size before the adapter is
        // attached to a list.
        sortByDateNewestFirst();

        //Figure out if there is any data or not
        if (bufferTesteshZyrtareAB.size() == 0) {
            // The image is only made visible, and only here at construction; later sorts do not
            // touch it.
            zeroDataIV.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getCount() {
        return bufferTesteshZyrtareAB.size();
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
        View vi = inflater.inflate(R.layout.listview_item_testet_e_kryera, null);

        ImageView rightArrowIV = (ImageView) vi.findViewById(R.id.testeTeKryeraArrow);
        Drawable androidRightArrowImg = ContextCompat.getDrawable(context, R.drawable.android_right_arrow_for_listview_items);
        androidRightArrowImg.setColorFilter(Color.rgb(11, 11, 11), PorterDuff.Mode.SRC_IN);
        rightArrowIV.setImageDrawable(androidRightArrowImg);


        TextView dateTesti = (TextView) vi.findViewById(R.id.dateTesti);
        TextView gabimeTesti = (TextView) vi.findViewById(R.id.gabimeTesti);
        TextView oreTesti = (TextView) vi.findViewById(R.id.oreTesti);
        TextView kohezgjatjeTesti = (TextView) vi.findViewById(R.id.kohezgjatjeTesti);

        // Date is cut at fixed character offsets: 0–9 give the date and 11–15 the hours and
        // minutes, so a "yyyy-MM-dd HH:mm:ss" value shows "yyyy-MM-dd" and "HH:mm". A string
        // shorter than 16 characters throws StringIndexOutOfBoundsException.
        dateTesti.setText(bufferTesteshZyrtareAB.get(position).Date.substring(0, 10));
        oreTesti.setText(bufferTesteshZyrtareAB.get(position).Date.substring(11, 16));
        gabimeTesti.setText("Gabime: " + (bufferTesteshZyrtareAB.get(position).NrGabimesh));
        // Counts above 7 are shown red and 7 or fewer green, so 8 errors is red and 7 is green.
        if (bufferTesteshZyrtareAB.get(position).NrGabimesh > 7) {
            gabimeTesti.setTextColor(Color.RED);
        } else {
            gabimeTesti.setTextColor(Color.rgb(0,170,0));
        }
        DecimalFormat myFormatter = new DecimalFormat("00");
        // Splits the duration, taken as seconds, into whole minutes and a zero-padded remainder:
        // 125 gives 125/60 = 2 and 125%60 = 5, which "00" formats as "05", so the label reads
        // "Kohëzgjatja: 2:05". Minutes are not padded, so 59 shows "0:59".
        kohezgjatjeTesti.setText("Kohëzgjatja: " + (bufferTesteshZyrtareAB.get(position).Kohezgjatjesh / 60) + ":" + (myFormatter.format(bufferTesteshZyrtareAB.get(position).Kohezgjatjesh % 60)));

        // Stripes follow position parity, so they stay alternating whichever order a sort
        // produces.
        if (position % 2 == 0) {
            vi.setBackgroundResource(R.drawable.testet_e_kryera_even_listview_item_selector);
        } else {
            vi.setBackgroundResource(R.drawable.testet_e_kryera_odd_listview_item_selector);
        }

        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, TestZyrtarIKryerActivity.class);
                // The keys testID, Gabime and Kohëzgjatja must match the ones the receiving
                // activity reads.
                intent.putExtra("testID", bufferTesteshZyrtareAB.get(position).testID);
                intent.putExtra("Gabime", bufferTesteshZyrtareAB.get(position).NrGabimesh);
                intent.putExtra("Kohëzgjatja", bufferTesteshZyrtareAB.get(position).Kohezgjatjesh);
                context.startActivity(intent);
            }
        });

        return vi;
    }

    /**
     * Default order, by testID descending. None of the sortBy methods calls notifyDataSetChanged,
     * so a caller that changes the order must refresh the view itself.
     */
    public void sortByDateNewestFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by testID desc", null);
        // On an empty result isAfterLast is already true after moveToFirst, so the loop is skipped
        // and the list stays empty.
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            // Columns are looked up by name on each row, so column order in the table doesn't
            // matter. The values go to TestZyrtarAB as id, date text, seconds and error count.
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    /**
     * Same load as sortByDateNewestFirst, by testID ascending.
     */
    public void sortByDateOldestFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by testID asc", null);
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    /**
     * Longest kohezgjatjaNeSec first; rows with equal values come back in whatever order the
     * database returns them.
     */
    public void sortByKohezgjatjaLongestFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by kohezgjatjaNeSec desc", null);
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    /**
     * Shortest kohezgjatjaNeSec first.
     */
    public void sortByKohezgjatjaShortestFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by kohezgjatjaNeSec asc", null);
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    /**
     * Fewest nrGabimeve first.
     */
    public void sortByNrGabimeveLessFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by nrGabimeve asc", null);
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

    /**
     * Most nrGabimeve first.
     */
    public void sortByNrGabimeveMoreFirst() {
        bredhes = dbNdermjetes.MerVlereNgaDB("select * from testet_zyrtare_ab_shqiperi order by nrGabimeve desc", null);
        bredhes.moveToFirst();

        bufferTesteshZyrtareAB = new ArrayList<>();
        while (!bredhes.isAfterLast()) {
            int testID = bredhes.getInt(bredhes.getColumnIndex("testID"));
            String dataEKryerjes = bredhes.getString(bredhes.getColumnIndex("dataEKryerjes"));
            int kohezgjatjaNeSec = bredhes.getInt(bredhes.getColumnIndex("kohezgjatjaNeSec"));
            int nrGabimeve = bredhes.getInt(bredhes.getColumnIndex("nrGabimeve"));
            TestZyrtarAB testi = new TestZyrtarAB(testID, dataEKryerjes, kohezgjatjaNeSec, nrGabimeve);
            bufferTesteshZyrtareAB.add(testi);

            bredhes.moveToNext();
        }
        bredhes.close();
    }

}
