// Stand-in for Play Core's in-app review token (the Play Core 1.x library is not served by any registry here).
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
