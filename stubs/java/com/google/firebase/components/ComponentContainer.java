// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// What a component's factory reads its dependencies from.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> T a(Class<T> type);

    <T> Set<T> b(Class<T> type);
}
