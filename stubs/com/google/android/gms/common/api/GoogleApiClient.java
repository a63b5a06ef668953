/* Stand-in for Google Play services: the connection to the service, made by the sign-in helper. */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        // Connects at once here, whereas in Play services connect is asynchronous and isConnected
        // becomes true only later.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
