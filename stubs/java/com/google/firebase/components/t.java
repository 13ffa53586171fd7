// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// A component's dependency: h() one required instance, i() a set of instances.
package com.google.firebase.components;

public final class t {
    final Class<?> type;
    final boolean set;

    private t(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static t h(Class<?> type) {
        return new t(type, false);
    }

    public static t i(Class<?> type) {
        return new t(type, true);
    }
}
