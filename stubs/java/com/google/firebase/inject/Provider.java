// Stand-in for Firebase components (not served here): what DefaultHeartBeatInfo needs to be built.
// A provider of a value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
