/*
 * Stand-in for the Umeng feedback SDK's agent, which can't be had here: it has only the members that
 * JNIUtil calls, and its feedback screen is asked for by an Intent with the action com.umeng.fb.FEEDBACK.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** The real agent fetches the developer's replies; this stand-in has nothing to fetch. */
    public void sync() {
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent("com.umeng.fb.FEEDBACK"));
    }
}
