/*
 * Creates a cancellable spinner with the given message and stores it in the host's progressDialog
 * field, where ProgressDismissRunnable later closes that same instance.
 */
package syronor.magitec.letoile;

import android.app.ProgressDialog;

class ProgressShowRunnable implements Runnable
{
  final GameHost canvas;
  final String message;

  ProgressShowRunnable(GameHost canvas, String message)
  {
    this.canvas = canvas;
    this.message = message;
  }

  @Override
  public void run()
  {
    this.canvas.progressDialog = new ProgressDialog(this.canvas.activity);
    this.canvas.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.canvas.progressDialog.setMessage(this.message);
    this.canvas.progressDialog.setCancelable(true);
    this.canvas.progressDialog.show();
  }
}
