/*
 * One touchable item that a list places and feeds touches to, optionally slid along one axis. Its
 * screen hit box sits at the anchor plus the setPosition displacement plus its own offset, while
 * draw works in raw units scaled by scale/100. configure places and activates it, setDrag turns on
 * sliding within a range, and update runs once per frame with a touch code and point. update
 * decides hit, capture, press, release and hold repeat, and moves a slider by the pointer's change
 * while hit.
 */
package syronor.magitec.letoile;

class SliderItem {
    final GameHost host;
    private int baseSize;
    private int scale;
    private boolean active;
    private boolean armed;
    private int kind;
    private int posX;
    private int posY;
    private int touchX;
    private int touchY;
    private int width;
    private int height;
    /**
     * hitWidth and hitHeight are the scaled size for the touch test; width and height stay raw for
     * drawing and placing.
     */
    private int hitWidth;
    private int hitHeight;
    private int anchorX;
    private int anchorY;
    private int baseX;
    private int baseY;
    /**
     * The setPosition displacement converted back to raw units, used for drawing.
     */
    private int scaledTouchX;
    private int scaledTouchY;
    /**
     * Scaled offset of the hit box from anchor plus displacement; configure sets it from the raw
     * position and sliding moves it along its axis.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * -1 for no sliding, 0 to slide along x, 1 along y.
     */
    private int dragAxis;
    private int dragMin;
    private int dragMax;
    private int pointerX;
    private int pointerY;
    private int lastPointerX;
    private int lastPointerY;
    private boolean wasHit;
    private boolean hit;
    private boolean pressStarted;
    private boolean released;
    private boolean clicked;
    private boolean selected;
    private int holdCount;
    private boolean captured;
    private boolean dragEnabled;

    SliderItem(GameHost host, int scale, int baseSize)
    {
        this.host = host;
        this.baseSize = baseSize;
        this.scale = scale;
    }

    public void activate()
    {
        this.active = true;
        this.armed = true;
    }

    /**
     * Takes a screen displacement and keeps a raw copy, e.g. baseSize 100 and scale 150 turn 30
     * into 20.
     */
    public void setPosition(int x, int y)
    {
        this.touchX = x;
        this.touchY = y;
        this.scaledTouchX = (x * 100 * 100 / this.baseSize / this.scale);
        this.scaledTouchY = (y * 100 * 100 / this.baseSize / this.scale);
    }

    public void update(int action, int x, int y)
    {
        if (!this.active)
            return;
        this.wasHit = this.hit;
        this.lastPointerX = this.pointerX;
        this.lastPointerY = this.pointerY;
        // a slider that is being dragged keeps the hit while the pointer moves
        this.hit = (((action == 2) || (action == 3)) && (this.anchorX + this.touchX + this.dragOffsetX <= x) && (this.anchorX + this.touchX + this.dragOffsetX + this.hitWidth > x) && (this.anchorY + this.touchY + this.dragOffsetY <= y) && (this.anchorY + this.touchY + this.dragOffsetY + this.hitHeight > y)) || ((this.dragAxis >= 0) && (action == 3) && (this.wasHit));
        this.pointerX = x;
        this.pointerY = y;
        // When a hit begins the previous pointer is set to the current one, so a slider does not
        // jump by the distance from an older touch.
        if ((this.hit) && (!this.wasHit))
        {
            this.lastPointerX = this.pointerX;
            this.lastPointerY = this.pointerY;
        }
        // Capture latches only when a hit starts while armed, either on code 2 or on code
        // 3 with dragEnabled. It stays disarmed until the hit is lost, so a touch that slides
        // onto an uncaptured item is dropped.
        if ((this.armed) && (this.hit) && ((action == 2) || ((this.dragEnabled) && (action == 3))))
        {
            this.captured = true;
            this.armed = false;
        }
        else
        {
            if (!this.hit)
            {
                this.captured = false;
                this.armed = true;
            }
            if (!this.captured)
                this.hit = false;
        }
        // clicked fires on the first press, stays false for the next 10 held updates, then fires
        // on every further one.
        this.pressStarted = (action == 2) && (this.hit) && (this.wasHit != this.hit);
        this.released = (action == 1) && (this.wasHit) && (this.wasHit != this.hit);
        this.clicked = this.pressStarted;
        if ((this.hit) && (this.wasHit == this.hit))
        {
            if (this.holdCount >= 10)
            {
                this.clicked = true;
            }
            else
            {
                this.clicked = false;
                this.holdCount = (1 + this.holdCount);
            }
        }
        else
        {
            this.holdCount = 0;
        }
        // A slider moves by the pointer's change since the last update, clamped to
        // dragMin..dragMax; posX or posY is refreshed in raw units so drawing follows.
        if (this.hit)
        {
            if (this.dragAxis == 0)
            {
                this.dragOffsetX += this.pointerX - this.lastPointerX;
                if (this.dragOffsetX < this.dragMin)
                    this.dragOffsetX = this.dragMin;
                if (this.dragOffsetX > this.dragMax)
                    this.dragOffsetX = this.dragMax;
                this.posX = (100 * (this.dragOffsetX * 100) / this.baseSize / this.scale);
            }
            else if (this.dragAxis == 1)
            {
                this.dragOffsetY += this.pointerY - this.lastPointerY;
                if (this.dragOffsetY < this.dragMin)
                    this.dragOffsetY = this.dragMin;
                if (this.dragOffsetY > this.dragMax)
                    this.dragOffsetY = this.dragMax;
                this.posY = (100 * (this.dragOffsetY * 100) / this.baseSize / this.scale);
            }
        }
    }

    /**
     * Anchor in screen units for the hit test, base in raw units for drawing.
     */
    public void setAnchor(int anchorX, int anchorY, int baseX, int baseY)
    {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.baseX = baseX;
        this.baseY = baseY;
    }

    /**
     * Raw position and size; the position becomes the scaled hit box offset, any displacement is
     * cleared and sliding is switched off, so setDrag has to follow for a slider.
     */
    public void configure(int kind, int x, int y, int width, int height)
    {
        this.kind = kind;
        this.dragOffsetX = (this.baseSize * x * this.scale / 100 / 100);
        this.dragOffsetY = (this.baseSize * y * this.scale / 100 / 100);
        this.hitWidth = (this.baseSize * width * this.scale / 100 / 100);
        this.hitHeight = (this.baseSize * height * this.scale / 100 / 100);
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.touchX = 0;
        this.touchY = 0;
        this.scaledTouchX = 0;
        this.scaledTouchY = 0;
        this.dragAxis = -1;
        this.active = true;
        this.armed = true;
    }

    /**
     * Only kind 2 draws: a rectangle whose second colour argument is 160 when selected or captured
     * and 96 otherwise, set back to 255 afterwards.
     */
    public void draw(engine.core.ui.Graphics graphics)
    {
        if (this.kind == 2)
        {
            graphics.setColor(16777215, (!this.selected) && (!this.captured) ? 96 : 160);
            graphics.fillRect((this.baseX + this.scaledTouchX + this.posX) * this.scale / 100, (this.baseY + this.scaledTouchY + this.posY) * this.scale / 100, this.width * this.scale / 100, this.height * this.scale / 100);
            graphics.setColor(16777215, 255);
        }
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Deactivates and clears touch state; lastPointer takes the current pointer so no old delta
     * carries over. Position, size and drag settings are kept.
     */
    public void reset()
    {
        this.active = false;
        this.armed = true;
        this.wasHit = false;
        this.hit = false;
        this.pressStarted = false;
        this.clicked = false;
        this.released = false;
        this.holdCount = 0;
        this.captured = false;
        this.lastPointerX = this.pointerX;
        this.lastPointerY = this.pointerY;
    }

    /**
     * Range and start are raw; the start is clamped into the range and replaces the configured
     * position on that axis, e.g. with baseSize and scale 100, offset 150 in 0..100 lands at 100.
     */
    public void setDrag(int axis, int offset, int min, int max)
    {
        this.dragAxis = axis;
        this.dragMin = (this.baseSize * min * this.scale / 100 / 100);
        this.dragMax = (this.baseSize * max * this.scale / 100 / 100);
        if (this.dragAxis == 0)
        {
            this.dragOffsetX = (this.baseSize * offset * this.scale / 100 / 100);
            if (this.dragOffsetX < this.dragMin)
                this.dragOffsetX = this.dragMin;
            if (this.dragOffsetX > this.dragMax)
                this.dragOffsetX = this.dragMax;
            this.posX = (100 * (this.dragOffsetX * 100) / this.baseSize / this.scale);
        }
        else if (this.dragAxis == 1)
        {
            this.dragOffsetY = (this.baseSize * offset * this.scale / 100 / 100);
            if (this.dragOffsetY < this.dragMin)
                this.dragOffsetY = this.dragMin;
            if (this.dragOffsetY > this.dragMax)
                this.dragOffsetY = this.dragMax;
            this.posY = (100 * (this.dragOffsetY * 100) / this.baseSize / this.scale);
        }
    }

    public boolean isActive()
    {
        return this.active;
    }

    public int getDrawX()
    {
        return this.scaledTouchX + this.posX;
    }

    public int getDrawY()
    {
        return this.scaledTouchY + this.posY;
    }

    public int getWidth()
    {
        return this.width;
    }

    public int getHeight()
    {
        return this.height;
    }

    public boolean isHit()
    {
        return this.hit;
    }

    public boolean isPressStarted()
    {
        return this.pressStarted;
    }

    public boolean isReleased()
    {
        return this.released;
    }

    public boolean isClicked()
    {
        return this.clicked;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public boolean isLocked()
    {
        return this.captured;
    }

    public boolean isSelectedOrLocked()
    {
        return (this.selected) || (this.captured);
    }
}
