/* Stand-in for the in-app billing library's listener: the outcome of a payment. */
package syronor.inappbillingvar3.pac.listener;

public interface BillingListener {
    /** Paid: the new download data. */
    void onPurchased(String downloadData);

    /** Not paid, with the reason. */
    void onBillingError(String reason);
}
