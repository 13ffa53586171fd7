/*
 * Works out which heartbeat is due for a named SDK at the current time by asking a storage object
 * two questions, one for that SDK and one global, and folding the two answers into one of four
 * codes. component() registers this class with the Firebase component framework, which must supply
 * a Context and a set of consumers. The private constructor defers the storage lookup behind a
 * Lazy and builds a background executor, while the package-private constructor takes all three
 * collaborators as given.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements HeartBeatInfo {
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Provider<HeartBeatInfoStorage> storageProvider;
    private final Set<HeartBeatConsumer> consumers;
    private final Executor backgroundExecutor;

    private DefaultHeartBeatInfo(Context context, Set<HeartBeatConsumer> set) {
        // Lazy defers HeartBeatInfoStorage.getInstance until storageProvider.get() is first
        // called, so creating the component does not touch storage. The executor runs at most one
        // thread, which ends after 30 idle seconds, and queues further tasks without limit.
        this(new Lazy<>(() -> HeartBeatInfoStorage.getInstance(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), THREAD_FACTORY));
    }

    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.setOf(HeartBeatConsumer.class)).factory(container -> new DefaultHeartBeatInfo(container.get(Context.class), container.setOf(HeartBeatConsumer.class))).build();
    }

    @Override
    public HeartBeat getHeartBeatCode(String sdkName) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks run on every call and share one timestamp, so they judge the same instant.
        boolean sdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(sdkName, currentTimeMillis);
        boolean globalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // COMBINED is tested first; if GLOBAL were tested first, a case with both flags true would
        // return GLOBAL instead.
        if (sdkHeartBeat && globalHeartBeat) {
            return HeartBeat.COMBINED;
        }
        if (globalHeartBeat) {
            return HeartBeat.GLOBAL;
        }
        if (sdkHeartBeat) {
            return HeartBeat.SDK;
        }
        return HeartBeat.NONE;
    }

    DefaultHeartBeatInfo(Provider<HeartBeatInfoStorage> storageProvider, Set<HeartBeatConsumer> consumers, Executor executor) {
        this.storageProvider = storageProvider;
        this.consumers = consumers;
        backgroundExecutor = executor;
    }
}
