package syronor.magitec.letoile;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PageKeyListener2 implements DialogInterface.OnKeyListener {
    final ShowWebDialogRunnable parent;

    PageKeyListener2(ShowWebDialogRunnable parent) {
        this.parent = parent;
    }

    // D-pad up/down scrolls the web view by a page.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 0 is ACTION_DOWN, 19 and 20 are DPAD_UP and DPAD_DOWN. Returning false still lets the
        // dialog handle every key.
        if (event.getAction() == 0) {
            if (keyCode == 19) {
                parent.canvas.webView.pageUp(false);
            } else if (keyCode == 20) {
                parent.canvas.webView.pageDown(false);
            }
        }
        return false;
    }
}
