// Stand-in for Firebase components (not served here): what DefaultHeartBeatInfo needs to be built.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
