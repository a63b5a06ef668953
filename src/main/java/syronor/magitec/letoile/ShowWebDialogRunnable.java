package syronor.magitec.letoile;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

class ShowWebDialogRunnable implements Runnable {
    final GameActivity activity;

    ShowWebDialogRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Kept on the activity so PageKeyListener2 can scroll it.
        activity.webView = new WebView(activity.activity);
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.setBackgroundColor(0xffffffff);
        activity.webView.loadUrl(System.getProperty(GameCanvas.CHECK_URL_PROPERTY, "http://www.gamemaker.example/asct/asct.html"));
        activity.webView.setVisibility(View.VISIBLE);
        AlertDialog dlg = new AlertDialog.Builder(activity.activity).create();
        // Outside touches cannot close it. The button or back key can, and either way
        // DialogDismissListener runs.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setView(activity.webView);
        dlg.setButton(activity.strings[96], new NoOpClickListener2(this));
        dlg.setOnKeyListener(new PageKeyListener2(this));
        dlg.setOnDismissListener(new DialogDismissListener(this));
        dlg.show();
    }
}
