package syronor.magitec.letoile;

class DismissProgressRunnable implements Runnable {
    final GameActivity activity;

    DismissProgressRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs a dialog shown earlier. Null then means none is open.
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
    }
}
