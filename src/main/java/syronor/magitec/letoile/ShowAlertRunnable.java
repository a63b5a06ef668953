package syronor.magitec.letoile;

import android.app.AlertDialog;

class ShowAlertRunnable implements Runnable {
    final GameActivity activity;
    final String message;

    ShowAlertRunnable(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setMessage(message);
        // A null listener makes the single button only dismiss the alert.
        builder.setPositiveButton(activity.strings[98], null);
        builder.show();
    }
}
