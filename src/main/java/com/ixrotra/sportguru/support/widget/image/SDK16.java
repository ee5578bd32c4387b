/*
 * Wraps View.postOnAnimation, which needs API 16, behind a TargetApi annotation.
 */
package com.ixrotra.sportguru.support.widget.image;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View v, Runnable r) {
        v.postOnAnimation(r);
    }
}
