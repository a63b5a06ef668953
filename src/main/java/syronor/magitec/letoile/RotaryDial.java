/*
 * Turns a circular dial under touch input and keeps a set of DragSlider items orbiting its centre.
 * The rotation is held as an angle in [0, 2π) radians plus a whole-turn count, read back in whole
 * degrees through getAngle, bounded by a minimum and a signed sweep, and optionally snapped to
 * steps of limitAngle. allocate creates the item slots, configure sets geometry and bounds,
 * addItem places items and setCenter passes the screen origin to them. update is then called per
 * input event or frame: it drags the dial, lets it coast or snap after release, repositions the
 * items and forwards the touch to them.
 */
package syronor.magitec.letoile;

class RotaryDial {

    final GameActivity context;

    /**
     * Current rotation in radians, kept in [0, 2π); whole revolutions beyond that are counted in
     * turns.
     */
    private double angle;
    /**
     * minAngle, maxAngle and limitAngle each hold a part in [0, 2π) whose whole turns sit in
     * minTurns, maxTurns and wrapCount. angularVelocity is the rotation to apply on the next
     * update, and lastAngle is the pointer angle from the previous one.
     */
    private double minAngle, maxAngle, limitAngle, angularVelocity, lastAngle;
    private int turns, minTurns, maxTurns, wrapCount;
    private boolean fixedItems;
    private double travelled;
    private int rawOuter, rawInner;
    /**
     * Dial centre in unscaled coordinates, used to place items; the scaled copy used for hit
     * testing is centerOffsetX/centerOffsetY.
     */
    private int centerX, centerY;
    private boolean settled, active;
    private boolean wasInside, inside, justEntered, pressed, justLeft;
    private boolean dragging;
    /**
     * Consecutive updates the touch has stayed on the ring, counting up to 32.
     */
    private int holdFrames;
    private int originX, originY, baseX, baseY;
    private int capacity, itemCount, centerOffsetY, outerRadius;
    private DragSlider[] items;
    private int[] radii;
    private double[] angles;
    private int scaleX, scaleY, innerRadius, centerOffsetX;


    RotaryDial(final GameActivity context, int scaleX, int scaleY) {
        this.context = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Rounds to the nearest whole degree, so 29.9999° gives 30 and -0.4° gives 0.
     */
    private int toDegrees(double angle) {
        return (int) Math.round(angle * 180.0 / Math.PI);
    }

    /**
     * Splits degrees into a part in [0, 360) and whole turns, so -30 is stored as 330 with
     * minTurns -1 and getMinAngle still returns -30. The current rotation is then re-applied so it
     * is clamped to the new bounds.
     */
    private void setMinAngle(int degrees) {
        minTurns = 0;

        while (degrees < 0) {
            degrees += 360;
            minTurns--;
        }
        while (degrees >= 360) {
            degrees -= 360;
            minTurns++;
        }

        minAngle = toRadians(degrees);
        setRotation(getAngle());
    }

    /**
     * Same split as setMinAngle, for the sweep. A positive sweep allows rotations from min to
     * min+max; a zero or negative one allows min+max up to min.
     */
    private void setMaxAngle(int degrees) {
        maxTurns = 0;

        while (degrees < 0) {
            degrees += 360;
            maxTurns--;
        }
        while (degrees >= 360) {
            degrees -= 360;
            maxTurns++;
        }

        maxAngle = toRadians(degrees);
        setRotation(getAngle());
    }

    private double toRadians(int degrees) {
        return (degrees * Math.PI / 180.0);
    }


    public void reset() {
        if (items != null) {
            for (int i = 0; i < capacity; i++) {
                items[i] = null;
            }
            items = null;
        }

        radii = null;
        angles = null;
        capacity = 0;
        itemCount = 0;

        active = false;
        centerOffsetX = 0;
        centerOffsetY = 0;
        outerRadius = 0;
        innerRadius = 0;
        centerX = 0;
        centerY = 0;
        rawOuter = 0;
        rawInner = 0;
        settled = true;
        wasInside = false;
        inside = false;
        justEntered = false;
        pressed = false;
        justLeft = false;
        holdFrames = 0;
        dragging = false;

        originX = 0;
        originY = 0;
        baseX = 0;
        baseY = 0;
        angle = 0.0;
        minAngle = 0.0;
        maxAngle = 0.0;
        limitAngle = 0.0;
        angularVelocity = 0.0;
        lastAngle = 0.0;
        turns = 0;
        minTurns = 0;
        maxTurns = 0;
        wrapCount = 0;

        fixedItems = false;
        travelled = 0.0;
    }

    /**
     * Clears previous state through reset, then fills every slot with a fresh DragSlider; slots
     * count as items only once addItem fills them. A zero or negative maxItems leaves no arrays.
     */
    public void allocate(int maxItems) {
        reset();

        if (maxItems > 0) {
            items = new DragSlider[maxItems];
            radii = new int[maxItems];
            angles = new double[maxItems];
        }
        itemCount = 0;
        capacity = maxItems;

        for (int i = 0; i < capacity; i++) {
            items[i] = new DragSlider(context, scaleX, scaleY);
        }
    }

    public void update(int what, int x, int y) {
        if (!active) {
            return;
        }

        // Pointer offset from the scaled ring centre; distance is its square, compared with the
        // squared radii so no square root is needed.
        final int dxRaw = x - (originX + centerOffsetX);
        final int dyRaw = y - (originY + centerOffsetY);
        final int distance = dxRaw * dxRaw + dyRaw * dyRaw;
        final int outerSq = outerRadius * outerRadius;
        final int innerSq = innerRadius * innerRadius;
        final double newAngle = Math.atan2(dyRaw, dxRaw);

        // event 2 starts a drag, 1 ends it; 2 and 3 both count as touching the ring
        wasInside = inside;
        // A release (1) is never inside, so justLeft below fires on the release that ends a touch
        // which was on the ring.
        inside = ((what == 2 ||
                what == 3) &&
                distance >= innerSq && distance <= outerSq);

        // Only a press landing on the ring while settled starts a drag; settled false marks the
        // dial as held.
        if (settled && inside && what == 2) {
            dragging = true;
            settled = false;
        } else if (dragging && what == 1) {
            dragging = false;
            settled = true;
            // angle change, unwrapped across the -PI/PI seam
            angularVelocity = lastAngle >= Math.PI / 2 && newAngle < -Math.PI / 2 ?
                    newAngle + 2 * Math.PI - lastAngle :
                    lastAngle < -Math.PI / 2 && newAngle >= Math.PI / 2 ?
                            newAngle - (lastAngle + 2 * Math.PI) :
                            newAngle - lastAngle;
            lastAngle = newAngle;

            // snap towards the nearest step of limitAngle
            if (getLimitAngle() > 0) {
                // Offset that aligns snap steps back from 360 when 360 is not a multiple of the
                // step: for a 50° step, 360 % 50 = 10 and wrap is 40°, so a rotation of 310° gives
                // (310 + 40) % 50 = 0 and is already on a step.
                double wrap = getAngle() != getMinAngle() && getMaxAngle() <= 0 ?
                        (limitAngle - toRadians(360 % toDegrees(limitAngle))) : 0.0;
                double pos = (angle + wrap) % limitAngle;

                // A flick faster than 2° in the last event snaps to the step boundary in its
                // direction, otherwise to the nearer one. The velocity is half the distance, so
                // the dial closes in over several updates.
                if (angularVelocity < -toRadians(2)) {
                    angularVelocity = -pos / 2.0;
                } else if (angularVelocity > toRadians(2)) {
                    angularVelocity = (limitAngle - pos) / 2.0;
                } else if (pos < limitAngle / 2.0) {
                    angularVelocity = -pos / 2.0;
                } else {
                    angularVelocity = (limitAngle - pos) / 2.0;
                }
            }
        }

        justEntered = what == 2 &&
                inside && wasInside != inside;
        justLeft = what == 1 &&
                wasInside && wasInside != inside;
        pressed = justEntered;

        // pressed is true on the press that lands on the ring, false while held, and true on every
        // update once 32 consecutive held updates have passed.
        if (inside && wasInside == inside) {
            if (holdFrames >= 32) {
                pressed = true;
            } else {
                pressed = false;
                holdFrames++;
            }
        } else {
            holdFrames = 0;
        }

        if (dragging) {
            // A new drag restarts from the current pointer angle, so its first event produces no
            // rotation and travelled counts only this drag.
            if (justEntered) {
                lastAngle = newAngle;
                angularVelocity = 0.0;
                travelled = 0.0;
            }
            angularVelocity = lastAngle >= Math.PI / 2 && newAngle < -Math.PI / 2 ?
                    newAngle + 2 * Math.PI - lastAngle :
                    lastAngle < -Math.PI / 2 && newAngle >= Math.PI / 2 ?
                            newAngle - (lastAngle + 2 * Math.PI) :
                            newAngle - lastAngle;
            lastAngle = newAngle;
        }

        if (angularVelocity != 0.0) {
            // The whole turn counts, even one against a limit.
            travelled += angularVelocity;
            // A sweep of exactly 360 disables clamping; otherwise the step is cut so the rotation
            // ends on the bound. Example: min 0, sweep 90, at 80° a step of 20° is cut to 10°. The
            // current rotation is read in whole degrees, so the clamp is exact only to a degree.
            if (getMaxAngle() != 360) {
                final double current = toRadians(getAngle());
                if (getMaxAngle() > 0) {
                    if (angularVelocity + current < toRadians(getMinAngle())) {
                        angularVelocity = toRadians(getMinAngle()) - current;
                    } else if (angularVelocity + current > toRadians(getMinAngle() + getMaxAngle())) {
                        angularVelocity = toRadians(getMinAngle() + getMaxAngle()) - current;
                    }
                } else {
                    if (angularVelocity + current > toRadians(getMinAngle())) {
                        angularVelocity = toRadians(getMinAngle()) - current;
                    } else if (angularVelocity + current < toRadians(getMinAngle() + getMaxAngle())) {
                        angularVelocity = toRadians(getMinAngle() + getMaxAngle()) - current;
                    }
                }
            }

            // Normalise back into [0, 2π), counting each crossing in turns so getAngle keeps
            // growing past 360.
            angle += angularVelocity;
            while (angle < 0.0) {
                angle += 2 * Math.PI;
                turns--;
            }
            while (angle >= 2 * Math.PI) {
                angle -= 2 * Math.PI;
                turns++;
            }

            // Each item sits at its own angle offset plus the rotation, at its radius from the
            // centre. Its touch position is reset to 0 before reading its display position, and
            // the resulting shift is scaled by scaleX·scaleY/10000, so 150 and 150 give ×2.25.
            for (int i = 0; i < getItemCount(); i++) {
                items[i].setTouchPosition(0, 0);
                double virtAngle = angles[i] + angle;
                int virtX = centerX + (int) (radii[i] * Math.cos(virtAngle) + 0.5) -
                        items[i].getWidth() / 2 - items[i].getDisplayX();
                int virtY = centerY + (int) (radii[i] * Math.sin(virtAngle) + 0.5) -
                        items[i].getHeight() / 2 - items[i].getDisplayY();
                items[i].setTouchPosition(virtX * this.scaleX * this.scaleY / 100 / 100,
                        virtY * this.scaleX * this.scaleY / 100 / 100);
            }

            // a turn this far is no longer passed on to the items
            if (travelled >= toRadians(10) || travelled <= -toRadians(10)) {
                what = 0;
            }

            // While held, nothing carries over: each move applies only its own angle change. After
            // release with steps, the dial halves its distance to the chosen step each update
            // until that half is 0.01 rad or less. Without steps it slows by 0.05 rad per update.
            if (!settled) {
                angularVelocity = 0.0;
            } else if (getLimitAngle() > 0) {
                double wrap = getMaxAngle() > 0 ? 0.0 :
                        (limitAngle - toRadians(360 % toDegrees(limitAngle)));
                double pos = (angle + wrap) % limitAngle;

                if (angularVelocity < -0.01f) {
                    angularVelocity = -pos / 2.0;
                } else if (angularVelocity > 0.01f) {
                    angularVelocity = (limitAngle - pos) / 2.0;
                } else {
                    angularVelocity = 0.0;
                }
            } else if (angularVelocity >= 0.05f) {
                angularVelocity -= 0.05f;
            } else if (angularVelocity <= -0.05f) {
                angularVelocity += 0.05f;
            } else {
                angularVelocity = 0.0;
            }
        }

        // Presses and moves while the dial is not held are withheld from the items, so items only
        // see touches that began on the ring. Releases still pass unless the turn reached 10°.
        int touchWhat = what;
        if ((what == 2 ||
                what == 3) && settled) {
            touchWhat = 0;
        }

        for (int i = 0; i < itemCount; i++) {
            items[i].update(touchWhat, x, y);

            // Unless fixedItems is set, the first item containing the touch takes it and later
            // items receive event 0.
            if (!fixedItems && touchWhat != 0) {
                if (items[i].isInside()) {
                    touchWhat = 0;
                }
            }
        }

    }

    /**
     * Passes the screen origin on to every allocated slot, filled or not; the hit test measures
     * from originX plus the scaled centre.
     */
    public void setCenter(int x, int y, int baseX, int baseY) {
        originX = x;
        originY = y;
        this.baseX = baseX;
        this.baseY = baseY;
        for (int i = 0; i < capacity; i++) {
            items[i].setOrigin(x, y, baseX, baseY);
        }
    }

    /**
     * index is handed to the item, which is centred on the point at radius and angleDeg from the
     * centre, rotated by the current angle, in unscaled coordinates; centerX comes from configure,
     * so that call goes first. Calls beyond capacity or before allocate are ignored.
     */
    public void addItem(int index, int radius, int angleDeg, int width, int height) {
        if (items == null || itemCount >= capacity) {
            return;
        }

        radii[itemCount] = radius;
        angles[itemCount] = toRadians(angleDeg);

        int virtX = centerX + (int) (radii[itemCount] * Math.cos(angle + angles[itemCount]) + 0.5);
        int virtY = centerY + (int) (radii[itemCount] * Math.sin(angle + angles[itemCount]) + 0.5);
        items[itemCount].configure(index, virtX - width / 2, virtY - height / 2, width, height);

        itemCount++;
    }

    /**
     * Stores the ring centre and radii both raw and scaled, then sets the bounds. setMinAngle and
     * setMaxAngle each re-clamp against the other's current value, so the final
     * setRotation(minDeg) is what leaves the dial at the minimum under the final bounds.
     */
    public void configure(int x, int y, int radius, int innerR,
                          int minDeg, int maxDeg, int limitDeg) {
        centerOffsetX = x * this.scaleX * this.scaleY / 100 / 100;
        centerOffsetY = y * this.scaleX * this.scaleY / 100 / 100;
        outerRadius = radius * this.scaleX * this.scaleY / 100 / 100;
        innerRadius = innerR * this.scaleX * this.scaleY / 100 / 100;

        centerX = x;
        centerY = y;
        rawOuter = radius;
        rawInner = innerR;

        active = true;
        settled = true;

        setMinAngle(minDeg);
        setMaxAngle(maxDeg);
        limitAngle = toRadians(limitDeg);
        wrapCount = 0;

        setRotation(minDeg);
    }

    /**
     * Out-of-range slots are ignored here and give null from getItem.
     */
    public void setItemVisible(int slot, boolean on) {
        if (items == null || slot < 0 || slot >= itemCount) {
            return;
        }

        items[slot].setHighlighted(on);
    }

    public DragSlider getItem(int slot) {
        if (items == null || slot < 0 || slot >= itemCount) {
            return null;
        }

        return items[slot];
    }

    /**
     * Re-enables updates without changing rotation or items.
     */
    public void activate() {
        active = true;
        settled = true;
    }

    /**
     * Drops drag and hold state so the next activation starts with no held touch; rotation and
     * pending velocity are kept.
     */
    public void deactivate() {
        active = false;
        settled = true;
        wasInside = false;
        inside = false;
        justEntered = false;
        pressed = false;
        justLeft = false;
        holdFrames = 0;
        dragging = false;
    }

    /**
     * Normalises like setMinAngle, then, if the result lies outside the bounds, calls itself with
     * the bound it crossed, which lies within them. Items are repositioned only by the call that
     * does not clamp.
     */
    public void setRotation(int degrees) {
        turns = 0;
        while (degrees < 0) {
            degrees += 360;
            turns--;
        }
        while (degrees >= 360) {
            degrees -= 360;
            turns++;
        }

        angle = toRadians(degrees);

        if (getMaxAngle() > 0) {
            if (getAngle() < getMinAngle()) {
                setRotation(getMinAngle());
                return;
            }
            if (getAngle() > getMinAngle() + getMaxAngle()) {
                setRotation(getMinAngle() + getMaxAngle());
                return;
            }
        } else {
            if (getAngle() > getMinAngle()) {
                setRotation(getMinAngle());
                return;
            }
            if (getAngle() < getMinAngle() + getMaxAngle()) {
                setRotation(getMinAngle() + getMaxAngle());
                return;
            }
        }

        for (int i = 0; i < getItemCount(); i++) {
            items[i].setTouchPosition(0, 0);
            double virtAngle = angles[i] + angle;
            int virtX = centerX + (int) (radii[i] * Math.cos(virtAngle) + 0.5) -
                    items[i].getWidth() / 2 - items[i].getDisplayX();
            int virtY = centerY + (int) (radii[i] * Math.sin(virtAngle) + 0.5) -
                    items[i].getHeight() / 2 - items[i].getDisplayY();
            items[i].setTouchPosition(virtX * this.scaleX * this.scaleY / 100 / 100,
                    virtY * this.scaleX * this.scaleY / 100 / 100);
        }
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    /**
     * Whole degrees including turns, so one and a half revolutions read 540.
     */
    public int getAngle() {
        return toDegrees(angle) + turns * 360;
    }

    public int getMinAngle() {
        return toDegrees(minAngle) + minTurns * 360;
    }

    public int getMaxAngle() {
        return toDegrees(maxAngle) + maxTurns * 360;
    }

    /**
     * configure and reset set wrapCount to 0, so this is the step size in degrees; 0 disables
     * snapping.
     */
    public int getLimitAngle() {
        return toDegrees(limitAngle) + wrapCount * 360;
    }

    public int getItemCount() {
        return itemCount;
    }

}
