/*
 * Scrolls a rectangular panel of items along one axis by dragging, with a fling after release that
 * slows by 2 units per update. Sizes come in raw units and are scaled by baseSize times scale over
 * 10000 for the touch test, scroll offset and limit. allocate builds the pool, configure or
 * setLayout sets the panel, axis and range, addItem or setItem places items, and setOrigin gives
 * the screen anchor; update then takes one touch code and point per frame. Each update tracks the
 * drag, applies and clamps the scroll, shifts every placed item by the negative scroll, and
 * forwards the touch to the items.
 */
package syronor.magitec.letoile;

class ScrollList2 {
    final GameHost host;
    private int baseSize;
    private int scale;
    private SliderItem[] items;
    private int itemCount;
    private int capacity;
    private boolean enabled;
    private int left;
    private int top;
    private int width;
    private int height;
    private int rawLeft;
    private int rawTop;
    private int rawWidth;
    private int rawHeight;
    private boolean idle;
    private boolean wasPressed;
    private boolean pressed;
    private boolean justPressed;
    private boolean fired;
    private boolean released;
    private int holdCount;
    private boolean dragging;
    private int originX;
    private int originY;
    private int baseX;
    private int baseY;
    /**
     * 0 scrolls along y and 1 along x; any other value leaves the items unmoved.
     */
    private int axis;
    /**
     * Scroll offset and maxScroll are kept in screen units; getScroll and getMaxScroll convert
     * back to raw units.
     */
    private int scroll;
    private int maxScroll;
    /**
     * Units added to scroll in the next applying update; it is the previous point minus the
     * current one, so moving the finger up or left gives a positive value.
     */
    private int scrollDelta;
    /**
     * Sum of deltas since the drag began, checked against the 8-unit cancel threshold.
     */
    private int scrollTotal;
    private int prevX;
    private int prevY;
    /**
     * Set at the end of each update; the next update scrolls only when it is true.
     */
    private boolean settled;
    /**
     * Set by requestRefresh; while set, every update leaves settled true.
     */
    private boolean layoutDirty;
    private boolean allowPassThrough;

    ScrollList2(GameHost host, int scale, int baseSize)
    {
        this.host = host;
        this.baseSize = baseSize;
        this.scale = scale;
    }

    /**
     * Drops the items and zeroes panel, touch and scroll state; settled starts false, so the first
     * update after this applies no scroll.
     */
    public void reset()
    {
        if (this.items != null)
        {
            for (int i = 0; i < this.capacity; i++)
                this.items[i] = null;
            this.items = null;
        }
        this.capacity = 0;
        this.itemCount = 0;
        this.enabled = false;
        this.left = 0;
        this.top = 0;
        this.width = 0;
        this.height = 0;
        this.rawLeft = 0;
        this.rawTop = 0;
        this.rawWidth = 0;
        this.rawHeight = 0;
        this.idle = true;
        this.wasPressed = false;
        this.pressed = false;
        this.justPressed = false;
        this.fired = false;
        this.released = false;
        this.holdCount = 0;
        this.dragging = false;
        this.originX = 0;
        this.originY = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.scroll = 0;
        this.maxScroll = 0;
        this.scrollDelta = 0;
        this.prevX = 0;
        this.prevY = 0;
        this.allowPassThrough = false;
        this.axis = 0;
        this.scrollTotal = 0;
        this.layoutDirty = false;
        this.settled = false;
    }

    /**
     * With maxItems zero or below the array stays null, so addItem, setItem and getItem do
     * nothing.
     */
    public void allocate(int maxItems)
    {
        reset();
        if (maxItems > 0)
            this.items = new SliderItem[maxItems];
        this.itemCount = 0;
        this.capacity = maxItems;
        for (int i = 0; i < this.capacity; i++)
            this.items[i] = new SliderItem(this.host, this.scale, this.baseSize);
    }

    public void setItemSelected(int slot, boolean selected)
    {
        if ((this.items == null) || (slot < 0) || (slot >= this.itemCount))
            return;
        this.items[slot].setSelected(selected);
    }

    public void update(int action, int x, int y)
    {
        if (!this.enabled)
            return;
        this.wasPressed = this.pressed;
        // The rectangle test is half-open, so a point at left + width or top + height is outside.
        this.pressed = ((action == 2) || (action == 3)) && (this.originX + this.left <= x) && (this.originX + this.left + this.width > x) && (this.originY + this.top <= y) && (this.originY + this.top + this.height > y);
        // A drag starts only from idle with code 2 inside the panel and follows the finger even
        // outside it until code 1, whose last move becomes the fling speed.
        if ((this.idle) && (this.pressed) && (action == 2))
        {
            this.dragging = true;
            this.idle = false;
        }
        else if ((this.dragging) && (action == 1))
        {
            this.dragging = false;
            this.idle = true;
            if (this.axis == 0)
                this.scrollDelta = (this.prevY - y);
            else if (this.axis == 1)
                this.scrollDelta = (this.prevX - x);
            this.prevX = x;
            this.prevY = y;
        }
        // fired is true on the first press, false for the next 32 held updates, then true on every
        // further one.
        this.justPressed = ((action == 2) && (this.pressed) && (this.wasPressed != this.pressed));
        this.released = (action == 1) && (this.wasPressed) && (this.wasPressed != this.pressed);
        this.fired = this.justPressed;
        if ((this.pressed) && (this.wasPressed == this.pressed))
        {
            if (this.holdCount >= 32)
            {
                this.fired = true;
            }
            else
            {
                this.fired = false;
                this.holdCount = (1 + this.holdCount);
            }
        }
        else
        {
            this.holdCount = 0;
        }
        if (this.dragging)
        {
            // A new drag takes this point as its reference and clears both deltas, so its first
            // update moves nothing.
            if (this.justPressed)
            {
                this.prevX = x;
                this.prevY = y;
                this.scrollDelta = 0;
                this.scrollTotal = 0;
            }
            if (this.axis == 0)
                this.scrollDelta = (this.prevY - y);
            else if (this.axis == 1)
                this.scrollDelta = (this.prevX - x);
            this.prevX = x;
            this.prevY = y;
        }
        // Scrolling is applied only when the previous update left the list settled. scrollTotal
        // counts the whole delta; the delta is then trimmed to keep scroll within 0..maxScroll,
        // e.g. scroll 5 with delta -9 becomes -5, ending at 0.
        if ((this.settled) && (this.scrollDelta != 0))
        {
            this.scrollTotal += this.scrollDelta;
            if (this.scroll + this.scrollDelta < 0)
                this.scrollDelta = (-this.scroll);
            else if (this.scroll + this.scrollDelta > this.maxScroll)
                this.scrollDelta = (this.maxScroll - this.scroll);
            this.scroll += this.scrollDelta;
            if (this.axis == 0)
            {
                for (int i2 = 0; i2 < getItemCount(); i2++)
                    this.items[i2].setPosition(0, -this.scroll);
            }
            else if (this.axis == 1)
            {
                for (int i2 = 0; i2 < getItemCount(); i2++)
                    this.items[i2].setPosition(-this.scroll, 0);
            }
            // a long enough drag cancels the touch for the items
            if ((this.scrollTotal >= 8) || (this.scrollTotal <= -8))
                action = 0;
            // After release the fling slows by 2 per update, e.g. 7, 5, 3, 1, then 0, moving 16
            // units in all; during a drag the delta is dropped once applied.
            if (!this.idle)
                this.scrollDelta = 0;
            else if (this.scrollDelta >= 2)
                this.scrollDelta -= 2;
            else if (this.scrollDelta <= -2)
                this.scrollDelta = (2 + this.scrollDelta);
            else
                this.scrollDelta = 0;
        }
        // Press and move codes reach the items only during a drag, so a touch that starts outside
        // the panel never presses an item.
        if (((action == 2) || (action == 3)) && (this.idle))
            action = 0;
        // Unless allowPassThrough is set, a hit item passes code 0 to the items after it; anyHit
        // records whether any item was hit.
        boolean anyHit = false;
        for (int k = 0; k < this.itemCount; k++)
        {
            this.items[k].update(action, x, y);
            if ((!this.allowPassThrough) && (action != 0) && (this.items[k].isHit()))
                action = 0;
            if (this.items[k].isHit())
                anyHit = true;
        }
        // While layoutDirty is set the list scrolls regardless of hits; otherwise a hit item holds
        // scrolling back in the next update.
        if (this.layoutDirty)
            this.settled = true;
        else
            this.settled = !anyHit;
    }

    /**
     * Vertical panel with scroll and its limit at zero.
     */
    public void setLayout(int x, int y, int width, int height)
    {
        configure(x, y, width, height, 0, 0, 0);
    }

    /**
     * Ignored when the pool is full; the new item is shifted by the current scroll at once so it
     * lines up with the rest.
     */
    public void addItem(int kind, int x, int y, int width, int height)
    {
        if ((this.items == null) || (this.itemCount >= this.capacity))
            return;
        this.items[this.itemCount].configure(kind, x, y, width, height);
        if (this.axis == 0)
            this.items[this.itemCount].setPosition(0, -this.scroll);
        else if (this.axis == 1)
            this.items[this.itemCount].setPosition(-this.scroll, 0);
        this.itemCount = (1 + this.itemCount);
    }

    /**
     * May write past itemCount, which grows to slot + 1; skipped slots hold items never configured
     * or since removed, which are inactive, so their update does nothing.
     */
    public void setItem(int slot, int kind, int x, int y, int width, int height)
    {
        if ((this.items == null) || (slot < 0) || (slot >= this.capacity))
            return;
        this.items[slot].configure(kind, x, y, width, height);
        if (this.axis == 0)
            this.items[slot].setPosition(0, -this.scroll);
        else if (this.axis == 1)
            this.items[slot].setPosition(-this.scroll, 0);
        if (this.itemCount <= slot)
            this.itemCount = (1 + slot);
    }

    /**
     * scroll and maxScroll are raw; scroll is not clamped here and already placed items keep their
     * old shift until the scroll next changes.
     */
    public void configure(int x, int y, int width, int height, int axis, int scroll, int maxScroll)
    {
        this.left = (this.baseSize * x * this.scale / 100 / 100);
        this.top = (this.baseSize * y * this.scale / 100 / 100);
        this.width = (this.baseSize * width * this.scale / 100 / 100);
        this.height = (this.baseSize * height * this.scale / 100 / 100);
        this.rawLeft = x;
        this.rawTop = y;
        this.rawWidth = width;
        this.rawHeight = height;
        this.enabled = true;
        this.idle = true;
        this.axis = axis;
        this.scroll = (this.baseSize * scroll * this.scale / 100 / 100);
        this.maxScroll = (this.baseSize * maxScroll * this.scale / 100 / 100);
        requestRefresh();
    }

    public SliderItem getItem(int slot)
    {
        if ((this.items == null) || (slot < 0) || (slot >= this.itemCount))
            return null;
        return this.items[slot];
    }

    public void enable()
    {
        this.enabled = true;
        this.idle = true;
    }

    public void setOrigin(int originX, int originY, int baseX, int baseY)
    {
        this.originX = originX;
        this.originY = originY;
        this.baseX = baseX;
        this.baseY = baseY;
        for (int i = 0; i < this.capacity; i++)
            this.items[i].setAnchor(originX, originY, baseX, baseY);
    }

    public void disable()
    {
        this.enabled = false;
        this.idle = true;
        this.wasPressed = false;
        this.pressed = false;
        this.justPressed = false;
        this.fired = false;
        this.released = false;
        this.holdCount = 0;
        this.dragging = false;
    }

    /**
     * Converts a raw position and clamps it to 0..maxScroll before shifting every placed item.
     */
    public void scrollTo(int pos)
    {
        this.scroll = (this.baseSize * pos * this.scale / 100 / 100);
        if (this.scroll < 0)
            this.scroll = 0;
        else if (this.scroll > this.maxScroll)
            this.scroll = this.maxScroll;
        if (this.axis == 0)
        {
            for (int i = 0; i < getItemCount(); i++)
                this.items[i].setPosition(0, -this.scroll);
        }
        else if (this.axis == 1)
        {
            for (int i = 0; i < getItemCount(); i++)
                this.items[i].setPosition(-this.scroll, 0);
        }
    }

    /**
     * Lowering the limit below the current scroll pulls the scroll down to it and shifts the
     * items; raising it moves nothing.
     */
    public void setMaxScroll(int pos)
    {
        this.maxScroll = (this.baseSize * pos * this.scale / 100 / 100);
        if (this.scroll > this.maxScroll)
        {
            this.scroll = this.maxScroll;
            if (this.axis == 0)
            {
                for (int i = 0; i < getItemCount(); i++)
                    this.items[i].setPosition(0, -this.scroll);
            }
            else if (this.axis == 1)
            {
                for (int i = 0; i < getItemCount(); i++)
                    this.items[i].setPosition(-this.scroll, 0);
            }
        }
    }

    public int getRawLeft()
    {
        return this.rawLeft;
    }

    public int getRawTop()
    {
        return this.rawTop;
    }

    public int getRawWidth()
    {
        return this.rawWidth;
    }

    public int getRawHeight()
    {
        return this.rawHeight;
    }

    /**
     * Integer divisions lose precision here: baseSize 100 and scale 150 turn raw 7 into scroll 10,
     * which reads back as 6.
     */
    public int getScroll()
    {
        return 100 * (this.scroll * 100) / this.baseSize / this.scale;
    }

    public int getMaxScroll()
    {
        return 100 * (this.maxScroll * 100) / this.baseSize / this.scale;
    }

    /**
     * Drops the last item and resets it, leaving it inactive.
     */
    public void removeItem()
    {
        if ((this.items == null) || (this.itemCount <= 0))
            return;
        this.itemCount = (-1 + this.itemCount);
        this.items[this.itemCount].reset();
    }

    public int getItemCount()
    {
        return this.itemCount;
    }

    public void requestRefresh()
    {
        this.layoutDirty = true;
    }
}
