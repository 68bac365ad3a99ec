// Stand-in for Play Core's completion listener (the Play Core 1.x library is not served by any registry here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
