/*
 * Runnable that shows its message as a short Toast on the activity; Toast.show needs a looper
 * thread, so it is run on the UI thread.
 */
package syronor.magitec.letoile;

import android.widget.Toast;

/**
 * Shows the message as a Toast.
 */
class MessageRunnable implements Runnable {
    final syronor_letoile activity;
    final String message;

    MessageRunnable(syronor_letoile activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
