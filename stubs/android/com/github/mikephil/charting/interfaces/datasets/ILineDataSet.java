// Stand-in for the MPAndroidChart library (not served by any registry here): a series of points drawn as one line.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The entries whose x equals xValue (empty when none). */
    List<Entry> getEntriesForXValue(float xValue);

    int getColor();

    int getCircleColor();

    float getCircleRadius();
}
