/*
 * One-argument callback used to deliver an asynchronous result value.
 */
package com.obtalor.sdk.inf;

public interface GAction<T> {
    void onResult(T t);
}
