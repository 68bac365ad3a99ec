/*
 * Holds no state; the constructor ignores the context it receives.
 */
package com.dev.chosee.utilities;

import android.content.Context;

public class SharedPref {

    public SharedPref(Context context) {
    }
}
