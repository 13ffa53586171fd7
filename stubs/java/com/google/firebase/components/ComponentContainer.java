// Stand-in for Firebase components (not served here): what DefaultHeartBeatInfo needs to be built.
// What a component's factory reads its dependencies from.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> setOf(Class<T> type);
}
