package com.solmeren.transportepublico;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.l.d;
import com.google.firebase.l.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

/** The heartbeat component that d.b() describes, built with the app's context. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test
    public void reportsOneHeartbeatPerSdkAndOneGlobalPerDay() {
        f heartbeat = d.b().create(new ComponentContainer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> T a(Class<T> type) {
                return type == Context.class ? (T) TestSupport.context() : null;
            }

            @Override
            public <T> Set<T> b(Class<T> type) {
                return Collections.emptySet();
            }
        });
        assertEquals(f.a_2.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f.a_2.NONE, heartbeat.a("fire-core"));
        assertEquals(f.a_2.SDK, heartbeat.a("fire-analytics"));
    }
}
