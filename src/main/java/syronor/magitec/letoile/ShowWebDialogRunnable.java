/*
 * Runnable that opens a dialog showing a JavaScript-enabled web page, whose address comes from a
 * system property with a built-in default. The web view is stored on the game activity, and the
 * dialog gets one button that does nothing itself, D-pad page scrolling and a dismiss listener.
 */
package syronor.magitec.letoile;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

class ShowWebDialogRunnable implements Runnable {
    final GameActivity canvas;

    ShowWebDialogRunnable(GameActivity canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        // Kept on the canvas so PageKeyListener2 can scroll it.
        canvas.webView = new WebView(canvas.activity);
        canvas.webView.getSettings().setJavaScriptEnabled(true);
        canvas.webView.setBackgroundColor(Color.WHITE);
        // Uses the same property and default as UrlCheckTask, so the dialog shows the page that
        // was checked.
        canvas.webView.loadUrl(System.getProperty(GameCanvas.CHECK_URL_PROPERTY, "http://www.gamemaker.example/asct/asct.html"));
        canvas.webView.setVisibility(View.VISIBLE);
        AlertDialog dlg = new AlertDialog.Builder(canvas.activity).create();
        // Touches outside do not close it; the button or Back must.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setView(canvas.webView);
        dlg.setButton(canvas.strings[96], new NoOpClickListener2(this));
        dlg.setOnKeyListener(new PageKeyListener2(this));
        dlg.setOnDismissListener(new DialogDismissListener(this));
        dlg.show();
    }
}
