/*
 * Runnable that GameHost.startCheck posts to the UI thread; each run starts a fresh
 * ConnectionCheckTask, given this starter so the task can reach the canvas.
 */
package syronor.magitec.letoile;

/**
 * GameHost's connection check start: each run executes a new ConnectionCheckTask.
 */
class ConnectionCheckStarter implements Runnable {
    final GameHost canvas;

    ConnectionCheckStarter(GameHost canvas) {
        this.canvas = canvas;
    }

    @Override
    public void run() {
        new ConnectionCheckTask(this).execute();
    }
}
