/*
 * Receives a result of type T once BaseSubscriber has accepted it.
 */
package com.cyvoria.cgg.office.base;

public interface ResultCallback<T> {
    void onResult(T response);
}
