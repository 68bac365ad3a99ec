// Stand-in for the MPAndroidChart library (not served by any registry here): a View that keeps its settings, draws each
// data set as a polyline in its colour scaled to the view, and shows the marker at a tapped or highlighted value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private static final float PADDING = 16f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private IMarker marker;
    private Highlight highlighted;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Replaces the data; any highlight of the old data is dropped. */
    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    /**
     * The durations are ignored and only a redraw is requested, unlike the library, which animates
     * the values in over the given times.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** The current highlight, or null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return highlighted == null ? null : new Highlight[] {highlighted};
    }

    /**
     * Highlights the entry of data set dataSetIndex nearest to x, as a tap does for the first data
     * set: the marker gets refreshContent(entry, highlight) and is drawn there.
     */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount()) {
            Entry entry = nearestEntry(data.getDataSetByIndex(dataSetIndex), x);
            if (entry != null) {
                highlighted = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
                if (marker != null) {
                    marker.refreshContent(entry, highlighted);
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float[] bounds = bounds();
        if (bounds == null) {
            return super.onTouchEvent(event);
        }
        float plotWidth = Math.max(1f, getWidth() - 2 * PADDING);
        float x = bounds[0] + (event.getX() - PADDING) / plotWidth * (bounds[1] - bounds[0]);
        highlightValue(x, 0);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] bounds = bounds();
        if (bounds == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX(), bounds);
                float py = pixelY(e.getY(), bounds);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3f);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(pixelX(e.getX(), bounds), pixelY(e.getY(), bounds), set.getCircleRadius(), paint);
            }
        }
        if (highlighted != null && marker != null) {
            marker.draw(canvas, pixelX(highlighted.getX(), bounds), pixelY(highlighted.getY(), bounds));
        }
    }

    private Entry nearestEntry(ILineDataSet set, float x) {
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = e;
            }
        }
        return nearest;
    }

    /** {xMin, xMax, yMin, yMax} over all entries (yMin at most 0, no empty range), or null without entries. */
    private float[] bounds() {
        if (data == null) {
            return null;
        }
        float[] b = null;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (b == null) {
                    b = new float[] {e.getX(), e.getX(), Math.min(0f, e.getY()), e.getY()};
                }
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        if (b != null) {
            if (b[1] == b[0]) {
                b[1] = b[0] + 1f;
            }
            if (b[3] == b[2]) {
                b[3] = b[2] + 1f;
            }
        }
        return b;
    }

    private float pixelX(float x, float[] b) {
        return PADDING + (x - b[0]) / (b[1] - b[0]) * (getWidth() - 2 * PADDING);
    }

    private float pixelY(float y, float[] b) {
        return getHeight() - PADDING - (y - b[2]) / (b[3] - b[2]) * (getHeight() - 2 * PADDING);
    }
}
