// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// A provider of a value.
package com.google.firebase.m;

public interface b_2<T> {
    T get();
}
