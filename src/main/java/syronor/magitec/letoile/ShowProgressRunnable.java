package syronor.magitec.letoile;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final GameActivity activity;
    final String message;

    ShowProgressRunnable(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Stored so DismissProgressRunnable can close it. Because it is cancelable, back also
        // closes it.
        activity.progressDialog = new ProgressDialog(activity.activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}
