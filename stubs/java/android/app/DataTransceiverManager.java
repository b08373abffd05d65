package android.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HQ pad's vendor system service "datatransceiver" (the pad's data service):
 * what is sent is cached by type, get* reads the cache (def when absent), and the registered
 * listener of the type's group (charge 0x10000, navigation 0x1000, common: the rest) hears of it.
 * All instances share one cache, as clients of one system service do.
 */
public class DataTransceiverManager {
    public interface a_2 { void onChargeDataChanged(int type); }
    public interface b_2 { void onCommonDataChanged(int type); }
    public interface c_2 { void onNavigationDataChanged(int type); }

    private static final Map<Integer, Object> CACHE = new HashMap<>();
    private static a_2 chargeListener;
    private static b_2 commonListener;
    private static c_2 navigationListener;

    private static synchronized void send(int type, Object value) {
        CACHE.put(type, value);
        if ((type & 0xFFFF0000) == 0x10000) {
            if (chargeListener != null) chargeListener.onChargeDataChanged(type);
        } else if ((type & 0xF000) == 0x1000) {
            if (navigationListener != null) navigationListener.onNavigationDataChanged(type);
        } else if (commonListener != null) {
            commonListener.onCommonDataChanged(type);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(int type, T def) {
        Object v = CACHE.get(type);
        return v == null ? def : (T) v;
    }

    public void sendDataFloat(int type, float value) { send(type, value); }
    public void sendDataInt(int type, int value) { send(type, value); }
    public void sendDataJson(int type, String value) { send(type, value); }
    public void sendDataBoolean(int type, boolean value) { send(type, value); }

    public float getCacheDataFloat(int type, float def) { return get(type, def); }
    public int getCacheDataInt(int type, int def) { return get(type, def); }
    public String getCacheDataJson(int type, String def) { return get(type, def); }
    public boolean getCacheDataBoolean(int type, boolean def) { return get(type, def); }

    public void registerChargeDataListen(a_2 listen) { chargeListener = listen; }
    public void unregisterChargeDataListen() { chargeListener = null; }
    public void registerNavigationDataListen(c_2 listen) { navigationListener = listen; }
    public void unregisterNavigationDataListen() { navigationListener = null; }
    public void registerCommonDataListen(b_2 listen) { commonListener = listen; }
    public void unregisterCommonDataListen() { commonListener = null; }
}
