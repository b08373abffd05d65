/*
 * Caches one pairing identity per vehicle key in the "ble_common" SharedPreferences file, as a
 * JSON string of four Base64 fields (local public key, local private key, remote public key, sk),
 * with device ids stored separately under "sslink_device_id_" plus the vin. One lazily created
 * instance holds the preferences and a single shared editor, and every write commits through that
 * editor before returning. Readers parse the stored JSON on each call and return null or false
 * instead of throwing when an entry is missing or malformed. The per-field setters merge into the
 * existing JSON. transferInfoToSSlink hands a complete identity to the SSLink device manager and
 * then deletes the cached entry.
 */
package ble.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.prilania.sslinkjni.device.PairedDeviceInfo;
import com.prilania.sslinksdk.SSLinkWrapper;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessGuard;

/**
 * SSLink 身份缓存存储（SharedPreferences）。
 *
 * 容错设计：JSON 解析失败时 catch 异常，不崩溃。
 * 数据校验：isValidIdentity 检查所有必要字段非空。
 */
public class SSLinkIdentityStore {

    /**
     * Created at most once, inside the class lock in getInstance, and only read under that lock.
     */
    static SSLinkIdentityStore instance;
    SharedPreferences prefs;
    /**
     * One editor shared by all write methods; each write ends in commit, which writes
     * synchronously, so callers see the change as soon as the method returns.
     */
    SharedPreferences.Editor editor;
    Context appContext;
    private static final String SP_FILE_NAME = "ble_common";

    private SSLinkIdentityStore(Context context) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // The application context is kept rather than the caller's, so the long-lived singleton
        // never holds on to an Activity.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SSLinkIdentityStore getInstance(Context context) {
        if (context != context) {
            AccessGuard.access();
        }
        Exist.started();
        // The lock makes the first construction happen once; the context passed on later calls is
        // ignored.
        synchronized (SSLinkIdentityStore.class) {
            if (instance == null) {
                instance = new SSLinkIdentityStore(context);
            }
            return instance;
        }
    }

    /**
     * The identity entry's preference key is the vin-or-did string itself, so this drops only the
     * JSON identity and leaves the "sslink_device_id_" entry for the same vin in place.
     */
    public void clear(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        editor.remove(vinOrDid);
        editor.commit();
    }

    public void clearAll() {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Wipes every key in "ble_common", including saved device ids, not just identities.
        editor.clear();
        editor.commit();
    }

    public String getDeviceId(String vin) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Returns "" when no id has been saved for this vin.
        return prefs.getString("sslink_device_id_" + vin, "");
    }

    /** 解析 JSON 获取密钥，异常容错 */
    public byte[] getLocalPrivateKey(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // A missing entry comes back as "", and new JSONObject("") throws JSONException, so an
        // unknown key returns null from the first catch.
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // getString throws when the field is absent, so an identity that lacks this key also
            // yields null; flag 0 is Base64.DEFAULT, matching how the setters encode.
            String keyStr = jsonObject.getString("local_private_key");
            return Base64.decode(keyStr, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parse-then-decode path as getLocalPrivateKey, reading the "local_pub_key" field.
     */
    public byte[] getLocalPubKey(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            String keyStr = jsonObject.getString("local_pub_key");
            return Base64.decode(keyStr, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parse-then-decode path, reading the "remote_pub_key" field.
     */
    public byte[] getRemotePubKey(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            String keyStr = jsonObject.getString("remote_pub_key");
            return Base64.decode(keyStr, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same parse-then-decode path, reading the "sk" field.
     */
    public byte[] getSK(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            String keyStr = jsonObject.getString("sk");
            return Base64.decode(keyStr, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 四项身份信息全部非空才返回 true */
    public boolean isValidIdentity(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        Logger.d("SharePreferenceMgr", "new -------------------isValidIdentity    vinOrDid:" + vinOrDid);
        String identityJson = prefs.getString(vinOrDid, "");
        // Returning early on an empty entry skips a parse that would only throw.
        if (TextUtils.isEmpty(identityJson)) {
            return false;
        }
        Logger.d("SharePreferenceMgr", "new -------------------isValidIdentity    content length:"
                + identityJson.length());
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // What is checked is that all four keys are present: a missing key makes getString
            // throw, and that gives false. A key holding an empty string still counts as present.
            String localPubKey = jsonObject.getString("local_pub_key");
            String local_private_key = jsonObject.getString("local_private_key");
            String remote_pub_key = jsonObject.getString("remote_pub_key");
            String sk = jsonObject.getString("sk");
            if (localPubKey == null || local_private_key == null || remote_pub_key == null || sk == null) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("SharePreferenceMgr", "new -------------------isValidIdentity JSONException");
            return false;
        }
        return true;
    }

    public void remove(String vinOrDid) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        editor.remove(vinOrDid);
        editor.commit();
    }

    public void saveDeviceId(String vin, String deviceId) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // An empty id is ignored, so any earlier id stays stored.
        if (deviceId.isEmpty()) {
            return;
        }
        editor.putString("sslink_device_id_" + vin, deviceId);
        editor.commit();
    }

    public void saveIdentity(
            String vinOrDid, byte[] localPubKey, byte[] localPrivateKey, byte[] remotePubKey, byte[] sk) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        Logger.d("SharePreferenceMgr", "-----------------saveIdentity vinOrDid:" + vinOrDid);
        // Replaces the whole entry for this key. With Base64.DEFAULT the encoded text may contain
        // line breaks, which the readers' DEFAULT decode accepts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local_pub_key", Base64.encodeToString(localPubKey, Base64.DEFAULT));
            jsonObject.put("local_private_key", Base64.encodeToString(localPrivateKey, Base64.DEFAULT));
            jsonObject.put("remote_pub_key", Base64.encodeToString(remotePubKey, Base64.DEFAULT));
            jsonObject.put("sk", Base64.encodeToString(sk, Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString(vinOrDid, jsonObject.toString());
        editor.commit();
    }

    public void setLocalPrivateKey(String vinOrDid, byte[] localPrivateKey) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Read-modify-write: the existing JSON is kept and only "local_private_key" is replaced.
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or unparsable entry starts from an empty object, so calling a setter for a
            // new key creates an entry holding one field. isValidIdentity stays false until all
            // four fields have been set.
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("local_private_key", Base64.encodeToString(localPrivateKey, Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.putString(vinOrDid, jsonObject.toString());
        editor.commit();
    }

    public void setLocalPubKey(String vinOrDid, byte[] localPubKey) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Same merge as setLocalPrivateKey, applied to "local_pub_key".
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("local_pub_key", Base64.encodeToString(localPubKey, Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.putString(vinOrDid, jsonObject.toString());
        editor.commit();
    }

    public void setRemotePubKey(String vinOrDid, byte[] remotePubKey) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Same merge, applied to "remote_pub_key".
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("remote_pub_key", Base64.encodeToString(remotePubKey, Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.putString(vinOrDid, jsonObject.toString());
        editor.commit();
    }

    public void setSK(String vinOrDid, byte[] sk) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        // Same merge, applied to "sk".
        String identityJson = prefs.getString(vinOrDid, "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("sk", Base64.encodeToString(sk, Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.putString(vinOrDid, jsonObject.toString());
        editor.commit();
    }

    /** 将缓存中的身份信息同步到 SSLink 配对列表，成功后清除本地缓存 */
    public void transferInfoToSSlink(int vinId, String vinOrId, SSLinkWrapper sslinkTool) {
        if (this == null) {
            AccessGuard.access();
        }
        Exist.started();
        String identityJson = prefs.getString(vinOrId, "");
        Logger.d("SharePreferenceMgr", "transferInfoToSSlink    vinOrId:  " + vinOrId + "  content length:  "
                + (identityJson == null ? 0 : identityJson.length()));
        // With no cached entry there is nothing to transfer and nothing is removed.
        if (TextUtils.isEmpty(identityJson)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(identityJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // If any field is absent, getString throws and the catch below ends the call before
            // addPairedList runs, so the cached entry stays. For example, an entry written only by
            // setLocalPubKey is kept unchanged.
            String local_pub_key = jsonObject.getString("local_pub_key");
            String local_private_key = jsonObject.getString("local_private_key");
            String remote_pub_key = jsonObject.getString("remote_pub_key");
            String sk = jsonObject.getString("sk");
            if (local_pub_key == null || local_private_key == null || remote_pub_key == null || sk == null) {
                return;
            }
            PairedDeviceInfo pairedDeviceInfo = new PairedDeviceInfo();
            // The numeric vinId is turned into the vin string through the SSLink device manager,
            // and that vin becomes the paired device's id.
            String vin = sslinkTool.getDeviceManager().vinid2Vin(vinId);
            Logger.d("SharePreferenceMgr", "transferInfoToSSlink    vinid2Vin:  " + vin);
            // Every transferred device gets the fixed name "hu".
            pairedDeviceInfo.setName("hu");
            pairedDeviceInfo.setDeviceId(vin);
            pairedDeviceInfo.setLocalPubKey(Base64.decode(local_pub_key, Base64.DEFAULT));
            pairedDeviceInfo.setRemotePubKey(Base64.decode(remote_pub_key, Base64.DEFAULT));
            pairedDeviceInfo.setSharedKey(Base64.decode(sk, Base64.DEFAULT));
            sslinkTool.getDeviceManager().addPairedList(new PairedDeviceInfo[] {pairedDeviceInfo});
            // The cache is deleted only after addPairedList has returned, so an exception before
            // that point leaves the entry for a later attempt.
            remove(vinOrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
