/*
 * Runnable that writes one entry of the current canvas's flags array and then saves all 32 entries
 * as record 1.
 */
package syronor.magitec.letoile;

/**
 * Sets the canvas's flag option to value and, once the flags are loaded, sends them.
 */
class CanvasEventRunnable implements Runnable {
    final syronor_letoile activity;
    final int option;
    final int value;

    CanvasEventRunnable(syronor_letoile activity, int option, int value) {
        this.activity = activity;
        this.option = option;
        this.value = value;
    }

    @Override
    public void run() {
        GameCanvas canvas = GameCanvas.of(activity);
        // option must lie in 0 to 31, or this store throws ArrayIndexOutOfBoundsException.
        canvas.flags[option] = value;
        // The GameCanvas constructor sets flagHeader[0] to 1, so the save runs whenever that
        // header is non-zero.
        if (canvas.flagHeader[0] != 0)
            canvas.sendFlags(1, canvas.flags, 0, 32);
    }
}
