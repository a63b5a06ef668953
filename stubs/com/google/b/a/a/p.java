/*
 * Stand-in for the analytics tracker (an outside service, not rebuilt here): it keeps the hits it
 * is sent and the activities whose sync is running, and logs them.
 */
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class p {
    private static p instance;

    public final List<Map<String, String>> hits = new ArrayList<>();
    public final Set<Activity> syncing = new LinkedHashSet<>();

    /** The tracker. */
    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** Send. */
    public void a(Map<String, String> hit) {
        Log.d("Analytics", "send " + hit);
        hits.add(hit);
    }

    /** Start the sync of an activity. */
    public void a(Activity activity) {
        Log.d("Analytics", "start " + activity);
        syncing.add(activity);
    }

    /** Stop the sync of an activity. */
    public void b(Activity activity) {
        Log.d("Analytics", "stop " + activity);
        syncing.remove(activity);
    }
}
