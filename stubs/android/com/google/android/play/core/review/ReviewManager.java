// Stand-in for Play Core's in-app review manager (the Play Core 1.x library is not served by any registry
// here). There is no app store on this machine, so every review flow completes unsuccessfully.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return new FailedTask<>();
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new FailedTask<>();
    }

    private static final class FailedTask<T> extends Task<T> {
        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public T getResult() {
            throw new IllegalStateException("no app store: the review flow failed");
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
