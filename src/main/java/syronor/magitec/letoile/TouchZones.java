/*
 * Tracks up to 32 rectangular touch zones as bits of an int, updated once per frame. update sets a
 * bit for each enabled zone holding the point, then derives the newly pressed zones and, after
 * sustained touch, the held zones; consumed is cleared on every update.
 */
package syronor.magitec.letoile;

import android.graphics.Point;
import android.graphics.Rect;

class TouchZones {
  final GameHost host;
  public Rect[] regions;
  public boolean[] enabled;
  public int state;
  public int prevState;
  public int pressed;
  public int held;
  public int repeatCount;
  public boolean consumed;

  TouchZones(GameHost host)
  {
    this.host = host;
    this.regions = new Rect[32];
    this.enabled = new boolean[32];
    this.state = 0;
    this.repeatCount = 0;
    this.consumed = false;
    for (int i = 0; i < 32; i++)
    {
      this.enabled[i] = false;
      this.regions[i] = new Rect();
    }
  }

  void update(boolean touching, Point point)
  {
    int touched = 0;
    if (touching)
    {
      for (int index = 0; index < 32; index++)
      {
        if (this.enabled[index] && contains(this.regions[index], point))
          touched |= 1 << index;
      }
    }
    this.prevState = this.state;
    this.state = touched;
    // zones that became touched this frame
    this.pressed = (this.state & ~this.prevState);
    this.held = 0;
    // repeatCount grows while any zone stays touched across updates; held stays empty for the
    // first 10 such updates, then reports the zones touched in both.
    if ((this.state & this.prevState) != 0)
    {
      if (this.repeatCount >= 10)
        this.held = (this.state & this.prevState);
      else
        this.repeatCount = (1 + this.repeatCount);
    }
    else
    {
      this.repeatCount = 0;
    }
    this.consumed = false;
  }

  boolean contains(Rect rect, Point point)
  {
    // Half-open test on integer points: left < x + 1 means left <= x, so the right and bottom
    // edges are excluded.
    return (rect.left < 1 + point.x) && (rect.right > point.x) && (rect.top < 1 + point.y) && (rect.bottom > point.y);
  }
}
