package syronor.magitec.letoile;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
   final DialogTask host;

   DialogDismissListener(DialogTask task) {
      this.host = task;
   }

   /**
    * Runs on any dismissal and clears the owner's dialog state, so another dialog can be shown
    * later. The view is destroyed only if it is still set.
    */
   @Override
   public void onDismiss(DialogInterface dialog) {
      if(this.host.owner.dialogView != null) {
         this.host.owner.dialogView.destroy();
      }

      this.host.owner.dialogView = null;
      this.host.owner.dialogShowing = false;
   }
}
