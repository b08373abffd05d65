package com.velveria.lib.vehicle.entrance;

import com.velveria.lib.vehicle.constant.LoopReasonConst;
import com.velveria.lib.vehicle.delegate.LXVehicleControlDelegate;
import com.velveria.lib.vehicle.delegate.LXVehicleInfoDelegate;
import com.velveria.lib.vehicle.demand.BasicCapable;
import com.velveria.lib.vehicle.demand.BleCapable;
import com.velveria.lib.vehicle.demand.BleVicCapable;
import com.velveria.lib.vehicle.demand.CacheDemand;
import com.velveria.lib.vehicle.demand.LogCapable;
import com.velveria.lib.vehicle.demand.MeshBasicCapable;
import com.velveria.lib.vehicle.demand.NetCapable;
import com.velveria.lib.vehicle.demand.OtherCapable;
import com.velveria.lib.vehicle.demand.TempSyncDataCapable;
import com.velveria.lib.vehicle.demand.TrackCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultBasicCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultBleCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultLogCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultNetCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultTempSyncDataCapable;
import com.velveria.lib.vehicle.demand.undefined.DefaultTrackCapable;
import com.velveria.lib.vehicle.ktexpand.JsonExpandKt;
import com.velveria.lib.vehicle.model.CallbackFunParams1;
import com.velveria.lib.vehicle.model.CallbackFunParams2;
import com.velveria.lib.vehicle.model.InvokeError;
import com.velveria.lib.vehicle.model.InvokeResult;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

/**
 * The vehicle library's entry. It keeps the last vehicle data by state key (LXVehicleInfoKey...),
 * the subscriptions by key id, and hands operations to the capabilities that initVehicleSdk
 * registered (a Default capability where the app gives none; none for BleVic/MeshBasic/Other/Cache).
 * The link delivers vehicle data through {@link #onVehicleData(Map)}, by service id; a service in
 * {@link #SERVICE_KEYS} is kept under its state key too.
 */
public class LXVehicleHelper implements LXVehicleInfoDelegate, LXVehicleControlDelegate {
    public static final LXVehicleHelper instance = new LXVehicleHelper();

    private static final List<Class<?>> DEMANDS = Arrays.asList(BasicCapable.class, BleCapable.class,
            BleVicCapable.class, MeshBasicCapable.class, OtherCapable.class, CacheDemand.class, LogCapable.class,
            NetCapable.class, TempSyncDataCapable.class, TrackCapable.class);
    private static final Map<Class<?>, Object> DEFAULTS = Map.of(BasicCapable.class, new DefaultBasicCapable(),
            BleCapable.class, new DefaultBleCapable(), LogCapable.class, new DefaultLogCapable(),
            NetCapable.class, new DefaultNetCapable(), TempSyncDataCapable.class, new DefaultTempSyncDataCapable(),
            TrackCapable.class, new DefaultTrackCapable());

    /**
     * The state keys the VIC link serves, by the service id whose value they hold, in the order
     * HqDeviceManager subscribes both (6001-6002 on pipe 5, 3101-3103 on 3, 1160 on 1, 4101-4103
     * on 4); 6003 answers HqOtaHelper's HTTP requests. A service id is a state key itself.
     */
    private static final Map<String, String> SERVICE_KEYS = Map.of("6001", "LXVehicleInfoKeyVehicleTime",
            "6002", "LXVehicleInfoKeyScreenState", "6003", "LXVehicleInfoKeyHttpResult",
            "3101", "LXVehicleInfoKeyNavigationStatus", "3102", "LXVehicleInfoKeyNavigationEtaInfo",
            "3103", "LXVehicleInfoKeyNavigationTmcInfo", "1160", "LXVehicleInfoKeyDspOtsdTemp",
            "4101", "LXVehicleInfoKeyChargeStatus", "4102", "LXVehicleInfoKeyChargeInfo",
            "4103", "LXVehicleInfoKeyChargePower");

    private final Map<Class<?>, Object> capables = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    private final java.util.Set<String> pending = ConcurrentHashMap.newKeySet();
    private volatile boolean suspended;

    private static final class Subscription {
        final List<String> keys;
        final CallbackFunParams1<? super List<String>> callback;

        Subscription(List<String> keys, CallbackFunParams1<? super List<String>> callback) {
            this.keys = keys;
            this.callback = callback;
        }
    }

    public static LXVehicleHelper getInstance() {
        return instance;
    }

    /** Registers each demand interface that {@code capable} implements. */
    public void register(String env, Object capable) {
        for (Class<?> demand : DEMANDS) {
            if (demand.isInstance(capable)) capables.put(demand, capable);
        }
        log("register " + env + ": " + capables.keySet().size() + " capabilities");
    }

    public void release() {
        capables.clear();
    }

    /** The registered capability for {@code demand}, else its Default one, else null. */
    public <T> T capable(Class<T> demand) {
        Object c = capables.get(demand);
        return demand.cast(c != null ? c : DEFAULTS.get(demand));
    }

    private void log(String msg) {
        capable(LogCapable.class).i("LXVehicleHelper", msg, true);
    }

    /** Vehicle data from the link: service id (or state key) to value. Subscribers of a changed key get the changed keys. */
    public void onVehicleData(Map<String, ?> data) {
        Map<String, Object> changed = new LinkedHashMap<>(data);
        for (Map.Entry<String, ?> e : data.entrySet()) {
            String key = SERVICE_KEYS.get(e.getKey());
            if (key != null) changed.put(key, e.getValue());
        }
        state.putAll(changed);
        if (suspended) pending.addAll(changed.keySet());
        else deliver(changed.keySet());
    }

    private static boolean isServed(String key) {
        return SERVICE_KEYS.containsValue(key) || key.matches("\\d+");
    }

    private void deliver(java.util.Collection<String> changed) {
        List<Subscription> subs;
        synchronized (subscriptions) {
            subs = new ArrayList<>(subscriptions.values());
        }
        for (Subscription sub : subs) {
            List<String> keys = new ArrayList<>(sub.keys);
            keys.retainAll(changed);
            if (!keys.isEmpty()) sub.callback.callback(keys);
        }
    }

    @Override
    public String subscribeVehicleStateWithKey(String[] keys, LinkedHashMap<String, Object> params,
            CallbackFunParams1<? super InvokeError> invokeResult, CallbackFunParams1<? super List<String>> callback) {
        return subscribeVehicleStateWithKey(keys, (Map<String, ?>) params, invokeResult, callback);
    }

    public String subscribeVehicleStateWithKey(String[] keys, Map<String, ?> params,
            CallbackFunParams1<? super InvokeError> invokeResult, CallbackFunParams1<? super List<String>> callback) {
        String keyId = generateSubscribeKeyId(keys, new LinkedHashMap<>(params), invokeResult, callback);
        // A key the link serves no value for is reported, and the rest are subscribed.
        List<String> served = new ArrayList<>();
        for (String key : keys) {
            if (isServed(key)) served.add(key);
            else invokeResult.callback(new InvokeError(-1, "no vehicle state for key " + key));
        }
        Subscription sub = new Subscription(served, callback);
        synchronized (subscriptions) {
            subscriptions.put(keyId, sub);
        }
        // After subscribing returns, the subscriber gets the keys whose state is already known.
        List<String> known = new ArrayList<>(served);
        known.retainAll(state.keySet());
        if (!known.isEmpty()) new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (subscriptions) {
                if (subscriptions.get(keyId) != sub || suspended) return;
            }
            callback.callback(known);
        });
        return keyId;
    }

    @Override
    public void unSubscribeVehicleWithKeyId(String keyId) {
        synchronized (subscriptions) {
            subscriptions.remove(keyId);
        }
    }

    @Override
    public void unSubscribeVehicleWithKeyIdAll() {
        synchronized (subscriptions) {
            subscriptions.clear();
        }
    }

    @Override
    public void refreshVehicleState(String[] keys, LinkedHashMap<String, Object> params,
            CallbackFunParams2<? super Boolean, ? super InvokeError> callback) {
        List<String> known = new ArrayList<>(Arrays.asList(keys));
        known.retainAll(state.keySet());
        deliver(known);
        callback.callback(true, null);
    }

    @Override
    public void suspend(LoopReasonConst reason) {
        suspended = true;
    }

    @Override
    public void forward(LoopReasonConst reason) {
        suspended = false;
        List<String> keys = new ArrayList<>(pending);
        pending.removeAll(keys);
        if (!keys.isEmpty()) deliver(keys);
    }

    @Override
    public void sendControlWithKey(String key, LinkedHashMap<String, Object> params,
            CallbackFunParams2<? super Boolean, ? super InvokeError> callback) {
        executeBleOperation(key, params, callback);
    }

    @Override
    public void executeBleOperation(String operation, LinkedHashMap<String, Object> params,
            CallbackFunParams2<? super Boolean, ? super InvokeError> callback) {
        try {
            capable(BleCapable.class).syncDataToBle(new Pair<>(operation, JsonExpandKt.toJson(params)));
            callback.callback(true, null);
        } catch (RuntimeException | Error e) {
            callback.callback(false, new InvokeError(-1, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void executeVicBleOperation(String operation, LinkedHashMap<String, Object> params,
            CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        executeVicBleOperation(operation, (Map<String, ?>) params, callback);
    }

    /**
     * Hands the operation to the registered BleVicCapable. Without one, or when it throws (no link),
     * the callback gets false with an InvokeResult holding the InvokeError.
     */
    public void executeVicBleOperation(String operation, Map<String, ?> params,
            CallbackFunParams2<? super Boolean, ? super InvokeResult> callback) {
        BleVicCapable vic = capable(BleVicCapable.class);
        try {
            if (vic == null) throw new IllegalStateException("no BleVicCapable registered");
            vic.syncDataToBle(operation, new LinkedHashMap<String, Object>(params), callback);
        } catch (RuntimeException e) {
            log("executeVicBleOperation " + operation + " failed: " + e);
            callback.callback(false, new InvokeResult(-1, new InvokeError(-1, String.valueOf(e.getMessage()))));
        }
    }

    /** The last value the vehicle data gave for {@code key}, or null. */
    public Object getState(String key) {
        return state.get(key);
    }

    private int intOf(String key) {
        Object v = state.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private String strOf(String key) {
        Object v = state.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private byte[] bytesOf(String key) {
        Object v = state.get(key);
        return v instanceof byte[] ? (byte[]) v : new byte[0];
    }

    public int getPowerMode() {
        return intOf("LXVehicleInfoKeyVicBasic");
    }

    public int getPlayCurrentVolume() {
        return intOf("LXVehicleInfoKeyMediaMusic");
    }

    public String getVehicleTimeStamp() {
        return strOf("LXVehicleInfoKeyVehicleTime");
    }

    public String getScreenState() {
        return strOf("LXVehicleInfoKeyScreenState");
    }

    public int getNaviStatus() {
        return intOf("LXVehicleInfoKeyNavigationStatus");
    }

    public byte[] getETAInfo() {
        return bytesOf("LXVehicleInfoKeyNavigationEtaInfo");
    }

    public byte[] getTMC() {
        return bytesOf("LXVehicleInfoKeyNavigationTmcInfo");
    }

    public float getOutsideTemperature() {
        Object v = state.get("LXVehicleInfoKeyDspOtsdTemp");
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    public byte[] getChargeStatus() {
        return bytesOf("LXVehicleInfoKeyChargeStatus");
    }

    public byte[] getChargeInfo() {
        return bytesOf("LXVehicleInfoKeyChargeInfo");
    }

    public byte[] getChargePower() {
        return bytesOf("LXVehicleInfoKeyChargePower");
    }

    public String getHttpResult() {
        return strOf("LXVehicleInfoKeyHttpResult");
    }
}
