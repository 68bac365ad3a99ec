package com.dev.chosee.activities

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Labels x index i with the i-th of the given names (the months). An index with no name gives an
 * empty label.
 */
class AxisDateFormatter(private val values: Array<String>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        return if (value >= 0f && index < values.size) values[index] else ""
    }
}
