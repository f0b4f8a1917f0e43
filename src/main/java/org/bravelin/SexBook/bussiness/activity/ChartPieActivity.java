/*
 * Shows a pie chart of the values returned by SQLiteStatsPie.getSexGender for the FROM–TO range,
 * fetched only when TABLE is 2. The raw values are summed and each is turned into its percentage
 * of that sum. The percentages become pie entries coloured with two chart colours and formatted by
 * PercentChartFormatter. Any other TABLE value leaves the list empty, and the pie has no slices.
 */
package org.bravelin.SexBook.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.integration.dao.dto.ChartEntryDTO;
import org.bravelin.SexBook.integration.dao.impl.SQLiteStatsPie;
import org.bravelin.SexBook.presentation.formatter.PercentChartFormatter;

public class ChartPieActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_pie);

        Intent    in = getIntent();
        String chart_title    = in.getStringExtra("TITLE");
        String chart_from     = in.getStringExtra("FROM");
        String chart_to       = in.getStringExtra("TO");
        Integer chart_groupBy = in.getIntExtra("GROUPBY", 0);
        // TABLE defaults to 0, which matches no case, so the extra must be 2 for any slice to
        // appear.
        Integer chart_table   = in.getIntExtra("TABLE", 0);
        String chart_li_desc  = in.getStringExtra("LI_DESC");
        String chart_li_id    = in.getStringExtra("LI_ID");

        ((TextView) findViewById(R.id.chart_title)).setText(chart_title);


        /** Debug chart parameters **/
        try {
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
        PieChart                 chart     = (PieChart) findViewById(R.id.chart_pie);
        SQLiteStatsPie           statspie   = new SQLiteStatsPie(this);
        // Starts as an empty list rather than null, so the switch can add to it directly.
        ArrayList<ChartEntryDTO> chart_entries = new ArrayList<>();


        //Calculation Method
        switch (chart_table) {
            //Sex Book man/woman
            case 2:
                ArrayList<ChartEntryDTO> chart_entries_ret = statspie.getSexGender(chart_from, chart_to);
                int total = 0;
                //Sum values
                for (ChartEntryDTO c : chart_entries_ret) {
                    total += c.getValue();
                }
                //Calculate percent
                for (ChartEntryDTO c : chart_entries_ret) {
                    ChartEntryDTO d = new ChartEntryDTO();
                    d.setLabel(c.getLabel());
                    // Each value becomes its share of the total in percent. For values 30 and 10
                    // the total is 40, giving slices of 100.0/40*30 = 75 and 100.0/40*10 = 25.
                    d.setValue(100.0/total * c.getValue());
                    chart_entries.add(d);
                }
                break;
        }
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> chart_entry = new ArrayList<>();


        if(chart_entries != null && chart_entries.size() > 0){
            int i = 0;
            for (ChartEntryDTO c : chart_entries) {
                labels.add(c.getLabel());
                // The entry's x-index is its position, matching the label added just above.
                chart_entry.add(new Entry(c.getValue().floatValue(), i));
                i++;
            }
        }
        PieDataSet      dataSet;
        // The data set is given an empty label; slice names come from the labels list.
        dataSet = new PieDataSet(chart_entry, "");
        PieData data    = new PieData(labels, dataSet);
        // Colour resource ids are resolved through this Context. The first slice uses chart_1 and
        // the second uses chart_2.
        dataSet.setColors(new int[]{R.color.chart_1, R.color.chart_2}, this);


        //Format chart
        chart.setValueFormatter(new PercentChartFormatter());

        //Create chart
        chart.setDescription("");
        chart.setData(data);
        // The slices appear through a 3000 ms vertical animation.
        chart.animateY(3000);
    }
}
