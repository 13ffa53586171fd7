// Stand-in for Firebase components (not served here): what com.google.firebase.l.d needs to be built.
// A consumer of heartbeats.
package com.google.firebase.l;

public interface e {
}
