/*
 * Runnable that calls startCheck on whichever canvas is current; that canvas ignores it while a
 * check is under way.
 */
package syronor.magitec.letoile;

/**
 * Starts the canvas's connection check.
 */
class UiActionRunnable implements Runnable {
    final syronor_letoile activity;

    UiActionRunnable(syronor_letoile activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameCanvas.of(activity).startCheck();
    }
}
