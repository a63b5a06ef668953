/*
 * Lays out items on a circular dial and turns them as a touch drags around the ring between the
 * inner and outer radius. Positions come in raw units and become screen units by multiplying by
 * baseSize and scale and dividing by 10000, e.g. baseSize 100, scale 150 and raw 200 give 300.
 * allocate builds the SliderItem pool, configure sets the ring, angle range and step, add places
 * items, and setOrigin gives the screen anchor; update then takes one touch code and point per
 * frame. update turns the drag into an angular velocity, clamps it to the allowed sweep, moves
 * every placed item, lets the dial coast or snap to a step after release, and finally forwards the
 * touch to the items.
 */
package syronor.magitec.letoile;

class RotaryList {
    final GameHost host;
    private int baseSize;
    private int scale;
    private SliderItem[] items;
    /**
     * Per item, the raw distance from the centre; itemAngles holds the item's own angle in
     * radians, to which the dial angle is added when placing it.
     */
    private int[] itemOffsets;
    private double[] itemAngles;
    private int itemCount;
    private int capacity;
    private boolean enabled;
    /**
     * centerOffsetX/Y and outerRadius/innerRadius are in screen units for the ring hit test, while
     * centerX, centerY and the raw radii keep raw values for placing items.
     */
    private int centerOffsetX;
    private int centerOffsetY;
    private int outerRadius;
    private int innerRadius;
    private int centerX;
    private int centerY;
    private int rawOuterRadius;
    private int rawInnerRadius;
    /**
     * Only while this is false do press and move codes reach the items; while it is true the dial
     * coasts or snaps on each update's movement step.
     */
    private boolean settled;
    private boolean wasInside;
    private boolean inside;
    private boolean entered;
    private boolean triggered;
    private boolean exited;
    /**
     * Consecutive updates spent inside the ring, counted up to the 32 checked in update.
     */
    private int insideFrames;
    private boolean dragging;
    private int originX;
    private int originY;
    private int baseX;
    private int baseY;
    /**
     * Dial angle in radians, kept in [0, 2π) with whole turns counted in angleTurns; getAngle
     * joins both into degrees.
     */
    private double angle;
    private double minAngle;
    private double maxAngle;
    /**
     * Snap step in radians; zero turns snapping off and leaves plain friction coasting.
     */
    private double angleLimit;
    /**
     * Radians added to angle in the next movement step; during a drag it is the finger's change
     * since the previous update.
     */
    private double angularVelocity;
    private double lastAngle;
    private int angleTurns;
    private int minTurns;
    private int maxTurns;
    private int limitTurns;
    private boolean allowPassThrough;
    /**
     * Sum of angle changes since the drag began; beyond 10 degrees either way the touch is hidden
     * from the items.
     */
    private double dragDistance;

    RotaryList(GameHost host, int scale, int baseSize)
    {
        this.host = host;
        this.baseSize = baseSize;
        this.scale = scale;
    }

    /**
     * Rounds to the nearest whole degree, so a value just under a whole degree keeps it.
     */
    private int toDegrees(double angle)
    {
        return (int)Math.round(angle * 180.0D / Math.PI);
    }

    /**
     * Splits the minimum into a [0, 360) angle and whole turns, e.g. -30 becomes 330 degrees with
     * minTurns -1, so getMinAngle returns -30 again; the current angle is then clamped against it.
     */
    private void setMinAngle(int degrees)
    {
        this.minTurns = 0;
        while (degrees < 0)
        {
            degrees += 360;
            this.minTurns = (-1 + this.minTurns);
        }
        while (degrees >= 360)
        {
            degrees -= 360;
            this.minTurns = (1 + this.minTurns);
        }
        this.minAngle = toRadians(degrees);
        rotateTo(getAngle());
    }

    /**
     * Same split for the sweep, which is signed: rotateTo and update read a positive sweep as
     * running up from the minimum and zero or negative as running down.
     */
    private void setMaxAngle(int degrees)
    {
        this.maxTurns = 0;
        while (degrees < 0)
        {
            degrees += 360;
            this.maxTurns = (-1 + this.maxTurns);
        }
        while (degrees >= 360)
        {
            degrees -= 360;
            this.maxTurns = (1 + this.maxTurns);
        }
        this.maxAngle = toRadians(degrees);
        rotateTo(getAngle());
    }

    private double toRadians(int degrees)
    {
        return degrees * Math.PI / 180.0D;
    }

    /**
     * Drops the items and zeroes all ring, touch and angle state; allocate calls it before
     * building a new pool.
     */
    public void reset()
    {
        if (this.items != null)
        {
            for (int i = 0; i < this.capacity; i++)
                this.items[i] = null;
            this.items = null;
        }
        this.itemOffsets = null;
        this.itemAngles = null;
        this.capacity = 0;
        this.itemCount = 0;
        this.enabled = false;
        this.centerOffsetX = 0;
        this.centerOffsetY = 0;
        this.outerRadius = 0;
        this.innerRadius = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.rawOuterRadius = 0;
        this.rawInnerRadius = 0;
        // settled true here means no rotation drag is in progress.
        this.settled = true;
        this.wasInside = false;
        this.inside = false;
        this.entered = false;
        this.triggered = false;
        this.exited = false;
        this.insideFrames = 0;
        this.dragging = false;
        this.originX = 0;
        this.originY = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.angle = 0.0D;
        this.minAngle = 0.0D;
        this.maxAngle = 0.0D;
        this.angleLimit = 0.0D;
        this.angularVelocity = 0.0D;
        this.lastAngle = 0.0D;
        this.angleTurns = 0;
        this.minTurns = 0;
        this.maxTurns = 0;
        this.limitTurns = 0;
        this.allowPassThrough = false;
        this.dragDistance = 0.0D;
    }

    /**
     * Replaces the pool with maxItems fresh, unplaced items. With maxItems zero or below the
     * arrays stay null, so add, getItem and setItemSelected do nothing.
     */
    public void allocate(int maxItems)
    {
        reset();
        if (maxItems > 0)
        {
            this.items = new SliderItem[maxItems];
            this.itemOffsets = new int[maxItems];
            this.itemAngles = new double[maxItems];
        }
        this.itemCount = 0;
        this.capacity = maxItems;
        for (int i = 0; i < this.capacity; i++)
            this.items[i] = new SliderItem(this.host, this.scale, this.baseSize);
    }

    /**
     * Codes 2 and 3 count as touching and code 1 ends a drag; coasting, snapping and hold counting
     * advance only through these calls.
     */
    public void update(int action, int x, int y)
    {
        if (!this.enabled)
            return;
        int dx = x - (this.originX + this.centerOffsetX);
        int dy = y - (this.originY + this.centerOffsetY);
        // Squared distance is compared with squared radii, avoiding a square root: with radii 40
        // and 100, dx 30 and dy 40 give 2500, between 1600 and 10000, so the touch is inside.
        int distance = dx * dx + dy * dy;
        int outerSq = this.outerRadius * this.outerRadius;
        int innerSq = this.innerRadius * this.innerRadius;
        double newAngle = Math.atan2(dy, dx);
        this.wasInside = this.inside;
        this.inside = ((action == 2) || (action == 3)) && (distance >= innerSq) && (distance <= outerSq);
        // A drag starts only from the settled state with code 2 inside the ring; once started it
        // follows the finger even outside the ring until code 1.
        if ((this.settled) && (this.inside) && (action == 2))
        {
            this.dragging = true;
            this.settled = false;
        }
        else if ((this.dragging) && (action == 1))
        {
            this.dragging = false;
            this.settled = true;
            double unwrapped;
            // Unwraps across the ±π seam so a small move reads as small: lastAngle 3.0 and
            // newAngle -3.0 give unwrapped 3.28 and a velocity near +0.28 rad instead of -6.0; the
            // reverse case lifts lastAngle by 2π.
            if ((this.lastAngle >= Math.PI / 2) && (newAngle < -Math.PI / 2))
                unwrapped = newAngle + 2 * Math.PI;
            else
            {
                if ((this.lastAngle < -Math.PI / 2) && (newAngle >= Math.PI / 2))
                    this.lastAngle += 2 * Math.PI;
                unwrapped = newAngle;
            }
            this.angularVelocity = (unwrapped - this.lastAngle);
            this.lastAngle = newAngle;
            // pos is how far the angle is past the last step. A flick faster than 2° heads for the
            // next step in that direction; a slower one heads for the nearer step, covering half
            // the remaining distance per update.
            if (getAngleLimit() > 0)
            {
                // on release, spin towards the nearest step
                double wrap = 0.0D;
                // For a downward sweep, steps count back from 360 degrees: a 70 degree step gives
                // wrap 60, so steps fall at 10, 80 and so on, 360 minus multiples of 70. The
                // release case skips this when the dial sits exactly at the minimum.
                if ((getAngle() != getMinAngle()) && (getMaxAngle() <= 0))
                    wrap = this.angleLimit - toRadians(360 % toDegrees(this.angleLimit));
                // E.g. step 30 and angle 40 give pos 10; a slow release sets the velocity to -5
                // degrees, heading for 30.
                double pos = (this.angle + wrap) % this.angleLimit;
                if (this.angularVelocity < -toRadians(2))
                    this.angularVelocity = (-pos / 2.0D);
                else if (this.angularVelocity > toRadians(2))
                    this.angularVelocity = ((this.angleLimit - pos) / 2.0D);
                else if (pos < this.angleLimit / 2.0D)
                    this.angularVelocity = (-pos / 2.0D);
                else
                    this.angularVelocity = ((this.angleLimit - pos) / 2.0D);
            }
        }
        // entered and exited hold only on the update where the touch crosses into or out of the
        // ring.
        this.entered = ((action == 2) && (this.inside) && (this.wasInside != this.inside));
        this.exited = (action == 1) && (this.wasInside) && (this.wasInside != this.inside);
        this.triggered = this.entered;
        // triggered fires on entry, stays false for the next 32 updates inside, then fires on
        // every further update inside, giving a hold-to-repeat.
        if ((this.inside) && (this.wasInside == this.inside))
        {
            if (this.insideFrames >= 32)
            {
                this.triggered = true;
            }
            else
            {
                this.triggered = false;
                this.insideFrames = (1 + this.insideFrames);
            }
        }
        else
        {
            this.insideFrames = 0;
        }
        if (this.dragging)
        {
            // On entry the current point becomes the reference and the drag distance restarts, so
            // the first delta is zero.
            if (this.entered)
            {
                this.lastAngle = newAngle;
                this.angularVelocity = 0.0D;
                this.dragDistance = 0.0D;
            }
            double unwrapped;
            if ((this.lastAngle >= Math.PI / 2) && (newAngle < -Math.PI / 2))
                unwrapped = newAngle + 2 * Math.PI;
            else
            {
                if ((this.lastAngle < -Math.PI / 2) && (newAngle >= Math.PI / 2))
                    this.lastAngle += 2 * Math.PI;
                unwrapped = newAngle;
            }
            this.angularVelocity = (unwrapped - this.lastAngle);
            this.lastAngle = newAngle;
        }
        if (this.angularVelocity != 0.0D)
        {
            // The whole turn counts, even one against a limit.
            this.dragDistance += this.angularVelocity;
            // A sweep of exactly 360 degrees skips clamping and turns freely. Otherwise the
            // velocity is cut to keep the angle between the minimum and minimum plus sweep:
            // minimum 0, sweep 90, at 80 degrees a velocity of 20 becomes 10; a negative sweep
            // runs the same test downward.
            if (getMaxAngle() != 360)
            {
                double current = toRadians(getAngle());
                if (getMaxAngle() > 0)
                {
                    if (current + this.angularVelocity < toRadians(getMinAngle()))
                        this.angularVelocity = (toRadians(getMinAngle()) - current);
                    else if (current + this.angularVelocity > toRadians(getMinAngle() + getMaxAngle()))
                        this.angularVelocity = (toRadians(getMinAngle() + getMaxAngle()) - current);
                }
                else if (current + this.angularVelocity > toRadians(getMinAngle()))
                    this.angularVelocity = (toRadians(getMinAngle()) - current);
                else if (current + this.angularVelocity < toRadians(getMinAngle() + getMaxAngle()))
                    this.angularVelocity = (toRadians(getMinAngle() + getMaxAngle()) - current);
            }
            this.angle += this.angularVelocity;
            // angle is wrapped into [0, 2π) while angleTurns keeps whole turns, so getAngle can
            // pass 360 or go below 0, e.g. 350 degrees with angleTurns -1 reads -10.
            while (this.angle < 0.0D)
            {
                this.angle += 2 * Math.PI;
                this.angleTurns = (-1 + this.angleTurns);
            }
            while (this.angle >= 2 * Math.PI)
            {
                this.angle -= 2 * Math.PI;
                this.angleTurns = (1 + this.angleTurns);
            }
            int i = 0;
            while (i < getItemCount())
            {
                // setPosition(0, 0) clears the old displacement first so getDrawX returns only the
                // item's own spot; the new displacement is the orbit point, centred on the item,
                // minus that spot, then scaled to screen units.
                this.items[i].setPosition(0, 0);
                double virtAngle = this.itemAngles[i] + this.angle;
                int virtX = this.centerX + (int)(0.5D + Math.cos(virtAngle) * this.itemOffsets[i]) - this.items[i].getWidth() / 2 - this.items[i].getDrawX();
                int virtY = this.centerY + (int)(0.5D + Math.sin(virtAngle) * this.itemOffsets[i]) - this.items[i].getHeight() / 2 - this.items[i].getDrawY();
                this.items[i].setPosition(virtX * this.baseSize * this.scale / 100 / 100, virtY * this.baseSize * this.scale / 100 / 100);
                i++;
            }
            // a long enough turn cancels the touch for the items
            if ((this.dragDistance >= toRadians(10)) || (this.dragDistance <= -toRadians(10)))
                action = 0;
            // After release a stepped dial halves the distance to its target step each update
            // until the velocity is within 0.01 rad; an unstepped one loses 0.05 rad per update,
            // e.g. 0.12, 0.07, 0.02, then 0. During a drag the velocity is zeroed once applied, so
            // only the finger's motion turns the dial.
            if (this.settled)
            {
                if (getAngleLimit() > 0)
                {
                    double wrap = 0.0D;
                    if (getMaxAngle() <= 0)
                        wrap = this.angleLimit - toRadians(360 % toDegrees(this.angleLimit));
                    double pos = (this.angle + wrap) % this.angleLimit;
                    if (this.angularVelocity < -0.01F)
                        this.angularVelocity = (-pos / 2.0D);
                    else if (this.angularVelocity > 0.01F)
                        this.angularVelocity = ((this.angleLimit - pos) / 2.0D);
                    else
                        this.angularVelocity = 0.0D;
                }
                else if (this.angularVelocity >= 0.05F)
                    this.angularVelocity -= 0.05F;
                else if (this.angularVelocity <= -0.05F)
                    this.angularVelocity += 0.05F;
                else
                    this.angularVelocity = 0.0D;
            }
            else
                this.angularVelocity = 0.0D;
        }
        // Press and move codes reach the items only during a dial drag, so a touch that starts
        // outside the ring never presses an item; release codes always pass.
        if (((action == 2) || (action == 3)) && (this.settled))
            action = 0;
        // Unless allowPassThrough is set, the first item reporting a hit passes code 0 to the
        // items after it.
        for (int i = 0; i < this.itemCount; i++)
        {
            this.items[i].update(action, x, y);
            if ((!this.allowPassThrough) && (action != 0) && (this.items[i].isHit()))
                action = 0;
        }
    }

    /**
     * Screen anchor for the ring hit test, handed to every item in the pool, placed or not.
     */
    public void setOrigin(int originX, int originY, int baseX, int baseY)
    {
        this.originX = originX;
        this.originY = originY;
        this.baseX = baseX;
        this.baseY = baseY;
        for (int i = 0; i < this.capacity; i++)
            this.items[i].setAnchor(originX, originY, baseX, baseY);
    }

    /**
     * Ignored when the pool is full. The item's configured spot is where it sits at the current
     * dial angle, and later moves are displacements from that spot.
     */
    public void add(int kind, int radius, int angleDeg, int width, int height)
    {
        if ((this.items == null) || (this.itemCount >= this.capacity))
            return;
        this.itemOffsets[this.itemCount] = radius;
        this.itemAngles[this.itemCount] = toRadians(angleDeg);
        int virtX = this.centerX + (int)(0.5D + Math.cos(this.angle + this.itemAngles[this.itemCount]) * this.itemOffsets[this.itemCount]) - width / 2;
        int virtY = this.centerY + (int)(0.5D + Math.sin(this.angle + this.itemAngles[this.itemCount]) * this.itemOffsets[this.itemCount]) - height / 2;
        this.items[this.itemCount].configure(kind, virtX, virtY, width, height);
        this.itemCount = (1 + this.itemCount);
    }

    /**
     * Scaled copies serve the touch test and raw ones the item layout. rotateTo(minDeg) runs last
     * because the rotateTo calls inside setMinAngle and setMaxAngle still see the older sweep;
     * e.g. minimum -30 with sweep 60 allows -30 to 30 degrees.
     */
    public void configure(int x, int y, int radius, int innerR, int minDeg, int maxDeg, int limitDeg)
    {
        this.centerOffsetX = (this.baseSize * x * this.scale / 100 / 100);
        this.centerOffsetY = (this.baseSize * y * this.scale / 100 / 100);
        this.outerRadius = (this.baseSize * radius * this.scale / 100 / 100);
        this.innerRadius = (this.baseSize * innerR * this.scale / 100 / 100);
        this.centerX = x;
        this.centerY = y;
        this.rawOuterRadius = radius;
        this.rawInnerRadius = innerR;
        this.enabled = true;
        this.settled = true;
        setMinAngle(minDeg);
        setMaxAngle(maxDeg);
        this.angleLimit = toRadians(limitDeg);
        this.limitTurns = 0;
        rotateTo(minDeg);
    }

    public void setItemSelected(int slot, boolean selected)
    {
        if ((this.items == null) || (slot < 0) || (slot >= this.itemCount))
            return;
        this.items[slot].setSelected(selected);
    }

    /**
     * Slots at or past itemCount give null, as do negative ones.
     */
    public SliderItem getItem(int slot)
    {
        if ((this.items == null) || (slot < 0) || (slot >= this.itemCount))
            return null;
        return this.items[slot];
    }

    public void enable()
    {
        this.enabled = true;
        this.settled = true;
    }

    /**
     * Ends touch handling and any drag, but a coasting velocity stays stored and resumes after
     * enable, because update returns at once while disabled.
     */
    public void disable()
    {
        this.enabled = false;
        this.settled = true;
        this.wasInside = false;
        this.inside = false;
        this.entered = false;
        this.triggered = false;
        this.exited = false;
        this.insideFrames = 0;
        this.dragging = false;
    }

    /**
     * Sets the angle in degrees, splitting off whole turns, then clamps by calling itself with the
     * nearer bound, which lies in range, and finally repositions every placed item. A sweep of
     * zero pins the dial to the minimum.
     */
    public void rotateTo(int degrees)
    {
        this.angleTurns = 0;
        while (degrees < 0)
        {
            degrees += 360;
            this.angleTurns = (-1 + this.angleTurns);
        }
        while (degrees >= 360)
        {
            degrees -= 360;
            this.angleTurns = (1 + this.angleTurns);
        }
        this.angle = toRadians(degrees);
        if (getMaxAngle() > 0)
        {
            if (getAngle() < getMinAngle())
            {
                rotateTo(getMinAngle());
                return;
            }
            if (getAngle() > getMinAngle() + getMaxAngle())
            {
                rotateTo(getMinAngle() + getMaxAngle());
                return;
            }
        }
        else
        {
            if (getAngle() > getMinAngle())
            {
                rotateTo(getMinAngle());
                return;
            }
            if (getAngle() < getMinAngle() + getMaxAngle())
            {
                rotateTo(getMinAngle() + getMaxAngle());
                return;
            }
        }
        for (int i = 0; i < getItemCount(); i++)
        {
            this.items[i].setPosition(0, 0);
            double virtAngle = this.itemAngles[i] + this.angle;
            int virtX = this.centerX + (int)(0.5D + Math.cos(virtAngle) * this.itemOffsets[i]) - this.items[i].getWidth() / 2 - this.items[i].getDrawX();
            int virtY = this.centerY + (int)(0.5D + Math.sin(virtAngle) * this.itemOffsets[i]) - this.items[i].getHeight() / 2 - this.items[i].getDrawY();
            this.items[i].setPosition(virtX * this.baseSize * this.scale / 100 / 100, virtY * this.baseSize * this.scale / 100 / 100);
        }
    }

    public int getCenterX()
    {
        return this.centerX;
    }

    public int getCenterY()
    {
        return this.centerY;
    }

    /**
     * Total degrees including whole turns, rounded.
     */
    public int getAngle()
    {
        return toDegrees(this.angle) + 360 * this.angleTurns;
    }

    public int getMinAngle()
    {
        return toDegrees(this.minAngle) + 360 * this.minTurns;
    }

    public int getMaxAngle()
    {
        return toDegrees(this.maxAngle) + 360 * this.maxTurns;
    }

    public int getAngleLimit()
    {
        return toDegrees(this.angleLimit) + 360 * this.limitTurns;
    }

    public int getItemCount()
    {
        return this.itemCount;
    }
}
