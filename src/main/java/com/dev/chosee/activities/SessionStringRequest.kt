/*
 * Volley string request whose form parameters carry only the year from the activity's "tahun"
 * Intent extra. Building those parameters also posts the action-bar title "Transaksi " plus that
 * year.
 */
package com.dev.chosee.activities

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

internal class SessionStringRequest(private val activity: ActivityLinechart, method: Int, url: String?, listener: Response.Listener<String?>, errorListener: Response.ErrorListener?) : StringRequest(method, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        val intent = activity.intent
        val tahun = intent.getStringExtra("tahun")
        // getParams runs on Volley's thread; the views may only be touched on the main one.
        activity.runOnUiThread {
            activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar!!.title =  "Transaksi " + tahun
        }
        // With no "tahun" extra, tahun is null, and toString sends the text "null" as the year.
        params["tahun"] = tahun.toString()
        return params
    }
}
