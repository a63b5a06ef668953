/*
 * Click handler that does nothing, so the button only closes the dialog; the constructor argument
 * is ignored.
 */
package syronor.magitec.letoile;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  NoOpClickListener(WebDialogRunnable webDialogRunnable)
  {
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
  }
}
