/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here). It answers
 * unpaid: a payment result is paid only after a test's own call to setTestPayment.
 */
package syronor.inappbillingvar3.pac;

import android.app.Activity;
import android.content.Context;

import syronor.inappbillingvar3.pac.listener.BillingListener;

public class BillingManager {
    private static String testPayment;

    private final String downloadData;
    private BillingListener listener;

    public BillingManager(Context context, Activity activity, String downloadData) {
        this.downloadData = downloadData;
    }

    /** For tests: the next payment result is paid, with this download data. */
    public static void setTestPayment(String downloadData) {
        testPayment = downloadData;
    }

    public String getDownloadData() {
        return downloadData;
    }

    public void setBillingListener(BillingListener listener) {
        this.listener = listener;
    }

    public void onPaymentResult() {
        String paid = testPayment;
        testPayment = null;
        if (paid == null) {
            listener.onBillingError("UNPAID");
        } else {
            listener.onPurchased(paid);
        }
    }

    public void onPaymentError(String reason) {
        listener.onBillingError(reason);
    }
}
