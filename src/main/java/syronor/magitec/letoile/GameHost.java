/*
 * Second concrete canvas, with the same frame, paint and check flow as GameActivity but its own
 * control classes and Runnables. It builds DirectionPad2, TouchZones, ScrollList2 and RotaryList
 * scaled to the view. It hands them GameCanvas's per-frame touch and draws the pad, list and dial
 * items. Each dialog method posts a Runnable to the UI thread, and startCheck posts
 * ConnectionCheckStarter once while checking is clear.
 */
package syronor.magitec.letoile;

import android.graphics.Point;

import engine.core.ui.Graphics;
import engine.core.ui.Image;

/**
 * The game canvas below Android 3.0, GameActivity's twin over its own helpers: DirectionPad2,
 * TouchZones, ScrollList2 and RotaryList, its dialogs and the connection check.
 */
class GameHost extends GameCanvas {
    /** DirectionPad2 reads the images under this name. */
    final Image[] sprites = images;
    /**
     * The same array as statusTexts, so a change through either name changes the %0 text that
     * getText inserts.
     */
    final String[] statusValues = statusTexts;
    DirectionPad2 pad;
    TouchZones zones;
    ScrollList2 list;
    RotaryList dial;

    GameHost(syronor_letoile activity) {
        super(activity);
        // Built for percent 100 and zero offset first; onSizeChanged rebuilds the controls with
        // the real values.
        makeControls();
    }

    @Override
    void makeControls() {
        pad = new DirectionPad2(this, this, offsetX, offsetY, 0, 0, percent, 100);
        zones = new TouchZones(this);
        list = new ScrollList2(this, 100, percent);
        list.setOrigin(offsetX, offsetY, 0, 0);
        dial = new RotaryList(this, 100, percent);
        dial.setOrigin(offsetX, offsetY, 0, 0);
    }

    @Override
    void frame(int action, Point point) {
        // Press (2) and move (3) count as a finger down for the pad and zones; the list and dial
        // receive the raw code.
        boolean touching = action == 2 || action == 3;
        keys = pad.handleTouch(touching, point);
        zones.update(touching, point);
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
        // The frame timer stops before clearState, so no frame reads the pad afterwards.
        onPause();
        pad.clearState();
    }

    @Override
    void startCheck() {
        if (!checking) {
            // Set before posting, so calls made before the task starts do nothing.
            checking = true;
            activity.runOnUiThread(new ConnectionCheckStarter(this));
        }
    }

    String getString(int index) {
        // Same lookup as getText, %0 substitution included.
        return getText(index);
    }

    void showProgress(String message) {
        activity.runOnUiThread(new ProgressShowRunnable(this, message));
    }

    void dismissProgress() {
        activity.runOnUiThread(new ProgressDismissRunnable(this));
    }

    void showError(String message) {
        activity.runOnUiThread(new MessageDialogRunnable(this, message));
    }

    void showWebDialog() {
        activity.runOnUiThread(new WebDialogRunnable(this));
    }
}
