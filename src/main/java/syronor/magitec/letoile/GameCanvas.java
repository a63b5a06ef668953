/*
 * Base view for both game canvases. It loads shared images and the saved flags record, and turns
 * touch events into a four-state action code. A 33 ms main-looper timer hands the latest action
 * and point to the subclass's frame and then invalidates. onSizeChanged fits the 800×480 virtual
 * screen into the view at an integer percent, centres it, and has the subclass rebuild its
 * controls; onDraw applies the same offset and scale before paint. The activity must call onResume
 * to start frames and onPause or onStop to stop them.
 */
package syronor.magitec.letoile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import engine.core.ui.Graphics;
import engine.core.ui.Image;

/**
 * What GameActivity and GameHost share: the landscape virtual screen scaled into the view, the
 * frame timer that hands the controls the last touch, the text table, the flags record and the
 * dialogs' state. Each canvas makes, feeds and draws its own controls.
 */
abstract class GameCanvas extends View implements Runnable {
    /** The system property that points the connection check and the notice page at another address. */
    static final String CHECK_URL_PROPERTY = "letoile.checkUrl";

    syronor_letoile activity;
    /**
     * Virtual screen size the game draws in; percent and the offsets are derived from it in
     * onSizeChanged.
     */
    final int screenWidth = 800;
    final int screenHeight = 480;
    final int marginX = 80;
    /**
     * The constructor fills only slots 6 and 7 of images.
     */
    final Image[] images = new Image[8];
    final Image buttonImage;
    /**
     * strings stays null until a runnable hands the canvas a text table, so getText must not run
     * before then.
     */
    String[] strings;
    /**
     * A one-element array, so every holder of the reference sees a later replacement of the %0
     * text.
     */
    final String[] statusTexts = {""};
    final int[] flags = new int[32];
    /**
     * Set to 1 once the constructor has read the record, whether or not a record was saved.
     */
    final int[] flagHeader = new int[1];
    /** The pad's key mask of the last frame. */
    int keys;
    ProgressDialog progressDialog;
    WebView webView;
    /** Set while a connection check or its notice page is under way. */
    boolean checking;
    /** The view's size against the virtual screen's, and the letterbox offset, in pixels. */
    int percent = 100;
    int offsetX;
    int offsetY;
    /**
     * The last touch as 2 press, 3 move, 1 release or 0 none; onTouchEvent writes it and run steps
     * it on.
     */
    private int touchAction;
    private final Point touch = new Point();
    /**
     * Bound to the main looper, so frames run on the UI thread whichever thread calls onResume.
     */
    private final Handler frames = new Handler(Looper.getMainLooper());
    /**
     * Guards against starting the frame loop twice.
     */
    private boolean running;

    GameCanvas(syronor_letoile activity) {
        super(activity);
        this.activity = activity;
        images[6] = new Image(activity, "pad.png");
        images[7] = new Image(activity, "pad_parts.png");
        buttonImage = new Image(activity, "button.png");
        // The record is the comma-list written by sendFlags; split drops the trailing empty string
        // left by the final comma.
        String saved = records().getString("record1", null);
        if (saved != null) {
            String[] values = saved.split(",");
            for (int i = 0; i < values.length; i++) {
                // A non-numeric value throws NumberFormatException and more than 32 values throw
                // ArrayIndexOutOfBoundsException, failing construction.
                flags[i] = Integer.parseInt(values[i]);
            }
        }
        flagHeader[0] = 1;
    }

    /** The canvas of the game activity: mainCanvas2, else mainCanvas. */
    static GameCanvas of(syronor_letoile activity) {
        // mainCanvas2 wins when both are set; with neither set this returns null.
        return activity.mainCanvas2 != null ? activity.mainCanvas2 : activity.mainCanvas;
    }

    /** Makes the controls for the current percent and offset. */
    abstract void makeControls();

    /** Hands the controls one frame's touch: 2 press, 3 move, 1 release, 0 none. */
    abstract void frame(int action, Point point);

    abstract void paint(Graphics graphics);

    /** Starts the connection check unless one is under way. */
    abstract void startCheck();

    String getText(int index) {
        // Every %0 becomes statusTexts[0]: "Level %0" with "3" gives "Level 3", and the initial
        // empty text simply removes the marker.
        return strings[index].replace("%0", statusTexts[0]);
    }

    /** Keeps length entries of data from offset as the record. */
    void sendFlags(int record, int[] data, int offset, int length) {
        // Each value is followed by a comma, so sending 1 and 2 stores "1,2,", which the
        // constructor splits back into two values.
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < length; i++) {
            saved.append(data[offset + i]).append(',');
        }
        // commit writes synchronously, so a canvas constructed right afterwards reads the new
        // record.
        records().edit().putString("record" + record, saved.toString()).commit();
    }

    private SharedPreferences records() {
        return activity.getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    void onResume() {
        if (!running) {
            running = true;
            // One post starts the loop, which then reschedules itself from run.
            frames.post(this);
        }
    }

    void onPause() {
        running = false;
        // removeCallbacks drops a frame already queued, and running false stops a frame now under
        // way from posting another.
        frames.removeCallbacks(this);
    }

    void onStop() {
        onPause();
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        invalidate();
    }

    @Override
    public void run() {
        // A press is delivered once as 2 and then becomes 3, and a release is delivered once as 1
        // and then becomes 0. A touch down followed by three frames therefore yields 2, 3, 3.
        int action = touchAction;
        if (action == 2) {
            touchAction = 3;
        } else if (action == 1) {
            touchAction = 0;
        }
        // The point is the raw view pixel of the last event; converting it to the virtual screen
        // is left to the controls through percent and the offsets.
        frame(action, touch);
        invalidate();
        if (running) {
            // 33 ms gives roughly 30 frames a second.
            frames.postDelayed(this, 33);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only down and move are told apart; up, cancel and any other masked action, pointer
        // events included, count as a release.
        touchAction = action == MotionEvent.ACTION_DOWN ? 2 : action == MotionEvent.ACTION_MOVE ? 3 : 1;
        touch.set((int) event.getX(), (int) event.getY());
        return true;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // The smaller integer ratio keeps the whole virtual screen in view: a 1600×1000 view gives
        // min(200, 208) = 200.
        percent = Math.min(width * 100 / screenWidth, height * 100 / screenHeight);
        // The leftover space is split evenly: with percent 200 that view gets offsetX (1600 −
        // 1600)/2 = 0 and offsetY (1000 − 960)/2 = 20.
        offsetX = (width - screenWidth * percent / 100) / 2;
        offsetY = (height - screenHeight * percent / 100) / 2;
        makeControls();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Black fills the letterbox bars; translating before scaling keeps the offset in view
        // pixels.
        canvas.drawColor(Color.BLACK);
        canvas.translate(offsetX, offsetY);
        canvas.scale(percent / 100f, percent / 100f);
        paint(new Graphics(canvas));
    }
}
