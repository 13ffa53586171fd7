// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// A component: the type it provides, its dependencies and its factory; a(type) starts its builder.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class m<T> {
    private final Class<T> type;
    private final List<t> dependencies;
    private final ComponentFactory<T> factory;

    private m(Class<T> type, List<t> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    /** Makes the component's instance from the container's dependencies. */
    public T create(ComponentContainer container) {
        for (t dependency : dependencies) {
            if (!dependency.set && container.a(dependency.type) == null) {
                throw new IllegalStateException("Missing dependency " + dependency.type + " of " + type);
            }
        }
        return factory.a(container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<t> dependencies = new ArrayList<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> b(t dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> e(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public m<T> c() {
            return new m<>(type, new ArrayList<>(dependencies), factory);
        }
    }
}
