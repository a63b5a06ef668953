/*
 * Checks the touch controls (direction pad, touch regions, draggable items, scrolling lists and
 * dials) by writing each rule once as a static helper and running it on both canvases. A helper
 * takes the control's own methods as references, through Update, Dial or java.util.function types,
 * because the two canvases name the same members differently, such as isInside and isHit or
 * getScroll and getScrollPosition. Each helper sends touches frame by frame and asserts between
 * them. Later steps therefore depend on the hold, latch or coasting speed that earlier ones left
 * behind.
 */
package syronor.magitec.letoile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Point;

import engine.core.ui.Graphics;
import engine.core.ui.Image;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the touch controls, through each canvas's own instances: GameActivity's and, for
 * the twins, GameHost's. Both canvases are made directly, so a pixel is a unit of the virtual screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * Rebuilt by makeCanvases before every test, so no hold, scroll or item carries over from one
     * test to the next.
     */
    private GameActivity canvas;
    private GameHost host;

    /** One frame's touch of a control: action 2 press, 3 move, 1 release, 0 none. */
    interface Update {
        /**
         * Shaped like every control's update(int, int, int), so one helper can replay the same
         * frames on either canvas's list, dial or item.
         */
        void apply(int action, int x, int y);
    }

    @Before
    public void makeCanvases() {
        // The activity is created only, not started or resumed, and both canvases are constructed
        // on it.
        syronor_letoile activity = Robolectric.buildActivity(syronor_letoile.class).create().get();
        canvas = new GameActivity(activity);
        host = new GameHost(activity);
    }

    /** The pad's centre is (188, 372); its ring runs from 32 to 122, or 240 while held. */
    private static void padRules(BiFunction<Boolean, Point, Integer> touch, BooleanSupplier deadZone) {
        // (198, 372) is 10 right of the centre, inside the inner radius of 32, so no direction is
        // set and the dead zone reports true.
        assertEquals(0, (int) touch.apply(true, new Point(198, 372)));
        assertTrue(deadZone.getAsBoolean());
        // 21 degrees above the left is still left; 22 is the up-left sector.
        assertEquals(8192, (int) touch.apply(true, new Point(88, 332)));
        // A touch in the ring clears the dead-zone flag that the first touch set.
        assertFalse(deadZone.getAsBoolean());
        // One pixel higher, (-100, -41) is about 22.3 degrees, so the up bit 4096 joins the left
        // bit.
        assertEquals(8192 | 4096, (int) touch.apply(true, new Point(88, 331)));
        // (+50, +50) is exactly 45 degrees down and right and about 71 out, so one bit is set for
        // each of the two directions.
        assertEquals(16384 | 32768, (int) touch.apply(true, new Point(238, 422)));
        // A held stick follows past the ring; a fresh touch there is nothing.
        assertEquals(8192, (int) touch.apply(true, new Point(-40, 372)));
        // Releasing ends the hold, so the outer limit falls back to 122.
        touch.apply(false, new Point());
        assertEquals(0, (int) touch.apply(true, new Point(-40, 372)));
        // Being past the ring does not count as the dead zone.
        assertFalse(deadZone.getAsBoolean());
    }

    @Test
    public void padSectorsAndDeadZone() {
        padRules(canvas.pad::handleTouch, canvas.pad::isInDeadZone);
        padRules(host.pad::handleTouch, host.pad::isInDeadZone);
    }

    @Test
    public void padIconFollowsTheDrawOffsets() {
        Point icon = new Point();
        // Records where drawRegion would draw instead of drawing. The region at source (0, 0) that
        // is 58 wide is taken as the icon, and its last destination is kept.
        Graphics graphics = new Graphics(new Canvas()) {
            @Override
            public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
                if (srcX == 0 && srcY == 0 && width == 58) {
                    icon.set(x, y);
                }
            }
        };
        new DirectionPad2(host, host, 0, 0, 0, 0, 100, 100).draw(graphics);
        // Copied because the next draw writes into icon again.
        Point base = new Point(icon);
        // Only the fifth and sixth arguments change, from (0, 0) to (10, 40), so the icon must
        // move by exactly that.
        new DirectionPad2(host, host, 0, 0, 10, 40, 100, 100).draw(graphics);
        assertEquals(new Point(base.x + 10, base.y + 40), icon);
    }

    /** Region 0 spans (0, 0)-(100, 100): pressed on its first frame, held from the twelfth. */
    private static void regionRules(BiConsumer<Boolean, Point> update, IntSupplier pressed, IntSupplier held) {
        Point in = new Point(50, 50);
        // First frame inside: region 0's bit, 1, is in the pressed mask for this frame only.
        update.accept(true, in);
        assertEquals(1, pressed.getAsInt());
        // Frames 2 to 11 wait. The press has already been reported and the count has not reached
        // twelve, so both masks read 0.
        for (int frame = 2; frame <= 11; frame++) {
            update.accept(true, in);
            assertEquals(0, pressed.getAsInt() | held.getAsInt());
        }
        update.accept(true, in);
        assertEquals(1, held.getAsInt());
        // x = 100 counts as outside, so the right edge is excluded, and leaving clears both masks.
        update.accept(true, new Point(100, 50));
        assertEquals(0, pressed.getAsInt() | held.getAsInt());
        update.accept(true, in);
        assertEquals(1, pressed.getAsInt());
        // This is only the second frame of the new touch, because the count restarted when the
        // touch left.
        update.accept(true, in);
        assertEquals(0, held.getAsInt());
    }

    @Test
    public void regionsPressedAndHeldMasks() {
        // Region 0 is enabled and bounded by hand. The masks are read straight from fields that
        // each canvas names differently.
        canvas.regions.enabled[0] = true;
        canvas.regions.regions[0].set(0, 0, 100, 100);
        regionRules(canvas.regions::update, () -> canvas.regions.newlyPressed, () -> canvas.regions.heldMask);
        host.zones.enabled[0] = true;
        host.zones.regions[0].set(0, 0, 100, 100);
        regionRules(host.zones::update, () -> host.zones.pressed, () -> host.zones.held);
    }

    /** An item at (10, 10), 40 square, dragged along x between 0 and 50. */
    private static void itemRules(Update update, BooleanSupplier inside, IntSupplier x) {
        update.apply(3, 20, 20);
        assertFalse("sliding in does not latch", inside.getAsBoolean());
        update.apply(1, 20, 20);
        // The touch latches only when a press starts inside the item.
        update.apply(2, 20, 20);
        assertTrue(inside.getAsBoolean());
        // Moving from x 20 to 40 shifts the item by 20, from its start at 10 to 30.
        update.apply(3, 40, 20);
        assertEquals(30, x.getAsInt());
        // The same rule gives 90, which is clamped to the upper limit of 50.
        update.apply(3, 100, 20);
        assertEquals(50, x.getAsInt());
        // 10 + (-100 - 20) = -110, which is clamped to the lower limit of 0.
        update.apply(3, -100, 20);
        assertEquals(0, x.getAsInt());
        update.apply(1, -100, 20);
        // The release drops the latch, although it happens outside the item.
        assertFalse(inside.getAsBoolean());
    }

    @Test
    public void itemsLatchAndClamp() {
        canvas.list.allocate(1);
        canvas.list.addItem(2, 10, 10, 40, 40);
        DragSlider slider = canvas.list.getItem(0);
        // The last two arguments give the drag limits of 0 and 50 that itemRules expects.
        // GameHost's item takes the same four through setDrag.
        slider.setAxis(0, 10, 0, 50);
        itemRules(slider::update, slider::isInside, slider::getDisplayX);
        host.list.allocate(1);
        host.list.addItem(2, 10, 10, 40, 40);
        SliderItem item = host.list.getItem(0);
        item.setDrag(0, 10, 0, 50);
        itemRules(item::update, item::isHit, item::getDrawX);
    }

    @Test
    public void resetControlsTakeANewLayoutWithoutTheirItems() {
        canvas.list.allocate(1);
        canvas.list.addItem(2, 10, 10, 40, 40);
        // reset comes after the item is added, so it must drop that item. The new layout and the
        // press at (100, 300) that follow must not bring it back.
        canvas.list.reset();
        canvas.list.configure(0, 0, 400, 400, 0, 0, 100);
        canvas.list.update(2, 100, 300);
        host.list.allocate(1);
        host.list.addItem(2, 10, 10, 40, 40);
        host.list.reset();
        host.list.configure(0, 0, 400, 400, 0, 0, 100);
        host.list.update(2, 100, 300);
        canvas.dial.allocate(1);
        canvas.dial.addItem(2, 100, 0, 40, 40);
        canvas.dial.reset();
        canvas.dial.configure(400, 240, 200, 50, 0, 360, 0);
        host.dial.allocate(1);
        // GameHost's dial names its adder add, not addItem.
        host.dial.add(2, 100, 0, 40, 40);
        host.dial.reset();
        host.dial.configure(400, 240, 200, 50, 0, 360, 0);
        // One sum covers all four controls, so any item left in any of them fails the test.
        assertEquals(0, canvas.list.getItemCount() + host.list.getItemCount() + canvas.dial.getItemCount() + host.dial.getItemCount());
    }

    /** A press and release on an item is a tap; a drag along it against the control's limit is not. */
    private static void tapRules(Update update, BooleanSupplier tapped, int x, int y, int toX, int toY) {
        update.apply(2, x, y);
        update.apply(1, x, y);
        assertTrue(tapped.getAsBoolean());
        // The second gesture moves before it releases, so the tap flag must be false even though
        // the control itself cannot move.
        update.apply(2, x, y);
        update.apply(3, toX, toY);
        update.apply(1, toX, toY);
        assertFalse(tapped.getAsBoolean());
    }

    @Test
    public void dragsAgainstALimitAreNoTap() {
        // Lists that cannot scroll, dragged down by 50 along a tall item.
        canvas.list.allocate(1);
        // The last argument, 0, is the scroll maximum, so this list has nowhere to scroll.
        canvas.list.configure(0, 0, 400, 400, 0, 0, 0);
        // The item covers y 100 to 300, so both the press at 200 and the drag to 250 stay on it.
        canvas.list.addItem(2, 0, 100, 400, 200);
        tapRules(canvas.list::update, canvas.list.getItem(0)::isJustReleased, 100, 200, 100, 250);
        host.list.allocate(1);
        host.list.configure(0, 0, 400, 400, 0, 0, 0);
        host.list.addItem(2, 0, 100, 400, 200);
        tapRules(host.list::update, host.list.getItem(0)::isReleased, 100, 200, 100, 250);
        // Dials from 0 to 90 degrees, turned back by 20 along an item at 0 degrees.
        canvas.dial.allocate(1);
        // Centre (400, 240), radius 200, inner 50, range 0 to 90 degrees, no step.
        canvas.dial.configure(400, 240, 200, 50, 0, 90, 0);
        canvas.dial.addItem(2, 100, 0, 80, 80);
        // (494, 206) is the offset (94, -34), about 100 out at about -20 degrees. That is below
        // the minimum of 0.
        tapRules(canvas.dial::update, canvas.dial.getItem(0)::isJustReleased, 500, 240, 494, 206);
        host.dial.allocate(1);
        host.dial.configure(400, 240, 200, 50, 0, 90, 0);
        host.dial.add(2, 100, 0, 80, 80);
        tapRules(host.dial::update, host.dial.getItem(0)::isReleased, 500, 240, 494, 206);
    }

    /** A vertical list over (0, 0)-(400, 400) that scrolls from 0 to 100. */
    private static void listRules(Update update, IntSupplier scroll) {
        update.apply(2, 100, 300);
        // The scroll follows the finger: moving up from 300 to 280 adds 20.
        update.apply(3, 100, 280);
        assertEquals(20, scroll.getAsInt());
        update.apply(3, 100, 270);
        // The move to 270 gives 30, and the release at 263 gives 37 after a last movement of 7.
        update.apply(1, 100, 263);
        assertEquals(37, scroll.getAsInt());
        // It coasts on, slowing by 2 a frame.
        int[] coast = {42, 45, 46, 46};
        for (int expected : coast) {
            update.apply(0, 0, 0);
            assertEquals(expected, scroll.getAsInt());
        }
        update.apply(2, 100, 300);
        // From 46, moving up by 200 would give 246, which is clamped to the maximum of 100.
        update.apply(3, 100, 100);
        assertEquals(100, scroll.getAsInt());
        // Dragging down by 99 from the press would take the scroll below 0, where it is clamped.
        update.apply(3, 100, 399);
        assertEquals(0, scroll.getAsInt());
    }

    @Test
    public void listsDragCoastAndClamp() {
        canvas.list.configure(0, 0, 400, 400, 0, 0, 100);
        listRules(canvas.list::update, canvas.list::getScrollPosition);
        host.list.configure(0, 0, 400, 400, 0, 0, 100);
        listRules(host.list::update, host.list::getScroll);
    }

    /** Drags a dial centred on (400, 240) from 0 degrees to the given ones, 100 out, and lets go. */
    private static void turn(Update update, double to, double release) {
        // The press is 100 right of the centre at 0 degrees. Positive angles turn clockwise on
        // screen because y grows downward.
        update.apply(2, 500, 240);
        update.apply(3, 400 + (int) Math.round(100 * Math.cos(Math.toRadians(to))), 240 + (int) Math.round(100 * Math.sin(Math.toRadians(to))));
        // The gap between to and release is how far the dial turns in the release frame, which
        // decides the fast and slow cases below.
        update.apply(1, 400 + (int) Math.round(100 * Math.cos(Math.toRadians(release))), 240 + (int) Math.round(100 * Math.sin(Math.toRadians(release))));
        // Forty idle frames let any coasting or snapping finish before the angle is read.
        for (int frame = 0; frame < 40; frame++) {
            update.apply(0, 0, 0);
        }
    }

    private interface Dial {
        /**
         * The JDK's function types take at most two arguments, so this interface lets configure,
         * with its seven ints, be passed as a method reference.
         */
        void configure(int x, int y, int radius, int inner, int min, int span, int step);
    }

    private static void dialRules(Dial dial, Update update, IntSupplier angle, IntSupplier min) {
        // As the checks on min further down show, each configure also puts the angle at the new
        // minimum, so every turn starts from there.
        dial.configure(400, 240, 200, 50, 0, 90, 0);
        // 150 degrees lies beyond the end of the 0 to 90 range.
        turn(update, 150, 150);
        assertEquals("held at the end of its range", 90, angle.getAsInt());
        dial.configure(400, 240, 200, 50, 0, 360, 30);
        // 40 is 10 from the step at 30 and 20 from 60, and nothing turns in the release frame.
        turn(update, 40, 40);
        assertEquals("a slow release snaps to the nearer step", 30, angle.getAsInt());
        dial.configure(400, 240, 200, 50, 0, 360, 30);
        // The release frame turns 8 degrees, from 40 to 48.
        turn(update, 40, 48);
        assertEquals("a fast release goes on to the next step", 60, angle.getAsInt());
        // Whole degrees survive radians.
        dial.configure(400, 240, 200, 50, 30, 90, 0);
        assertEquals(30, min.getAsInt());
        assertEquals(30, angle.getAsInt());
        for (int start : new int[] {176, 230, 240}) {
            dial.configure(400, 240, 200, 50, start, 90, 0);
            assertEquals(start, angle.getAsInt());
        }
        // A negative span runs the range from 0 down to -180. At -50, upward on screen, the dial
        // is 10 from the step at -60 and 20 from -30.
        dial.configure(400, 240, 200, 50, 0, -180, 30);
        turn(update, -50, -50);
        assertEquals(-60, angle.getAsInt());
    }

    @Test
    public void dialsKeepTheirLimitsAndSnap() {
        dialRules(canvas.dial::configure, canvas.dial::update, canvas.dial::getAngle, canvas.dial::getMinAngle);
        dialRules(host.dial::configure, host.dial::update, host.dial::getAngle, host.dial::getMinAngle);
    }
}
