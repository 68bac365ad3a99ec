package com.dev.chosee.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.Request
import com.dev.chosee.R

/**
 * Shows the monthly sukses and gagal figures of one year as four lines. The year comes from the
 * "tahun" extra of this activity's intent, and the three buttons switch between years.
 */
class ActivityLinechart : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_linechart)

        // SessionStringRequest sets the title and the Up arrow on the support action bar, so the
        // toolbar is installed before the first request is queued.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The listeners get the activity's own intent: they write "tahun" into it, and
        // SessionStringRequest reads it from there when Volley builds the body.
        findViewById<Button>(R.id.th2019).setOnClickListener(OnClick2019Listener(this, intent))
        findViewById<Button>(R.id.th2020).setOnClickListener(OnClick2020Listener(this, intent))
        findViewById<Button>(R.id.th2021).setOnClickListener(OnClick2021Listener(this, intent))

        getSession()
    }

    /**
     * Posts the current "tahun" extra to the chart endpoint. SessionResponseListener draws the
     * reply on R.id.lineChart, and errors are ignored by SessionErrorListener.
     */
    fun getSession() {
        MyApplication.getInstance().addToRequestQueue(SessionStringRequest(this, Request.Method.POST, URL, SessionResponseListener<Any>(this), SessionErrorListener))
    }

    /**
     * The Up arrow closes this screen, like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val URL = "http://charts.example/app1/public/chart/grafik_bulan.php"
    }
}
