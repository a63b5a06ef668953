/*
 * Implements a touch rectangle that can be pressed and, once an axis is set, dragged along that
 * axis within limits. Positions exist in two units: design units passed to configure and setAxis,
 * and touch pixels equal to the design value * baseSize * scale / 10000. Each setter keeps both in
 * step. update runs once per input sample and derives press, release, hold-repeat and drag from
 * the previous sample, so configure must size the area first and samples must arrive in order.
 * draw shows a translucent rectangle only for kind 2.
 */
package syronor.magitec.letoile;

import engine.core.ui.Graphics;

class DragSlider {
   private int width;
   private int height;
   private int scale;
   private int baseSize;
   private int originX;
   private int originY;
   private int baseX;
   private int baseY;
   private int curX;
   private int curY;
   private int lastX;
   private int lastY;
   private int offsetX;
   private int offsetY;
   private int scaledOffsetX;
   private int scaledOffsetY;
   private int touchX;
   private int touchY;
   private int scaledTouchX;
   private int scaledTouchY;
   private int drawWidth;
   private int drawHeight;
   private int kind;
   private int axis;
   private int minOffset;
   private int maxOffset;
   private boolean enabled;
   private boolean armed;
   private boolean inside;
   private boolean wasInside;
   private boolean justPressed;
   private boolean justReleased;
   private boolean held;
   private int holdCount;
   private boolean latched;
   private boolean highlighted;
   private boolean allowReverse;
   final GameActivity scene;

   /**
    * Stores the scale factors only; nothing can be hit until configure gives the area a size.
    */
   DragSlider(GameActivity screen, int scale, int baseSize) {
      this.scene = screen;
      this.baseSize = baseSize;
      this.scale = scale;
   }

   public void enable() {
      this.enabled = true;
      this.armed = true;
   }

   public void setTouchPosition(int x, int y) {
      this.touchX = x;
      this.touchY = y;
      // Converts touch pixels back to design units; for example, x 60 with baseSize 100 and scale
      // 150 gives 60 * 10000 / 100 / 150 = 40. A baseSize or scale of zero divides by zero here.
      this.scaledTouchX = x * 100 * 100 / this.baseSize / this.scale;
      this.scaledTouchY = y * 100 * 100 / this.baseSize / this.scale;
   }

   /**
    * Each call shifts the current state into the previous state and recomputes it; only actions 2
    * and 3 can put the point inside, so a sample with action 1 after a press yields justReleased.
    */
   public void update(int action, int x, int y) {
      if(this.enabled) {
         this.wasInside = this.inside;
         this.lastX = this.curX;
         this.lastY = this.curY;
         boolean hit = false;
         // inside the area, or still dragging along an axis
         if((action == 2 || action == 3) && this.originX + this.touchX + this.offsetX <= x && this.originX + this.touchX + this.offsetX + this.width > x && this.originY + this.touchY + this.offsetY <= y && this.originY + this.touchY + this.offsetY + this.height > y || this.axis >= 0 && action == 3 && this.wasInside) {
            hit = true;
         }

         this.inside = hit;
         this.curX = x;
         this.curY = y;
         // On entry, the previous point is set to the current one so the first drag sample moves
         // by zero instead of jumping by the distance from the last outside point.
         if(this.inside && !this.wasInside) {
            this.lastX = this.curX;
            this.lastY = this.curY;
         }

         // A touch engages only if it enters while armed. Leaving
         // re-arms it. Until latched, inside is forced false, so sliding in without action 2 (or
         // action 3 with allowReverse) does not count.
         if(this.armed && this.inside && (action == 2 || this.allowReverse && action == 3)) {
            this.latched = true;
            this.armed = false;
         } else {
            if(!this.inside) {
               this.latched = false;
               this.armed = true;
            }

            if(!this.latched) {
               this.inside = false;
            }
         }

         // Each edge flag is true for a single sample: justPressed when action 2 enters, and
         // justReleased when action 1 follows a sample that was inside.
         this.justPressed = action == 2 && this.inside && this.wasInside != this.inside;
         this.justReleased = action == 1 && this.wasInside && this.wasInside != this.inside;
         // held is true on the press sample and false for the next ten samples inside while
         // holdCount climbs to 10, then true on every later sample; leaving or re-entering resets
         // the count.
         this.held = this.justPressed;
         if(!this.inside || this.wasInside != this.inside) {
            this.holdCount = 0;
         } else if(this.holdCount >= 10) {
            this.held = true;
         } else {
            this.held = false;
            ++this.holdCount;
         }

         // The drag adds the movement since the last sample and clamps it to the setAxis limits;
         // for example, offsetX 60 with max 90 and a 40-pixel move ends at 90.
         if(this.inside) {
            if(this.axis == 0) {
               this.offsetX += this.curX - this.lastX;
               if(this.offsetX < this.minOffset) {
                  this.offsetX = this.minOffset;
               }

               if(this.offsetX > this.maxOffset) {
                  this.offsetX = this.maxOffset;
               }

               this.scaledOffsetX = this.offsetX * 100 * 100 / this.baseSize / this.scale;
            } else if(this.axis == 1) {
               this.offsetY += this.curY - this.lastY;
               if(this.offsetY < this.minOffset) {
                  this.offsetY = this.minOffset;
               }

               if(this.offsetY > this.maxOffset) {
                  this.offsetY = this.maxOffset;
               }

               this.scaledOffsetY = this.offsetY * 100 * 100 / this.baseSize / this.scale;
            }
         }

      }
   }

   /**
    * The origin is added in touch pixels for hit-testing, and the base is added in design units
    * when drawing.
    */
   public void setOrigin(int originX, int originY, int baseX, int baseY) {
      this.originX = originX;
      this.originY = originY;
      this.baseX = baseX;
      this.baseY = baseY;
   }

   /**
    * Converts design-unit position and size to touch pixels (width 40 with baseSize 100 and scale
    * 150 becomes 60), keeps the design values for drawing, clears the touch position and axis, and
    * enables the slider.
    */
   public void configure(int kind, int x, int y, int width, int height) {
      this.kind = kind;
      this.offsetX = this.baseSize * x * this.scale / 100 / 100;
      this.offsetY = this.baseSize * y * this.scale / 100 / 100;
      this.width = this.baseSize * width * this.scale / 100 / 100;
      this.height = this.baseSize * height * this.scale / 100 / 100;
      this.scaledOffsetX = x;
      this.scaledOffsetY = y;
      this.drawWidth = width;
      this.drawHeight = height;
      this.touchX = 0;
      this.touchY = 0;
      this.scaledTouchX = 0;
      this.scaledTouchY = 0;
      this.axis = -1;
      this.enabled = true;
      this.armed = true;
   }

   public void draw(Graphics graphics) {
      if(this.kind == 2) {
         // Uses the brighter alpha while highlighted or latched; the draw position is design units
         // times scale / 100, without baseSize.
         graphics.setColor(16777215, (!this.highlighted && !this.latched)?96:160);
         graphics.fillRect((this.baseX + this.scaledTouchX + this.scaledOffsetX) * this.scale / 100, (this.baseY + this.scaledTouchY + this.scaledOffsetY) * this.scale / 100, this.drawWidth * this.scale / 100, this.drawHeight * this.scale / 100);
         graphics.setColor(16777215, 255);
      }

   }

   public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
   }

   /**
    * Disables the slider and clears press, hold and latch state so nothing carries into the next
    * use; enable or configure must run before update responds again.
    */
   public void reset() {
      this.enabled = false;
      this.armed = true;
      this.wasInside = false;
      this.inside = false;
      this.justPressed = false;
      this.held = false;
      this.justReleased = false;
      this.holdCount = 0;
      this.latched = false;
      this.lastX = this.curX;
      this.lastY = this.curY;
   }

   /**
    * Axis 0 drags horizontally, 1 vertically, and any other value not at all. The limits and start
    * offset are converted as in configure and the start is clamped; if min exceeds max, the later
    * max check wins.
    */
   public void setAxis(int axis, int offset, int min, int max) {
      this.axis = axis;
      this.minOffset = this.baseSize * min * this.scale / 100 / 100;
      this.maxOffset = this.baseSize * max * this.scale / 100 / 100;
      if(this.axis == 0) {
         this.offsetX = this.baseSize * offset * this.scale / 100 / 100;
         if(this.offsetX < this.minOffset) {
            this.offsetX = this.minOffset;
         }

         if(this.offsetX > this.maxOffset) {
            this.offsetX = this.maxOffset;
         }

         this.scaledOffsetX = this.offsetX * 100 * 100 / this.baseSize / this.scale;
      } else if(this.axis == 1) {
         this.offsetY = this.baseSize * offset * this.scale / 100 / 100;
         if(this.offsetY < this.minOffset) {
            this.offsetY = this.minOffset;
         }

         if(this.offsetY > this.maxOffset) {
            this.offsetY = this.maxOffset;
         }

         this.scaledOffsetY = this.offsetY * 100 * 100 / this.baseSize / this.scale;
      }

   }

   public boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Design-unit position made of touch position plus offset, the same sum draw uses before
    * scaling.
    */
   public int getDisplayX() {
      return this.scaledTouchX + this.scaledOffsetX;
   }

   public int getDisplayY() {
      return this.scaledTouchY + this.scaledOffsetY;
   }

   public int getWidth() {
      return this.drawWidth;
   }

   public int getHeight() {
      return this.drawHeight;
   }

   public boolean isInside() {
      return this.inside;
   }

   public boolean isJustPressed() {
      return this.justPressed;
   }

   public boolean isJustReleased() {
      return this.justReleased;
   }

   public boolean isHeld() {
      return this.held;
   }

   public boolean isHighlighted() {
      return this.highlighted;
   }

   public boolean isLatched() {
      return this.latched;
   }

   /**
    * The same condition that makes draw use the brighter alpha.
    */
   public boolean isEngaged() {
      return this.highlighted || this.latched;
   }
}
