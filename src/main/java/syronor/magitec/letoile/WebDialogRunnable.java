/*
 * Builds the page dialog: a JavaScript-enabled WebView loads the check URL and is stored on the
 * host, where PageKeyListener scrolls it and WebDismissListener destroys it. Touching outside does
 * not close the dialog; its button, labelled with string 96, or Back does.
 */
package syronor.magitec.letoile;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

class WebDialogRunnable
  implements Runnable
{
  final GameHost canvas;

  WebDialogRunnable(GameHost canvas)
  {
    this.canvas = canvas;
  }

  @Override
  public void run()
  {
    this.canvas.webView = new WebView(this.canvas.activity);
    this.canvas.webView.getSettings().setJavaScriptEnabled(true);
    this.canvas.webView.setBackgroundColor(Color.WHITE);
    this.canvas.webView.loadUrl(System.getProperty(GameCanvas.CHECK_URL_PROPERTY, "http://www.publisher.example/asct/asct.html"));
    this.canvas.webView.setVisibility(View.VISIBLE);
    AlertDialog dialog = new AlertDialog.Builder(this.canvas.activity).create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.setView(this.canvas.webView);
    dialog.setButton(this.canvas.strings[96], new NoOpClickListener(this));
    dialog.setOnKeyListener(new PageKeyListener(this));
    dialog.setOnDismissListener(new WebDismissListener(this));
    dialog.show();
  }
}
