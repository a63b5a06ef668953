/*
 * Button listener for the web dialog. It does nothing on click and keeps the ShowWebDialogRunnable
 * that creates it.
 */
package syronor.magitec.letoile;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final ShowWebDialogRunnable parent;

    NoOpClickListener2(ShowWebDialogRunnable parent) {
        this.parent = parent;
    }

    // The button only closes the dialog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
