/*
 * Shows a bar chart of per-day or per-month values for up to three partner ids, using intent
 * extras for the title, date range, grouping, table and comma-separated ids and descriptions. For
 * TABLE 1, each id is queried through SQLiteStatsLine, and each result becomes one coloured
 * BarDataSet. The x-axis labels come from the first set only. For any other TABLE value all three
 * results stay null, and the chart gets no data sets.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteStatsLine;
import org.bravelin.SexBook.presentation.formatter.IntChartFormatter;

public class ChartBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_bar);

        Intent    in = getIntent();
        String    chart_title     = in.getStringExtra("TITLE");
        String    chart_from      = in.getStringExtra("FROM");
        String    chart_to        = in.getStringExtra("TO");
        // A missing int extra falls back to 0. By default the query is per day, and TABLE matches
        // no case of the switch below.
        Integer   chart_groupBy   = in.getIntExtra("GROUPBY", 0);
        Integer   chart_table     = in.getIntExtra("TABLE", 0);
        String    chart_li_desc   = in.getStringExtra("LI_DESC");
        String    chart_li_id     = in.getStringExtra("LI_ID");


        ((TextView) findViewById(R.id.chart_title)).setText(chart_title);


        /** Debug chart parameters **/
        try {
            // Any exception thrown while logging the extras is caught and ignored, so logging
            // cannot stop the chart from being built.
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
        BarChart                chart      = (BarChart) findViewById(R.id.chart);
        SQLiteStatsLine         statsline  = new SQLiteStatsLine(this);
        ArrayList<ChartEntryDTO> chart_entries_1  = null;
        ArrayList<ChartEntryDTO> chart_entries_2  = null;
        ArrayList<ChartEntryDTO> chart_entries_3  = null;

        //Partner ids and data set descriptions
        String[] analysis_arr = chart_li_id.replace(" ", "").split(",");
        // Spaces are stripped before splitting, so "3, 7" becomes ["3","7"]. The n-th description
        // names the data set built from the n-th id.
        String[] desc_arr       = chart_li_desc.replace(" ", "").split(",");

        switch (chart_table) {
            //eventList
            case 1:
                //Calculation Method
                if(chart_groupBy == 0){
                    // A slot is queried only when that many ids were passed. With ids ["3","7"],
                    // sets 1 and 2 are filled, and set 3 stays null and is skipped below.
                    chart_entries_1 = ((analysis_arr != null && analysis_arr.length > 0) ? statsline.getEventDayByPartnerID(chart_from, chart_to, analysis_arr[0]) : null);
                    chart_entries_2 = ((analysis_arr != null && analysis_arr.length > 1) ? statsline.getEventDayByPartnerID(chart_from, chart_to, analysis_arr[1]) : null);
                    chart_entries_3 = ((analysis_arr != null && analysis_arr.length > 2) ? statsline.getEventDayByPartnerID(chart_from, chart_to, analysis_arr[2]) : null);
                }else{
                    chart_entries_1 = ((analysis_arr != null && analysis_arr.length > 0) ? statsline.getEventMonthByPartnerID(chart_from, chart_to, analysis_arr[0]) : null);
                    chart_entries_2 = ((analysis_arr != null && analysis_arr.length > 1) ? statsline.getEventMonthByPartnerID(chart_from, chart_to, analysis_arr[1]) : null);
                    chart_entries_3 = ((analysis_arr != null && analysis_arr.length > 2) ? statsline.getEventMonthByPartnerID(chart_from, chart_to, analysis_arr[2]) : null);
                }
                //Format chart
                chart.setValueFormatter(new IntChartFormatter());
                break;
        }
        //Prepare data
        ArrayList<BarDataSet> dataSets    = new ArrayList<>();
        ArrayList<String> labels          = new ArrayList<>();

        //Prepare first data set
        if(chart_entries_1 != null){
            // The counter is each bar's x-index, so a bar is placed by its position in the query
            // result, not by its date.
            ArrayList<BarEntry> chart_entries = new ArrayList<>();
            int i = 0;
            for (ChartEntryDTO c : chart_entries_1) {
                chart_entries.add(new BarEntry(c.getValue().floatValue(), i));
                i++;
                // Only the first set feeds the x labels. The second and third sets are drawn by
                // position under these labels, so their i-th value sits under the first set's i-th
                // label.
                labels.add(c.getLabel());
            }
            BarDataSet dataSet;
            dataSet = new BarDataSet(chart_entries, desc_arr[0]);
            // With a Context, setColors treats the array as colour resource ids and resolves them.
            dataSet.setColors(new int[]{R.color.chart_1}, this);
            dataSets.add(dataSet);
        }

        //Prepare second data set
        if(chart_entries_2 != null){
            ArrayList<BarEntry> chart_entries = new ArrayList<>();
            int i = 0;
            for (ChartEntryDTO c : chart_entries_2) {
                chart_entries.add(new BarEntry(c.getValue().floatValue(), i));
                i++;
            }
            BarDataSet dataSet;
            dataSet = new BarDataSet(chart_entries, desc_arr[1]);
            dataSet.setColors(new int[]{R.color.chart_2}, this);
            dataSets.add(dataSet);
        }

        //Prepare third data set
        if(chart_entries_3 != null){
            ArrayList<BarEntry> chart_entries = new ArrayList<>();
            int i = 0;
            for (ChartEntryDTO c : chart_entries_3) {
                chart_entries.add(new BarEntry(c.getValue().floatValue(), i));
                i++;
            }
            BarDataSet dataSet;
            dataSet = new BarDataSet(chart_entries, desc_arr[2]);
            dataSet.setColors(new int[]{R.color.chart_3}, this);
            dataSets.add(dataSet);
        }
        //Set data
        chart.setData(new BarData(labels, dataSets));

        //Create chart
        chart.setDescription("");
        // Both axes animate over 2000 ms, and invalidate requests a redraw with the new data.
        chart.animateXY(2000, 2000);
        chart.invalidate();
    }
}
