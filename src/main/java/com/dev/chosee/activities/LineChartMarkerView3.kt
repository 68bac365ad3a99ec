package com.dev.chosee.activities

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

/**
 * Marker for a chart of up to 3 lines (layout markerview_three_item): as LineChartMarkerView.
 */
class LineChartMarkerView3(context: Context, chart: LineChart, layoutResource: Int, formatter: AxisDateFormatter) : LineChartMarkerView(context, chart, layoutResource, formatter)
