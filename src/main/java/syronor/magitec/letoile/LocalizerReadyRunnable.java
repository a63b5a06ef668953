/*
 * Posted runnable that hands activity.loclz.strings to whichever canvas GameCanvas.of returns; if
 * the table failed to load, that hands over null.
 */
package syronor.magitec.letoile;

/**
 * Hands the Localizer's text table to the canvas.
 */
class LocalizerReadyRunnable implements Runnable {
    final syronor_letoile activity;

    LocalizerReadyRunnable(syronor_letoile activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameCanvas.of(activity).strings = activity.loclz.strings;
    }
}
