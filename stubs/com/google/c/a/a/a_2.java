/*
 * Stand-in for the Play games sign-in helper (a sign-in service, not rebuilt here). A sign-in
 * always succeeds; start reconnects a player who signed in and has not signed out, and reports a
 * failed silent sign-in otherwise.
 */
package com.google.c.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class a_2 {
    private final GoogleApiClient client = new GoogleApiClient();
    private c listener;
    private boolean signInWanted;

    public a_2(Activity activity, int clients) {
    }

    /** Sets up the helper with its listener. */
    public void a(c listener) {
        this.listener = listener;
    }

    /** Start. */
    public void a(Activity activity) {
        if (signInWanted) {
            connect();
        } else {
            listener.a();
        }
    }

    /** Stop. */
    public void d() {
        client.disconnect();
    }

    /** Signed in. */
    public boolean c() {
        return client.isConnected();
    }

    /** The client. */
    public GoogleApiClient b() {
        return client;
    }

    /** Sign out. */
    public void e() {
        signInWanted = false;
        client.disconnect();
    }

    /** Sign in, as the player asked. */
    public void f() {
        signInWanted = true;
        connect();
    }

    /** An activity's result: this stand-in starts none, so there is nothing to take. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    private void connect() {
        client.connect();
        listener.b();
    }
}
