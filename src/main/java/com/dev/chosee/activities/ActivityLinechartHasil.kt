/*
 * Fetches monthly figures for a chosen year with a POST request and draws them as three curves on
 * one line chart. The year string travels in the activity's own intent. onCreate and the year
 * buttons read or write the "tahun" extra, then call getSession, whose request reads that extra in
 * getParams when Volley builds the request body. The response listener parses the "read" array,
 * turns thirty-six text fields into floats, and replaces the chart's data, formatter and marker.
 * Network errors and parse failures are swallowed, so the chart keeps whatever it showed before.
 */
package com.dev.chosee.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dev.chosee.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields of its own; all state lives in the intent extra "tahun" and in the LineChart
 * view, which is found by id on each response.
 */
class ActivityLinechartHasil: AppCompatActivity(){
    /**
     * The layout must be set before any findViewById call. The toolbar must become the support
     * action bar before its title is set, because supportActionBar is read with !! afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linechart)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // When the launching intent carries no "tahun" extra, this is null and toString() turns it
        // into the text "null", which becomes the title.
        val tahun = intent.getStringExtra("tahun")
        // Shows the up arrow; a press arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = tahun.toString()

        // The first load uses whatever year the launching intent carried.
        getSession()

        val btn2019 = findViewById<Button>(R.id.th2019)
        // Each button overwrites the "tahun" extra on the activity's intent and then refetches.
        // getParams reads the extra later, when Volley builds the request, so the new year reaches
        // both the POST body and the toolbar title. For example, pressing th2019 sends
        // tahun=Komisi 2019.
        btn2019.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                intent.putExtra("tahun", "Komisi 2019")
                getSession()
            }
        })

        // Same pattern as the 2019 button, with "Komisi 2020".
        val btn2020 = findViewById<Button>(R.id.th2020)
        btn2020.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                intent.putExtra("tahun", "Komisi 2020")
                getSession()
            }
        })

        // Same pattern again, with "Komisi 2021".
        val btn2021 = findViewById<Button>(R.id.th2021)
        btn2021.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                intent.putExtra("tahun", "Komisi 2021")
                getSession()
            }
        })

    }


    /**
     * Builds one Volley StringRequest whose POST body comes from getParams and whose listener
     * rebuilds the chart, then queues it. The method returns at once, and the chart changes only
     * when a reply arrives and parses.
     */
    private fun getSession() {
        val stringRequest = object : StringRequest( Method.POST, "http://charts.example/app1/public/chart/grafik_bulan.2019-olah.php",
                        Response.Listener { response ->
                            try {
                                // A reply that is not a JSON object throws JSONException here, and
                                // the chart is left unchanged.
                                val obj = JSONObject(response)
                                val success = obj.getString("success")
                                // The "read" array is fetched before success is checked, so a
                                // reply without it fails here even when success is not "1".
                                val result = obj.getJSONArray("read")
                                // Android's JSONObject.getString coerces a number to text, so both
                                // the string "1" and the number 1 pass. Any other value draws
                                // nothing.
                                if(success == "1"){
                                    // With an empty array the loop never runs and the chart keeps
                                    // its earlier data. If a later entry fails to parse, the data
                                    // set by earlier passes stays on the chart.
                                    val count = result.length()
                                    // the chart is rebuilt for every entry of the "read" array
                                    for (i in 0 until count) {
                                        val c = result.getJSONObject(i)

                                        // The trim predicate strips every character at or below
                                        // the space, such as tabs and newlines, from both ends.
                                        // For example, " 12.5\n" becomes "12.5" before the suffix
                                        // is added.
                                        val sukses1 = c.getString("suksesbln1").toString().trim { it <= ' ' }
                                        val sukses2 = c.getString("suksesbln2").toString().trim { it <= ' ' }
                                        val sukses3 = c.getString("suksesbln3").toString().trim { it <= ' ' }
                                        val sukses4 = c.getString("suksesbln4").toString().trim { it <= ' ' }
                                        val sukses5 = c.getString("suksesbln5").toString().trim { it <= ' ' }
                                        val sukses6 = c.getString("suksesbln6").toString().trim { it <= ' ' }
                                        val sukses7 = c.getString("suksesbln7").toString().trim { it <= ' ' }
                                        val sukses8 = c.getString("suksesbln8").toString().trim { it <= ' ' }
                                        val sukses9= c.getString("suksesbln9").toString().trim { it <= ' ' }
                                        val sukses10 = c.getString("suksesbln10").toString().trim { it <= ' ' }
                                        val sukses11 = c.getString("suksesbln11").toString().trim { it <= ' ' }
                                        val sukses12 = c.getString("suksesbln12").toString().trim { it <= ' ' }
                                        // The suksescountbln fields become the spg values, which
                                        // feed the red "COUNT Transaksi" curve.
                                        val suksestotalbln1 = c.getString("suksescountbln1").toString().trim { it <= ' ' }
                                        val suksestotalbln2 = c.getString("suksescountbln2").toString().trim { it <= ' ' }
                                        val suksestotalbln3 = c.getString("suksescountbln3").toString().trim { it <= ' ' }
                                        val suksestotalbln4 = c.getString("suksescountbln4").toString().trim { it <= ' ' }
                                        val suksestotalbln5 = c.getString("suksescountbln5").toString().trim { it <= ' ' }
                                        val suksestotalbln6 = c.getString("suksescountbln6").toString().trim { it <= ' ' }
                                        val suksestotalbln7 = c.getString("suksescountbln7").toString().trim { it <= ' ' }
                                        val suksestotalbln8 = c.getString("suksescountbln8").toString().trim { it <= ' ' }
                                        val suksestotalbln9 = c.getString("suksescountbln9").toString().trim { it <= ' ' }
                                        val suksestotalbln10 = c.getString("suksescountbln10").toString().trim { it <= ' ' }
                                        val suksestotalbln11 = c.getString("suksescountbln11").toString().trim { it <= ' ' }
                                        val suksestotalbln12 = c.getString("suksescountbln12").toString().trim { it <= ' ' }
                                        // The gagalbln fields become the komisi values, which feed
                                        // the blue "Komisi Reseller" curve. The JSON keys and the
                                        // variable names differ here.
                                        val gagal1 = c.getString("gagalbln1").toString().trim { it <= ' ' }
                                        val gagal2 = c.getString("gagalbln2").toString().trim { it <= ' ' }
                                        val gagal3 = c.getString("gagalbln3").toString().trim { it <= ' ' }
                                        val gagal4 = c.getString("gagalbln4").toString().trim { it <= ' ' }
                                        val gagal5 = c.getString("gagalbln5").toString().trim { it <= ' ' }
                                        val gagal6 = c.getString("gagalbln6").toString().trim { it <= ' ' }
                                        val gagal7 = c.getString("gagalbln7").toString().trim { it <= ' ' }
                                        val gagal8 = c.getString("gagalbln8").toString().trim { it <= ' ' }
                                        val gagal9 = c.getString("gagalbln9").toString().trim { it <= ' ' }
                                        val gagal10 = c.getString("gagalbln10").toString().trim { it <= ' ' }
                                        val gagal11 = c.getString("gagalbln11").toString().trim { it <= ' ' }
                                        val gagal12 = c.getString("gagalbln12").toString().trim { it <= ' ' }

                                        // Float.parseFloat accepts a trailing F type suffix, so a
                                        // field like "12.5" becomes "12.5F" and parses as 12.5.
                                        // Each field must be a plain decimal number. An empty
                                        // field gives "F", and a field already ending in F or f
                                        // gives "FF"; both throw NumberFormatException, and the
                                        // reply is then ignored like a JSON error.
                                        val labamelatih1 = "${sukses1}F"
                                        val labamelatih2 = "${sukses2}F"
                                        val labamelatih3 = "${sukses3}F"
                                        val labamelatih4 = "${sukses4}F"
                                        val labamelatih5 = "${sukses5}F"
                                        val labamelatih6 = "${sukses6}F"
                                        val labamelatih7 = "${sukses7}F"
                                        val labamelatih8 = "${sukses8}F"
                                        val labamelatih9 = "${sukses9}F"
                                        val labamelatih10 = "${sukses10}F"
                                        val labamelatih11 = "${sukses11}F"
                                        val labamelatih12 = "${sukses12}F"
                                        val spgtotal1 = "${suksestotalbln1}F"
                                        val spgtotal2 = "${suksestotalbln2}F"
                                        val spgtotal3 = "${suksestotalbln3}F"
                                        val spgtotal4 = "${suksestotalbln4}F"
                                        val spgtotal5 = "${suksestotalbln5}F"
                                        val spgtotal6 = "${suksestotalbln6}F"
                                        val spgtotal7 = "${suksestotalbln7}F"
                                        val spgtotal8 = "${suksestotalbln8}F"
                                        val spgtotal9 = "${suksestotalbln9}F"
                                        val spgtotal10 = "${suksestotalbln10}F"
                                        val spgtotal11 = "${suksestotalbln11}F"
                                        val spgtotal12 = "${suksestotalbln12}F"
                                        val gagaltotal1 = "${gagal1}F"
                                        val gagaltotal2 = "${gagal2}F"
                                        val gagaltotal3 = "${gagal3}F"
                                        val gagaltotal4 = "${gagal4}F"
                                        val gagaltotal5 = "${gagal5}F"
                                        val gagaltotal6 = "${gagal6}F"
                                        val gagaltotal7 = "${gagal7}F"
                                        val gagaltotal8 = "${gagal8}F"
                                        val gagaltotal9 = "${gagal9}F"
                                        val gagaltotal10 = "${gagal10}F"
                                        val gagaltotal11 = "${gagal11}F"
                                        val gagaltotal12 = "${gagal12}F"


                                        // These parse failures are NumberFormatException, not
                                        // JSONException; a second catch below ignores them too.
                                        val laba1 = labamelatih1.toFloat()
                                        val laba2 = labamelatih2.toFloat()
                                        val laba3 = labamelatih3.toFloat()
                                        val laba4 = labamelatih4.toFloat()
                                        val laba5 = labamelatih5.toFloat()
                                        val laba6 = labamelatih6.toFloat()
                                        val laba7 = labamelatih7.toFloat()
                                        val laba8 = labamelatih8.toFloat()
                                        val laba9 = labamelatih9.toFloat()
                                        val laba10 = labamelatih10.toFloat()
                                        val laba11 = labamelatih11.toFloat()
                                        val laba12 = labamelatih12.toFloat()
                                        // komisi1 to komisi12 come from gagalbln1 to gagalbln12,
                                        // in month order.
                                        val komisi1 = gagaltotal1.toFloat()
                                        val komisi2 = gagaltotal2.toFloat()
                                        val komisi3 = gagaltotal3.toFloat()
                                        val komisi4 = gagaltotal4.toFloat()
                                        val komisi5 = gagaltotal5.toFloat()
                                        val komisi6 = gagaltotal6.toFloat()
                                        val komisi7 = gagaltotal7.toFloat()
                                        val komisi8 = gagaltotal8.toFloat()
                                        val komisi9 = gagaltotal9.toFloat()
                                        val komisi10 = gagaltotal10.toFloat()
                                        val komisi11 = gagaltotal11.toFloat()
                                        val komisi12 = gagaltotal12.toFloat()
                                        // spg1 to spg12 come from suksescountbln1 to
                                        // suksescountbln12, in month order.
                                        val spg1 = spgtotal1.toFloat()
                                        val spg2 = spgtotal2.toFloat()
                                        val spg3 = spgtotal3.toFloat()
                                        val spg4 = spgtotal4.toFloat()
                                        val spg5 = spgtotal5.toFloat()
                                        val spg6 = spgtotal6.toFloat()
                                        val spg7 = spgtotal7.toFloat()
                                        val spg8 = spgtotal8.toFloat()
                                        val spg9 = spgtotal9.toFloat()
                                        val spg10 = spgtotal10.toFloat()
                                        val spg11 = spgtotal11.toFloat()
                                        val spg12 = spgtotal12.toFloat()
//                                          grafik 1
                                        val lineChart = findViewById<LineChart>(R.id.lineChart)
                                        val description = lineChart.description
                                        // Turning off the description removes the chart's corner
                                        // text. The legend is shown above the plot, centered and
                                        // horizontal, outside the drawing area so it doesn't cover
                                        // the curves.
                                        description.setEnabled(false)
                                        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                                        val legend = lineChart.getLegend()
                                        legend.setEnabled(true)
                                        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
                                        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                                        legend.orientation = Legend.LegendOrientation.HORIZONTAL
                                        legend.setDrawInside(false)

                                        // Month n goes at x = n - 1, so x runs from 0 to 11. For
                                        // example, suksesbln5 becomes Entry(4f, laba5). These
                                        // twelve x positions match the twelve labels in
                                        // xAxisValues.
                                        val entries1: MutableList<Entry> = ArrayList()
                                        entries1.add(Entry(0f, laba1))
                                        entries1.add(Entry(1f, laba2))
                                        entries1.add(Entry(2f, laba3))
                                        entries1.add(Entry(3f, laba4))
                                        entries1.add(Entry(4f, laba5))
                                        entries1.add(Entry(5f, laba6))
                                        entries1.add(Entry(6f, laba7))
                                        entries1.add(Entry(7f, laba8))
                                        entries1.add(Entry(8f, laba9))
                                        entries1.add(Entry(9f, laba10))
                                        entries1.add(Entry(10f, laba11))
                                        entries1.add(Entry(11f, laba12))
                                        val entries2: MutableList<Entry> = ArrayList()
                                        entries2.add(Entry(0f, spg1))
                                        entries2.add(Entry(1f, spg2))
                                        entries2.add(Entry(2f, spg3))
                                        entries2.add(Entry(3f, spg4))
                                        entries2.add(Entry(4f, spg5))
                                        entries2.add(Entry(5f, spg6))
                                        entries2.add(Entry(6f, spg7))
                                        entries2.add(Entry(7f, spg8))
                                        entries2.add(Entry(8f, spg9))
                                        entries2.add(Entry(9f, spg10))
                                        entries2.add(Entry(10f, spg11))
                                        entries2.add(Entry(11f, spg12))
                                        val entries3: MutableList<Entry> = ArrayList()
                                        entries3.add(Entry(0f, komisi1))
                                        entries3.add(Entry(1f, komisi2))
                                        entries3.add(Entry(2f, komisi3))
                                        entries3.add(Entry(3f, komisi4))
                                        entries3.add(Entry(4f, komisi5))
                                        entries3.add(Entry(5f, komisi6))
                                        entries3.add(Entry(6f, komisi7))
                                        entries3.add(Entry(7f, komisi8))
                                        entries3.add(Entry(8f, komisi9))
                                        entries3.add(Entry(9f, komisi10))
                                        entries3.add(Entry(10f, komisi11))
                                        entries3.add(Entry(11f, komisi12))

                                        // Each set uses cubic Bézier smoothing and circles of
                                        // radius 5 in its own line color. Green is used for the
                                        // suksesbln values, red for the counts and blue for the
                                        // gagalbln values.
                                        val set1 = LineDataSet(entries1, "Laba Bersih")
                                        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                                        set1.color = Color.GREEN
                                        set1.circleRadius = 5f
                                        set1.setCircleColor(Color.GREEN)

                                        val set3 = LineDataSet(entries2, "COUNT Transaksi")
                                        set3.mode = LineDataSet.Mode.CUBIC_BEZIER
                                        set3.color = Color.RED
                                        set3.circleRadius = 5f
                                        set3.setCircleColor(Color.RED)

                                        val set4 = LineDataSet(entries3, "Komisi Reseller")
                                        set4.mode = LineDataSet.Mode.CUBIC_BEZIER
                                        set4.color = Color.BLUE
                                        set4.circleRadius = 5f
                                        set4.setCircleColor(Color.BLUE)

//                                          custom graph 1
                                        val xAxisValues= ArrayList<String>()
                                            xAxisValues.add("Januari")
                                            xAxisValues.add("Februari")
                                            xAxisValues.add("Maret")
                                            xAxisValues.add("April")
                                            xAxisValues.add("Mei")
                                            xAxisValues.add("Juni")
                                            xAxisValues.add("Juli")
                                            xAxisValues.add("Agustus")
                                            xAxisValues.add("September")
                                            xAxisValues.add("Oktober")
                                            xAxisValues.add("November")
                                            xAxisValues.add("Desember")

                                        val time_arr = xAxisValues.toTypedArray()
                                        // The same formatter object goes to the x axis and to the
                                        // marker, so both get the month name array.
                                        val formatter = AxisDateFormatter(time_arr)
                                        val xAxis: XAxis = lineChart.getXAxis()
                                        if (xAxis != null) {
                                            xAxis.valueFormatter = formatter
                                        }

                                        // The marker view is built from the application context,
                                        // the chart, a layout resource and the formatter. A new
                                        // one replaces the previous marker on every pass.
                                        val mv: IMarker = LineChartMarkerView3(applicationContext, lineChart, R.layout.markerview_three_item, formatter)
                                        lineChart.setMarker(mv)
                                        // Sets are added as Komisi Reseller, Laba Bersih, then
                                        // COUNT Transaksi. LineData keeps this order, which fixes
                                        // their data set indices, the legend order and the drawing
                                        // order, so the red curve is drawn last, on top.
                                        val dataSets = ArrayList<ILineDataSet>()
                                        dataSets.add(set4)
                                        dataSets.add(set1)
                                        dataSets.add(set3)

                                        // The spread operator turns the list into LineData's
                                        // vararg. Assigning data replaces whatever the chart held
                                        // before.
                                        val dataline = LineData(*dataSets.toTypedArray())
                                        lineChart.data = dataline
                                        // Animates the X axis over 100 ms and the Y axis over 500
                                        // ms. The animation also makes the chart redraw with the
                                        // new data.
                                        lineChart.animateXY(100, 500)
                                    }
                                }
                            }
                            catch (e: JSONException) { }
                            catch (e: NumberFormatException) { }
                        },
                        Response.ErrorListener { })
        {
            // The annotation declares the checked exception that Volley's Java signature of
            // getParams allows; this body never throws it.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                // The extra is read when the request is built, not when getSession was called, so
                // it sees the latest value a button wrote.
                val tahun = intent.getStringExtra("tahun")

                // getParams runs on Volley's thread; the views may only be touched on the main one.
                runOnUiThread {
                    // Setting the title here keeps it in step with the year actually sent,
                    // including after a button press.
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.title = tahun.toString()
                }

                // Volley form-encodes this map as the POST body. A missing extra is sent as the
                // text "null".
                params.put("tahun", tahun.toString())
                return params
            }
        }
        // Every call sends a fresh POST on the app's one request queue, so quick button presses can
        // overlap. Whichever response arrives last sets the chart.
        MyApplication.getInstance().addToRequestQueue(stringRequest)

    }

    /**
     * The toolbar's up arrow (android.R.id.home) acts as Back and reports the item as handled.
     * Other items fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
