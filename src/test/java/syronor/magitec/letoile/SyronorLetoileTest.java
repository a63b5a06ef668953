/*
 * Drives the game activity syronor_letoile through Robolectric and checks what it shows, saves,
 * starts and reports. start brings up a fresh activity before each test and idles the main looper,
 * so anything posted during startup has already run. Effects are read back through shadows of the
 * looper, toasts, logs and started intents. They are also read from the records preferences that
 * hold the saved flags, and from the process-wide analytics tracker. newStart builds a separate
 * activity to show that a saved flag reaches a new start.
 */
package syronor.magitec.letoile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.b.a.a.p;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import jp.syronor.service.ServiceReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import syronor.inappbillingvar3.pac.BillingManager;

/** What the game activity does, with syronor_letoile started directly. */
@RunWith(RobolectricTestRunner.class)
public class SyronorLetoileTest {
    private ActivityController<syronor_letoile> controller;
    private syronor_letoile activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(syronor_letoile.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences records() {
        // Mode 0 is Context.MODE_PRIVATE. The activity's flags are saved in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("records", 0);
    }

    private static String savedFlag(int index) {
        // The flags are kept as one comma-separated string under record1, and index picks one
        // field.
        return records().getString("record1", "").split(",")[index];
    }

    /** The canvas of a new start of the game activity, which reads the saved flags back. */
    private static GameActivity newStart() {
        // A separate activity, not a restart of the test's own, so its flags can only come from
        // the saved preferences.
        return Robolectric.buildActivity(syronor_letoile.class).setup().get().mainCanvas2;
    }

    @Test
    public void itShowsTheCanvasWithTheTextOfTheLocaleAndLogsTheBilling() {
        // The canvas must be the first child of the content view, which is where setCanvas puts
        // it.
        assertSame(activity.mainCanvas2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("News", activity.mainCanvas2.strings[96]);
        assertTrue(activity.billing instanceof CurrentBillingManager);
        assertTrue(ServiceReporter.reports.contains("AD00780000 syronor.magitec.letoile,1.0,1"));

        // The default locale is process-wide, so it is set before building the second activity and
        // restored in finally so that later tests run in US English.
        Locale.setDefault(Locale.JAPAN);
        try {
            syronor_letoile japanese = Robolectric.buildActivity(syronor_letoile.class).setup().get();
            assertEquals("お知らせ", japanese.mainCanvas2.strings[96]);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theCanvasFollowsTheLifecycle() {
        GameActivity canvas = activity.mainCanvas2;
        controller.pause();
        // (128, 372) in virtual units is 60 left of the pad's centre at (188, 372), inside its
        // ring. percent and the offsets turn it into view pixels.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                canvas.offsetX + 128 * canvas.percent / 100, canvas.offsetY + 372 * canvas.percent / 100, 0));
        // Advances the looper clock by 100 ms while the activity is paused.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("no frames while paused", 0, canvas.keys);
        controller.resume();
        // After resume, 33 ms of looper time is expected to run a frame that reads the touch,
        // which was never lifted, as the left bit 8192.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33));
        assertEquals(8192, canvas.keys);

        controller.pause().stop().destroy();
        assertNull(activity.mainCanvas2);
        assertNull(activity.loclz);
    }

    @Test
    public void signInAndAchievements() {
        activity.unlockAchievement("before");
        activity.signIn();
        assertTrue(activity.isSignedIn());
        // Signing in saves flag 20 as "1" at once, and the separate start reads it back.
        assertEquals("1", savedFlag(20));
        assertEquals(1, newStart().flags[20]);
        activity.unlockAchievement("after");
        activity.showAchievements();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Cleared so that the log count below covers only this restart.
        ShadowLog.clear();
        // Restarting runs start again, where the sign-in kept from before is expected to
        // reconnect.
        controller.pause().stop().restart().resume();
        assertTrue(activity.isSignedIn());
        assertEquals("Name: after", ShadowLog.getLogsForTag("test").get(0).msg);
        assertEquals(3, ShadowLog.getLogsForTag("test").size());

        // Signing out clears flag 20 both on the canvas and in the saved record.
        activity.signOut();
        assertFalse(activity.isSignedIn());
        assertEquals(0, activity.mainCanvas2.flags[20]);
        assertEquals("0", savedFlag(20));
    }

    @Test
    public void analyticsEventsAndSync() {
        activity.sendGAEvent("stage", "clear", "3", 120);
        // p.a returns one tracker for the whole process, so it is the one the activity sent to,
        // and its last hit is this event.
        p tracker = p.a((Context) activity);
        Map<String, String> hit = tracker.hits.get(tracker.hits.size() - 1);
        assertEquals("stage clear 3 120", hit.get("category") + " " + hit.get("action") + " " + hit.get("label") + " " + hit.get("value"));
        // Start and resume alone did not begin the tracker's sync.
        assertFalse(tracker.syncing.contains(activity));
        // Event 28 with value 1 is saved, and a new start that reads it back is expected to sync.
        activity.postCanvasEvent(28, 1);
        assertTrue(tracker.syncing.contains(newStart().activity));
        controller.pause().stop().restart();
        // The restart runs start again, now with the saved flag, so this activity syncs too.
        assertTrue(tracker.syncing.contains(activity));
        controller.resume().pause().stop();
        assertFalse(tracker.syncing.contains(activity));
    }

    /**
     * Idling runs the billing callback that the result posts, so its toast exists before the
     * check.
     */
    private void pay(Intent answer) {
        activity.onActivityResult(0, 0, answer);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void billingAnswersReachTheCallback() {
        pay(new Intent().putExtra("RESPONS", "RESULT"));
        assertEquals("UNPAID", ShadowToast.getTextOfLatestToast());
        pay(new Intent().putExtra("RESPONS", "CANCELED"));
        assertEquals("CANCELED", ShadowToast.getTextOfLatestToast());
        // A null answer is passed through and reported as "NULL".
        pay(null);
        assertEquals("NULL", ShadowToast.getTextOfLatestToast());
        pay(new Intent().putExtra("RESPONS", "GET_ITEM_LIST:1"));
        // An item-list answer shows no toast, so the count stays at the three from before.
        assertEquals(3, ShadowToast.shownToastCount());

        BillingManager.setTestPayment("ITEM1");
        pay(new Intent().putExtra("RESPONS", "RESULT"));
        controller.pause().stop().destroy();
        syronor_letoile restarted = Robolectric.buildActivity(syronor_letoile.class).setup().get();
        // The test payment taken before the destroy must reach an activity built afterwards.
        assertEquals("ITEM1", restarted.billing.getDownloadData());
    }

    @Test
    public void openUrlAndVersionName() {
        activity.openUrl("http://127.0.0.1/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());
        assertEquals("1.0", activity.getVersionName());
    }

    @Test
    public void postsReachTheUiThread() {
        GameActivity canvas = activity.mainCanvas2;
        activity.postMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        String[] table = {"a", "b"};
        activity.postStrings(table);
        assertArrayEquals(table, canvas.strings);
        activity.postCanvasEvent(7, 3);
        assertEquals(3, canvas.flags[7]);
        assertEquals(3, newStart().flags[7]);
        // Cleared first so that only the refresh below can set the invalidated flag.
        shadowOf(canvas).clearWasInvalidated();
        activity.runUiRefresh();
        assertTrue(shadowOf(canvas).wasInvalidated());
    }
}
