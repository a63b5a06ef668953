/*
 * Touch direction pad with one extra action button. The constructor computes the drawing
 * rectangles and the scaled touch geometry once. handleTouch turns a touch point into a key
 * bitmask and records which parts look pressed, and draw renders only from that recorded state, so
 * handleTouch must run first for a frame to show the current press. clearState nulls the arrays
 * that both methods index, so neither may be called afterwards.
 */
package syronor.magitec.letoile;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import engine.core.ui.Graphics;
import engine.core.ui.Image;

class DirectionPad2
{
  /**
   * Knob offset in pixels from its rest position, limited to a length of 18 by handleTouch and
   * added to iconX and iconY when drawing.
   */
  private int dragX;
  private int dragY;
  /**
   * enabled gates the four arrows and the angle logic, and active gates the action button at index
   * 4; enable sets both and is called by the constructor.
   */
  private boolean enabled;
  private boolean active;
  /**
   * True while a drag is in progress; it widens the accepted radius on the next handleTouch, so a
   * finger can slide past the ring without losing the direction.
   */
  private boolean touching;
  private boolean inDeadZone;
  final GameHost canvas;
  /**
   * Index 0 to 3 are the left, up, right and down arrows and index 4 is the action button, in
   * drawing coordinates offset by drawX and drawY.
   */
  private Rect[] buttonRects;
  /**
   * Touch rectangles in screen coordinates, scaled by screenScale and zoom and offset by hitX and
   * hitY; handleTouch tests only index 4 here, because the arrows are resolved by angle.
   */
  private Rect[] hitRects;
  /**
   * Distinct single-bit values, so handleTouch can OR several directions, such as both halves of a
   * diagonal, into one int.
   */
  private int[] keyCodes;
  private boolean[] pressed;
  private int alpha;
  private float deadZoneRatio;
  private Rect centerArea;
  private int centerX;
  private int centerY;
  /**
   * Squares of the outer and inner radii, kept squared so handleTouch can compare squared
   * distances without a square root.
   */
  private int radiusSquared;
  private int innerRadiusSquared;
  private int iconX;
  private int iconY;
  private int screenScale;
  private int zoom;

  DirectionPad2(GameHost canvas, View view, int hitX, int hitY, int drawX, int drawY, int screenScale, int zoom)
  {
    this.canvas = canvas;
    buttonRects = new Rect[5];
    hitRects = new Rect[5];
    keyCodes = new int[5];
    pressed = new boolean[5];
    // Rows are {x, y, width, height} in unscaled drawing units; the four arrow rows form a cross
    // near the bottom-left margin, and the last row places the 80 by 80 action button near the
    // bottom-right, with its right inset capped at 36.
    int[][] layout = { { canvas.marginX + 50 - 40 + 0, canvas.screenHeight - 206 + 36, 40, 94 },
        { canvas.marginX + 50 - 40 + 37, canvas.screenHeight - 206 + 0, 94, 40 },
        { canvas.marginX + 50 - 40 + 128, canvas.screenHeight - 206 + 36, 40, 94 },
        { canvas.marginX + 50 - 40 + 37, canvas.screenHeight - 206 + 127, 94, 40 },
        { canvas.screenWidth - (canvas.marginX > 36 ? 36 : canvas.marginX) + 36 - 136 - 64, canvas.screenHeight - 80 - 40, 80, 80 } };
    keyCodes[0] = 8192;
    keyCodes[1] = 4096;
    keyCodes[2] = 16384;
    keyCodes[3] = 32768;
    keyCodes[4] = 65536;
    for (int n = 0; n <= 3; n++)
      buttonRects[n] = new Rect(layout[n][0] + drawX, layout[n][1] + drawY, layout[n][0] + drawX + layout[n][2], layout[n][1] + drawY + layout[n][3]);
    buttonRects[4] = new Rect(layout[4][0] + drawX, layout[4][1] + drawY, layout[4][0] + drawX + layout[4][2], layout[4][1] + drawY + layout[4][3]);
    // touch areas of the four arrows are 16px larger on each side
    for (int n = 0; n <= 3; n++)
    {
      // Each value is truncated once per percentage step; with screenScale 150 and zoom 100, the
      // left arrow's padded width of 40 + 32 becomes 72 * 150 / 100 = 108.
      int left = (layout[n][0] - 16) * screenScale / 100 * zoom / 100 + hitX;
      int top = (layout[n][1] - 16) * screenScale / 100 * zoom / 100 + hitY;
      int width = (layout[n][2] + 32) * screenScale / 100 * zoom / 100;
      int height = (layout[n][3] + 32) * screenScale / 100 * zoom / 100;
      hitRects[n] = new Rect(left, top, width + left, height + top);
    }
    int left = layout[4][0] * screenScale / 100 * zoom / 100 + hitX;
    int top = layout[4][1] * screenScale / 100 * zoom / 100 + hitY;
    int width = layout[4][2] * screenScale / 100 * zoom / 100;
    int height = layout[4][3] * screenScale / 100 * zoom / 100;
    hitRects[4] = new Rect(left, top, width + left, height + top);
    for (int n = 0; n < 5; n++)
      pressed[n] = false;
    alpha = 128;
    deadZoneRatio = 0.4F;
    int areaLeft = screenScale * 108 / 100 * zoom / 100 + hitX;
    int areaTop = screenScale * 371 / 100 * zoom / 100 + hitY;
    int areaWidth = screenScale * 112 / 100 * zoom / 100;
    int areaHeight = screenScale * 112 / 100 * zoom / 100;
    centerArea = new Rect(areaLeft, areaTop, areaWidth + areaLeft, areaHeight + areaTop);
    // The pad centre is the arrow layout origin plus 98 units, scaled into screen space like the
    // hit rectangles; every angle and distance in handleTouch is measured from here.
    centerX = (canvas.marginX + 50 - 40 + 98) * screenScale / 100 * zoom / 100 + hitX;
    centerY = (canvas.screenHeight - 206 + 98) * screenScale / 100 * zoom / 100 + hitY;
    // Radius 122 units for starting a press and 32 units for the dead zone; with both scales at
    // 100, these square to 14884 and 1024.
    radiusSquared = screenScale * 122 / 100 * zoom / 100;
    radiusSquared *= radiusSquared;
    innerRadiusSquared = screenScale * 32 / 100 * zoom / 100;
    innerRadiusSquared *= innerRadiusSquared;
    iconX = canvas.marginX + 50 - 40 + drawX + 84 - 32;
    iconY = canvas.screenHeight - 206 + drawY + 84 - 32;
    this.screenScale = screenScale;
    this.zoom = zoom;
    enable();
  }

  private void drawPart(Graphics graphics, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor)
  {
    graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
  }

  /**
   * Rebuilds the press state from scratch for one touch sample and returns the OR of the pressed
   * key codes, which is zero when nothing is pressed. Passing touched as false recentres the knob
   * and ends the drag.
   */
  int handleTouch(boolean touched, Point point)
  {
    int keys = 0;
    for (int n = 0; n < 5; n++)
      this.pressed[n] = false;
    this.inDeadZone = false;
    if (touched)
    {
      for (int n = 0; n < 5; n++)
      {
        if ((n >= 4) && (this.active) && (containsPoint(hitRects[n], point)))
        {
          keys |= keyCodes[n];
          pressed[n] = true;
        }
      }
      int dxSquared = (point.x - centerX) * (point.x - centerX);
      int distSquared = (centerY - point.y) * (centerY - point.y) + dxSquared;
      int limit = this.radiusSquared;
      // while dragging, the pad keeps tracking over a wider radius
      if (this.touching)
      {
        int wideRadius = screenScale * 240 / 100 * zoom / 100;
        limit = wideRadius * wideRadius;
      }
      // Presses register only in the ring between the dead zone and the limit; any other touch
      // releases the arrows and recentres the knob.
      if ((this.enabled) && (distSquared >= innerRadiusSquared) && (distSquared <= limit))
      {
        double angle = Math.atan2(point.y - centerY, point.x - centerX);
        // atan2 returns -PI to PI with y growing downward, so this maps left to 0, up to 90, right
        // to 180 and down to 270, and the modulo folds 360 back to 0. For example, a touch 30 px
        // up and left gives atan2(-30, -30) = -3PI/4, so degrees = 180 - 135 = 45, which presses
        // left and up.
        int degrees = (int)(180.0D + 180.0D * angle / Math.PI) % 360;
        // eight 45-degree sectors, diagonals press two arrows
        if ((22 <= degrees) && (degrees < 67))
        {
          keys = keys | keyCodes[0] | keyCodes[1];
          pressed[0] = true;
          pressed[1] = true;
        }
        else if ((67 <= degrees) && (degrees < 112))
        {
          keys |= keyCodes[1];
          pressed[1] = true;
        }
        else if ((112 <= degrees) && (degrees < 157))
        {
          keys = keys | keyCodes[2] | keyCodes[1];
          pressed[2] = true;
          pressed[1] = true;
        }
        else if ((157 <= degrees) && (degrees < 202))
        {
          keys |= keyCodes[2];
          pressed[2] = true;
        }
        else if ((202 <= degrees) && (degrees < 247))
        {
          keys = keys | keyCodes[2] | keyCodes[3];
          pressed[2] = true;
          pressed[3] = true;
        }
        else if ((247 <= degrees) && (degrees < 292))
        {
          keys |= keyCodes[3];
          pressed[3] = true;
        }
        else if ((292 <= degrees) && (degrees < 337))
        {
          keys = keys | keyCodes[0] | keyCodes[3];
          pressed[0] = true;
          pressed[3] = true;
        }
        else if ((337 <= degrees) || (degrees < 22))
        {
          keys |= keyCodes[0];
          pressed[0] = true;
        }
        // The knob follows the finger's direction but moves at most 18 pixels; a touch 10 pixels
        // straight right gives an offset of (10, 0).
        int distance = Math.min((int)Math.sqrt(distSquared), 18);
        dragX = (int)(distance * Math.cos(angle));
        dragY = (int)(distance * Math.sin(angle));
        this.touching = true;
      }
      else
      {
        // A touch inside the dead zone only raises the flag, and a touch beyond the limit takes
        // the same path without it.
        if ((this.enabled) && (distSquared < innerRadiusSquared))
          this.inDeadZone = true;
        this.dragX = 0;
        this.dragY = 0;
        this.touching = false;
      }
    }
    else
    {
      this.dragX = 0;
      this.dragY = 0;
      this.touching = false;
    }
    return keys;
  }

  void clearState()
  {
    int k = 0;
    this.buttonRects = null;
    this.hitRects = null;
    for (int i = 0; i < 5; i++)
    {
      for (int j = 0; j < 2; j++);
      this.pressed[i] = false;
    }
    this.keyCodes = null;
    this.pressed = null;
    for (; k < 4; k++);
    this.centerArea = null;
  }

  void setAlpha(int alpha)
  {
    this.alpha = alpha;
  }

  /**
   * Draws from the state handleTouch left behind: the arrows, corner pieces and knob only while
   * enabled, and the action button only while active. Index 0 draws the base and index 3 draws the
   * corners and then the knob, so the knob lies on top.
   */
  void draw(Graphics graphics)
  {
    for (int i = 0; i < 5; i++)
    {
      if (i < 4)
      {
        if (!this.enabled)
          continue;
        this.canvas.sprites[6].setAlpha(this.alpha);
        this.canvas.sprites[7].setAlpha(this.alpha);
        switch (i)
        {
        case 0:
          // The base goes under every arrow. An arrow uses its pressed frame and shifts 8 pixels
          // outward only when pressed alone; when a diagonal is held, the corner piece shows the
          // press instead.
          drawPart(graphics, canvas.sprites[6], 0, 0, 112, 112, 0, canvas.marginX + 50 - 40 + 28, canvas.screenHeight - 206 + 28, 20);
          if (pressed[i] && !pressed[3] && !pressed[1])
            drawPart(graphics, canvas.sprites[7], 0, 64, 68, 31, 0, buttonRects[i].left - 36 + 18 - 8, buttonRects[i].top + 32, 20);
          else
            drawPart(graphics, canvas.sprites[7], 0, 96, 68, 31, 0, buttonRects[i].left - 36 + 18, buttonRects[i].top + 32, 20);
          break;
        case 1:
          if (pressed[i] && !pressed[0] && !pressed[2])
            drawPart(graphics, canvas.sprites[7], 0, 64, 68, 31, 5, buttonRects[i].left + 32, buttonRects[i].top - 32 + 18 - 8, 20);
          else
            drawPart(graphics, canvas.sprites[7], 0, 96, 68, 31, 5, buttonRects[i].left + 32, buttonRects[i].top - 32 + 18, 20);
          break;
        case 2:
          if (pressed[i] && !pressed[3] && !pressed[1])
            drawPart(graphics, canvas.sprites[7], 0, 64, 68, 31, 2, buttonRects[i].left + 4 - 18 + 8, buttonRects[i].top + 32, 20);
          else
            drawPart(graphics, canvas.sprites[7], 0, 96, 68, 31, 2, buttonRects[i].left + 4 - 18, buttonRects[i].top + 32, 20);
          break;
        case 3:
          if (pressed[i] && !pressed[0] && !pressed[2])
            drawPart(graphics, canvas.sprites[7], 0, 64, 68, 31, 6, buttonRects[i].left + 32, buttonRects[i].top + 0 - 10 + 8, 20);
          else
            drawPart(graphics, canvas.sprites[7], 0, 96, 68, 31, 6, buttonRects[i].left + 32, buttonRects[i].top + 0 - 10, 20);
          // Each corner piece uses its pressed frame and shifts 4 pixels outward when both
          // neighbouring arrows are pressed; otherwise its idle frame is drawn.
          if (pressed[0] && pressed[1])
            drawPart(graphics, canvas.sprites[7], 80, 0, 48, 48, 0, -24 + 18 + (buttonRects[0].left + 16) - 4, -24 + 18 + (buttonRects[1].top + 16) - 4, 20);
          else
            drawPart(graphics, canvas.sprites[7], 80, 48, 48, 48, 0, -24 + 18 + (buttonRects[0].left + 16), -24 + 18 + (buttonRects[1].top + 16), 20);
          if (pressed[2] && pressed[1])
            drawPart(graphics, canvas.sprites[7], 80, 0, 48, 48, 2, -18 + 0 + (buttonRects[2].left + 4), -24 + 18 + (buttonRects[1].top + 16) - 4, 20);
          else
            drawPart(graphics, canvas.sprites[7], 80, 48, 48, 48, 2, -18 + 0 + buttonRects[2].left, -24 + 18 + (buttonRects[1].top + 16), 20);
          if (pressed[2] && pressed[3])
            drawPart(graphics, canvas.sprites[7], 80, 0, 48, 48, 3, -18 + 0 + (buttonRects[2].left + 4), 0 - 18 + (buttonRects[3].top + 4), 20);
          else
            drawPart(graphics, canvas.sprites[7], 80, 48, 48, 48, 3, -18 + 0 + buttonRects[2].left, 0 - 18 + buttonRects[3].top, 20);
          if (pressed[0] && pressed[3])
            drawPart(graphics, canvas.sprites[7], 80, 0, 48, 48, 1, -24 + 18 + (buttonRects[0].left + 16) - 4, 0 - 18 + (buttonRects[3].top + 4), 20);
          else
            drawPart(graphics, canvas.sprites[7], 80, 48, 48, 48, 1, -24 + 18 + buttonRects[0].left + 16, 0 - 18 + buttonRects[3].top, 20);
          drawPart(graphics, canvas.sprites[7], 0, 0, 58, 58, 0, iconX + dragX + 3, iconY + dragY + 3, 20);
          break;
        default:
          break;
        }
        continue;
      }
      if (active)
      {
        canvas.buttonImage.setAlpha(alpha);
        if (pressed[i])
          drawPart(graphics, canvas.buttonImage, 0, 128, 80, 80, 0, buttonRects[i].left, buttonRects[i].top, 20);
        else
          drawPart(graphics, canvas.buttonImage, 80, 128, 80, 80, 0, buttonRects[i].left, buttonRects[i].top, 20);
        canvas.buttonImage.setAlpha(255);
      }
    }
  }

  /**
   * Left and top edges are inclusive, right and bottom exclusive, so a point at x equal to
   * rect.right misses.
   */
  boolean containsPoint(Rect rect, Point point)
  {
    return (rect.left < point.x + 1) && (rect.right > point.x) && (rect.top < point.y + 1) && (rect.bottom > point.y);
  }

  public boolean isInDeadZone()
  {
    return this.inDeadZone;
  }

  public void enable()
  {
    this.enabled = true;
    this.active = true;
  }
}
