/*
 * Click handler that puts "2019" under the "tahun" extra of the Intent it holds, then calls the
 * activity's getSession.
 */
package com.dev.chosee.activities

import android.content.Intent
import android.view.View

class OnClick2019Listener(private val activity: ActivityLinechart, private  var intent: Intent): View.OnClickListener {
    override fun onClick(v: View?) {
        intent.putExtra("tahun","2019")
        activity.getSession()

    }

}
