package com.jalsania.apigetway.aesctr;

import java.io.Serializable;

/** Key-suite parts handed out by the gateway. */
public class KeySutieRO {
    /** The AES key (body encryption) and HMAC key (request signing) of one key suite. */
    public static class KeySecret implements Serializable {
        private static final long serialVersionUID = 1L;
        private String aesKey;
        private String hmacKey;

        public String getAesKey() { return aesKey; }
        public String getHmacKey() { return hmacKey; }
    }
}
