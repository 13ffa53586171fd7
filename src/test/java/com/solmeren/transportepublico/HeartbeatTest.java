/*
 * Builds the real heartbeat component through its factory with a hand-written container. It then
 * checks the codes returned by consecutive calls on that one instance.
 */
package com.solmeren.transportepublico;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

/** The heartbeat component that DefaultHeartBeatInfo.component() describes, built with the app's context. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    @Test
    public void reportsOneHeartbeatPerSdkAndOneGlobalPerDay() {
        HeartBeatInfo heartbeat = DefaultHeartBeatInfo.component().create(new ComponentContainer() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> T get(Class<T> type) {
                // Only Context is supplied; any other type gets null.
                return type == Context.class ? (T) TestSupport.context() : null;
            }

            @Override
            public <T> Set<T> setOf(Class<T> type) {
                // No consumers are registered.
                return Collections.emptySet();
            }
        });
        // On a fresh store both heartbeats are due for the first SDK.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-core"));
        // Asking again for the same SDK finds neither heartbeat due.
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-core"));
        // The second SDK's own heartbeat is still due, but the first call already took the global
        // one.
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-analytics"));
    }
}
