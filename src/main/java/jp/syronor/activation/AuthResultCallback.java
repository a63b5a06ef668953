/*
 * Bridges the licence client's result code into AuspActivation, either re-running its check or
 * posting the matching dialog.
 */
package jp.syronor.activation;

/**
 * The licence client's answer: 0 saves the authorisation and checks again; any other code shows
 * the dialog for that code on the UI thread.
 */
class AuthResultCallback implements com.kddi.market.alml.a.h {
    final AuspActivation activity;

    AuthResultCallback(AuspActivation activity) {
        this.activity = activity;
    }

    @Override
    public void a(final int result) {
        // The state is saved before runAuthCheck, so the repeated check finds a valid
        // authorisation and, as the tests show, finishes the screen without calling the client.
        if (result == 0) {
            AuspActivation.saveAuthState(activity);
            activity.runAuthCheck();
        } else {
            // The dialog goes through the screen's handler because showDialog touches views and
            // this callback's thread is not fixed here.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showDialog(result);
                }
            });
        }
    }
}
