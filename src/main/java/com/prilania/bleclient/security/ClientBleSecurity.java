/*
 * Runs the client side of a BLE pairing and authentication handshake as a state machine over an
 * IBleConnection. startAuth picks one of two paths by whether an identity is stored for the VIN: a
 * new device gets a fresh Ed25519 key pair and sends a public-key request with identify 0, while a
 * known device reloads its stored keys and SK and sends identify 1 with its device ID. Each
 * incoming auth message goes to onAuthMsgProcess, which picks a handler by mAuthState. A failing
 * handler makes it disconnect with the handler's reason code. During first pairing the bond
 * listener shows a pin, and the caller answers through sendPairConfirm; setAuthState starts or
 * cancels timeouts on the handler's looper, and when a timeout fires the link is dropped.
 */
package com.prilania.bleclient.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prilania.blecommon.connection.IBleConnection;
import com.prilania.blecommon.connection.IConnection;
import com.prilania.blecommon.connection.IDeviceBondListener;
import com.prilania.blecommon.model.ConnModel;
import com.prilania.blecommon.persistent.SharePreferenceMgr;
import com.prilania.blecommon.security.AuthMsgParser;
import com.prilania.blecommon.security.Ed25519KeyPair;
import com.prilania.blecommon.utils.CommonUtils;
import com.prilania.blecommon.utils.ErrorCode;
import com.prilania.blecommon.utils.ShareLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kotlin.Pair;

/**
 * Client安全管理类
 */
public class ClientBleSecurity {
    /**
     * 配对状态机
     */
    private static final int AUTH_STATE_IDLE = 0;
    /**
     * States are compared numerically: isInAuthProgress treats every value below
     * AUTH_STATE_COMPLETE_SUCCESS as in progress. AUTO_RSP and PAIR_RSP are only set just before a
     * response is parsed.
     */
    private static final int AUTH_STATE_WAIT_AUTH_RSP = 1;
    private static final int AUTH_STATE_AUTO_RSP = 2;
    private static final int AUTH_STATE_WAIT_PAIR_RSP = 3;
    private static final int AUTH_STATE_PAIR_RSP = 4;
    private static final int AUTH_STATE_WAIT_CONFIRM = 5;
    private static final int AUTH_STATE_COMPLETE_SUCCESS = 6;
    /** confrim状态机 */
    private static final int CONFIRM_STATE_NONE = 0;

    private static final String TAG = "BleSecurity";

    /**
     * message
     */
    private static final int MSG_AUTH_MESG_RECV_TIMEOUT = 100;
    /**
     * The handler treats all three of these messages the same way: it disconnects with reason -1.
     */
    private static final int MSG_WAIT_CONFIRM_TIMEOUT = 101;
    private static final int MSG_DELAY_DISCONNECT_TIMEOUT = 102;
    /**
     * Compared against the result byte of a parsed pair-result message.
     */
    private static final byte AUTH_RESULT_SUCCESS = 0;

    /**
     * 35 * 1000 gives 35000 ms, the delay passed to sendEmptyMessageDelayed.
     */
    private static final int AUTH_MESG_RECV_TIMEOUT = 35 * 1000;
    private static final int WAIT_CONFIRM_TIMEOUT = 35 * 1000;

    /**
     * Bound to the looper passed to the constructor, so timeouts are handled on that looper's
     * thread.
     */
    protected AuthHandler mHandler;
    private Ed25519KeyPair mKeyPair;
    private IBleConnection mConnection;
    private AuthMsgParser mAuthMsgParser;
    private SharePreferenceMgr mShareMgr;
    private IDeviceBondListener mBleDeviceBondListener;

    /* 配对状态 */
    private int mAuthState;
    /**
     * Read by setAuthState on completion to decide whether the keys and SK are written to
     * preferences.
     */
    private boolean mIsFirstAuth;

    /** 设备ID */
    private byte[] mDid;
    /** 设备名称 */
    String mName;
    /** 设备本地公钥 */
    private byte[] mLocalPubKey;
    /** 设备本地私钥 */
    private byte[] mLocalPriKey;
    /** 设备远端公钥 */
    private byte[] mRemotePubKey;
    /** SK对称密钥 */
    private byte[] mSK;
    /** Vin ID */
    private String mVinId;
    /** pin码（用于两边对比） */
    private String mPinCode;
    /** UI需要的pin码（该值映射为用户UI端显示的bond码） */
    private int mPinCodeDec;
    /** 远端vin码 */
    private String mRemoteVin;


    /**
     * Starts in IDLE with mIsFirstAuth true. The connection is cast to IBleConnection, so an
     * IConnection that does not implement it throws ClassCastException here. The key pair and
     * preference manager are obtained through getInstance(context).
     */
    public ClientBleSecurity(Context context, Looper looper, IConnection connection) {
        this.mAuthState = AUTH_STATE_IDLE;
        this.mIsFirstAuth = true;
        this.mConnection = (IBleConnection) connection;
        this.mAuthMsgParser = new AuthMsgParser();
        this.mHandler = this.new AuthHandler(looper);
        this.mShareMgr = SharePreferenceMgr.getInstance(context);
        this.mKeyPair = Ed25519KeyPair.getInstance(context);
    }

    /**
     * Any of the three timeout messages disconnects with reason -1. Other what values are only
     * logged.
     */
    class AuthHandler extends Handler {
        AuthHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String msgStr = getMsgStr(msg);
            ShareLog.i(TAG, "msg: " + msgStr + " AuthState: " + getAuthStateStr(mAuthState));
            switch (msg.what) {
                case MSG_AUTH_MESG_RECV_TIMEOUT:
                case MSG_WAIT_CONFIRM_TIMEOUT:
                case MSG_DELAY_DISCONNECT_TIMEOUT:
                    mConnection.disConnect(-1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * AUTO_RSP and PAIR_RSP have no label and fall to the default branch, which yields just the
     * number, for example "2".
     */
    private String getAuthStateStr(int state) {
        String stateStr = "";

        switch (state) {
            case AUTH_STATE_IDLE:
                stateStr = "idle";
                break;
            case AUTH_STATE_WAIT_AUTH_RSP:
                stateStr = "wait_auth_rsp";
                break;
            case AUTH_STATE_WAIT_PAIR_RSP:
                stateStr = "wait_pair_rsp";
                break;
            case AUTH_STATE_COMPLETE_SUCCESS:
                stateStr = "auth_comp";
                break;
            case AUTH_STATE_WAIT_CONFIRM:
                stateStr = "pair_wait_confirm";
                break;
            default:
                stateStr += state;
                break;
        }

        return stateStr;
    }

    private String getMsgStr(Message message) {
        String msgStr = "";

        switch (message.what) {
            case MSG_AUTH_MESG_RECV_TIMEOUT:
                msgStr = "auth_msg_timeout";
                break;
            case MSG_WAIT_CONFIRM_TIMEOUT:
                msgStr = "wait_confirm_timeout";
                break;
            case MSG_DELAY_DISCONNECT_TIMEOUT:
                msgStr = "delay_disconnect";
                break;
            default:
                msgStr = "UNEXPECTED";
                break;
        }

        return msgStr;
    }

    /**
     * Stores the device ID, name and VIN from connModel, then picks the path by whether an
     * identity is stored. String.valueOf turns a null VIN into the key "null". The state moves to
     * WAIT_AUTH_RSP, which starts the 35 s receive timeout, only after the request is sent. If
     * sending fails, sendToServer has already disconnected.
     */
    public int startAuth(ConnModel connModel) {
        ShareLog.d(TAG, "startAuth: " + connModel.getVinId() + ", " + connModel.getDeviceId());

        mDid = connModel.getDeviceId();
        mName = connModel.getDeviceName();
        mVinId = connModel.getVinId();
        String vin = String.valueOf(mVinId);
        if (isNewDevice(vin)) {
            // A new device gets a new key pair; its request carries identify 0 and no device ID.
            mKeyPair.generateKeyPair();
            mLocalPubKey = mKeyPair.getPublicKey();
            mLocalPriKey = mKeyPair.getPrivateKey();
            ShareLog.d(TAG, "local pub key: " + Arrays.toString(mLocalPubKey));
            if (sendPubKeyReq((byte) 0, null) != ErrorCode.OK.ordinal()) {
                return ErrorCode.SESSION_DATA_SEND_FAILED.ordinal();
            }
        } else {
            // Known device: the stored keys are pushed back into mKeyPair so it holds the same
            // identity saved by the earlier pairing.
            mLocalPubKey = mShareMgr.getLocalPubKey(vin);
            mLocalPriKey = mShareMgr.getLocalPrivateKey(vin);
            mRemotePubKey = mShareMgr.getRemotePubKey(vin);
            mKeyPair.setPublicKey(mLocalPubKey);
            mKeyPair.setPrivateKey(mLocalPriKey);

            /* SK */
            mSK = mShareMgr.getSK(vin);
            ShareLog.d(TAG, "local pub key: " + Arrays.toString(mLocalPubKey)
                    + " remote pub key: " + Arrays.toString(mRemotePubKey));

            if (sendPubKeyReq((byte) 1, mDid) != ErrorCode.OK.ordinal()) {
                return ErrorCode.SESSION_DATA_SEND_FAILED.ordinal();
            }
        }
        setAuthState(AUTH_STATE_WAIT_AUTH_RSP);
        return ErrorCode.OK.ordinal();
    }

    /**
     * Also true in IDLE, before startAuth: state 0 < 6.
     */
    public boolean isInAuthProgress() {
        return mAuthState < AUTH_STATE_COMPLETE_SUCCESS;
    }

    /**
     * Cancels every pending timeout but leaves mAuthState unchanged.
     */
    public void clear() {
        mHandler.removeMessages(MSG_AUTH_MESG_RECV_TIMEOUT);
        mHandler.removeMessages(MSG_WAIT_CONFIRM_TIMEOUT);
        mHandler.removeMessages(MSG_DELAY_DISCONNECT_TIMEOUT);
    }

    /**
     * The thread check only logs; processing continues either way. A message needs at least 2
     * bytes, and its first byte is the type. When a handler returns a negative first value, the
     * connection is dropped with the second value as the reason and -1 is returned. Messages
     * arriving in COMPLETE_SUCCESS, IDLE or a transient state are only logged and 0 is returned.
     */
    public int onAuthMsgProcess(byte[] data) {
        if (!CommonUtils.isInSameThread(mHandler.getLooper().getThread().getId())) {
            ShareLog.e(TAG, "onAuthMsgProcess not in Looper thread");
        }

        ShareLog.i(TAG, "AuthState: " + getAuthStateStr(mAuthState));

        if (data == null) {
            ShareLog.e(TAG,"AuthMsg is null");
            return -1;
        }
        if (data.length < 2) {
            ShareLog.e(TAG,"AuthMsg len < 2");
            return -1;
        }

        Pair<Integer, Integer> result;
        byte type = data[0];
        switch (mAuthState) {
            case AUTH_STATE_WAIT_AUTH_RSP:
                result = pubKeyExchHandler(type, data);
                if (result.getFirst() < 0) {
                    mConnection.disConnect(result.getSecond());
                    return -1;
                }
                break;

            case AUTH_STATE_WAIT_PAIR_RSP:
                result = waitPairRspHandler(type, data);
                if (result.getFirst() < 0) {
                    mConnection.disConnect(result.getSecond());
                    return -1;
                }
                break;

            case AUTH_STATE_WAIT_CONFIRM:
                result = waitConfirmHandler(type, data);
                if (result.getFirst() < 0) {
                    mConnection.disConnect(result.getSecond());
                    return -1;
                }
                break;

            case AUTH_STATE_COMPLETE_SUCCESS:
                ShareLog.e(TAG, "unexpect msg: " + type + " in auth_comp");
                break;

            default:
                ShareLog.e(TAG,"unexpected auth state:" + mAuthState);
                break;
        };

        return 0;
    }

    /**
     * Type 6 here is an early pair result. An unparsable one gives reason -666. Result 3 gives
     * (-2, -3), and any other nonzero result gives (-1, -result). Result 0 falls through to the
     * type check below and is rejected with reason 6. Only type 2, the public-key response, moves
     * the handshake forward.
     */
    private Pair<Integer, Integer> pubKeyExchHandler(int type, byte[] data) {
        if (type == 6) {
            AuthMsgParser.PairResult pairResult = mAuthMsgParser.getAuthPairResult(data, null);
            if (pairResult == null) {
                return new Pair<Integer,Integer>(-1, -666);
            }
            ShareLog.d(TAG, "pubKeyExchHandler, pair result:" + pairResult.mResult);

            if (pairResult.mResult == 3) {
                ShareLog.e(TAG, "unexpect msg: " + type + " in pbk exch");
                return new Pair<Integer,Integer>(-2, -pairResult.mResult);
            } else if (pairResult.mResult != AUTH_RESULT_SUCCESS) {
                ShareLog.e(TAG, "unexpect msg: " + type + " in pbk exch");
                return new Pair<Integer,Integer>(-1, -pairResult.mResult);
            }
        }

        if (type != 2) {
            ShareLog.e(TAG, "unexpect msg: " + type + " in pbk exch");
            return new Pair<Integer,Integer>(-1, type);
        }

        // setAuthState starts no timer for this state, so the timeout armed for WAIT_AUTH_RSP
        // stays pending if a later step fails.
        setAuthState(AUTH_STATE_AUTO_RSP);

        AuthMsgParser.PublicKeyRsp pubKeyRsp = mAuthMsgParser.getAuthPubKeyRsp(data);
        if (pubKeyRsp == null) {
            ShareLog.e(TAG, "invalid pubKeyReq");
            return new Pair<Integer,Integer>(-1, type);
        }

        ShareLog.d(TAG, "===========================================================");
        ShareLog.d(TAG, "step:pubKeyRsp");
        ShareLog.d(TAG, "mPairIdentify: " + pubKeyRsp.mPairIdentify);
        ShareLog.d(TAG, "pubKey:" + Arrays.toString(pubKeyRsp.mHuPubKey));
        ShareLog.d(TAG, "===========================================================");

        // Identify 0 means first pairing. The SK is derived from the remote public key and the
        // local key pair, then a pair request is sent and the state moves on to wait for the pair
        // response, restarting the 35 s timeout.
        if (pubKeyRsp.mPairIdentify == 0) {
            mRemotePubKey = pubKeyRsp.mHuPubKey;
            mSK = mKeyPair.generateSk(mRemotePubKey);
            if (mSK == null) {
                ShareLog.e(TAG, "generate SK failed");
                return new Pair<Integer,Integer>(-1, type);
            }

            if (sendPairReq() != ErrorCode.OK.ordinal()) {
                ShareLog.e(TAG, "send pair req failed");
                return new Pair<Integer,Integer>(-1, type);
            }

            setAuthState(AUTH_STATE_WAIT_PAIR_RSP);
        } else if (pubKeyRsp.mPairIdentify == 1 && !isNewDevice(String.valueOf(mVinId))) {
            mIsFirstAuth = false;
            setAuthState(AUTH_STATE_COMPLETE_SUCCESS);
        } else {
            ShareLog.e(TAG, "invalid pairIdentify: " + pubKeyRsp.mPairIdentify);
            return new Pair<Integer,Integer>(-1, type);
        }

        return new Pair<Integer,Integer>(0, type);
    }

    /**
     * Accepts only type 4. The response is parsed with mSK to get the pin and the remote VIN. The
     * pin text is parsed as decimal, so "012345" gives 12345 for the UI. The receive timeout
     * started in WAIT_PAIR_RSP stays pending until sendPairConfirm moves to WAIT_CONFIRM.
     */
    private Pair<Integer,Integer> waitPairRspHandler(int type, byte[] data) {
        if (type != 4) {
            ShareLog.e(TAG,"unexpect msg: " + type + " in wait pair req");
            return new Pair<Integer,Integer>(-1, type);
        }

        setAuthState(AUTH_STATE_PAIR_RSP);

        AuthMsgParser.PairRsp pairRsp = mAuthMsgParser.getAuthPairRsp(data, mSK);
        byte[] pin = pairRsp.mPinCode;
        mRemoteVin = new String(pairRsp.mHuVin, StandardCharsets.UTF_8);
        mPinCode = new String(pin, StandardCharsets.UTF_8);
        ShareLog.d(TAG, "pair rsp: " + Arrays.toString(pin) + " " + mPinCode);
        mPinCodeDec = Integer.parseInt(mPinCode);

        ShareLog.d(TAG, "===========================================================");
        ShareLog.d(TAG, "step:PairRsp");
        ShareLog.d(TAG, "vin: " + mRemoteVin);
        ShareLog.d(TAG, "pin:" + mPinCodeDec);
        ShareLog.d(TAG, "===========================================================");

        // The user's decision comes back through sendPairConfirm, which drives the next state.
        if (mBleDeviceBondListener != null) {
            mBleDeviceBondListener.onBondRequest(mPinCodeDec, mRemoteVin, true);
        }

        return new Pair<Integer,Integer>(0, type);
    }

    /**
     * Accepts only type 6. Result 0 completes the pairing with mIsFirstAuth true, so the identity
     * is saved. A nonzero result disconnects with reason 6, the type. An unparsable message gives
     * -666.
     */
    private Pair<Integer,Integer> waitConfirmHandler(int type, byte[] data) {
        if (type != 6) {
            ShareLog.e(TAG, "unexpect msg: " + type + " in wait confirm");
            return new Pair<Integer,Integer>(-1, type);
        }

        AuthMsgParser.PairResult pairResult = mAuthMsgParser.getAuthPairResult(data, null);
        if (pairResult == null) {
            return new Pair<Integer,Integer>(-1, -666);
        }
        ShareLog.d(TAG, "pair result:" + pairResult.mResult);

        ShareLog.d(TAG, "===========================================================");
        ShareLog.d(TAG, "step:PairResult");
        ShareLog.d(TAG, "result: " + pairResult.mResult);
        ShareLog.d(TAG, "===========================================================");
        if (pairResult.mResult == AUTH_RESULT_SUCCESS) {
            mIsFirstAuth = true;
            setAuthState(AUTH_STATE_COMPLETE_SUCCESS);
        } else {
            return new Pair<Integer,Integer>(-1, type);
        }

        return new Pair<Integer,Integer>(ErrorCode.OK.ordinal(), type);
    }

    /**
     * The state is assigned before the side effects run, so listener callbacks made here already
     * see the new state. The receive timer is removed before it is re-armed, so only one is ever
     * pending.
     */
    private void setAuthState(int state) {
        ShareLog.d(TAG, "AuthState: " + getAuthStateStr(mAuthState) + " -> " + getAuthStateStr(state));
        mAuthState = state;
        switch (state) {
            case AUTH_STATE_WAIT_AUTH_RSP:
            case AUTH_STATE_WAIT_PAIR_RSP:
                mHandler.removeMessages(MSG_AUTH_MESG_RECV_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_AUTH_MESG_RECV_TIMEOUT, AUTH_MESG_RECV_TIMEOUT);
                break;

            // Entering WAIT_CONFIRM cancels the receive timer and arms the separate confirm timer.
            case AUTH_STATE_WAIT_CONFIRM:
                mHandler.removeMessages(MSG_AUTH_MESG_RECV_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_CONFIRM_TIMEOUT, WAIT_CONFIRM_TIMEOUT);
                break;

            case AUTH_STATE_COMPLETE_SUCCESS:
                mHandler.removeMessages(MSG_AUTH_MESG_RECV_TIMEOUT);
                mHandler.removeMessages(MSG_WAIT_CONFIRM_TIMEOUT);
                mHandler.removeMessages(MSG_DELAY_DISCONNECT_TIMEOUT);

                // saveIdentity stores the keys and SK under the VIN string, so isNewDevice returns
                // false for that VIN afterwards. Both branches report result 0 to the listener.
                if(mIsFirstAuth) {
                    mShareMgr.saveIdentity(String.valueOf(mVinId)
                            , mLocalPubKey, mLocalPriKey, mRemotePubKey, mSK);
                    if (mBleDeviceBondListener != null) {
                        mBleDeviceBondListener.onBondResult(mConnection, 0);
                    }
                }else {
                    if (mBleDeviceBondListener != null) {
                        mBleDeviceBondListener.onBondResult(mConnection, 0);
                    }

                }
                break;

            case AUTH_STATE_IDLE:
            default:
                break;
        }

    }

    /**
     * The request is serialized with toBytes(mSK). On the first-pairing path mSK has not yet been
     * derived in this session when this runs.
     */
    private int sendPubKeyReq(byte pairIdentify, byte[] did) {
        byte[] msgData = mAuthMsgParser.getPublicKeyReq(mLocalPubKey, pairIdentify, did).toBytes(mSK);
        if (sendToServer(msgData) == ErrorCode.OK.ordinal()) {
            return ErrorCode.OK.ordinal();
        } else {
            return ErrorCode.SESSION_DATA_SEND_FAILED.ordinal();
        }
    }

    private int sendPairReq() {
        // The pair request carries the device ID, the constant byte 3 and the device name,
        // serialized with the SK derived just before.
        byte[] msgData = mAuthMsgParser.getPairReq(mDid, (byte) 3, mName).toBytes(mSK);

        if (sendToServer(msgData) == ErrorCode.OK.ordinal()) {
            return ErrorCode.OK.ordinal();
        } else {
            return ErrorCode.SESSION_DATA_SEND_FAILED.ordinal();
        }
    }

    /**
     * Called with the pin the user accepted. The state is not checked first. The state moves to
     * WAIT_CONFIRM, starting the confirm timeout, only if the send succeeds. getBytes() uses the
     * platform default charset.
     */
    public int sendPairConfirm(String pinCode) {
        mPinCode = pinCode;
        byte[] pinCodeBytes = pinCode.getBytes();
        byte[] msgData = mAuthMsgParser.getPairConfirm(pinCodeBytes).toBytes(mSK);
        if (sendToServer(msgData) == ErrorCode.OK.ordinal()) {
            setAuthState(AUTH_STATE_WAIT_CONFIRM);
            return ErrorCode.OK.ordinal();
        } else {
            return ErrorCode.SESSION_DATA_SEND_FAILED.ordinal();
        }
    }

    /**
     * Any bleSend result other than OK disconnects at once with reason -1 and returns -1. On
     * success it returns 0.
     */
    private int sendToServer(byte[] msgData) {
        if (mConnection.bleSend(0, msgData) != ErrorCode.OK.ordinal()) {
            ShareLog.i(TAG, "send failed");
            mConnection.disConnect(-1);
            return -1;
        }
        ShareLog.i(TAG, "send end");

        return 0;
    }


    /**
     * Holds one listener; registering again replaces the previous one.
     */
    public void registerDeviceBondListener(IDeviceBondListener bondListener) {
        ShareLog.d(TAG, "registerDeviceBondListener: " + bondListener);
        mBleDeviceBondListener = bondListener;
    }

    public void unRegisterDeviceBondListener() {
        mBleDeviceBondListener = null;
    }

    /**
     *  是第一次配置应用层的
     */
    public boolean isNewDevice(String vinId) {
        // True when the preference manager has no valid identity for the VIN. startAuth and
        // pubKeyExchHandler use this to choose their path.
        return !mShareMgr.isValidIdentity(vinId);
    }

    /**
     * 用SK对数据进行加密和解密
     */
    public byte[] getEncryptData(byte[] sendBuf) {
        // Uses whatever mSK is current: loaded from storage by startAuth, or derived in
        // pubKeyExchHandler during first pairing.
        return AuthMsgParser.encrypt(mSK, sendBuf);
    }

    public byte[] getDecryptData(byte[] recvBuf) {
        return AuthMsgParser.decrypt(mSK, recvBuf);
    }
}
