/*
 * Shows a line chart of per-day or per-month values for one partner id, read through
 * SQLiteStatsLine according to the intent extras, with LI_DESC as the data set label. Only TABLE 0
 * runs a query. For any other value, or an empty result, the chart gets a data set with no
 * entries.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteStatsLine;
import org.bravelin.SexBook.presentation.formatter.IntChartFormatter;

public class ChartLineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_line);

        Intent    in = getIntent();
        String chart_title    = in.getStringExtra("TITLE");
        String chart_from     = in.getStringExtra("FROM");
        String chart_to       = in.getStringExtra("TO");
        // With the defaults of 0 and no extras, the query runs per day against table 0, the only
        // case handled below.
        Integer chart_groupBy = in.getIntExtra("GROUPBY", 0);
        Integer chart_table   = in.getIntExtra("TABLE", 0);
        String chart_li_desc  = in.getStringExtra("LI_DESC");
        String chart_li_id    = in.getStringExtra("LI_ID");

        ((TextView) findViewById(R.id.chart_title)).setText(chart_title);


        /** Debug chart parameters **/
        try {
            // Exceptions raised while logging are swallowed so they cannot abort onCreate.
            Log.d(">>>>>", chart_from);
            Log.d(">>>>>", chart_to);
            Log.d(">>>>>", Integer.toString(chart_groupBy));
            Log.d(">>>>>", Integer.toString(chart_table));
            Log.d(">>>>>", chart_li_desc);
            Log.d(">>>>>", chart_li_id);
        } catch (Exception e){ }
        /**
         * Create a chart
         */
        LineChart               chart     = (LineChart) findViewById(R.id.chart_line);
        SQLiteStatsLine         statsline = new SQLiteStatsLine(this);
        ArrayList<ChartEntryDTO> chart_entries = null;

        //Calculation Method
        switch (chart_table) {
            //eventList
            case 0:
                if(chart_groupBy == 0){
                    // The whole LI_ID string is passed as one id. Unlike the bar chart, it is
                    // neither split nor stripped of spaces.
                    chart_entries = statsline.getEventDayByPartnerID(chart_from, chart_to, chart_li_id);
                }else{
                    chart_entries = statsline.getEventMonthByPartnerID(chart_from, chart_to, chart_li_id);
                }
                break;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> chart_entry = new ArrayList<>();


        // Labels and entries are added in the same order, and each entry takes its list position
        // as x-index, so every point lines up with its label.
        if(chart_entries != null && chart_entries.size() > 0){
            int i = 0;
            for (ChartEntryDTO c : chart_entries) {
                labels.add(c.getLabel());
                chart_entry.add(new Entry(c.getValue().floatValue(), i));
                i++;
            }
        }
        LineDataSet      dataSet;
        dataSet = new LineDataSet(chart_entry, chart_li_desc);
        LineData data    = new LineData(labels, dataSet);
        dataSet.setColors(new int[]{R.color.chart_1}, this);


        //Format chart
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        chart.setValueFormatter(new IntChartFormatter());

        //Create chart
        chart.setDescription("");
        chart.setData(data);
        // The data is revealed by a 2000 ms vertical animation.
        chart.animateY(2000);
    }
}
