/*
 * Concrete canvas that builds four controls scaled to the view, hands them each frame's touch from
 * GameCanvas.run, and draws them through the engine's Graphics wrapper. The connection check and
 * its dialogs are each a small Runnable posted to the UI thread, so these methods may be called
 * from the check's background work. The checking flag blocks a second check until the notice page
 * is dismissed or the check fails.
 */
package syronor.magitec.letoile;

import android.graphics.Point;

import engine.core.ui.Graphics;

/**
 * The game canvas on Android 3.0 and later: the direction pad, touch regions, scroll list and
 * rotary dial, its dialogs and the connection check with its notice page.
 */
class GameActivity extends GameCanvas {
    DirectionPad pad;
    TouchRegions regions;
    ScrollList list;
    RotaryDial dial;

    GameActivity(syronor_letoile activity) {
        super(activity);
        // The controls are made here for the default percent 100 and zero offset, then again by
        // onSizeChanged once layout gives the real size.
        makeControls();
        activity.runOnUiThread(new BillingLogRunnable(this));
    }

    @Override
    void makeControls() {
        // Every control takes the current scale and letterbox offset, so all are rebuilt whenever
        // percent or the offsets change; any state they held is lost on rebuild.
        pad = new DirectionPad(this, this, offsetX, offsetY, 0, 0, percent, 100);
        regions = new TouchRegions(this);
        list = new ScrollList(this, 100, percent);
        list.setOffset(offsetX, offsetY, 0, 0);
        dial = new RotaryDial(this, 100, percent);
        dial.setCenter(offsetX, offsetY, 0, 0);
    }

    @Override
    void frame(int action, Point point) {
        // Press (2) and move (3) count as a finger down, while release (1) and none (0) count as
        // lifted; the list and dial get the raw code so they can tell press, move and release
        // apart.
        boolean touching = action == 2 || action == 3;
        // keys is replaced every frame, so it always holds only the pad's mask for the latest
        // touch.
        keys = pad.handleTouch(touching, point);
        regions.update(touching, point);
        list.update(action, point.x, point.y);
        dial.update(action, point.x, point.y);
    }

    @Override
    void paint(Graphics graphics) {
        pad.draw(graphics);
        for (int i = 0; i < list.getItemCount(); i++) {
            list.getItem(i).draw(graphics);
        }
        for (int i = 0; i < dial.getItemCount(); i++) {
            dial.getItem(i).draw(graphics);
        }
    }

    void dispose(boolean unconditional) {
        // The frame timer is stopped before the pad is released, so no frame runs against a
        // released pad.
        onPause();
        pad.release();
    }

    @Override
    void startCheck() {
        if (!checking) {
            // Setting the flag before posting means calls made before the task starts are ignored.
            checking = true;
            activity.runOnUiThread(new LaunchTaskRunnable(this));
        }
    }

    void showProgress(String message) {
        activity.runOnUiThread(new ShowProgressRunnable(this, message));
    }

    void onCheckDone() {
        activity.runOnUiThread(new DismissProgressRunnable(this));
    }

    void showAlert(String message) {
        activity.runOnUiThread(new ShowAlertRunnable(this, message));
    }

    void onCheckPassed() {
        activity.runOnUiThread(new ShowWebDialogRunnable(this));
    }
}
