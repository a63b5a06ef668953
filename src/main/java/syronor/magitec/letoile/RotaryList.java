package syronor.magitec.letoile;

/**
 * Items set on a circle that turns when dragged inside the ring between innerRadius and
 * outerRadius. The angle is held as radians in [0, 2π) plus a whole-turn count, so the total can
 * exceed one turn.
 */
class RotaryList {
    final GameHost host;
    private int baseSize;
    private int scale;
    private SliderItem[] items;
    private int[] itemOffsets;
    private double[] itemAngles;
    private int itemCount;
    private int capacity;
    private boolean enabled;
    private int centerOffsetX;
    private int centerOffsetY;
    private int outerRadius;
    private int innerRadius;
    private int centerX;
    private int centerY;
    private int rawOuterRadius;
    private int rawInnerRadius;
    private boolean active;
    private boolean wasInside;
    private boolean inside;
    private boolean entered;
    private boolean triggered;
    private boolean exited;
    private int insideFrames;
    private boolean dragging;
    private int originX;
    private int originY;
    private int originScale;
    private int alpha;
    private double angle;
    private double minAngle;
    private double maxAngle;
    private double angleLimit;
    private double angularVelocity;
    private double lastAngle;
    private int angleTurns;
    private int minTurns;
    private int maxTurns;
    private int limitTurns;
    private boolean allowPassThrough;
    private double dragDistance;

    RotaryList(GameHost paramGameHost, int paramInt1, int paramInt2)
    {
        this.host = paramGameHost;
        this.baseSize = paramInt2;
        this.scale = paramInt1;
    }

    /**
     * Rounds to the nearest whole degree, so a value just under a whole degree keeps it.
     */
    private int toDegrees(double paramDouble)
    {
        return (int)Math.round(paramDouble * 180.0D / Math.PI);
    }

    /**
     * Splits degrees into whole turns and a 0..359 remainder, e.g. -30 gives minTurns -1 and 330,
     * which getMinAngle turns back into -30. The current angle is then re-clamped.
     */
    private void setMinAngle(int paramInt)
    {
        this.minTurns = 0;
        while (paramInt < 0)
        {
            paramInt += 360;
            this.minTurns = (-1 + this.minTurns);
        }
        while (paramInt >= 360)
        {
            paramInt -= 360;
            this.minTurns = (1 + this.minTurns);
        }
        this.minAngle = toRadians(paramInt);
        rotateTo(getAngle());
    }

    /**
     * The max is a span measured from the min angle, and its sign picks the direction; a span of
     * exactly 360 leaves the rotation unbounded.
     */
    private void setMaxAngle(int paramInt)
    {
        this.maxTurns = 0;
        while (paramInt < 0)
        {
            paramInt += 360;
            this.maxTurns = (-1 + this.maxTurns);
        }
        while (paramInt >= 360)
        {
            paramInt -= 360;
            this.maxTurns = (1 + this.maxTurns);
        }
        this.maxAngle = toRadians(paramInt);
        rotateTo(getAngle());
    }

    private double toRadians(int paramInt)
    {
        return paramInt * Math.PI / 180.0D;
    }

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
        // active true here means no rotation drag is in progress.
        this.active = true;
        this.wasInside = false;
        this.inside = false;
        this.entered = false;
        this.triggered = false;
        this.exited = false;
        this.insideFrames = 0;
        this.dragging = false;
        this.originX = 0;
        this.originY = 0;
        this.originScale = 0;
        this.alpha = 0;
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

    public void allocate(int paramInt)
    {
        reset();
        // A count of zero or less leaves all three arrays null and no items are created.
        if (paramInt > 0)
        {
            this.items = new SliderItem[paramInt];
            this.itemOffsets = new int[paramInt];
            this.itemAngles = new double[paramInt];
        }
        this.itemCount = 0;
        this.capacity = paramInt;
        for (int i = 0; i < this.capacity; i++)
            this.items[i] = new SliderItem(this.host, this.scale, this.baseSize);
    }

    public void update(int paramInt1, int paramInt2, int paramInt3)
    {
        if (!this.enabled)
            return;
        // The pointer is taken relative to the centre, and squared distances avoid a square root;
        // both radii are inclusive.
        int i = paramInt2 - (this.originX + this.centerOffsetX);
        int j = paramInt3 - (this.originY + this.centerOffsetY);
        int k = i * i + j * j;
        int m = this.outerRadius * this.outerRadius;
        int n = this.innerRadius * this.innerRadius;
        double d1 = Math.atan2(j, i);
        this.wasInside = this.inside;
        this.inside = ((paramInt1 == 2) || (paramInt1 == 3)) && (k >= n) && (k <= m);
        if ((this.active) && (this.inside) && (paramInt1 == 2))
        {
            this.dragging = true;
            this.active = false;
        }
        else if ((this.dragging) && (paramInt1 == 1))
        {
            this.dragging = false;
            this.active = true;
            double d2;
            // Undoes the jump at ±π from atan2. E.g. from 170° to -170° the new angle is taken as
            // 190°, giving +20° instead of -340°.
            if ((this.lastAngle >= Math.PI / 2) && (d1 < -Math.PI / 2))
                d2 = d1 + 2 * Math.PI;
            else
            {
                if ((this.lastAngle < -Math.PI / 2) && (d1 >= Math.PI / 2))
                    this.lastAngle += 2 * Math.PI;
                d2 = d1;
            }
            this.angularVelocity = (d2 - this.lastAngle);
            this.lastAngle = d1;
            // d5 is how far the angle is past the last step. A flick faster than 2° heads for the
            // next step in that direction; a slower one heads for the nearer step, covering half
            // the remaining distance per update.
            if (getAngleLimit() > 0)
            {
                // on release, spin towards the nearest step
                double d3 = this.angle;
                double d4 = 0.0D;
                if ((getAngle() != getMinAngle()) && (getMaxAngle() <= 0))
                    d4 = this.angleLimit - toRadians(360 % toDegrees(this.angleLimit));
                double d5 = (d3 + d4) % this.angleLimit;
                if (this.angularVelocity < -toRadians(2))
                    this.angularVelocity = (-d5 / 2.0D);
                else if (this.angularVelocity > toRadians(2))
                    this.angularVelocity = ((this.angleLimit - d5) / 2.0D);
                else if (d5 < this.angleLimit / 2.0D)
                    this.angularVelocity = (-d5 / 2.0D);
                else
                    this.angularVelocity = ((this.angleLimit - d5) / 2.0D);
            }
        }
        this.entered = ((paramInt1 == 2) && (this.inside) && (this.wasInside != this.inside));
        this.exited = (paramInt1 == 1) && (this.wasInside) && (this.wasInside != this.inside);
        this.triggered = this.entered;
        // triggered repeats on every update after the pointer has stayed inside for 32 updates.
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
            // On the touch-down update the reference angle is reset, so the first update gives
            // zero velocity.
            if (this.entered)
            {
                this.lastAngle = d1;
                this.angularVelocity = 0.0D;
                this.dragDistance = 0.0D;
            }
            double d2;
            if ((this.lastAngle >= Math.PI / 2) && (d1 < -Math.PI / 2))
                d2 = d1 + 2 * Math.PI;
            else
            {
                if ((this.lastAngle < -Math.PI / 2) && (d1 >= Math.PI / 2))
                    this.lastAngle += 2 * Math.PI;
                d2 = d1;
            }
            this.angularVelocity = (d2 - this.lastAngle);
            this.lastAngle = d1;
        }
        if (this.angularVelocity != 0.0D)
        {
            // The whole turn counts, even one against a limit.
            this.dragDistance += this.angularVelocity;
            // Trims the velocity to keep the angle between min and min + span; for a negative span
            // the range runs the other way.
            if (getMaxAngle() != 360)
            {
                double d4 = toRadians(getAngle());
                if (getMaxAngle() > 0)
                {
                    if (d4 + this.angularVelocity < toRadians(getMinAngle()))
                        this.angularVelocity = (toRadians(getMinAngle()) - d4);
                    else if (d4 + this.angularVelocity > toRadians(getMinAngle() + getMaxAngle()))
                        this.angularVelocity = (toRadians(getMinAngle() + getMaxAngle()) - d4);
                }
                else if (d4 + this.angularVelocity > toRadians(getMinAngle()))
                    this.angularVelocity = (toRadians(getMinAngle()) - d4);
                else if (d4 + this.angularVelocity < toRadians(getMinAngle() + getMaxAngle()))
                    this.angularVelocity = (toRadians(getMinAngle() + getMaxAngle()) - d4);
            }
            this.angle += this.angularVelocity;
            // Keeps the angle in [0, 2π) and counts turns, e.g. 370° becomes 10° with one more
            // turn, and getAngle still reports 370.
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
            int i2 = 0;
            while (i2 < getItemCount())
            {
                // Clearing the position first makes getDrawX/Y return only the configured spot.
                // The offset then centres the item on its radius at itemAngle + angle.
                this.items[i2].setPosition(0, 0);
                double d3 = this.itemAngles[i2] + this.angle;
                int i3 = this.centerX + (int)(0.5D + Math.cos(d3) * this.itemOffsets[i2]) - this.items[i2].getWidth() / 2 - this.items[i2].getDrawX();
                int i4 = this.centerY + (int)(0.5D + Math.sin(d3) * this.itemOffsets[i2]) - this.items[i2].getHeight() / 2 - this.items[i2].getDrawY();
                this.items[i2].setPosition(i3 * this.baseSize * this.scale / 100 / 100, i4 * this.baseSize * this.scale / 100 / 100);
                i2++;
            }
            // a long enough turn cancels the touch for the items
            if ((this.dragDistance >= toRadians(10)) || (this.dragDistance <= -toRadians(10)))
                paramInt1 = 0;
            // After release with a step set, velocity halves the distance to the chosen step each
            // update and stops at 0.01 rad or less. Without a step it slows by 0.05 rad per
            // update. During a drag, each movement is applied only once.
            if (this.active)
            {
                if (getAngleLimit() > 0)
                {
                    double d5 = this.angle;
                    double d6 = 0.0D;
                    if (getMaxAngle() <= 0)
                        d6 = this.angleLimit - toRadians(360 % toDegrees(this.angleLimit));
                    double d7 = (d5 + d6) % this.angleLimit;
                    if (this.angularVelocity < -0.01F)
                        this.angularVelocity = (-d7 / 2.0D);
                    else if (this.angularVelocity > 0.01F)
                        this.angularVelocity = ((this.angleLimit - d7) / 2.0D);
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
        // While no rotation drag is in progress, press and hold codes are hidden from items.
        if (((paramInt1 == 2) || (paramInt1 == 3)) && (this.active))
            paramInt1 = 0;
        for (int i1 = 0; i1 < this.itemCount; i1++)
        {
            this.items[i1].update(paramInt1, paramInt2, paramInt3);
            // Unless allowPassThrough is set, the first item that reports a hit gets the touch.
            if ((!this.allowPassThrough) && (paramInt1 != 0) && (this.items[i1].isHit()))
                paramInt1 = 0;
        }
    }

    /**
     * Passes all four values to every allocated slot as its anchor.
     */
    public void setOrigin(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        this.originX = paramInt1;
        this.originY = paramInt2;
        this.originScale = paramInt3;
        this.alpha = paramInt4;
        for (int i = 0; i < this.capacity; i++)
            this.items[i].setAnchor(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    /**
     * The second argument is the radius and the third the angle in degrees. The top-left is chosen
     * so the item's centre sits on the circle at the current rotation. The call is ignored when
     * unallocated or full.
     */
    public void add(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
    {
        if ((this.items == null) || (this.itemCount >= this.capacity))
            return;
        this.itemOffsets[this.itemCount] = paramInt2;
        this.itemAngles[this.itemCount] = toRadians(paramInt3);
        int i = this.centerX + (int)(0.5D + Math.cos(this.angle + this.itemAngles[this.itemCount]) * this.itemOffsets[this.itemCount]) - paramInt4 / 2;
        int j = this.centerY + (int)(0.5D + Math.sin(this.angle + this.itemAngles[this.itemCount]) * this.itemOffsets[this.itemCount]) - paramInt5 / 2;
        this.items[this.itemCount].configure(paramInt1, i, j, paramInt4, paramInt5);
        this.itemCount = (1 + this.itemCount);
    }

    /**
     * Min angle, span and step are in degrees, and the ring starts at the min angle; centre offset
     * and radii are scaled to pixels.
     */
    public void configure(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7)
    {
        this.centerOffsetX = (this.baseSize * paramInt1 * this.scale / 100 / 100);
        this.centerOffsetY = (this.baseSize * paramInt2 * this.scale / 100 / 100);
        this.outerRadius = (this.baseSize * paramInt3 * this.scale / 100 / 100);
        this.innerRadius = (this.baseSize * paramInt4 * this.scale / 100 / 100);
        this.centerX = paramInt1;
        this.centerY = paramInt2;
        this.rawOuterRadius = paramInt3;
        this.rawInnerRadius = paramInt4;
        this.enabled = true;
        this.active = true;
        setMinAngle(paramInt5);
        setMaxAngle(paramInt6);
        this.angleLimit = toRadians(paramInt7);
        this.limitTurns = 0;
        rotateTo(paramInt5);
    }

    public void setItemSelected(int paramInt, boolean paramBoolean)
    {
        if ((this.items == null) || (paramInt < 0) || (paramInt >= this.itemCount))
            return;
        this.items[paramInt].setSelected(paramBoolean);
    }

    public SliderItem getItem(int paramInt)
    {
        if ((this.items == null) || (paramInt < 0) || (paramInt >= this.itemCount))
            return null;
        return this.items[paramInt];
    }

    public void enable()
    {
        this.enabled = true;
        this.active = true;
    }

    public void disable()
    {
        this.enabled = false;
        this.active = true;
        this.wasInside = false;
        this.inside = false;
        this.entered = false;
        this.triggered = false;
        this.exited = false;
        this.insideFrames = 0;
        this.dragging = false;
    }

    /**
     * Takes degrees and recurses once onto the nearer bound when outside the range, e.g. min 0,
     * span 90: rotateTo(120) becomes rotateTo(90).
     */
    public void rotateTo(int paramInt)
    {
        this.angleTurns = 0;
        while (paramInt < 0)
        {
            paramInt += 360;
            this.angleTurns = (-1 + this.angleTurns);
        }
        while (paramInt >= 360)
        {
            paramInt -= 360;
            this.angleTurns = (1 + this.angleTurns);
        }
        this.angle = toRadians(paramInt);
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
        for (int j = 0; j < getItemCount(); j++)
        {
            this.items[j].setPosition(0, 0);
            double d2 = this.itemAngles[j] + this.angle;
            int k = this.centerX + (int)(0.5D + Math.cos(d2) * this.itemOffsets[j]) - this.items[j].getWidth() / 2 - this.items[j].getDrawX();
            int m = this.centerY + (int)(0.5D + Math.sin(d2) * this.itemOffsets[j]) - this.items[j].getHeight() / 2 - this.items[j].getDrawY();
            this.items[j].setPosition(k * this.baseSize * this.scale / 100 / 100, m * this.baseSize * this.scale / 100 / 100);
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
