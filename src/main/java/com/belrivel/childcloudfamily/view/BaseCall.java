/*
 * Single-method callback that hands one value of type B to a listener.
 */
package com.belrivel.childcloudfamily.view;

public interface BaseCall<B> {
    void call(B b);
}
