/*
 * Closes the shared progress dialog and clears the reference; a dialog must currently be open.
 */
package syronor.magitec.letoile;

class ProgressDismissRunnable
  implements Runnable
{
  final GameHost canvas;

  ProgressDismissRunnable(GameHost canvas)
  {
    this.canvas = canvas;
  }

  @Override
  public void run()
  {
    this.canvas.progressDialog.dismiss();
    this.canvas.progressDialog = null;
  }
}
