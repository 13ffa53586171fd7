// Stand-in for Firebase components (not served here): what DefaultHeartBeatInfo needs to be built.
// A component: the type it provides, its dependencies and its factory; builder(type) starts it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    private final Class<T> type;
    private final List<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> type, List<Dependency> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    /** Makes the component's instance from the container's dependencies. */
    public T create(ComponentContainer container) {
        for (Dependency dependency : dependencies) {
            if (!dependency.set && container.get(dependency.type) == null) {
                throw new IllegalStateException("Missing dependency " + dependency.type + " of " + type);
            }
        }
        return factory.create(container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<Dependency> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Builds even with no factory set, unlike Firebase, whose build throws
         * IllegalStateException for a missing factory; here create later fails on the null
         * factory.
         */
        public Component<T> build() {
            return new Component<>(type, new ArrayList<>(dependencies), factory);
        }
    }
}
