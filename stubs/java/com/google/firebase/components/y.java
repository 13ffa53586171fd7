// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// A value made by its provider on the first get() and kept.
package com.google.firebase.components;

import com.google.firebase.m.b_2;

public class y<T> implements b_2<T> {
    private b_2<T> provider;
    private T value;

    public y(b_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
