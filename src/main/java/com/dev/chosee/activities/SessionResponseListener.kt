/*
 * Turns one JSON reply into the contents of the activity's line chart. onResponse checks success,
 * then for each element of read it pulls 48 text fields: the sum and count of sukses and of gagal
 * for months 1 to 12. It suffixes and parses each field to a Float, styles the chart, builds four
 * 12-point data sets and installs them with a month-name axis formatter and a marker view. The
 * chart view found by R.id.lineChart is the only shared state, and each loop pass overwrites what
 * the previous pass drew.
 */
package com.dev.chosee.activities

import android.graphics.Color

import com.android.volley.Response
import com.dev.chosee.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import org.json.JSONException
import org.json.JSONObject

/**
 * Parses a reply shaped as {success, read:[...]} and draws four monthly lines on R.id.lineChart:
 * sum and count for sukses, and sum and count for gagal. Everything runs inside one try, so a
 * JSONException or a field that is no number leaves the chart as it was before this reply.
 */
internal class SessionResponseListener<T>(private val activity: ActivityLinechart) : Response.Listener<String?> {

    /**
     * Volley hands the body to this method on the main thread by default, which is why it can look
     * up and change views directly. The only result is the change to the chart; nothing is
     * returned or stored in this object.
     */
    override fun onResponse(response: String?) {
        // Only JSONException and NumberFormatException are caught below; any other exception
        // thrown in this block leaves the method.
        try {
            // A body that is not a JSON object, for example an HTML page or an empty string,
            // throws JSONException here and is dropped by the catch at the end.
            val jsonObject = JSONObject(response)
            // Android's org.json getString turns a non-string value into text, so both "1" and the
            // number 1 arrive here as "1". A missing key throws JSONException.
            val success = jsonObject.getString("success")
            // read is fetched before success is tested, so a reply such as {"success":"0"} with no
            // read array throws here and is ignored, the same as any reply whose success is not
            // "1".
            val jsonArray = jsonObject.getJSONArray("read")
            // Any value other than "1", for example "0" or "true", skips all drawing and leaves
            // the chart as it was.
            if (success == "1") {
                // These 48 locals are declared as Any with no initial value. The loop assigns each
                // one a String before it is read, and Kotlin's smart cast of these local vars to
                // String is what lets toFloat be called on them further down.
                var suksesbln1: Any
                var suksesbln2: Any
                var suksesbln3: Any
                var suksesbln4: Any
                var suksesbln5: Any
                var suksesbln6: Any
                var suksesbln7: Any
                var suksesbln8: Any
                var suksesbln9: Any
                var suksesbln10: Any
                var suksesbln11: Any
                var suksesbln12: Any
                // Twelve count values for sukses, one per month, filled the same way as the sums
                // above.
                var suksescountbln1: Any
                var suksescountbln2: Any
                var suksescountbln3: Any
                var suksescountbln4: Any
                var suksescountbln5: Any
                var suksescountbln6: Any
                var suksescountbln7: Any
                var suksescountbln8: Any
                var suksescountbln9: Any
                var suksescountbln10: Any
                var suksescountbln11: Any
                var suksescountbln12: Any

                // Twelve sum values for gagal, month 1 to month 12.
                var gagalbln1: Any
                var gagalbln2: Any
                var gagalbln3: Any
                var gagalbln4: Any
                var gagalbln5: Any
                var gagalbln6: Any
                var gagalbln7: Any
                var gagalbln8: Any
                var gagalbln9: Any
                var gagalbln10: Any
                var gagalbln11: Any
                var gagalbln12: Any
                // Twelve count values for gagal. With the three groups above, this makes 48 fields
                // that every element of read must supply.
                var gagalcountbln1: Any
                var gagalcountbln2: Any
                var gagalcountbln3: Any
                var gagalcountbln4: Any
                var gagalcountbln5: Any
                var gagalcountbln6: Any
                var gagalcountbln7: Any
                var gagalcountbln8: Any
                var gagalcountbln9: Any
                var gagalcountbln10: Any
                var gagalcountbln11: Any
                var gagalcountbln12: Any
                // With an empty read array, count is 0 and the loop body never runs, so the chart
                // stays unchanged even though success was "1".
                val count = jsonArray.length()
                var i = 0
                // Each element redraws the whole chart from scratch. With two elements, the first
                // is drawn and then fully replaced by the second, so only the last element that
                // parses stays visible. If a later element fails, the chart keeps what the earlier
                // one drew.
                while (i < count) {
                    // getJSONObject throws JSONException if an element of read is not an object,
                    // for example a bare number, and that ends processing at that index.
                    val `object` = jsonArray.getJSONObject(i)

                    // trim with it <= ' ' drops leading and trailing characters whose code is 32
                    // or lower, so " 1500\n" becomes "1500". A missing key throws JSONException. A
                    // JSON null comes back as the text "null", which later fails in toFloat.
                    suksesbln1 = `object`.getString("suksesbln1").trim { it <= ' ' }
                    suksesbln2 = `object`.getString("suksesbln2").trim { it <= ' ' }
                    suksesbln3 = `object`.getString("suksesbln3").trim { it <= ' ' }
                    suksesbln4 = `object`.getString("suksesbln4").trim { it <= ' ' }
                    suksesbln5 = `object`.getString("suksesbln5").trim { it <= ' ' }
                    suksesbln6 = `object`.getString("suksesbln6").trim { it <= ' ' }
                    suksesbln7 = `object`.getString("suksesbln7").trim { it <= ' ' }
                    suksesbln8 = `object`.getString("suksesbln8").trim { it <= ' ' }
                    suksesbln9 = `object`.getString("suksesbln9").trim { it <= ' ' }
                    suksesbln10 = `object`.getString("suksesbln10").trim { it <= ' ' }
                    suksesbln11 = `object`.getString("suksesbln11").trim { it <= ' ' }
                    suksesbln12 = `object`.getString("suksesbln12").trim { it <= ' ' }

                    // Same reading for the monthly sukses counts. Every one of the twelve keys
                    // must be present, or a JSONException ends processing of the reply.
                    suksescountbln1 = `object`.getString("suksescountbln1").trim { it <= ' ' }
                    suksescountbln2 = `object`.getString("suksescountbln2").trim { it <= ' ' }
                    suksescountbln3 = `object`.getString("suksescountbln3").trim { it <= ' ' }
                    suksescountbln4 = `object`.getString("suksescountbln4").trim { it <= ' ' }
                    suksescountbln5 = `object`.getString("suksescountbln5").trim { it <= ' ' }
                    suksescountbln6 = `object`.getString("suksescountbln6").trim { it <= ' ' }
                    suksescountbln7 = `object`.getString("suksescountbln7").trim { it <= ' ' }
                    suksescountbln8 = `object`.getString("suksescountbln8").trim { it <= ' ' }
                    suksescountbln9 = `object`.getString("suksescountbln9").trim { it <= ' ' }
                    suksescountbln10 = `object`.getString("suksescountbln10").trim { it <= ' ' }
                    suksescountbln11 = `object`.getString("suksescountbln11").trim { it <= ' ' }
                    suksescountbln12 = `object`.getString("suksescountbln12").trim { it <= ' ' }

                    // Monthly sums for gagal, read and trimmed like the sukses values.
                    gagalbln1 = `object`.getString("gagalbln1").trim { it <= ' ' }
                    gagalbln2 = `object`.getString("gagalbln2").trim { it <= ' ' }
                    gagalbln3 = `object`.getString("gagalbln3").trim { it <= ' ' }
                    gagalbln4 = `object`.getString("gagalbln4").trim { it <= ' ' }
                    gagalbln5 = `object`.getString("gagalbln5").trim { it <= ' ' }
                    gagalbln6 = `object`.getString("gagalbln6").trim { it <= ' ' }
                    gagalbln7 = `object`.getString("gagalbln7").trim { it <= ' ' }
                    gagalbln8 = `object`.getString("gagalbln8").trim { it <= ' ' }
                    gagalbln9 = `object`.getString("gagalbln9").trim { it <= ' ' }
                    gagalbln10 = `object`.getString("gagalbln10").trim { it <= ' ' }
                    gagalbln11 = `object`.getString("gagalbln11").trim { it <= ' ' }
                    gagalbln12 = `object`.getString("gagalbln12").trim { it <= ' ' }

                    // Monthly counts for gagal, the last of the four groups.
                    gagalcountbln1 = `object`.getString("gagalcountbln1").trim { it <= ' ' }
                    gagalcountbln2 = `object`.getString("gagalcountbln2").trim { it <= ' ' }
                    gagalcountbln3 = `object`.getString("gagalcountbln3").trim { it <= ' ' }
                    gagalcountbln4 = `object`.getString("gagalcountbln4").trim { it <= ' ' }
                    gagalcountbln5 = `object`.getString("gagalcountbln5").trim { it <= ' ' }
                    gagalcountbln6 = `object`.getString("gagalcountbln6").trim { it <= ' ' }
                    gagalcountbln7 = `object`.getString("gagalcountbln7").trim { it <= ' ' }
                    gagalcountbln8 = `object`.getString("gagalcountbln8").trim { it <= ' ' }
                    gagalcountbln9 = `object`.getString("gagalcountbln9").trim { it <= ' ' }
                    gagalcountbln10 = `object`.getString("gagalcountbln10").trim { it <= ' ' }
                    gagalcountbln11 = `object`.getString("gagalcountbln11").trim { it <= ' ' }
                    gagalcountbln12 = `object`.getString("gagalcountbln12").trim { it <= ' ' }

                    // Float.parseFloat, which toFloat uses, accepts a trailing F, so "1500"
                    // becomes "1500F" and parses to 1500.0. An empty value becomes "F", and a
                    // value already ending in F becomes something like "1FF". Both make toFloat
                    // throw NumberFormatException, and the reply is then ignored like a JSON error.
                    suksesbln1 = "${suksesbln1}F"
                    suksesbln2 = "${suksesbln2}F"
                    suksesbln3 = "${suksesbln3}F"
                    suksesbln4 = "${suksesbln4}F"
                    suksesbln5 = "${suksesbln5}F"
                    suksesbln6 = "${suksesbln6}F"
                    suksesbln7 = "${suksesbln7}F"
                    suksesbln8 = "${suksesbln8}F"
                    suksesbln9 = "${suksesbln9}F"
                    suksesbln10 = "${suksesbln10}F"
                    suksesbln11 = "${suksesbln11}F"
                    suksesbln12 = "${suksesbln12}F"

                    suksescountbln1 = "${suksescountbln1}F"
                    suksescountbln2 = "${suksescountbln2}F"
                    suksescountbln3 = "${suksescountbln3}F"
                    suksescountbln4 = "${suksescountbln4}F"
                    suksescountbln5 = "${suksescountbln5}F"
                    suksescountbln6 = "${suksescountbln6}F"
                    suksescountbln7 = "${suksescountbln7}F"
                    suksescountbln8 = "${suksescountbln8}F"
                    suksescountbln9 = "${suksescountbln9}F"
                    suksescountbln10 = "${suksescountbln10}F"
                    suksescountbln11 = "${suksescountbln11}F"
                    suksescountbln12 = "${suksescountbln12}F"

                    gagalbln1 = "${gagalbln1}F"
                    gagalbln2 = "${gagalbln2}F"
                    gagalbln3 = "${gagalbln3}F"
                    gagalbln4 = "${gagalbln4}F"
                    gagalbln5 = "${gagalbln5}F"
                    gagalbln6 = "${gagalbln6}F"
                    gagalbln7 = "${gagalbln7}F"
                    gagalbln8 = "${gagalbln8}F"
                    gagalbln9 = "${gagalbln9}F"
                    gagalbln10 = "${gagalbln10}F"
                    gagalbln11 = "${gagalbln11}F"
                    gagalbln12 = "${gagalbln12}F"

                    gagalcountbln1 = "${gagalcountbln1}F"
                    gagalcountbln2 = "${gagalcountbln2}F"
                    gagalcountbln3 = "${gagalcountbln3}F"
                    gagalcountbln4 = "${gagalcountbln4}F"
                    gagalcountbln5 = "${gagalcountbln5}F"
                    gagalcountbln6 = "${gagalcountbln6}F"
                    gagalcountbln7 = "${gagalcountbln7}F"
                    gagalcountbln8 = "${gagalcountbln8}F"
                    gagalcountbln9 = "${gagalcountbln9}F"
                    gagalcountbln10 = "${gagalcountbln10}F"
                    gagalcountbln11 = "${gagalcountbln11}F"
                    gagalcountbln12 = "${gagalcountbln12}F"

                    // toFloat keeps about seven significant digits, so a large sum such as
                    // 123456789 is stored and plotted as 123456792. The first value that does not
                    // parse throws NumberFormatException before any chart call, so nothing from
                    // this element is drawn.
                    val valsuksesbln1 = suksesbln1.toFloat() //Mengambil nilai SUM Sukses bulan 1
                    val valsuksesbln2 = suksesbln2.toFloat() //Mengambil nilai SUM Sukses bulan 2
                    val valsuksesbln3 = suksesbln3.toFloat() //Mengambil nilai SUM Sukses bulan 3
                    val valsuksesbln4 = suksesbln4.toFloat() //Mengambil nilai SUM Sukses bulan 4
                    val valsuksesbln5 = suksesbln5.toFloat() //Mengambil nilai SUM Sukses bulan 5
                    val valsuksesbln6 = suksesbln6.toFloat() //Mengambil nilai SUM Sukses bulan 6
                    val valsuksesbln7 = suksesbln7.toFloat() //Mengambil nilai SUM Sukses bulan 7
                    val valsuksesbln8 = suksesbln8.toFloat() //Mengambil nilai SUM Sukses bulan 8
                    val valsuksesbln9 = suksesbln9.toFloat() //Mengambil nilai SUM Sukses bulan 9
                    val valsuksesbln10 = suksesbln10.toFloat() //Mengambil nilai SUM Sukses bulan 10
                    val valsuksesbln11 = suksesbln11.toFloat() //Mengambil nilai SUM Sukses bulan 11
                    val valsuksesbln12 = suksesbln12.toFloat() //Mengambil nilai SUM Sukses bulan 12

                    // Counts are parsed as Float too, because Entry takes float y values; the text
                    // "7" yields 7.0.
                    val valsuksescountbln1 = suksescountbln1.toFloat() //Mengambil nilai COUNT Sukses bulan 1
                    val valsuksescountbln2 = suksescountbln2.toFloat() //Mengambil nilai COUNT Sukses bulan 2
                    val valsuksescountbln3 = suksescountbln3.toFloat() //Mengambil nilai COUNT Sukses bulan 3
                    val valsuksescountbln4 = suksescountbln4.toFloat() //Mengambil nilai COUNT Sukses bulan 4
                    val valsuksescountbln5 = suksescountbln5.toFloat() //Mengambil nilai COUNT Sukses bulan 5
                    val valsuksescountbln6 = suksescountbln6.toFloat() //Mengambil nilai COUNT Sukses bulan 6
                    val valsuksescountbln7 = suksescountbln7.toFloat() //Mengambil nilai COUNT Sukses bulan 7
                    val valsuksescountbln8 = suksescountbln8.toFloat() //Mengambil nilai COUNT Sukses bulan 8
                    val valsuksescountbln9 = suksescountbln9.toFloat() //Mengambil nilai COUNT Sukses bulan 9
                    val valsuksescountbln10 = suksescountbln10.toFloat() //Mengambil nilai COUNT Sukses bulan 10
                    val valsuksescountbln11 = suksescountbln11.toFloat() //Mengambil nilai COUNT Sukses bulan 11
                    val valsuksescountbln12 = suksescountbln12.toFloat() //Mengambil nilai COUNT Sukses bulan 12

                    // Gagal sums are parsed the same way. All of them must succeed before drawing
                    // starts, so their order here does not affect the result.
                    val valgagalbln1 = gagalbln1.toFloat() //Mengambil nilai SUM gagal bulan 1
                    val valgagalbln2 = gagalbln2.toFloat() //Mengambil nilai SUM gagal bulan 2
                    val valgagalbln3 = gagalbln3.toFloat() //Mengambil nilai SUM gagal bulan 3
                    val valgagalbln4 = gagalbln4.toFloat() //Mengambil nilai SUM gagal bulan 4
                    val valgagalbln5 = gagalbln5.toFloat() //Mengambil nilai SUM gagal bulan 5
                    val valgagalbln6 = gagalbln6.toFloat() //Mengambil nilai SUM gagal bulan 6
                    val valgagalbln7 = gagalbln7.toFloat() //Mengambil nilai SUM gagal bulan 7
                    val valgagalbln8 = gagalbln8.toFloat() //Mengambil nilai SUM gagal bulan 8
                    val valgagalbln9 = gagalbln9.toFloat() //Mengambil nilai SUM gagal bulan 9
                    val valgagalbln10 = gagalbln10.toFloat() //Mengambil nilai SUM gagal bulan 10
                    val valgagalbln11 = gagalbln11.toFloat() //Mengambil nilai SUM gagal bulan 11
                    val valgagalbln12 = gagalbln12.toFloat() //Mengambil nilai SUM gagal bulan 12

                    // Gagal counts; after this block all 48 values are Floats and drawing can
                    // start.
                    val valgagalcountbln1 = gagalcountbln1.toFloat() //Mengambil nilai COUNT gagal bulan 1
                    val valgagalcountbln2 = gagalcountbln2.toFloat() //Mengambil nilai COUNT gagal bulan 2
                    val valgagalcountbln3 = gagalcountbln3.toFloat() //Mengambil nilai COUNT gagal bulan 3
                    val valgagalcountbln4 = gagalcountbln4.toFloat() //Mengambil nilai COUNT gagal bulan 4
                    val valgagalcountbln5 = gagalcountbln5.toFloat() //Mengambil nilai COUNT gagal bulan 5
                    val valgagalcountbln6 = gagalcountbln6.toFloat() //Mengambil nilai COUNT gagal bulan 6
                    val valgagalcountbln7 = gagalcountbln7.toFloat() //Mengambil nilai COUNT gagal bulan 7
                    val valgagalcountbln8 = gagalcountbln8.toFloat() //Mengambil nilai COUNT gagal bulan 8
                    val valgagalcountbln9 = gagalcountbln9.toFloat() //Mengambil nilai COUNT gagal bulan 9
                    val valgagalcountbln10 = gagalcountbln10.toFloat() //Mengambil nilai COUNT gagal bulan 10
                    val valgagalcountbln11 = gagalcountbln11.toFloat() //Mengambil nilai COUNT gagal bulan 11
                    val valgagalcountbln12 = gagalcountbln12.toFloat() //Mengambil nilai COUNT gagal bulan 12

                    // The chart is found again by R.id.lineChart at each use below, and every
                    // lookup returns the same view, so the settings add up on one chart. The
                    // layout must contain that LineChart, because a null here would throw
                    // NullPointerException, which neither catch handles.
                    var desc = activity.findViewById<LineChart>(R.id.lineChart).getDescription()
                    // Hides the chart's description label.
                    desc.isEnabled = false

                    var xAxis = activity.findViewById<LineChart>(R.id.lineChart).xAxis
                    // Places the month labels under the plot instead of the library's default top
                    // position.
                    xAxis.position = XAxis.XAxisPosition.BOTTOM

                    // The legend has one entry per data set and is laid out as a horizontal row
                    // centred above the plot.
                    var l = activity.findViewById<LineChart>(R.id.lineChart).legend
                    l.isEnabled = true
                    l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
                    l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                    l.orientation = Legend.LegendOrientation.HORIZONTAL
                    // setDrawInside(false) keeps the legend outside the plotting area, so it takes
                    // its own space instead of covering the lines.
                    l.setDrawInside(false)

                    // Entries are added with x rising from 0f to 11f, one per month field. The
                    // library expects a data set's entries to be sorted by x, so keep this order
                    // when changing the adds.
                    val entriesSum = ArrayList<Entry>()
                    entriesSum.add(Entry(0f,valsuksesbln1))
                    entriesSum.add(Entry(1f,valsuksesbln2))
                    entriesSum.add(Entry(2f,valsuksesbln3))
                    entriesSum.add(Entry(3f,valsuksesbln4))
                    entriesSum.add(Entry(4f,valsuksesbln5))
                    entriesSum.add(Entry(5f,valsuksesbln6))
                    entriesSum.add(Entry(6f,valsuksesbln7))
                    entriesSum.add(Entry(7f,valsuksesbln8))
                    entriesSum.add(Entry(8f,valsuksesbln9))
                    entriesSum.add(Entry(9f,valsuksesbln10))
                    entriesSum.add(Entry(10f,valsuksesbln11))
                    entriesSum.add(Entry(11f,valsuksesbln12))

                    // Sukses counts use the same x positions 0f to 11f, so each month lines up
                    // across all four sets.
                    val entriesCount = ArrayList<Entry>()
                    entriesCount.add(Entry(0f,valsuksescountbln1))
                    entriesCount.add(Entry(1f,valsuksescountbln2))
                    entriesCount.add(Entry(2f,valsuksescountbln3))
                    entriesCount.add(Entry(3f,valsuksescountbln4))
                    entriesCount.add(Entry(4f,valsuksescountbln5))
                    entriesCount.add(Entry(5f,valsuksescountbln6))
                    entriesCount.add(Entry(6f,valsuksescountbln7))
                    entriesCount.add(Entry(7f,valsuksescountbln8))
                    entriesCount.add(Entry(8f,valsuksescountbln9))
                    entriesCount.add(Entry(9f,valsuksescountbln10))
                    entriesCount.add(Entry(10f,valsuksescountbln11))
                    entriesCount.add(Entry(11f,valsuksescountbln12))

                    // Gagal sums, at the same x positions.
                    val entriesgagal = ArrayList<Entry>()
                    entriesgagal.add(Entry(0f,valgagalbln1))
                    entriesgagal.add(Entry(1f,valgagalbln2))
                    entriesgagal.add(Entry(2f,valgagalbln3))
                    entriesgagal.add(Entry(3f,valgagalbln4))
                    entriesgagal.add(Entry(4f,valgagalbln5))
                    entriesgagal.add(Entry(5f,valgagalbln6))
                    entriesgagal.add(Entry(6f,valgagalbln7))
                    entriesgagal.add(Entry(7f,valgagalbln8))
                    entriesgagal.add(Entry(8f,valgagalbln9))
                    entriesgagal.add(Entry(9f,valgagalbln10))
                    entriesgagal.add(Entry(10f,valgagalbln11))
                    entriesgagal.add(Entry(11f,valgagalbln12))

                    // Gagal counts, at the same x positions.
                    val entriesCountgagal = ArrayList<Entry>()
                    entriesCountgagal.add(Entry(0f,valgagalcountbln1))
                    entriesCountgagal.add(Entry(1f,valgagalcountbln2))
                    entriesCountgagal.add(Entry(2f,valgagalcountbln3))
                    entriesCountgagal.add(Entry(3f,valgagalcountbln4))
                    entriesCountgagal.add(Entry(4f,valgagalcountbln5))
                    entriesCountgagal.add(Entry(5f,valgagalcountbln6))
                    entriesCountgagal.add(Entry(6f,valgagalcountbln7))
                    entriesCountgagal.add(Entry(7f,valgagalcountbln8))
                    entriesCountgagal.add(Entry(8f,valgagalcountbln9))
                    entriesCountgagal.add(Entry(9f,valgagalcountbln10))
                    entriesCountgagal.add(Entry(10f,valgagalcountbln11))
                    entriesCountgagal.add(Entry(11f,valgagalcountbln12))

                    // The label string is what the legend shows next to the line's colour. None of
                    // the four sets picks an axis, so all share the library's default left y axis;
                    // a sum of 1500000 and a count of 12 are then drawn on one scale.
                    val dataSum = LineDataSet(entriesSum, "SUM Sukses")
                    // CUBIC_BEZIER draws smooth curves through the twelve points instead of
                    // straight segments.
                    dataSum.mode = LineDataSet.Mode.CUBIC_BEZIER
                    // The same colour is given to the line and its circles, so one legend colour
                    // stands for both.
                    dataSum.color = Color.BLUE
                    dataSum.circleRadius = 5.0f
                    dataSum.setCircleColor(Color.BLUE)

                    // Sukses counts are drawn in green, styled like the blue sum line.
                    val dataCount = LineDataSet(entriesCount, "COUNT Sukses")
                    dataCount.mode = LineDataSet.Mode.CUBIC_BEZIER
                    dataCount.color = Color.GREEN
                    dataCount.circleRadius = 5.0f
                    dataCount.setCircleColor(Color.GREEN)

                    // Gagal sums are drawn in red.
                    val datagagal = LineDataSet(entriesgagal, "SUM Gagal")
                    datagagal.mode = LineDataSet.Mode.CUBIC_BEZIER
                    datagagal.color = Color.RED
                    datagagal.circleRadius = 5.0f
                    datagagal.setCircleColor(Color.RED)

                    // Gagal counts are drawn in dark grey with the same circle radius of 5.
                    val dataCountgagal = LineDataSet(entriesCountgagal, "COUNT gagal")
                    dataCountgagal.mode = LineDataSet.Mode.CUBIC_BEZIER
                    dataCountgagal.color = Color.DKGRAY
                    dataCountgagal.circleRadius = 5.0f
                    dataCountgagal.setCircleColor(Color.DKGRAY)


                    // Twelve month names, listed in the same order as the x values 0f to 11f used
                    // above.
                    val months = arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")
                    // This one formatter is handed to both the x axis and the marker view below,
                    // so both receive the same month names.
                    val formatter = AxisDateFormatter(months)

                    val axis = activity.findViewById<LineChart>(R.id.lineChart).xAxis
                    // This is the same XAxis object styled at the top of this pass; its
                    // valueFormatter supplies the text of the axis labels.
                    axis?.valueFormatter = formatter

                    //custom MarkerView
                    val marker = LineChartMarkerView(activity.applicationContext, activity.findViewById(R.id.lineChart), R.layout.markerview_four_item, formatter)
                    // A new marker view is created and set on every pass, replacing the one from
                    // the previous pass, and it shares the formatter above.
                    activity.findViewById<LineChart>(R.id.lineChart).marker = marker

//                    Create lineData object
                    val lineData = LineData(dataSum, dataCount, datagagal, dataCountgagal)
                    // Setting data replaces any earlier LineData on the chart. The order given to
                    // LineData is also the legend order: SUM Sukses, COUNT Sukses, SUM Gagal,
                    // COUNT gagal.
                    activity.findViewById<LineChart>(R.id.lineChart).data = lineData

                    //make chart dinamis
                    activity.findViewById<LineChart>(R.id.lineChart).animateXY(100, 500)

                    // The counter moves on only after the chart has been set and animated.
                    // animateXY runs the x animation for 100 ms and the y animation for 500 ms,
                    // and the animation redraws the chart itself, so no separate invalidate is
                    // made.
                    i++
                }
            }
        } catch (e: JSONException) {
        } catch (e: NumberFormatException) {
        }
    }

}
