/*
 * Records nothing, unlike EasyTracker, which tracks activities.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the old Google Analytics EasyTracker: it tracks nothing.
 */
public class EasyTracker {
    private static final EasyTracker INSTANCIA = new EasyTracker();

    public static EasyTracker getInstance(Context contexto) {
        return INSTANCIA;
    }

    public void activityStart(Activity actividad) {
    }

    public void activityStop(Activity actividad) {
    }
}
