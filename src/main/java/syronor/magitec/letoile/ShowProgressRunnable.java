/*
 * Runnable that creates a spinner progress dialog with the given message, stores it on the game
 * activity for DismissProgressRunnable, and shows it.
 */
package syronor.magitec.letoile;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final GameActivity canvas;
    final String message;

    ShowProgressRunnable(GameActivity canvas, String message) {
        this.canvas = canvas;
        this.message = message;
    }

    @Override
    public void run() {
        canvas.progressDialog = new ProgressDialog(canvas.activity);
        canvas.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        canvas.progressDialog.setMessage(message);
        // Back can cancel it, and the activity's field then still holds the dialog.
        canvas.progressDialog.setCancelable(true);
        canvas.progressDialog.show();
    }
}
