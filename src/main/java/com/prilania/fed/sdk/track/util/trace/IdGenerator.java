package com.prilania.fed.sdk.track.util.trace;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Interface for generating span & trace id.
 */
public interface IdGenerator {
    /**
     * @return A random IdGenerator
     */
    static IdGenerator random() {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // Hands back the shared RandomIdGenerator.INSTANCE field instead of building a new
        // generator on each call.
        return RandomIdGenerator.INSTANCE;
    }

    /**
     * Generates a trace id.
     *
     * @return the string
     */
    String generateTraceId();

    /**
     * Generates a span id.
     *
     * @return the string
     */
    String generateSpanId();
}
