package com.google.firebase.l;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.m.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d implements f {
    /**
     * Named thread so heartbeat work is easy to spot in thread dumps.
     */
    private static final ThreadFactory a = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private b_2<g> b;
    private final Set<e> c;
    private final Executor d;

    private d(Context context, Set<e> set) {
        this(new y(() -> g.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), a));
    }

    public static m<f> b() {
        return m.a(f.class).b(t.h(Context.class)).b(t.i(e.class)).e(container -> new d(container.a(Context.class), container.b(e.class))).c();
    }

    @Override
    public f.a_2 a(String sdkName) {
        long currentTimeMillis = System.currentTimeMillis();
        // Each time check records the stamp only if the SDK, or any SDK for the global check, has
        // not already sent one in the current window, so calling this twice in a row usually
        // yields NONE the second time.
        boolean sdkHeartBeat = b.get().d(sdkName, currentTimeMillis);
        boolean globalHeartBeat = b.get().c(currentTimeMillis);
        // A call that hits both the SDK and global checks reports COMBINED, which outranks either
        // one alone.
        if (sdkHeartBeat && globalHeartBeat) {
            return f.a_2.COMBINED;
        }
        if (globalHeartBeat) {
            return f.a_2.GLOBAL;
        }
        if (sdkHeartBeat) {
            return f.a_2.SDK;
        }
        return f.a_2.NONE;
    }

    d(b_2<g> storageProvider, Set<e> consumers, Executor executor) {
        b = storageProvider;
        this.c = consumers;
        d = executor;
    }
}
