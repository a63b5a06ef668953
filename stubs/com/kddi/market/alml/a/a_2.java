/*
 * Stand-in for the au Market licence client (a licence server, not rebuilt here). It always
 * refuses: every licence request is answered with 1, the membership could not be confirmed.
 */
package com.kddi.market.alml.a;

import android.content.Context;

public class a_2 {
    /** What a bind answers: 0 bound, -1 no market app, -2 no permission. Tests set the others. */
    public static int bindResult = 0;

    /** Bind. */
    public int a(Context context) {
        return bindResult;
    }

    /** Prepares the request for the context; the stand-in has nothing to prepare. */
    public void b(Context context) {
    }

    /** Asks for the licence of a package. */
    public void a(String packageName, h callback, int period, String key) {
        callback.a(1);
    }

    /** Unbind. */
    public void a() {
    }
}
