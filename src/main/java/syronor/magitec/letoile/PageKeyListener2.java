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
        // Returning false still lets the dialog handle every key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                parent.canvas.webView.pageUp(false);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                parent.canvas.webView.pageDown(false);
            }
        }
        return false;
    }
}
