/*
 * Stand-in for MPAndroidChart's Chart view (the chart library is not served here, and its renderer
 * is not rebuilt): it keeps the data, texts and listener it is given and draws a plain placeholder,
 * the no-data text while it has no data and a solid panel naming the number of values once it has.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String noDataText = "";
    private String description = "";
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The listener is never called here, while the library calls it when a value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    /**
     * This redraws at once, while the library animates the y values over durationMillis.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = noDataText;
        if (data != null) {
            int values = 0;
            for (DataSet<?> set : data.getDataSets()) values += set.getYVals().size();
            canvas.drawColor(Color.rgb(0xE3, 0xEA, 0xF2));
            text = values + " vlera " + description;
        }
        paint.setColor(Color.rgb(0x21, 0x21, 0x21));
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
    }
}
