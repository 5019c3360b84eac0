/*
 * One-method callback that passes a single value of type T on.
 */
package com.brarolor.com.sale.callback;

public interface ValueCallback<T> {
    void accept(T value);
}
