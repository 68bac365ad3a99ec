package com.dev.chosee.activities

import android.content.Context
import android.widget.TextView
import com.dev.chosee.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.math.BigDecimal

/**
 * Marker for a chart of up to 4 lines (layout markerview_four_item, one value row per line): the month of
 * the touched x and, one row per data set of the chart, "<label>: <value>" at that x.
 */
open class LineChartMarkerView(context: Context, private val chart: LineChart, layoutResource: Int, private val formatter: AxisDateFormatter) : MarkerView(context, layoutResource) {

    private val month: TextView = findViewById(R.id.marker_month)
    // the value rows the layout has
    private val values: List<TextView> = listOf(R.id.marker_value1, R.id.marker_value2, R.id.marker_value3,
            R.id.marker_value4).mapNotNull { findViewById<TextView?>(it) }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            month.text = formatter.getAxisLabel(e.x, chart.xAxis)
            val dataSets = chart.data?.dataSets ?: emptyList()
            for (i in values.indices) {
                if (i < dataSets.size) {
                    val dataSet = dataSets[i]
                    // Every data set shares the x values, so each row shows the same month.
                    val entry = dataSet.getEntriesForXValue(e.x).firstOrNull()
                    values[i].text = dataSet.label + ": " + (if (entry != null) format(entry.y) else "-")
                } else {
                    values[i].text = ""
                }
            }
        }
        super.refreshContent(e, highlight)
    }

    /**
     * Writes the value without an exponent and without a trailing ".0", so 1500000.0 reads 1500000.
     */
    private fun format(value: Float): String {
        if (value.isNaN() || value.isInfinite()) {
            return value.toString()
        }
        return BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
    }
}
