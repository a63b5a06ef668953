/*
 * Each run creates a new UrlCheckTask, handing it this runnable, and executes it.
 */
package syronor.magitec.letoile;

class LaunchTaskRunnable
	implements Runnable
{
	final GameActivity owner;
	
	LaunchTaskRunnable(GameActivity canvas)
	{
		this.owner = canvas;
	}
	
	@Override
	public void run()
	{
		new UrlCheckTask(this).execute();
	}
}
