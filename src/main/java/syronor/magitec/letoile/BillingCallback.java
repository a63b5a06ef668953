/*
 * Listener handed to the billing library that routes each outcome into the game activity: purchase
 * data to saveDownloadData, an error reason to postMessage.
 */
package syronor.magitec.letoile;

import android.content.Context;

import syronor.inappbillingvar3.pac.listener.BillingListener;

/**
 * The outcome of a payment: a payment saves the new download data, a failure tells the user.
 */
class BillingCallback implements BillingListener {
    final syronor_letoile activity;

    BillingCallback(Context context, syronor_letoile activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchased(String downloadData) {
        activity.saveDownloadData(downloadData);
    }

    @Override
    public void onBillingError(String reason) {
        // The reason is passed on unchanged, so its wording is whatever the billing library
        // supplies.
        activity.postMessage(reason);
    }
}
