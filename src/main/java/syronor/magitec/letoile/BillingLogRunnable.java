/*
 * Reads package information for the owner activity's own package name and passes the resulting
 * string to ServiceReporter.report under a fixed code on each run.
 */
package syronor.magitec.letoile;

import jp.syronor.service.ServiceReporter;
import syronor.inappbillingvar3.pac.inapp.PackageInfoReader;

class BillingLogRunnable
	implements Runnable
{
	final GameActivity owner;
	
	BillingLogRunnable(GameActivity canvas)
	{
		this.owner = canvas;
	}
	
	@Override
	public void run()
	{
		PackageInfoReader reader = new PackageInfoReader(this.owner.activity, this.owner.activity.getPackageName());
		String str = reader.read();
		ServiceReporter.report(this.owner.activity, "AD00780000", str);
	}
}
