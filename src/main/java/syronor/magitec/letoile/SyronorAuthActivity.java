/*
 * On each resume, activates through the ActivationManager singleton for Android and starts the
 * syronor_letoile activity. Pausing or pressing Back finishes this activity, so it stays only
 * while the next screen launches.
 */
package syronor.magitec.letoile;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public class SyronorAuthActivity extends Activity {
    private jp.syronor.activation.ActivationManager authManager;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dispatched = true;
        // Back finishes on key down and reports the event unhandled; Back key up is swallowed
        // without reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                dispatched = false;
            }
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    @Override
    protected void onPause() {
        finish();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        authManager = jp.syronor.activation.ActivationManager.getInstance();
        authManager.activate(this, jp.syronor.activation.Platform.Android);
        startActivity(new Intent(this, syronor_letoile.class));
    }
}
