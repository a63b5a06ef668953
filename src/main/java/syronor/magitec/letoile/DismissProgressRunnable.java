/*
 * Runnable that closes the progress dialog held on the game activity and then clears that field.
 */
package syronor.magitec.letoile;

class DismissProgressRunnable implements Runnable {
    final GameActivity canvas;

    DismissProgressRunnable(GameActivity canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        // Assumes a dialog was stored by ShowProgressRunnable, because the field is read without a
        // null check.
        canvas.progressDialog.dismiss();
        canvas.progressDialog = null;
    }
}
