/*
 * Stand-in for the game engine's activity (the engine itself is not part of this project): it
 * calls the game's hooks from the Android lifecycle and shows the canvas that the game hands it.
 */
package engine.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity {
    public abstract void onCreateApp();

    public abstract void onStartApp();

    public abstract void onResumeApp();

    public abstract void onPauseApp();

    public abstract void onSuspendApp();

    public abstract void onStopApp();

    public abstract void destroyApp(boolean unconditional);

    public void setCanvas(View canvas) {
        setContentView(canvas);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateApp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeApp();
    }

    @Override
    protected void onPause() {
        onPauseApp();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onSuspendApp();
        onStopApp();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        destroyApp(true);
        super.onDestroy();
    }
}
