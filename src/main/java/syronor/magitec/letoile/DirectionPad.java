/*
 * Builds an on-screen pad of four arrows read as a circular stick, plus one action button; it
 * turns a touch point into a bitmask of pressed directions and the button, and draws matching
 * sprites. The constructor keeps two geometries: draw rectangles in layout pixels shifted by the
 * draw offset, and touch rectangles and a stick center scaled by scale and scalePercent and
 * shifted by the touch offset. handleTouch should run before draw each frame, since it refreshes
 * the pressed flags and knob offset that draw reads. release nulls the arrays, after which neither
 * may be called.
 */
package syronor.magitec.letoile;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import engine.core.ui.Graphics;
import engine.core.ui.Image;

class DirectionPad {
   /**
    * Draw-space rectangles, unscaled: index 0 to 3 are the left, up, right and down arrows and
    * index 4 is the action button.
    */
   private Rect[] buttonBounds;
   /**
    * Bit returned by handleTouch for each index; each value is a distinct power of two (1<<13 up
    * to 1<<16), so several can be ORed into one mask without clashing.
    */
   private int[] buttonMasks;
   /**
    * Per-index state left by the last handleTouch, which draw reads to choose pressed or idle
    * sprites.
    */
   private boolean[] buttonPressed;
   private int alpha;
   private Rect[] scaledBounds;
   private Rect stickBounds;
   private int centerX;
   private int centerY;
   /**
    * Radii are stored squared so handleTouch compares squared distances and needs no square root
    * for the range test.
    */
   private int outerRadiusSq;
   private int innerRadiusSq;
   private int stickDrawX;
   private int stickDrawY;
   private int scale;
   private int scalePercent;
   private boolean enabled;
   private boolean buttonsEnabled;
   private boolean stickActive;
   private int stickX;
   private int stickY;
   private float deadZoneRatio;
   /**
    * True only when the last touch fell inside the inner radius while the stick was enabled.
    */
   private boolean inDeadZone;
   final GameActivity scene;

   DirectionPad(GameActivity screen, View view, int touchOffsetX, int touchOffsetY, int drawOffsetX, int drawOffsetY, int scale, int scalePercent) {
      this.scene = screen;
      this.buttonBounds = new Rect[5];
      this.scaledBounds = new Rect[5];
      this.buttonMasks = new int[5];
      this.buttonPressed = new boolean[5];
      // x, y, width and height of the four arrows and the action button
      int[][] layout = new int[][]{{screen.marginX + 50 - 40 + 0, screen.screenHeight - 206 + 36, 40, 94}, {screen.marginX + 50 - 40 + 37, screen.screenHeight - 206 + 0, 94, 40}, {screen.marginX + 50 - 40 + 128, screen.screenHeight - 206 + 36, 40, 94}, {screen.marginX + 50 - 40 + 37, screen.screenHeight - 206 + 127, 94, 40}, {screen.screenWidth - (screen.marginX > 36?36:screen.marginX) + 36 - 136 - 64, screen.screenHeight - 80 - 40, 80, 80}};
      this.buttonMasks[0] = 8192;
      this.buttonMasks[1] = 4096;
      this.buttonMasks[2] = 16384;
      this.buttonMasks[3] = 32768;
      this.buttonMasks[4] = 65536;

      int index;
      for(index = 0; index <= 3; ++index) {
         // Arrow rectangles are layout position plus draw offset with no scaling; draw positions
         // sprites from these directly.
         this.buttonBounds[index] = new Rect(layout[index][0] + drawOffsetX, layout[index][1] + drawOffsetY, layout[index][0] + drawOffsetX + layout[index][2], layout[index][1] + drawOffsetY + layout[index][3]);
      }

      this.buttonBounds[4] = new Rect(layout[4][0] + drawOffsetX, layout[4][1] + drawOffsetY, layout[4][0] + drawOffsetX + layout[4][2], layout[4][1] + drawOffsetY + layout[4][3]);

      int left;
      int top;
      for(index = 0; index <= 3; ++index) {
         // Arrow touch areas grow by 16 pixels on every side before scaling, and each
         // multiply-then-divide truncates; for example, width 40 with scale 150 and scalePercent
         // 100 gives (40 + 32) * 150 / 100 = 108 touch pixels.
         left = ((layout[index][0] - 16) * scale / 100 * scalePercent / 100) + touchOffsetX;
         top = ((layout[index][1] - 16) * scale / 100 * scalePercent / 100) + touchOffsetY;
         int areaWidth = (layout[index][2] + 32) * scale / 100 * scalePercent / 100;
         int areaHeight = (layout[index][3] + 32) * scale / 100 * scalePercent / 100;
         this.scaledBounds[index] = new Rect(left, top, left + areaWidth, top + areaHeight);
      }

      // The action button's touch area gets the same scaling but no extra margin.
      left = (layout[4][0] * scale / 100 * scalePercent / 100) + touchOffsetX;
      top = (layout[4][1] * scale / 100 * scalePercent / 100) + touchOffsetY;
      int width = layout[4][2] * scale / 100 * scalePercent / 100;
      int height = layout[4][3] * scale / 100 * scalePercent / 100;
      this.scaledBounds[4] = new Rect(left, top, left + width, top + height);

      for(index = 0; index < 5; ++index) {
         this.buttonPressed[index] = false;
      }

      // Pads start half-transparent until setAlpha changes the value applied at draw time.
      this.alpha = 128;
      this.deadZoneRatio = 0.4F;
      left = (scale * 108 / 100 * scalePercent / 100) + touchOffsetX;
      top = (scale * 371 / 100 * scalePercent / 100) + touchOffsetY;
      width = scale * 112 / 100 * scalePercent / 100;
      height = scale * 112 / 100 * scalePercent / 100;
      this.stickBounds = new Rect(left, top, left + width, top + height);
      // The stick center is the arrow cluster's layout origin plus 98 on each axis, scaled into
      // touch space like the rectangles.
      this.centerX = (((screen.marginX + 50 - 40 + 98) * scale / 100 * scalePercent / 100) + touchOffsetX);
      this.centerY = (((screen.screenHeight - 206 + 98) * scale / 100 * scalePercent / 100) + touchOffsetY);
      // Outer radius 122 and inner radius 32 in layout units; with scale 100 and scalePercent 100
      // the stored squares are 14884 and 1024.
      int radius = scale * 122 / 100 * scalePercent / 100;
      this.outerRadiusSq = radius * radius;
      radius = scale * 32 / 100 * scalePercent / 100;
      this.innerRadiusSq = radius * radius;
      // Knob position in draw space, unscaled; draw adds the current knob offset to it.
      this.stickDrawX = (screen.marginX + 50 - 40 + drawOffsetX + 84 - 32);
      this.stickDrawY = (screen.screenHeight - 206 + drawOffsetY + 84 - 32);
      // Kept so handleTouch can scale the larger drag radius the same way.
      this.scale = scale;
      this.scalePercent = scalePercent;
      this.enable();
   }

   private void drawSprite(Graphics graphics, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
   }

   /**
    * Clears every pressed flag and the dead-zone flag, then rebuilds them from this one point and
    * returns the OR of the matching masks; with touching false, the mask is 0 and the knob
    * recenters.
    */
   int handleTouch(boolean touching, Point point) {
      int mask = 0;

      int index;
      for(index = 0; index < 5; ++index) {
         this.buttonPressed[index] = false;
      }

      this.inDeadZone = false;
      if(touching) {
         for(index = 0; index < 5; ++index) {
            // Only the action button is tested against its rectangle, and only while buttons are
            // enabled; arrow directions come from the stick angle below.
            if(index >= 4 && this.buttonsEnabled && this.contains(this.scaledBounds[index], point)) {
               mask |= this.buttonMasks[index];
               this.buttonPressed[index] = true;
            }
         }

         // The y difference is taken the other way round, which does not change the square.
         int distanceSq = (point.x - this.centerX) * (point.x - this.centerX) + (this.centerY - point.y) * (this.centerY - point.y);
         int maxRadiusSq = this.outerRadiusSq;
         // once the stick is held, it may be dragged further out
         if(this.stickActive) {
            // For example, with scale 100 and scalePercent 100 this radius is 240, so a drag
            // already under way may reach 57600 squared instead of 14884.
            int expandedRadius = this.scale * 240 / 100 * this.scalePercent / 100;
            maxRadiusSq = expandedRadius * expandedRadius;
         }

         // The ring between the inner and allowed radius is split into eight 45-degree sectors
         // around the four axes, and a diagonal sets both neighbouring bits. Example: a touch 10
         // left of and 10 above center gives atan2(-10, -10) = -3π/4, angle 45, so up-left and
         // mask 8192 | 4096 = 12288.
         if(this.enabled && distanceSq >= this.innerRadiusSq && distanceSq <= maxRadiusSq) {
            double radians = Math.atan2((double)(point.y - this.centerY), (double)(point.x - this.centerX));
            // degrees: 0 is left, 90 up, 180 right, 270 down
            int angle = (int)(180.0D + 180.0D * radians / Math.PI) % 360;
            if(22 <= angle && angle < 67) {
               mask |= this.buttonMasks[0] | this.buttonMasks[1];
               this.buttonPressed[0] = true;
               this.buttonPressed[1] = true;
            } else if(67 <= angle && angle < 112) {
               mask |= this.buttonMasks[1];
               this.buttonPressed[1] = true;
            } else if(112 <= angle && angle < 157) {
               mask |= this.buttonMasks[2] | this.buttonMasks[1];
               this.buttonPressed[2] = true;
               this.buttonPressed[1] = true;
            } else if(157 <= angle && angle < 202) {
               mask |= this.buttonMasks[2];
               this.buttonPressed[2] = true;
            } else if(202 <= angle && angle < 247) {
               mask |= this.buttonMasks[2] | this.buttonMasks[3];
               this.buttonPressed[2] = true;
               this.buttonPressed[3] = true;
            } else if(247 <= angle && angle < 292) {
               mask |= this.buttonMasks[3];
               this.buttonPressed[3] = true;
            } else if(292 <= angle && angle < 337) {
               mask |= this.buttonMasks[0] | this.buttonMasks[3];
               this.buttonPressed[0] = true;
               this.buttonPressed[3] = true;
            } else if(337 <= angle || angle < 22) {
               mask |= this.buttonMasks[0];
               this.buttonPressed[0] = true;
            }

            // The knob follows the touch direction but its length is capped at 18 pixels; in the
            // example above the distance is (int) sqrt(200) = 14, so the knob moves (int)(14 *
            // cos(-3π/4)) = -9 in x and likewise -9 in y.
            int distance = (int)Math.sqrt((double)distanceSq);
            int length = Math.min(distance, 18);
            this.stickX = (int)((double)length * Math.cos(radians));
            this.stickY = (int)((double)length * Math.sin(radians));
            this.stickActive = true;
         } else {
            // Outside the allowed radius, the knob recenters and the next touch falls back to the
            // smaller outer radius. A touch inside the inner radius is flagged so callers can tell
            // it apart from one beyond the edge.
            if(this.enabled && distanceSq < this.innerRadiusSq) {
               this.inDeadZone = true;
            }

            this.stickX = 0;
            this.stickY = 0;
            this.stickActive = false;
         }
      } else {
         this.stickX = 0;
         this.stickY = 0;
         this.stickActive = false;
      }

      return mask;
   }

   /**
    * Drops the arrays; handleTouch and draw dereference them, so the pad must not be used after
    * this.
    */
   void release() {
      this.buttonBounds = null;
      this.scaledBounds = null;

      int index;
      for(index = 0; index < 5; ++index) {
         for(int inner = 0; inner < 2; ++inner) {
            ;
         }

         this.buttonPressed[index] = false;
      }

      this.buttonMasks = null;
      this.buttonPressed = null;

      for(index = 0; index < 4; ++index) {
         ;
      }

      this.stickBounds = null;
   }

   /**
    * Stored only; draw applies it to the pad images on the next frame.
    */
   void setAlpha(int alpha) {
      this.alpha = alpha;
   }

   /**
    * Draws in index order: the base image and left arrow at 0, the up and right arrows at 1 and 2,
    * and the down arrow, four diagonal corners and the knob at 3, so the knob lands above the
    * arrows. The action button is drawn at 4.
    */
   void draw(Graphics graphics) {
      int index = 0;

      while(index < 5) {
         if(index < 4) {
            if(this.enabled) {
               this.scene.images[6].setAlpha(this.alpha);
               this.scene.images[7].setAlpha(this.alpha);
               switch(index) {
               case 0:
                  this.drawSprite(graphics, this.scene.images[6], 0, 0, 112, 112, 0, this.scene.marginX + 50 - 40 + 28, this.scene.screenHeight - 206 + 28, 20);
                  // An arrow shows its pressed sprite, shifted 8 pixels, only when it is pressed
                  // alone; on a diagonal both arrows stay idle and the corner sprite lights
                  // instead.
                  if(this.buttonPressed[index] && !this.buttonPressed[3] && !this.buttonPressed[1]) {
                     this.drawSprite(graphics, this.scene.images[7], 0, 64, 68, 31, 0, this.buttonBounds[index].left - 36 + 18 - 8, this.buttonBounds[index].top + 32, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 0, 96, 68, 31, 0, this.buttonBounds[index].left - 36 + 18, this.buttonBounds[index].top + 32, 20);
                  }
                  break;
               case 1:
                  if(this.buttonPressed[index] && !this.buttonPressed[0] && !this.buttonPressed[2]) {
                     this.drawSprite(graphics, this.scene.images[7], 0, 64, 68, 31, 5, this.buttonBounds[index].left + 32, this.buttonBounds[index].top - 32 + 18 - 8, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 0, 96, 68, 31, 5, this.buttonBounds[index].left + 32, this.buttonBounds[index].top - 32 + 18, 20);
                  }
                  break;
               case 2:
                  if(this.buttonPressed[index] && !this.buttonPressed[3] && !this.buttonPressed[1]) {
                     this.drawSprite(graphics, this.scene.images[7], 0, 64, 68, 31, 2, this.buttonBounds[index].left + 4 - 18 + 8, this.buttonBounds[index].top + 32, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 0, 96, 68, 31, 2, this.buttonBounds[index].left + 4 - 18, this.buttonBounds[index].top + 32, 20);
                  }
                  break;
               case 3:
                  if(this.buttonPressed[index] && !this.buttonPressed[0] && !this.buttonPressed[2]) {
                     this.drawSprite(graphics, this.scene.images[7], 0, 64, 68, 31, 6, this.buttonBounds[index].left + 32, this.buttonBounds[index].top + 0 - 10 + 8, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 0, 96, 68, 31, 6, this.buttonBounds[index].left + 32, this.buttonBounds[index].top + 0 - 10, 20);
                  }

                  // diagonal corners
                  if(this.buttonPressed[0] && this.buttonPressed[1]) {
                     // Lit only when both neighbouring directions are pressed, and then drawn 4
                     // pixels toward the center; the other branch draws the idle corner.
                     this.drawSprite(graphics, this.scene.images[7], 80, 0, 48, 48, 0, this.buttonBounds[0].left - 24 + 18 + 16 - 4, this.buttonBounds[1].top - 24 + 18 + 16 - 4, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 80, 48, 48, 48, 0, this.buttonBounds[0].left - 24 + 18 + 16, this.buttonBounds[1].top - 24 + 18 + 16, 20);
                  }

                  if(this.buttonPressed[2] && this.buttonPressed[1]) {
                     this.drawSprite(graphics, this.scene.images[7], 80, 0, 48, 48, 2, this.buttonBounds[2].left - 18 + 0 + 4, this.buttonBounds[1].top - 24 + 18 + 16 - 4, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 80, 48, 48, 48, 2, this.buttonBounds[2].left - 18 + 0, this.buttonBounds[1].top - 24 + 18 + 16, 20);
                  }

                  if(this.buttonPressed[2] && this.buttonPressed[3]) {
                     this.drawSprite(graphics, this.scene.images[7], 80, 0, 48, 48, 3, this.buttonBounds[2].left - 18 + 0 + 4, this.buttonBounds[3].top + 0 - 18 + 4, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 80, 48, 48, 48, 3, this.buttonBounds[2].left - 18 + 0, this.buttonBounds[3].top + 0 - 18, 20);
                  }

                  if(this.buttonPressed[0] && this.buttonPressed[3]) {
                     this.drawSprite(graphics, this.scene.images[7], 80, 0, 48, 48, 1, this.buttonBounds[0].left - 24 + 18 + 16 - 4, this.buttonBounds[3].top + 0 - 18 + 4, 20);
                  } else {
                     this.drawSprite(graphics, this.scene.images[7], 80, 48, 48, 48, 1, this.buttonBounds[0].left - 24 + 18 + 16, this.buttonBounds[3].top + 0 - 18, 20);
                  }

                  // stick knob
                  this.drawSprite(graphics, this.scene.images[7], 0, 0, 58, 58, 0, this.stickDrawX + this.stickX + 3, this.stickDrawY + this.stickY + 3, 20);
               }
            }
         } else if(this.buttonsEnabled) {
            // Alpha goes back to 255 afterwards so other draws of this shared scene image are not
            // left translucent.
            this.scene.buttonImage.setAlpha(this.alpha);
            if(this.buttonPressed[index]) {
               this.drawSprite(graphics, this.scene.buttonImage, 0, 128, 80, 80, 0, this.buttonBounds[index].left, this.buttonBounds[index].top, 20);
            } else {
               this.drawSprite(graphics, this.scene.buttonImage, 80, 128, 80, 80, 0, this.buttonBounds[index].left, this.buttonBounds[index].top, 20);
            }

            this.scene.buttonImage.setAlpha(255);
         }

         ++index;
      }

   }

   /**
    * Left and top edges are inclusive and right and bottom are exclusive, since left < x + 1 means
    * left <= x; for example, Rect(0, 0, 10, 10) contains x from 0 to 9.
    */
   boolean contains(Rect rect, Point point) {
      return rect.left < point.x + 1 && rect.right > point.x && rect.top < point.y + 1 && rect.bottom > point.y;
   }

   public boolean isInDeadZone() {
      return this.inDeadZone;
   }

   /**
    * Turns on both the stick and the action button; the constructor calls it, so a new pad starts
    * active.
    */
   public void enable() {
      this.enabled = true;
      this.buttonsEnabled = true;
   }
}
