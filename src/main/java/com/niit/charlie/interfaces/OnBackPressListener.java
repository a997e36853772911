/*
 * Declares a back-press callback that returns a boolean result to its caller.
 */
package com.niit.charlie.interfaces;

public interface OnBackPressListener {
    boolean onBackPressed();
}
