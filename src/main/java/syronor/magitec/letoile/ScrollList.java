/*
 * Scrolls a rectangular view of DragSlider items by touch drag, vertically for orientation 0 and
 * horizontally for 1, with coasting after release. Positions are stored scaled by
 * scaleX·scaleY/10000 and converted back in the getters, and scrolling moves items by setting
 * their touch position to minus scrollPos. allocate, configure or setBounds, and addItem or
 * setItem set it up; setOffset passes the screen origin to the items. update is called per input
 * event or frame to hit-test, scroll and forward the touch to the items.
 */
package syronor.magitec.letoile;

class ScrollList {

    final GameActivity context;

    private int baseX, baseY, baseWidth, baseHeight;
    private int viewX, viewY, viewWidth, viewHeight;
    /**
     * ready is true when no drag is in progress; dragging is set once a press lands in the view.
     */
    private boolean ready, active, wasInside, inside, justEntered, pressed, justLeft;
    private boolean dragging, stickyItems;
    /**
     * locked, set by requestLayout, forces settled true; otherwise settled is false whenever the
     * last update found the touch inside an item. Scrolling is applied only while settled is true.
     */
    private boolean locked, settled;
    /**
     * scrollPos is in scaled units and lies in [0, maxScroll] after each clamp; lastX/lastY hold
     * the previous touch point.
     */
    private int scrollPos, lastX, lastY;
    /**
     * dragTotal sums all movement since the press; holdFrames counts held updates up to 32.
     */
    private int scrollDelta, holdFrames, dragTotal;
    private int capacity, itemCount;
    private int offsetX, offsetY, anchorX, anchorY;
    private int orientation, maxScroll;
    private DragSlider[] items;
    private int scaleX, scaleY;


    ScrollList(final GameActivity context, int scaleX, int scaleY) {
        this.context = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    public void reset() {
        if (items != null) {
            for (int i = 0; i < capacity; i++) {
                items[i] = null;
            }
            items = null;
        }
        capacity = 0;
        itemCount = 0;

        this.active = false;
        this.viewX = 0;
        this.viewY = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.baseWidth = 0;
        this.baseHeight = 0;
        this.ready = true;
        this.wasInside = false;
        this.inside = false;
        this.justEntered = false;
        this.pressed = false;
        this.justLeft = false;
        this.holdFrames = 0;
        this.dragging = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.anchorX = 0;
        this.anchorY = 0;

        this.scrollPos = 0;
        this.maxScroll = 0;
        this.scrollDelta = 0;
        this.lastX = 0;
        this.lastY = 0;

        this.stickyItems = false;
        this.orientation = 0;
        this.dragTotal = 0;
        this.locked = false;
        this.settled = false;
    }

    /**
     * Clears previous state through reset, then fills each slot with a new DragSlider; slots count
     * as items only once addItem or setItem fills them.
     */
    public void allocate(int maxItems) {
        reset();

        if (maxItems > 0) {
            items = new DragSlider[maxItems];
        }
        itemCount = 0;
        capacity = maxItems;

        for (int i = 0; i < capacity; i++) {
            items[i] = new DragSlider(context, scaleX, scaleY);
        }
    }

    public void update(int what, int x, int y) {
        int eventWhat;

        eventWhat = what;

        if (!active) {
            return;
        }

        // event 2 starts a drag, 1 ends it; 2 and 3 both count as touching
        wasInside = inside;
        // Hit test against the scaled view rectangle shifted by the offset, with right and bottom
        // edges excluded.
        inside = ((eventWhat == 2 ||
                eventWhat == 3) &&
                offsetX + viewX <= x && offsetX + viewX + viewWidth > x &&
                offsetY + viewY <= y && offsetY + viewY + viewHeight > y);

        if (ready && inside && eventWhat == 2) {
            dragging = true;
            ready = false;

        } else if (dragging && eventWhat == 1) {
            dragging = false;
            ready = true;

            // Release keeps the last movement as scrollDelta so the list coasts on. The delta is
            // previous minus current, so dragging up or left scrolls forward: last y 300 and
            // release at 290 give scrollDelta 10.
            if (orientation == 0) {
                scrollDelta = lastY - y;
            } else if (orientation == 1) {
                scrollDelta = lastX - x;
            }

            lastX = x;
            lastY = y;
        }

        justEntered = eventWhat == 2 &&
                inside && wasInside != inside;
        justLeft = eventWhat == 1 &&
                wasInside && wasInside != inside;
        pressed = justEntered;

        // pressed is true on the press that lands in the view, false while held, and true on every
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
            // A new drag starts from the press point, so its first event moves nothing and
            // dragTotal counts only this drag.
            if (justEntered) {
                lastX = x;
                lastY = y;
                scrollDelta = 0;
                dragTotal = 0;
            }

            if (orientation == 0) {
                scrollDelta = lastY - y;
            } else if (orientation == 1) {
                scrollDelta = lastX - x;
            }

            lastX = x;
            lastY = y;
        }

        // settled comes from the previous update, so a list whose touch lay inside an item does
        // not scroll on this one.
        if (settled && scrollDelta != 0) {
            // dragTotal counts the whole movement, so a drag against a scroll limit still counts.
            // The delta is then clamped rather than the position, so scrollPos stays in
            // [0, maxScroll].
            dragTotal += scrollDelta;
            if (scrollPos + scrollDelta < 0) {
                scrollDelta = -scrollPos;
            } else if (scrollPos + scrollDelta > maxScroll) {
                scrollDelta = maxScroll - scrollPos;
            }
            scrollPos += scrollDelta;

            // Items move opposite to scrollPos on the scroll axis; any other orientation value
            // leaves them in place.
            if (orientation == 0) {
                for (int i = 0; i < getItemCount(); i++) {
                    items[i].setTouchPosition(0, -scrollPos);
                }
            } else if (orientation == 1) {
                for (int i = 0; i < getItemCount(); i++) {
                    items[i].setTouchPosition(-scrollPos, 0);
                }
            }

            // a drag of this length is no longer passed on to the items
            if (dragTotal >= 8 || dragTotal <= -8) {
                eventWhat = 0;
            }

            // coast after release, slowing by 2 per update
            if (!ready) {
                // While held, each move applies only its own delta.
                scrollDelta = 0;
            } else if (scrollDelta >= 2) {
                scrollDelta -= 2;
            } else if (scrollDelta <= -2) {
                scrollDelta += 2;
            } else {
                scrollDelta = 0;
            }
        }

        // Presses and moves while no drag is in progress are withheld from items. Unless
        // stickyItems is set, the first item containing the touch takes it and later items receive
        // event 0.
        int touchWhat = eventWhat;

        if ((eventWhat == 2 ||
                eventWhat == 3) && ready) {
            touchWhat = 0;
        }

        boolean itemsInside = false;
        for (int i = 0; i < itemCount; i++) {
            items[i].update(touchWhat, x, y);

            if (!stickyItems) {
                if (touchWhat != 0 &&
                        items[i].isInside()) {
                    touchWhat = 0;
                }
            }

            if (items[i].isInside()) {
                itemsInside = true;
            }
        }

        // Once requestLayout has run, settled stays true; otherwise scrolling is suspended on the
        // next update while any item contains the touch.
        if (locked) {
            settled = true;
        } else {
            settled = !itemsInside;
        }
    }

    /**
     * Vertical list with no scroll range: orientation 0, position 0, maxScroll 0.
     */
    public void setBounds(int x, int y, int width, int height) {
        configure(x, y, width, height, 0, 0, 0);
    }

    /**
     * Appends in unscaled item coordinates and applies the current scroll; ignored when full or
     * not allocated.
     */
    public void addItem(int index, int x, int y, int width, int height) {
        if (items == null || itemCount >= capacity) {
            return;
        }

        items[itemCount].configure(index, x, y, width, height);
        if (orientation == 0) {
            items[itemCount].setTouchPosition(0, -scrollPos);
        } else if (orientation == 1) {
            items[itemCount].setTouchPosition(-scrollPos, 0);
        }

        itemCount++;
    }

    /**
     * Writes any slot below capacity directly and raises itemCount to slot + 1 if needed, so
     * skipped slots count as items.
     */
    public void setItem(int slot, int index, int x, int y, int width, int height) {
        if (items == null || slot < 0 || slot >= capacity) {
            return;
        }

        items[slot].configure(index, x, y, width, height);
        if (orientation == 0) {
            items[slot].setTouchPosition(0, -scrollPos);
        } else if (orientation == 1) {
            items[slot].setTouchPosition(-scrollPos, 0);
        }

        if (itemCount <= slot) {
            itemCount = slot + 1;
        }
    }

    /**
     * Unscaled geometry is kept for the getters, scaled copies for hit testing; the scroll values
     * are scaled but not clamped here. requestLayout at the end makes settled true from the next
     * update.
     */
    public void configure(int x, int y, int width, int height,
                          int ovlMode, int scroll, int maxScroll) {
        this.viewX = x * this.scaleX * this.scaleY / 100 / 100;
        this.viewY = y * this.scaleX * this.scaleY / 100 / 100;
        this.viewWidth = width * this.scaleX * this.scaleY / 100 / 100;
        this.viewHeight = height * this.scaleX * this.scaleY / 100 / 100;
        this.baseX = x;
        this.baseY = y;
        this.baseWidth = width;
        this.baseHeight = height;
        this.active = true;
        this.ready = true;

        this.orientation = ovlMode;

        this.scrollPos = scroll * this.scaleX * this.scaleY / 100 / 100;
        this.maxScroll = maxScroll * this.scaleX * this.scaleY / 100 / 100;

        requestLayout();
    }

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

    public void activate() {
        active = true;
        ready = true;
    }

    /**
     * Every allocated slot receives the origin, filled or not.
     */
    public void setOffset(int x, int y, int syncX, int syncY) {
        offsetX = x;
        offsetY = y;
        anchorX = syncX;
        anchorY = syncY;
        for (int i = 0; i < capacity; i++) {
            items[i].setOrigin(x, y, syncX, syncY);
        }
    }

    public void deactivate() {
        active = false;
        ready = true;
        wasInside = false;
        inside = false;
        justEntered = false;
        pressed = false;
        justLeft = false;
        holdFrames = 0;
        dragging = false;
    }

    /**
     * Scales, then clamps to [0, maxScroll]. With scales of 150 and 150, 10 becomes 22 and
     * getScrollPosition reads it back as 9, since both conversions truncate.
     */
    public void setScrollPosition(int pos) {
        scrollPos = pos * scaleX * scaleY / 100 / 100;

        if (scrollPos < 0) {
            scrollPos = 0;
        } else if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }

        if (orientation == 0) {
            for (int i = 0; i < getItemCount(); i++) {
                items[i].setTouchPosition(0, -scrollPos);
            }
        } else if (orientation == 1) {
            for (int i = 0; i < getItemCount(); i++) {
                items[i].setTouchPosition(-scrollPos, 0);
            }
        }
    }

    public int getBaseX() {
        return baseX;
    }

    /**
     * Lowers scrollPos only if it now exceeds the limit; a higher limit leaves the position alone.
     */
    public void setMaxScroll(int pos) {
        maxScroll = pos * this.scaleX * this.scaleY / 100 / 100;

        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;

            if (orientation == 0) {
                for (int i = 0; i < getItemCount(); i++) {
                    items[i].setTouchPosition(0, -scrollPos);
                }
            } else if (orientation == 1) {
                for (int i = 0; i < getItemCount(); i++) {
                    items[i].setTouchPosition(-scrollPos, 0);
                }
            }
        }
    }

    public int getBaseY() {
        return baseY;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getScrollPosition() {
        return scrollPos * 100 * 100 / this.scaleX / this.scaleY;
    }

    public int getMaxScroll() {
        return maxScroll * 100 * 100 / this.scaleX / this.scaleY;
    }

    /**
     * Resets the removed item but keeps its slot for reuse.
     */
    public void removeLastItem() {
        if (items == null || itemCount <= 0) {
            return;
        }

        itemCount--;
        items[itemCount].reset();
    }

    public int getItemCount() {
        return itemCount;
    }

    public void requestLayout() {
        locked = true;
    }

}
