package com.prilania.fed.sdk.track.util.trace;

import java.util.UUID;

enum RandomIdGenerator implements IdGenerator {
    INSTANCE;

    public String generateTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String generateSpanId() {
        return generateTraceId().substring(0, 16);
    }
}
