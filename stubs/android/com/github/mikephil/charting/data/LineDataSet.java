// Stand-in for the MPAndroidChart library (not served by any registry here): a labelled series of entries with its colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * Only CUBIC_BEZIER exists here, and it is the default. The library also has LINEAR, which is
     * its default, plus STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private int color = Color.DKGRAY;
    private int circleColor = Color.DKGRAY;
    private float circleRadius = 4f;
    private Mode mode = Mode.CUBIC_BEZIER;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries) {
            if (e.getX() == xValue) {
                found.add(e);
            }
        }
        return found;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
