/*
 * Runs whenever the page dialog closes, by any route: it destroys the WebView, clears the host's
 * reference and sets checking back to false.
 */
package syronor.magitec.letoile;

import android.content.DialogInterface;

class WebDismissListener
  implements DialogInterface.OnDismissListener
{
  final WebDialogRunnable parent;

  WebDismissListener(WebDialogRunnable webDialogRunnable)
  {
    this.parent = webDialogRunnable;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    if (parent.canvas.webView != null)
      parent.canvas.webView.destroy();
    parent.canvas.webView = null;
    parent.canvas.checking = false;
  }
}
