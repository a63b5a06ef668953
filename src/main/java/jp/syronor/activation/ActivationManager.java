/*
 * Keeps one shared instance that checks the saved authorisation. When that authorisation is
 * missing or stale, it posts the start of the licence screen to the current thread's looper
 * instead of starting the screen at once.
 */
package jp.syronor.activation;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * Activation: without an authorisation saved in the last 60 seconds, it brings up the au licence
 * screen. The start is posted, so the screen lands in front of whatever its caller starts next.
 */
public class ActivationManager {
    private static final ActivationManager instance = new ActivationManager();

    public static ActivationManager getInstance() {
        return instance;
    }

    public void activate(final Activity activity, Platform platform) {
        if (!AuspActivation.isAuthValid(activity.getApplicationContext())) {
            // new Handler() binds to the calling thread's looper, so activate must be called on a
            // looper thread such as the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, AuspActivation.class));
                }
            });
        }
    }
}
