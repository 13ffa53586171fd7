// Stand-in for Firebase components (not served here): what DefaultHeartBeatInfo needs to be built.
// A consumer of heartbeats.
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
