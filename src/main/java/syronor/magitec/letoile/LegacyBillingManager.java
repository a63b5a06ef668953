/*
 * Adds nothing to BillingManager: its constructor hands the context, activity and download data
 * unchanged to the superclass.
 */
package syronor.magitec.letoile;

import android.app.Activity;
import android.content.Context;

import syronor.inappbillingvar3.pac.BillingManager;

/**
 * The billing manager up to Android 2.1.
 */
class LegacyBillingManager extends BillingManager {
    LegacyBillingManager(Context context, Activity activity, String downloadData) {
        super(context, activity, downloadData);
    }
}
