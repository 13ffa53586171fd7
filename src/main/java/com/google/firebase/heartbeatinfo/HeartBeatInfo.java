/*
 * Declares the per-SDK heartbeat query and its four results, whose codes run from 0 to 3, so
 * COMBINED's 3 is SDK's 1 plus GLOBAL's 2.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
    HeartBeat getHeartBeatCode(String sdkName);

    enum HeartBeat {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        HeartBeat(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
