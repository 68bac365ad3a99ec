/*
 * Volley error callback with an empty body, so a failed request is dropped with no action here.
 */
package com.dev.chosee.activities

import com.android.volley.Response
import com.android.volley.VolleyError

internal object SessionErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {

    }
}
