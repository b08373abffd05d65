package sslinkstandin;

import com.prilania.sslinkbridge.Device;
import com.prilania.sslinkjni.auth.AuthManager;
import com.prilania.sslinkjni.discovery.DiscoveryManager;
import com.prilania.sslinkjni.feature.FeatureManager;
import com.prilania.sslinkjni.session.SessionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for libsslink's vehicle link (discovery, session, pairing, feature data): it does the
 * native side's part through the BleManager the app handed over ({@link SSLinkNative#bleManager}),
 * calling its bridge methods (discoveryCtrl, connect, characterWrite, disconnect) as the native
 * side does and hearing its events through {@link ShadowBleManager}. No crypto: the vehicle is
 * trusted as it answers. Frames on the GATT link, one per write or notification:
 * <pre>
 *   HELLO   (1)             phone to vehicle, when the GATT link is up
 *   PIN     (2) pin         vehicle to phone: an unpaired vehicle asks the user to confirm pin
 *   CONFIRM (3) 1 or 0      phone to vehicle: the user's answer; 0 also drops the link
 *   READY   (4) vin         vehicle to phone: the session is up
 *   DATA    (5) pipe data   either way: a feature's data on a pipe
 * </pre>
 */
public final class VicLink {
    public static final byte HELLO = 1, PIN = 2, CONFIRM = 3, READY = 4, DATA = 5;

    /** BleManager's device status and role codes. */
    private static final int STATUS_CONNECTED = 1, ROLE_SLAVE = 2;

    static volatile DiscoveryManager.Listener discovery;
    static volatile AuthManager.Listener auth;
    static volatile FeatureManager.Listener feature;
    private static final Map<String, SessionManager.Listener> sessions = new ConcurrentHashMap<>();
    private static final Set<String> ready = ConcurrentHashMap.newKeySet();

    /** A new native side (SSLinkJni.init): no listeners, no sessions. */
    static void reset() {
        discovery = null;
        auth = null;
        feature = null;
        sessions.clear();
        ready.clear();
    }

    /** Calls the BleManager bridge method [name] as the native side does; its boolean result. */
    private static boolean bridge(String name, Object... args) {
        Object ble = SSLinkNative.bleManager;
        if (ble == null) return false;
        try {
            for (Method m : ble.getClass().getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return Boolean.TRUE.equals(m.invoke(ble, args));
                }
            }
        } catch (InvocationTargetException e) {
            // As through JNI, what the Java side throws goes on up.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(name, e);
        }
        return false;
    }

    private static boolean write(String addr, byte[] frame) {
        return bridge("characterWrite", addr, frame);
    }

    static boolean startDiscovery(DiscoveryManager.Listener listener) {
        discovery = listener;
        return bridge("discoveryCtrl", 0);
    }

    static boolean stopDiscovery() {
        discovery = null;
        return bridge("discoveryCtrl", 1);
    }

    static boolean connect(String addr, SessionManager.Listener listener) {
        sessions.put(addr, listener);
        if (bridge("connect", addr)) return true;
        sessions.remove(addr);
        return false;
    }

    static boolean disconnect(String addr) {
        return sessions.containsKey(addr) && bridge("disconnect", new Device(addr, Device.Pipe.GATT.getValue(), ROLE_SLAVE));
    }

    static boolean confirmPin(String addr, boolean accept) {
        if (!sessions.containsKey(addr)) return false;
        boolean sent = write(addr, new byte[] {CONFIRM, (byte) (accept ? 1 : 0)});
        if (!accept) disconnect(addr);
        return sent;
    }

    static boolean send(String addr, int pipe, byte[] data) {
        if (!ready.contains(addr)) return false;
        byte[] frame = new byte[data.length + 2];
        frame[0] = DATA;
        frame[1] = (byte) pipe;
        System.arraycopy(data, 0, frame, 2, data.length);
        return write(addr, frame);
    }

    // Events of the BLE bridge.

    static void deviceFound(String addr, byte[] info) {
        DiscoveryManager.Listener listener = discovery;
        if (listener != null) listener.onDeviceFound(addr, info);
    }

    static void statusChanged(Device device, int status, int code) {
        String addr = device.getAddr();
        if (!device.isSlave() || !sessions.containsKey(addr)) return;
        if (status == STATUS_CONNECTED) {
            if (!ready.contains(addr)) write(addr, new byte[] {HELLO});
            return;
        }
        ready.remove(addr);
        SessionManager.Listener listener = sessions.remove(addr);
        if (listener != null) listener.onDisconnected(addr, code);
    }

    static void dataChanged(Device device, byte[] frame) {
        String addr = device.getAddr();
        if (!device.isSlave() || frame.length == 0 || !sessions.containsKey(addr)) return;
        String text = new String(frame, 1, frame.length - 1);
        switch (frame[0]) {
            case PIN:
                AuthManager.Listener a = auth;
                if (a != null) a.onPinCode(addr, text);
                break;
            case READY:
                ready.add(addr);
                sessions.get(addr).onConnected(addr, text);
                break;
            case DATA:
                FeatureManager.Listener f = feature;
                if (f != null && frame.length > 1 && ready.contains(addr)) {
                    f.onFeatureData(addr, frame[1] & 0xff, Arrays.copyOfRange(frame, 2, frame.length));
                }
                break;
            default:
                break;
        }
    }
}
