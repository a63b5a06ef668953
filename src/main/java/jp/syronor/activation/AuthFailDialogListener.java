/*
 * Dialog click listener bound to the licence screen: whichever button fires it, finishAffinity
 * closes that screen and every activity beneath it with the same affinity.
 */
package jp.syronor.activation;

import android.content.DialogInterface;

/**
 * OK of the licence failure dialog: ends the licence screen and the app below it, game included.
 */
class AuthFailDialogListener implements DialogInterface.OnClickListener {
    final AuspActivation activity;

    AuthFailDialogListener(AuspActivation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
