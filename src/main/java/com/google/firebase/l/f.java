package com.google.firebase.l;

public interface f {
    a_2 a(String sdkName);

    /**
     * Each result carries a numeric code from 0 to 3, with COMBINED being SDK plus GLOBAL.
     */
    enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int p;

        a_2(int code) {
            this.p = code;
        }

        public int a() {
            return p;
        }
    }
}
