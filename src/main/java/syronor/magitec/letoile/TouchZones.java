package syronor.magitec.letoile;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Holds up to 32 rectangular zones as the bits of one int, so zone j is bit j of state, pressed
 * and held.
 */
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

  TouchZones(GameHost paramGameHost)
  {
    this.host = paramGameHost;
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

  void update(boolean paramBoolean, Point paramPoint)
  {
    int i = 0;
    if (paramBoolean)
    {
      for (int j = 0; j < 32; j++)
      {
        if (this.enabled[j] && contains(this.regions[j], paramPoint))
          i |= 1 << j;
      }
    }
    this.prevState = this.state;
    this.state = i;
    // zones that became touched this frame
    this.pressed = (this.state & ~this.prevState);
    this.held = 0;
    // Held bits appear only once the same zones stay touched past 10 consecutive updates, and then
    // on every update; any update with no overlap restarts the count.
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

  boolean contains(Rect paramRect, Point paramPoint)
  {
    // Left and top are inclusive, right and bottom exclusive, the same half-open test as
    // Rect.contains.
    return (paramRect.left < 1 + paramPoint.x) && (paramRect.right > paramPoint.x) && (paramRect.top < 1 + paramPoint.y) && (paramRect.bottom > paramPoint.y);
  }
}
