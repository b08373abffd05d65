package com.prilania.fed.sdk.track.network.crypto;

/** Base64 with java.util.Base64's calls, on Android's coder. */
public class Base64 {
    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
