// Stand-in for Play Core's review manager factory (the Play Core 1.x library is not served by any registry here).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
