/*
 * Robolectric tests of the au licence flow. They cover the launcher's start order, the dialog
 * shown when the licence is refused or the client cannot bind, the saving of a granted licence,
 * and the 60-second validity window. The client's static bindResult picks the bind outcome, so
 * tests set it and the After method restores 0. Every licence screen is set up with the main
 * looper idled, so posted starts and dialogs exist before the assertions.
 */
package jp.syronor.activation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import syronor.magitec.letoile.SyronorAuthActivity;
import syronor.magitec.letoile.syronor_letoile;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void bindAgain() {
        // bindResult is static, so a value left by one test would change the bind outcome of the
        // next.
        com.kddi.market.alml.a.a_2.bindResult = 0;
    }

    private AuspActivation licenceScreen() {
        AuspActivation screen = Robolectric.buildActivity(AuspActivation.class).setup().get();
        // Idling runs the posted work, so the toast and any dialog exist by the time the screen is
        // returned.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private static String dialogMessage() {
        // The latest alert dialog is kept across screens in the run, so this is called right after
        // the screen of interest is set up.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void launchBringsTheLicenceScreenInFrontOfTheGameAndAnyPauseFinishes() {
        ActivityController<SyronorAuthActivity> launch = Robolectric.buildActivity(SyronorAuthActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        SyronorAuthActivity activity = launch.get();
        // The licence screen's start was posted by ActivationManager and so came after the game's
        // start; the latest start comes out first, putting that screen in front.
        assertEquals(AuspActivation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(syronor_letoile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Any pause finishes the launcher, so it never stays beneath the game.
        launch.pause();
        assertTrue(activity.isFinishing());

        SyronorAuthActivity back = Robolectric.buildActivity(SyronorAuthActivity.class).setup().get();
        // Back is not consumed by dispatchKeyEvent, yet it still finishes the launcher.
        assertFalse(back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.isFinishing());
    }

    @Test
    public void theLicenceIsRefusedAndOkEndsTheApp() {
        AuspActivation screen = licenceScreen();
        // With the default bindResult of 0 the bind succeeds but the licence is refused, so the
        // membership message shows and nothing is saved.
        assertTrue(ShadowToast.showedToast("認証を行います"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("au スマートパスの入会状態が確認できませんでした。", dialogMessage());
        assertFalse(AuspActivation.isAuthValid(context));

        // OK runs AuthFailDialogListener; idling lets finishAffinity land before isFinishing is
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyFailedBindShowsTheBindFailure() {
        // Each non-zero bindResult tried here, negative or positive, gives the same bind failure
        // message.
        for (int result : new int[] {-1, -2, 7}) {
            com.kddi.market.alml.a.a_2.bindResult = result;
            licenceScreen();
            assertEquals("サービスをbindできませんでした。au Marketアプリを確認してもう一度お試しください。", dialogMessage());
        }
    }

    /** Saves an authorisation as saveAuthState does, made ago milliseconds before the clock. */
    private void savedAgo(long ago) {
        // The stored expiry is the save time plus 60 000 ms, so an ago of 1 000 stores now + 59
        // 000, leaving 59 seconds of validity.
        context.getSharedPreferences("KDDI_AUTH", Context.MODE_PRIVATE).edit().putBoolean("KDDI_AUTH_OK", true)
                .putLong("KDDI_AUTH_EXPIRED", System.currentTimeMillis() - ago + 60_000).commit();
    }

    @Test
    public void aGrantedLicenceIsSavedClosesTheScreenAndSkipsTheClientWithinSixtySeconds() {
        AuspActivation granted = licenceScreen();
        // Calling the callback with 0 saves the state and re-runs the check; that check now passes
        // and finishes the screen without starting anything.
        new AuthResultCallback(granted).a(0);
        shadowOf(getMainLooper()).idle();
        assertTrue(granted.isFinishing());
        assertNull(shadowOf(granted).getNextStartedActivity());
        long expiry = context.getSharedPreferences("KDDI_AUTH", Context.MODE_PRIVATE).getLong("KDDI_AUTH_EXPIRED", 0);
        // The expiry must be within 5 seconds of now plus 60 seconds, which allows for the test's
        // own run time.
        assertTrue(Math.abs(System.currentTimeMillis() + 60_000 - expiry) < 5_000);

        // Clears the dialog left by the first screen, so the null check below sees only the second
        // screen.
        ShadowAlertDialog.reset();
        savedAgo(1_000);
        AuspActivation skipped = licenceScreen();
        // A valid saved state skips creating the licence client entirely.
        assertNull(skipped.licenseClient);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void theSixtySecondRule() {
        // 59 s ago leaves 1 s and is valid, while 61 s ago is 1 s past expiry. −1 s puts the
        // expiry 61 s ahead, which is rejected too, so the window also has an upper bound.
        savedAgo(59_000);
        assertTrue(AuspActivation.isAuthValid(context));
        savedAgo(61_000);
        assertFalse(AuspActivation.isAuthValid(context));
        savedAgo(-1_000);
        assertFalse(AuspActivation.isAuthValid(context));
    }
}
