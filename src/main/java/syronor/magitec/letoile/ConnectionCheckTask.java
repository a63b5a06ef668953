/*
 * Checks that the remote check page answers before showing it. onPreExecute opens a progress
 * spinner. doInBackground sends one GET to the address in the check-URL system property, or a
 * built-in default, and then either reports an HTTP error or opens the web dialog. onPostExecute
 * closes the spinner. The host's checking flag is cleared on every failure path here; on success,
 * WebDismissListener clears it when the dialog closes.
 */
package syronor.magitec.letoile;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ConnectionCheckTask extends AsyncTask<Void, Void, Void>
{
  final ConnectionCheckStarter host;

  ConnectionCheckTask(ConnectionCheckStarter host)
  {
    this.host = host;
  }

  @Override
  protected Void doInBackground(Void... params)
  {
    HttpClient client = new DefaultHttpClient();
    HttpGet get = new HttpGet(System.getProperty(GameCanvas.CHECK_URL_PROPERTY, "http://www.publisher.example/asct/asct.html"));
    try
    {
      int statusCode = client.execute(get).getStatusLine().getStatusCode();
      // Any 4xx or 5xx status counts as failure, and the code is stored in statusValues[0] before
      // the error text is shown.
      if (statusCode >= 400)
      {
        this.host.canvas.statusValues[0] = ("" + statusCode);
        this.host.canvas.showError(this.host.canvas.getString(97));
        this.host.canvas.checking = false;
      }
      else
      {
        this.host.canvas.showWebDialog();
      }
    }
    catch (ClientProtocolException e)
    {
      this.host.canvas.checking = false;
      e.printStackTrace();
    }
    catch (IOException e)
    {
      this.host.canvas.checking = false;
      e.printStackTrace();
    }
    catch (Exception e)
    {
      this.host.canvas.checking = false;
      e.printStackTrace();
    }
    finally
    {
      client.getConnectionManager().shutdown();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
    this.host.canvas.dismissProgress();
    super.onPostExecute(result);
  }

  @Override
  protected void onPreExecute()
  {
    this.host.canvas.showProgress(this.host.canvas.strings[96]);
    super.onPreExecute();
  }
}
