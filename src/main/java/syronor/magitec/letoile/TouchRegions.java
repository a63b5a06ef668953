/*
 * Tracks up to 32 enabled rectangles as the bits of one int, so each update yields the pressed
 * set, the newly pressed set and, after a hold, a repeat set.
 */
package syronor.magitec.letoile;

import android.graphics.Point;
import android.graphics.Rect;

class TouchRegions {
   public int newlyPressed;
   public Rect[] regions;
   public boolean[] enabled;
   public int mask;
   public int lastMask;
   public int holdCount;
   public int heldMask;
   public boolean consumed;
   final GameActivity scene;

   TouchRegions(GameActivity screen) {
      this.scene = screen;
      this.regions = new Rect[32];
      this.enabled = new boolean[32];
      this.mask = 0;
      this.holdCount = 0;
      this.consumed = false;

      for(int index = 0; index < 32; ++index) {
         this.enabled[index] = false;
         this.regions[index] = new Rect();
      }

   }

   /**
    * Bit i stands for region i, and with touching false every bit clears. For example, mask 0b0110
    * after 0b0010 gives newlyPressed 0b0100.
    */
   void update(boolean touching, Point point) {
      int touched = 0;
      if(touching) {
         for(int index = 0; index < 32; ++index) {
            if(this.enabled[index] && this.contains(this.regions[index], point)) {
               touched |= 1 << index;
            }
         }
      }

      this.lastMask = this.mask;
      this.mask = touched;
      this.newlyPressed = this.mask & ~this.lastMask;
      this.heldMask = 0;
      // report held regions after they stay pressed for a while
      if((this.mask & this.lastMask) != 0) {
         if(this.holdCount >= 10) {
            this.heldMask = this.mask & this.lastMask;
         } else {
            ++this.holdCount;
         }
      } else {
         this.holdCount = 0;
      }

      this.consumed = false;
   }

   boolean contains(Rect rect, Point point) {
      return rect.left < point.x + 1 && rect.right > point.x && rect.top < point.y + 1 && rect.bottom > point.y;
   }
}
