/*
 * Two-argument callback, as doBeforePayment uses for its go flag and extra.
 */
package com.obtalor.sdk.inf;

public interface GAction2<A, B> {
    void onResult(A a, B b);
}
