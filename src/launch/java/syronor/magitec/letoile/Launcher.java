/*
 * Runs the auth activity through its whole lifecycle and collects the activities it asked to
 * start. It then builds and sets up each of those activities with the intent that started it, in
 * the order the starts were made. For the game activity, the canvas is measured, three of its text
 * entries are printed, and it is drawn into an ARGB bitmap that is written out as PNG. After each
 * start, any alert still showing is reported and its positive button pressed. The main looper is
 * idled so that posted work runs before the next read.
 */
package syronor.magitec.letoile;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its host would: the launcher activity through its lifecycle, then each
 * activity that it starts, printing what each shows; the game screen is saved as
 * target/game-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp-land")
public class Launcher {
    @Test
    public void launch() throws Exception {
        ActivityController<SyronorAuthActivity> launcher = Robolectric.buildActivity(SyronorAuthActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The start queue is read only after stop and destroy, so it holds every start made along
        // the whole lifecycle, including the posted one.
        launcher.pause().stop().destroy();
        System.out.println("SyronorAuthActivity: finished " + launcher.get().isFinishing());
        List<Intent> starts = new ArrayList<>();
        Intent next;
        // getNextStartedActivity hands back the most recent start first, as ActivationTest shows.
        // Inserting each at index 0 rebuilds the order the starts were made: the game first, then
        // the licence screen posted after it.
        while ((next = shadowOf(launcher.get()).getNextStartedActivity()) != null) {
            starts.add(0, next);
        }
        for (Intent started : starts) {
            String name = started.getComponent().getClassName();
            System.out.println("started " + name);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), started).setup().get();
            shadowOf(getMainLooper()).idle();
            if (activity instanceof syronor_letoile) {
                GameCanvas canvas = GameCanvas.of((syronor_letoile) activity);
                // copyOfRange's end is exclusive, so 96 to 99 prints entries 96, 97 and 98; a
                // table shorter than 99 entries is padded with null.
                System.out.println("  canvas " + canvas.getClass().getSimpleName() + " " + canvas.getWidth() + "x"
                        + canvas.getHeight() + ", text 96-98: " + String.join(" | ", Arrays.copyOfRange(canvas.strings, 96, 99)));
                // The bitmap matches the view's laid-out size, so onDraw's letterbox translate and
                // scale land inside it; a zero width or height makes createBitmap throw.
                Bitmap screen = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.draw(new Canvas(screen));
                File png = new File("target/game-screen.png");
                try (OutputStream out = new FileOutputStream(png)) {
                    screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + png);
            }
            // The latest alert dialog is kept across activities in the run, so isShowing filters
            // out one that an earlier step already dismissed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                // On the licence failure dialog OK runs finishAffinity; idling lets that finish
                // land before isFinishing is printed.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(getMainLooper()).idle();
                System.out.println("  OK pressed; finishing " + activity.isFinishing());
            }
        }
    }
}
