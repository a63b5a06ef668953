/*
 * Runnable that builds and shows a message alert on the game activity, with one button labelled
 * from the shared strings.
 */
package syronor.magitec.letoile;

import android.app.AlertDialog;

class ShowAlertRunnable implements Runnable {
    final GameActivity canvas;
    final String message;

    ShowAlertRunnable(GameActivity canvas, String message) {
        this.canvas = canvas;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(canvas.activity);
        builder.setMessage(message);
        // A null listener means the button only dismisses the alert.
        builder.setPositiveButton(canvas.strings[98], null);
        builder.show();
    }
}
