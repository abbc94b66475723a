/*
 * A single-method callback that receives one value of type T.
 */
package com.calvetor.expo.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
