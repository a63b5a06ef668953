/*
 * Checks the page address that ShowWebDialogRunnable also displays, sending one HTTP GET in the
 * background. onPreExecute shows a progress dialog. doInBackground runs fetchStatus, and
 * onPostExecute calls the owner's onCheckDone through finishCheck whatever happened. A status of
 * 400 or more stores the code, shows an alert and clears the checking flag. A lower status calls
 * onCheckPassed, and any exception only clears the flag.
 */
package syronor.magitec.letoile;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlCheckTask extends AsyncTask<Void, Void, Void> {
    final LaunchTaskRunnable host;

    UrlCheckTask(LaunchTaskRunnable host) {
        this.host = host;
    }

    protected Void fetchStatus(Void... params) {
        HttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(System.getProperty(GameCanvas.CHECK_URL_PROPERTY, "http://www.gamemaker.example/asct/asct.html"));
        int statusCode = 0;
        try {
            org.apache.http.HttpResponse response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            // For example, 404 is stored as the text "404" in statusTexts[0] before the alert,
            // while 200 or 301 counts as passed.
            if (statusCode >= 400) {
                host.owner.statusTexts[0] = statusCode + "";
                host.owner.showAlert(host.owner.getText(97));
                host.owner.checking = false;
            } else {
                host.owner.onCheckPassed();
            }
        } catch (ClientProtocolException e) {
            // Exceptions only clear checking and show no alert.
            host.owner.checking = false;
            e.printStackTrace();
        } catch (IOException e1) {
            host.owner.checking = false;
            e1.printStackTrace();
        } catch (Exception e) {
            host.owner.checking = false;
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception, to release the client's
            // connections.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    protected void finishCheck(Void result) {
        // Runs on the UI thread after fetchStatus, whichever branch it took.
        host.owner.onCheckDone();
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchStatus(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishCheck(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background GET starts.
        host.owner.showProgress(host.owner.strings[96]);
        super.onPreExecute();
    }
}
