package com.googlecode.charts4j.parameters;

import com.googlecode.charts4j.collect.Lists;

import java.util.List;

/**
 * Chart legends.
 * Each legend is URL-encoded and the legends are separated by '|'.
 */
final class PieChartAndGoogleOMeterLegendParameter extends AbstractParameter {

    /** URL parameter key */
    private static final String URL_PARAMETER_KEY = "chl";

    /** Data series legend labels */
    private final List<String> legends = Lists.newLinkedList();

    /**
     * Adds a single legend.
     * 
     * @param legend single label
     */
    void addLegend(final String legend) {
        // Labels keep the order they were added in, and duplicates are kept.
        legends.add(legend);
    }

    /**
     * Gets the URL-encoded value of this parameter
     * 
     * @return URL-encoded value of this parameter
     */
    @Override
    public String getValue() {
        StringBuilder legendsToString = new StringBuilder();
        int i = 0;
        for (String string : legends) {
            // Each label is encoded on its own before joining, so the '|' added between labels
            // stays a literal separator in the value.
            string = ParameterUtil.utf8Encode(string); // URL-encode every string to
                                                       // avoid any
                                                       // special character
                                                       // sending
            legendsToString.append((i > 0) ? "|" : "").append(string);
            i++;
        }

        // With no legends the result is "". Otherwise two labels give the first encoded label,
        // then '|', then the second.
        return (!legends.isEmpty()) ? legendsToString.toString() : "";
    }

    /**
     * Gets the key (or label) of this parameter
     * 
     * @return parameter type
     */
    @Override
    public String getKey() {
        return URL_PARAMETER_KEY;
    }
}
