package sslinkstandin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library libsslink (not available): the Robolectric shadows in this
 * package answer its native methods (handles are counters, tokens "token-N", codes 0, version
 * "stub") and record every call here, with the Java objects the host would call back into, so a
 * test can play the host.
 */
public final class SSLinkNative {
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    public static final AtomicLong handles = new AtomicLong();
    /**
     * The BleManager, SinkManager and StreamClient last handed to / created by the native side; like
     * the native side, this keeps them while the Java singletons that made them live.
     */
    public static Object bleManager;
    public static Object sinkManager;
    public static Object streamClient;

    public static void call(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object a : args) {
            sb.append(' ').append(a instanceof byte[] ? new String((byte[]) a) : String.valueOf(a));
        }
        calls.add(sb.toString());
    }

    public static long handle() {
        return handles.incrementAndGet();
    }

    public static void reset() {
        calls.clear();
    }
}
