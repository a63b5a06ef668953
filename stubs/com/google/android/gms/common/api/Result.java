/* Stand-in for Google Play services (a sign-in service, not rebuilt here): the answer of a call. */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
