/*
 * Runnable that invalidates the current canvas so its next onDraw paints the controls again.
 */
package syronor.magitec.letoile;

/**
 * Redraws the canvas.
 */
class UiRefreshRunnable implements Runnable {
    final syronor_letoile activity;

    UiRefreshRunnable(syronor_letoile activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameCanvas.of(activity).invalidate();
    }
}
