// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T a(ComponentContainer container);
}
