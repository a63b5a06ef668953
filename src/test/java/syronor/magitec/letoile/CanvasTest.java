/*
 * Parameterized Robolectric tests that run the same checks against both canvases. Setup builds the
 * game activity; for the GameHost case it swaps a GameHost in place of the canvas the activity
 * made. A local HttpServer answers each path /N with status N and no body, and the check is
 * pointed at it through the system property. AsyncTask work runs inline, so one main-looper idle
 * carries a check to its end.
 */
package syronor.magitec.letoile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What each canvas, GameActivity and GameHost, does as the game activity runs it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land")
public class CanvasTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> canvases() {
        return Arrays.asList(new Object[][] {{"GameActivity"}, {"GameHost"}});
    }

    private final boolean host;
    private syronor_letoile activity;
    private GameCanvas canvas;
    private HttpServer server;

    public CanvasTest(String canvas) {
        // Only the name matters: GameHost selects the swap in start, and anything else tests the
        // canvas the activity built.
        host = canvas.equals("GameHost");
    }

    @Before
    public void start() throws IOException {
        activity = Robolectric.buildActivity(syronor_letoile.class).setup().get();
        if (host) {
            // What onStartApp does below Android 3.0.
            activity.mainCanvas2.dispose(true);
            activity.mainCanvas2 = null;
            activity.mainCanvas = new GameHost(activity);
            activity.setCanvas(activity.mainCanvas);
            // A fresh canvas has strings null, and the check reads strings[96], so the text table
            // must reach this new canvas too.
            activity.onLocalizerReady();
            // Without onResume the frame loop never starts, and touches would never reach frame.
            activity.mainCanvas.onResume();
        }
        // Runs whatever setup posted to the main looper before the canvas is fetched.
        shadowOf(getMainLooper()).idle();
        canvas = GameCanvas.of(activity);
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request to /404 gets status 404 and no body (length −1), so the path alone chooses
            // the check's outcome.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), -1);
            exchange.close();
        });
        server.start();
        // AsyncTask work runs on the calling thread, so a check finishes inside the looper idle
        // that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        server.stop(0);
        // The property is JVM-wide, so it is cleared to keep one test's address from reaching
        // another.
        System.clearProperty(GameCanvas.CHECK_URL_PROPERTY);
    }

    /** The pad's key mask for a touch at a point of the virtual screen. */
    private int keysAt(int x, int y) {
        // keys is read between press and release: the press frame has set it, and the release that
        // follows leaves the pad clear for the next call.
        touch(MotionEvent.ACTION_DOWN, x, y);
        int keys = canvas.keys;
        touch(MotionEvent.ACTION_UP, x, y);
        return keys;
    }

    private void touch(int action, int x, int y) {
        // Virtual coordinates become view pixels with the canvas's own percent and offset: at
        // percent 125 with offsetX 10, x 128 becomes 10 + 160 = 170.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                canvas.offsetX + x * canvas.percent / 100, canvas.offsetY + y * canvas.percent / 100, 0));
        // Advancing 33 ms lets the frame timer fire, so the touch reaches the controls.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33));
    }

    private void check(String address) {
        System.setProperty(GameCanvas.CHECK_URL_PROPERTY, address);
        // runUiAction leads to the canvas's startCheck; idling then runs the check and the dialogs
        // it posts.
        activity.runUiAction();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void thePadGivesTheKeyMaskOfEachDirection() {
        // Around the pad centre at 188,372, points to the left, up, right and down give 8192,
        // 4096, 16384 and 32768. A point up-left gives both the left and up bits. 640,400, away
        // from the pad, gives 65536, and the centre itself gives no key.
        assertEquals(8192, keysAt(128, 372));
        assertEquals(4096, keysAt(188, 312));
        assertEquals(16384, keysAt(248, 372));
        assertEquals(32768, keysAt(188, 432));
        assertEquals(8192 | 4096, keysAt(138, 322));
        assertEquals(65536, keysAt(640, 400));
        assertEquals(0, keysAt(188, 372));
    }

    @Test
    public void aPassedCheckShowsTheNoticePageUntilItIsDismissed() {
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/200";
        check(address);
        // The first dialog shown is the progress dialog carrying text entry 96; by the end of the
        // check it is dismissed and the field cleared.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(canvas.strings[96], shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
        assertNull(canvas.progressDialog);
        // The latest dialog is the notice page, whose WebView has loaded the same address the
        // check used.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertEquals(address, shadowOf(canvas.webView).getLastLoadedUrl());
        assertTrue(canvas.checking);

        WebView view = canvas.webView;
        // Dismissing the page destroys its WebView and clears both the field and the flag, so a
        // second check runs and shows a page again.
        page.dismiss();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(canvas.webView);
        assertFalse(canvas.checking);
        check(address);
        assertTrue(canvas.checking);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCheckShowsTheStatusCode() {
        // Status 404 becomes an alert quoting the code, and the flag is cleared without any page.
        check("http://127.0.0.1:" + server.getAddress().getPort() + "/404");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("A connection error occurred (code 404).", shadowOf(alert).getMessage());
        assertFalse(canvas.checking);
        assertNull(canvas.webView);
    }

    @Test
    public void aCheckThatNobodyAnswersOnlyClearsTheFlag() throws IOException {
        // Opening and then closing a ServerSocket yields a port that is most likely free, so the
        // connection is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        check("http://127.0.0.1:" + closed + "/");
        assertFalse(canvas.checking);
        // Only the progress dialog was shown, and it is gone: a refused connection brings no alert
        // and no page.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flagsSentByOneCanvasAreReadByTheNext() {
        // With no saved record the header is still 1, since the constructor sets it either way.
        assertEquals("loaded on a fresh install", 1, canvas.flagHeader[0]);
        canvas.flags[5] = 7;
        // The save is synchronous, so a canvas built straight afterwards reads 7 back into
        // flags[5].
        canvas.sendFlags(1, canvas.flags, 0, 32);
        GameCanvas next = host ? new GameHost(activity) : new GameActivity(activity);
        assertEquals(7, next.flags[5]);
        assertEquals(1, next.flagHeader[0]);
    }
}
