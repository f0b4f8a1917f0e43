/*
 * Formats chart values as whole-number percentages by truncating toward zero and appending " %";
 * for example, 42.8 gives "42 %".
 */
package org.bravelin.SexBook.presentation.formatter;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class PercentChartFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public PercentChartFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return ((int) value) + " %";
    }
}
