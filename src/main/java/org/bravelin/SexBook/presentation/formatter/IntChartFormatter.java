/*
 * Formats chart values as whole numbers by casting to int, which truncates toward zero; for
 * example, 3.9 gives "3" and -2.7 gives "-2".
 */
package org.bravelin.SexBook.presentation.formatter;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class IntChartFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public IntChartFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return "" + (int) value;
    }
}
