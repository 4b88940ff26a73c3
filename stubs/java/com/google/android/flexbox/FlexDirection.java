/* A stand-in for Google's Flexbox library (com.google.android.flexbox, not served by a registry), not the real library: see FlexboxLayoutManager. */
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
