/* Stand-in for the Play games sign-in helper's listener: a() when sign-in failed, b() when it succeeded. */
package com.google.c.a.a;

public interface c {
    void a();

    void b();
}
