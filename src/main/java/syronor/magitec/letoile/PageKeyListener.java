/*
 * Scrolls the page WebView by one page for each D-pad up or down key-down event; key-up events are
 * ignored.
 */
package syronor.magitec.letoile;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PageKeyListener
  implements DialogInterface.OnKeyListener
{
  final WebDialogRunnable parent;

  PageKeyListener(WebDialogRunnable webDialogRunnable)
  {
    this.parent = webDialogRunnable;
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
  {
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      // D-pad up / down scroll the web page
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
        parent.canvas.webView.pageUp(false);
      else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        parent.canvas.webView.pageDown(false);
    }
    // Returning false leaves every key to the dialog's default handling, so Back still closes it.
    return false;
  }
}
