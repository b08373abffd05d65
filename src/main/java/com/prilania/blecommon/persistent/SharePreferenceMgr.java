/*
 * Keeps per-VIN key material in the private "ble_common" SharedPreferences file through one
 * process-wide instance. Each VIN code is a preference key whose value is a JSON object holding
 * four Base64 strings: local public key, local private key, remote public key and sk. saveIdentity
 * writes all four at once. The set methods read, change and rewrite one field, and the get methods
 * parse the object and decode one field. Every write is committed at once through the shared
 * editor.
 */
package com.prilania.blecommon.persistent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.prilania.blecommon.utils.ShareLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferenceMgr {

	private static final String KEY_SHARE_NAME = "ble_common";

	private static final String KEY_LOCAL_PUB_KEY = "local_pub_key";
	private static final String KEY_LOCAL_PRIVATE_KEY = "local_private_key";
	private static final String KEY_REMOTE_PUB_KEY = "remote_pub_key";
	private static final String KEY_SK = "sk";

	private static final String TAG = "SharePreferenceMgr";
	/**
	 * Application context taken in the constructor, so the singleton does not keep a short-lived
	 * context that was passed in.
	 */
	Context mCtx;

	private SharePreferenceMgr(Context ctx) {
		mCtx = ctx.getApplicationContext();
		mSharedPreferences = mCtx.getSharedPreferences(KEY_SHARE_NAME, 
			Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	SharedPreferences mSharedPreferences;
	/**
	 * Single editor reused by every write method, each of which commits right after its change.
	 */
	SharedPreferences.Editor mEditor;

	static SharePreferenceMgr sInstance;

	/**
	 * Synchronized so the instance is created once; only the first caller's context is used, and
	 * later ctx arguments are ignored.
	 */
	synchronized public static SharePreferenceMgr getInstance(Context ctx) {
		if (null == sInstance) {
			sInstance = new SharePreferenceMgr(ctx);
		}

		return sInstance;
	}

	/**
	 * Drops the VIN code's whole JSON entry, so all four of its keys go together.
	 */
	public void clear(String vinCode) {
		mEditor.remove(vinCode);
		mEditor.commit();
	}

	/**
	 * Wipes the whole file, so the identities for every VIN code are lost.
	 */
	public void clearAll() {
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * Returns null if the stored text for the VIN code does not parse as a JSON object or lacks
	 * the private-key field, since getString then throws and bytesRet stays null. Text in the
	 * field that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which is
	 * not caught here.
	 */
	public byte[] getLocalPrivateKey(String vinCode) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		byte[] bytesRet = null;

		try {
			String strDecodePrivateKey = obj.getString(KEY_LOCAL_PRIVATE_KEY);
			bytesRet = Base64.decode(strDecodePrivateKey, Base64.DEFAULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bytesRet;
	}

	/**
	 * Same lookup as getLocalPrivateKey, for the local public key field.
	 */
	public byte[] getLocalPubKey(String vinCode) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		byte[] bytesRet = null;
		try {
			String strDecodePublicKey = obj.getString(KEY_LOCAL_PUB_KEY);
			bytesRet = Base64.decode(strDecodePublicKey, Base64.DEFAULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bytesRet;
	}

	/**
	 * Same lookup, for the remote public key field.
	 */
	public byte[] getRemotePubKey(String vinCode) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		byte[] bytesRet = null;
		try {
			String strDecodePublicKey = obj.getString(KEY_REMOTE_PUB_KEY);
			bytesRet = Base64.decode(strDecodePublicKey, Base64.DEFAULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bytesRet;
	}

	/**
	 * Same lookup, for the sk field.
	 */
	public byte[] getSK(String vinCode) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		byte[] bytesRet = null;
		try {
			String strDecodePublicKey = obj.getString(KEY_SK);
			bytesRet = Base64.decode(strDecodePublicKey, Base64.DEFAULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bytesRet;
	}

	/**
	 * True only when the entry parses and contains all four fields; a missing field makes
	 * getString throw, which returns false. Field contents are not decoded or checked as Base64.
	 */
	public boolean isValidIdentity(String vinCode) {

		ShareLog.i(TAG, "-------------------isValidIdentity vinOrDid:" + vinCode);

		String objectStringStored = mSharedPreferences.getString(vinCode, "");
		if (TextUtils.isEmpty(objectStringStored)) {
			return false;
		}

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return false;
		}

		try {
			String strDecodeLocalPublicKey = obj.getString(KEY_LOCAL_PUB_KEY);
			String strDecodeLocalPrivateKey = obj.getString(KEY_LOCAL_PRIVATE_KEY);
			String strDecodeRemotePubKey = obj.getString(KEY_REMOTE_PUB_KEY);
			String strDecodeSK = obj.getString(KEY_SK);
			return strDecodeLocalPublicKey != null &&
					strDecodeLocalPrivateKey != null &&
					strDecodeRemotePubKey != null &&
					strDecodeSK != null;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same effect as clear: the VIN code's whole entry is removed.
	 */
	public void remove(String vinCode) {
		mEditor.remove(vinCode);
		mEditor.commit();
	}

	/**
	 * Replaces the whole entry with a new object holding the four keys, so any other fields the
	 * old entry held are dropped.
	 */
	public void saveIdentity (String vinCode,
			byte[] localPubKey, byte[] localPrivateKey,
			byte[] remotePubKey, byte[] sk) {

		ShareLog.i(TAG, "-----------------saveIdentity vinOrDid:" + vinCode);

		JSONObject obj = new JSONObject();

		try {
			obj.put(KEY_LOCAL_PUB_KEY,
					Base64.encodeToString(localPubKey, Base64.DEFAULT));
			obj.put(KEY_LOCAL_PRIVATE_KEY,
					Base64.encodeToString(localPrivateKey, Base64.DEFAULT));
			obj.put(KEY_REMOTE_PUB_KEY,
					Base64.encodeToString(remotePubKey, Base64.DEFAULT));
			obj.put(KEY_SK,
					Base64.encodeToString(sk, Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mEditor.putString(vinCode, obj.toString());
		mEditor.commit();
	}


	/**
	 * Read-modify-write of one field: an entry that is absent or not valid JSON is replaced by a
	 * new object. Other fields survive only if the stored text parses, e.g. a full four-field
	 * entry keeps its other three.
	 */
	public void setLocalPrivateKey(String vinCode, byte[] localPrivateKey) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			obj = new JSONObject();
		}

		try {
			obj.put(KEY_LOCAL_PRIVATE_KEY,
					Base64.encodeToString(localPrivateKey, Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mEditor.putString(vinCode, obj.toString());
		mEditor.commit();
	}

	/**
	 * Same read-modify-write as setLocalPrivateKey, for the local public key.
	 */
	public void setLocalPubKey(String vinCode, byte[] localPubKey) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			obj = new JSONObject();
		}

		try {
			obj.put(KEY_LOCAL_PUB_KEY,
					Base64.encodeToString(localPubKey, Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mEditor.putString(vinCode, obj.toString());
		mEditor.commit();
	}

	/**
	 * Same read-modify-write, for the remote public key.
	 */
	public void setRemotePubKey(String vinCode, byte[] remotePubKey) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			obj = new JSONObject();
		}

		try {
			obj.put(KEY_REMOTE_PUB_KEY,
					Base64.encodeToString(remotePubKey, Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mEditor.putString(vinCode, obj.toString());
		mEditor.commit();
	}

	/**
	 * Same read-modify-write, for sk.
	 */
	public void setSK(String vinCode, byte[] sk) {
		String objectStringStored = mSharedPreferences.getString(vinCode, "");

		JSONObject obj;
		try {
			obj = new JSONObject(objectStringStored);
		} catch (JSONException e1) {
			e1.printStackTrace();
			obj = new JSONObject();
		}

		try {
			obj.put(KEY_SK,
					Base64.encodeToString(sk, Base64.DEFAULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mEditor.putString(vinCode, obj.toString());
		mEditor.commit();
	}

}
