/*
 * Runnable that sets the current canvas's text table to this same array reference, so later
 * changes to the array show on the canvas.
 */
package syronor.magitec.letoile;

/**
 * Hands the canvas these strings as its text table.
 */
class StringListRunnable implements Runnable {
    final syronor_letoile activity;
    final String[] strings;

    StringListRunnable(syronor_letoile activity, String[] strings) {
        this.activity = activity;
        this.strings = strings;
    }

    @Override
    public void run() {
        GameCanvas.of(activity).strings = strings;
    }
}
