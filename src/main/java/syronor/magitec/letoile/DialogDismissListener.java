/*
 * When the dialog closes, destroys the host canvas's web view if one exists, then clears that
 * reference and the canvas checking flag whether or not a view existed.
 */
package syronor.magitec.letoile;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
   final ShowWebDialogRunnable host;

   DialogDismissListener(ShowWebDialogRunnable task) {
      this.host = task;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if(this.host.canvas.webView != null) {
         this.host.canvas.webView.destroy();
      }

      this.host.canvas.webView = null;
      this.host.canvas.checking = false;
   }
}
