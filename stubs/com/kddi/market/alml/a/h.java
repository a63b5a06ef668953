/* Stand-in for the au Market licence library's callback: a(result) with 0 for a licence. */
package com.kddi.market.alml.a;

public interface h {
    void a(int result);
}
