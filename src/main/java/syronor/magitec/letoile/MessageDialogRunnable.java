/*
 * Shows a one-button alert with the given message; the button, labelled with string 98, has no
 * listener and so only closes the dialog.
 */
package syronor.magitec.letoile;

import android.app.AlertDialog;

class MessageDialogRunnable
  implements Runnable
{
  final GameHost canvas;
  final String message;

  MessageDialogRunnable(GameHost canvas, String message)
  {
    this.canvas = canvas;
    this.message = message;
  }

  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.canvas.activity);
    builder.setMessage(this.message);
    builder.setPositiveButton(this.canvas.strings[98], null);
    builder.show();
  }
}
