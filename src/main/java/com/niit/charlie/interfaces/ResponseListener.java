/*
 * Single callback receiving an untyped result; callers check its runtime type.
 */
package com.niit.charlie.interfaces;

public interface ResponseListener {
    void onResponse(Object response);
}
