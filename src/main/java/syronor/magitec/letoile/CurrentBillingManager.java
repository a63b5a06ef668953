/*
 * Thin subclass of the library's BillingManager that passes the context, activity and saved
 * download data straight to its constructor and adds no behaviour.
 */
package syronor.magitec.letoile;

import android.app.Activity;
import android.content.Context;

import syronor.inappbillingvar3.pac.BillingManager;

/**
 * The billing manager above Android 2.1.
 */
class CurrentBillingManager extends BillingManager {
    CurrentBillingManager(Context context, Activity activity, String downloadData) {
        super(context, activity, downloadData);
    }
}
