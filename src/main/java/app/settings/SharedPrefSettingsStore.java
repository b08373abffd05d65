/*
 * Stores user, session, vehicle and app settings as key-value pairs in an MMKV store with the ID
 * "my_sp", opened in multi-process mode. The constructor must run before any accessor: it
 * initializes MMKV if needed, copies anything left in the same-named SharedPreferences file into
 * the store, then empties that file. Most getter and setter pairs share one fixed string key and
 * differ only in value type and in the default returned when the key is absent. The generic typed
 * accessors read and write arbitrary keys in the same store, so a caller-supplied key can reach
 * the same entry as a fixed one.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalsania.base.base.BaseApplication;
import com.tencent.mmkv.MMKV;

import app.vehicle.VehicleConstants;
import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

public class SharedPrefSettingsStore implements UserSession {

    public static final String DEFAULT_NO_TOKEN = "";
    public static final String KEY_USER_INFO_NUMBER = "userInfoNumber";
    public static final String KEY_USER_VEHICLELABEL = "VehicleLabel";
    public static final String H5_LOGIN_TOKEN_MODEL = "h5_model";

    /**
     * The single store behind every accessor, assigned once in the constructor. Only
     * cleanSharedPreference and clear check it for null before use.
     */
    private MMKV mmkv;

    /**
     * Migration runs on each construction, but the first run empties the old SharedPreferences
     * file. Later constructions import only what was written to that file since the previous
     * construction, and then clear it again.
     */
    public SharedPrefSettingsStore() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Opened under the same name as the MMKV ID so that old data and new data line up under
        // one store name.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("my_sp", Context.MODE_PRIVATE);
        String mmapID = "my_sp";
        // A null root directory means MMKV has not been initialized in this process yet.
        // mmkvWithID needs that initialization first, so this check lets the store be constructed
        // before or after the application sets MMKV up itself.
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(BaseApplication.getInstance());
        }
        // Migrate the old SharedPreferences content into MMKV, then wipe the old store
        mmkv = MMKV.mmkvWithID(mmapID, MMKV.MULTI_PROCESS_MODE);
        if (mmkv != null) {
            // Copies every entry of the old preferences file into the MMKV store. It must run
            // before the clear below, or the old values would be lost rather than moved.
            mmkv.importFromSharedPreferences(sp);
        }
        // Runs whether or not the import above happened, and leaves the old file empty so its
        // contents are not imported again on the next construction.
        sp.edit().clear().apply();
    }

    /**
     * Acts on the MMKV store, not on the SharedPreferences file, and removes every key in it. That
     * includes device-level values such as the notification flag and cookie names, not only
     * session data.
     */
    public void cleanSharedPreference() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (mmkv!= null) {
            mmkv.edit().clear().apply();
        }
    }

    /**
     * Returns an empty string for a missing key, so an absent key and a stored empty string look
     * the same to the caller.
     */
    public String getString(String key) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString(key, "");
    }

    /**
     * Use this overload when an absent key must be told apart from an empty value, for example by
     * passing null as the default.
     */
    public String getString(String key, String defaultValue) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString(key, value).apply();
    }

    /**
     * Same effect as cleanSharedPreference, but it finishes the edit with commit instead of apply.
     * It also wipes every stored key, including vehicle, token and preference entries.
     */
    @Override
    public void clear() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (mmkv!= null) {
            SharedPreferences.Editor editor = mmkv.edit();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    public int getUserGrade() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // A user with no stored grade reads as grade 1, not 0.
        return mmkv.getInt("grade_level", 1);
    }

    @Override
    public void setGrade(int grade) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putInt("grade_level", grade).apply();
    }

    @Override
    public boolean getLoginStatus() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // False until setLoginStatus stores a value, so a fresh install or a cleared store reads
        // as logged out.
        return mmkv.getBoolean("login_status_type", false);
    }

    @Override
    public void setLoginStatus(boolean loginStatus) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("login_status_type", loginStatus).commit();
    }

    @Override
    public boolean isBleOpen(String vin) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (!TextUtils.isEmpty(vin)) {
            return mmkv.getBoolean(vin + "ble", false);
        } else {
            return false;
        }
    }

    @Override
    public void setBleOpen(String vin, boolean var) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (!TextUtils.isEmpty(vin)) {
            mmkv.edit().putBoolean(vin + "ble", var).apply();
        }
    }

    @Override
    public boolean getStaff() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("iSStaff", false);
    }

    @Override
    public void setStaff(boolean mStaff) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("iSStaff", mStaff).apply();
    }

    /**
     * Returns null, not an empty string, when unset, unlike most string getters here, so callers
     * must check for null.
     */
    @Override
    public String getVersion() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("v_version_new", null);
    }

    @Override
    public void setVersion(String version) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("v_version_new", version).apply();
    }

    /**
     * The current vehicle id lives under its own key "v_id_new". It is separate from the per-vin
     * keys built by isBleOpen and getCarPics, and null when unset.
     */
    @Override
    public String getVin() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("v_id_new", null);
    }

    @Override
    public void setVin(String vin) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("v_id_new", vin).apply();
    }

    /**
     * An empty string is returned when no account id has been stored.
     */
    @Override
    public String getAccountid() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        String accountid = mmkv.getString("accountid", "");
        return accountid;
    }

    @Override
    public void setAccountid(String accountid) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("accountid", accountid).commit();
    }

    @Override
    public String getNickName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("nickname", "");
    }

    @Override
    public void setNickName(String nickName) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("nickname", nickName).apply();
    }


    /**
     * Defaults to 0 when unset, so a stored role of 0 cannot be told apart from no role.
     */
    @Override
    public int getBusiAccountRoleId() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        int busiAccountRoleId = mmkv.getInt("busiAccountRoleId", 0);
        return busiAccountRoleId;
    }

    @Override
    public void setBusiAccountRoleId(int busiAccountRoleId) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putInt("busiAccountRoleId", busiAccountRoleId).commit();
    }

    /**
     * Like getVersion and getVin, this returns null when no plate number has been stored.
     */
    @Override
    public String getPlateNo() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("v_plate_no", null);
    }

    @Override
    public void setPlateNo(String plateNum) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("v_plate_no", plateNum).apply();
    }

    @Override
    public boolean getGuide() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("sp_guide", false);
    }

    @Override
    public void setGuide(boolean var) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("sp_guide",var).apply();
    }

    /**
     * Returns an empty string when unset, as do the safe token, real name, avatar and phone
     * getters that follow.
     */
    @Override
    public String getUid() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("uid", "");
    }

    @Override
    public void setUid(String uid) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("uid", uid).apply();
    }
    @Override
    public String getSafeToken() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("safe_token", "");
    }

    @Override
    public void setSafeToken(String mSafeToken) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("safe_token", mSafeToken).apply();
    }
    @Override
    public String getRealName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("real_name", "");
    }

    @Override
    public void setRealName(String mRealName) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("real_name", mRealName).apply();
    }

    /**
     * Two different "absent" results: a null or empty vin gives null, while a valid vin with
     * nothing stored gives an empty string. The key is VehicleConstants.VEHICLE_I_KEY followed by
     * the vin.
     */
    @Override
    public String getCarPics(String vin) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (TextUtils.isEmpty(vin)) {
            return null;
        } else {
            return mmkv.getString(VehicleConstants.VEHICLE_I_KEY + vin, "");
        }
    }

    /**
     * Skips the write when the vin is empty or pics is null, so passing null cannot clear a stored
     * value. An empty pics string does overwrite it.
     */
    @Override
    public void setCarPics(String vin, String pics) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        if (!TextUtils.isEmpty(vin) && pics != null) {
            mmkv.edit().putString(VehicleConstants.VEHICLE_I_KEY + vin, pics).apply();
        }

    }

    @Override
    public String getAvatar() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("avatar", "");
    }

    @Override
    public void setAvatar(String mAvatar) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("avatar", mAvatar).apply();
    }

    @Override
    public String getPhone() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("phone", "");
    }
    @Override
    public void setPhone(String mPhoneNumber) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("phone", mPhoneNumber).apply();
    }

    @Override
    public void setHavePassword(boolean have_pwd) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("have_Password", have_pwd).apply();
    }
    @Override
    public boolean getHavePassword() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("have_Password", false);
    }

    /**
     * Writes the key "isOwner", which getIsOrder reads. It is a different entry from
     * "is_order_car", which setIsOrderCar uses.
     */
    @Override
    public void setIsOrder(boolean isOrder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("isOwner", isOrder).apply();
    }

    @Override
    public boolean getIsOrder() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("isOwner", false);
    }

    @Override
    public boolean getHaveFingerId() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("have_FingerId", false);
    }

    @Override
    public void setHaveFingerId(boolean have_fingerId) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("have_FingerId", have_fingerId).apply();
    }

    @Override
    public boolean getHaveSafeCode() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("have_Safecode", false);
    }

    @Override
    public void setHaveSafeCode(boolean have_safeCode) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("have_Safecode", have_safeCode).apply();
    }

    @Override
    public boolean getAgreeCarServiceAgreement() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("agree_car_service_agreement", false);
    }

    @Override
    public void setAgreeCarServiceAgreement(boolean carServiceAgreement) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("agree_car_service_agreement", carServiceAgreement).apply();
    }

    @Override
    public void setBoundCar(boolean isBindCar){
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("isBoundCar", isBindCar).apply();
    }

    @Override
    public boolean getBoundCar() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("isBoundCar", false);
    }

    @Override
    public void setisIdentified(boolean isIdentified) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("have_identified", isIdentified).apply();
    }

    @Override
    public boolean isIdentified() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("have_identified", false);
    }

    /**
     * Stored under "is_order_car", independent of the "isOwner" flag behind setIsOrder and
     * getIsOrder. The two can hold different values.
     */
    @Override
    public void setIsOrderCar(boolean isOrder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("is_order_car", isOrder).apply();
    }

    @Override
    public boolean getIsOrderCar() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("is_order_car", false);
    }

    @Override
    public boolean isCertificate() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("have_certificate", false);
    }

    @Override
    public void setCertificate(boolean certificate) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("have_certificate", certificate).apply();
    }

    /**
     * Reads false when the VIP flag was never stored, as do the other boolean flags in this class
     * except the notification and phone-status switches.
     */
    @Override
    public boolean getUserVip() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("SP_USER_IS_VIP", false);
    }

    @Override
    public void setUserVip(boolean vip) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("SP_USER_IS_VIP", vip).apply();
    }

    @Override
    public boolean getUserPublishFive() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("SP_PUBLISH_VIDEO_FIVE_LIMITS", false);
    }

    @Override
    public void setUserPublishFive(boolean mPublishFive) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("SP_PUBLISH_VIDEO_FIVE_LIMITS", mPublishFive).apply();
    }

    /**
     * The three draft getters each keep one string under their own key and return an empty string
     * when nothing is saved.
     */
    @Override
    public String getDraftNormal() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("SP_DRAFT_NORMAL", "");
    }

    @Override
    public void setDraftNormal(String draftNormal) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("SP_DRAFT_NORMAL", draftNormal).apply();
    }

    @Override
    public String getDraftCircle() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("SP_DRAFT_CIRCLE", "");
    }

    @Override
    public void setDraftCircle(String draftCircle) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("SP_DRAFT_CIRCLE", draftCircle).apply();
    }

    @Override
    public String getDraftAnswer() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("SP_DRAFT_ANSWER", "");
    }

    @Override
    public void setDraftAnswer(String draftAnswer) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("SP_DRAFT_ANSWER", draftAnswer).apply();
    }

    @Override
    public void setLabels(String var) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("labels", var).apply();
    }

    /**
     * Returns null when no labels were stored, unlike the draft getters above, which return an
     * empty string.
     */
    @Override
    public String getLabels() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("labels", null);
    }

    /**
     * Generic boolean read with false as the default. It works on any key, including the fixed
     * keys used by the named flag methods.
     */
    public boolean getBoolean(String key) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean(key, false);
    }

    /**
     * One key holds either an order id or a vin; nothing here records which kind was stored.
     * Returns an empty string when unset.
     */
    public String getOrderIdOrVin() {
        return mmkv.getString("order_id_or_vin", "");
    }

    public void setOrderIdOrVin(String order) {
        mmkv.edit().putString("order_id_or_vin", order).apply();
    }

    /**
     * Lets the caller choose what a missing key returns, unlike the one-argument form, which
     * always falls back to false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean(key, value).apply();
    }

    /**
     * Generic int write into the same store as the named setters. A key such as "grade_level" or
     * "current_item" passed here changes what the matching named getter returns.
     */
    public void putInt(String key, int value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 for a missing key; use the two-argument overload when 0 is a meaningful stored
     * value.
     */
    public int getInt(String key) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getInt(key, defaultValue);
    }

    /**
     * The user info string is stored exactly as given; this class does no parsing or validation.
     */
    public void setUserInfo(String userInfo) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("userInfo", userInfo).commit();
    }

    public String getUserInfo() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("userInfo", "");
    }

    @Override
    public String getPayChannelType() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // Returns null when no channel type has been set.
        return mmkv.getString("pay_ChannelType", null);
    }

    @Override
    public void setPayChannelType(String channelType) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("pay_ChannelType", channelType).apply();
    }
    @Override
    public String getChjConfigVersion() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("chj_config_version", "");
    }

    @Override
    public void setChjConfigVersion(String version) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("chj_config_version", version).apply();
    }

    /**
     * The location list is kept as a single string and returned as null when it was never saved.
     */
    @Override
    public String getMaintenanceLocations() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("service_locations_amap", null);
    }

    @Override
    public void saveMaintenanceLocations(String locations) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("service_locations_amap", locations).apply();
    }
    @Override
    public String getHxImId() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("SP_HX_IM_ID", "");
    }

    @Override
    public void setHxImId(String hxImId) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("SP_HX_IM_ID", hxImId).apply();
    }


    public String getEmailAddress() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("email_address", "");
    }

    public void setEmailAddress(String emailAddress) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("email_address", emailAddress).apply();
    }

    /**
     * Returns an empty string when no id token is stored. The refresh token below follows the same
     * rule.
     */
    public String getIDaasIdToken() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("idaas_id_token", "");
    }

    public void setIDaasIdToken(String  idToken) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("idaas_id_token", idToken).commit();
    }

    public String getIDaasIdRefreshToken() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("idaas_id_refresh_token", "");
    }

    public void setIDaasIdRefreshToken(String idToken) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("idaas_id_refresh_token", idToken).commit();
    }

    /**
     * Returns -1 when no expiry was stored, which lets callers tell an unset expiry apart from any
     * real stored value.
     */
    public long getIDaasIdTokenExpireIn() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getLong("idaas_id_token_expire_in", -1);
    }
    /**
     * Stores the number exactly as given; this class does not convert it to an absolute time or
     * check it against the clock.
     */
    public void setIDaasIdTokenExpireIn(long expireIn) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putLong("idaas_id_token_expire_in", expireIn).commit();
    }

    /**
     * Falls back to a built-in cookie name when none was stored. The two getters below do the same
     * with their own fixed defaults, so a stored empty string is returned as empty and does not
     * bring back the default.
     */
    public String getCookieOneIdName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("cookieOneIdName","X-CHJ-ONEID");
    }
    public void setCookieOneIdName(String cookieOneIdName){
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("cookieOneIdName", cookieOneIdName).commit();
    }


    public String getCookieDeviceName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("cookieDeviceName","X-LX-Deviceid");
    }
    public void setCookieDeviceName(String cookieDeviceName){
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("cookieDeviceName", cookieDeviceName).commit();
    }

    public String getCookieTokenName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("cookieTokenName","X-LX-Token");
    }
    public void setCookieTokenName(String cookieTokenName){
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("cookieTokenName", cookieTokenName).commit();
    }

    /**
     * Defaults to true, so notifications count as enabled until a false value is written.
     */
    @Override
    public boolean getEnableNotification() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("enable_notification", true);
    }

    @Override
    public void setEnableNotification(boolean var) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("enable_notification", var).apply();
    }


    /**
     * Defaults to true like the notification switch; only an explicit false turns it off.
     */
    public boolean getEnablePhoneStatus() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getBoolean("enable_phone_status", true);
    }

    public void setEnablePhoneStatus(boolean var) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putBoolean("enable_phone_status", var).apply();
    }

    /**
     * The city id and city name are separate keys and are not kept in step by this class.
     */
    @Override
    public void setCityId(String cityid) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("SP_CITY_ID", cityid).apply();
    }

    @Override
    public String getCityId() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("SP_CITY_ID", "");
    }

    /**
     * The only per-key name in this class held in a constant; setCityName and getCityName both use
     * it.
     */
    private static final String KEY_CITY_NAME = "SP_CITY_NAME";

    @Override
    public void setCityName(String cityName) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString(KEY_CITY_NAME, cityName).apply();
    }

    @Override
    public String getCityName() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString(KEY_CITY_NAME, "");
    }

    /**
     * Returns "m01" when no product id has been stored.
     */
    @Override
    public String getProductId() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getString("product_id", "m01");
    }

    @Override
    public void setProductId(String productId) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("product_id", productId).apply();
    }

    @Override
    public String getSearchKeyword() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        String keyword = mmkv.getString("searchKeyword","");
        return keyword;
    }

    @Override
    public void setSearchKeyword(String keyword) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putString("searchKeyword",keyword).apply();
    }

    /**
     * 当前tab
     */
    @Override
    public void setCurrentItem(int position) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.edit().putInt("current_item", position).apply();
    }

    /**
     * Returns 106 when no position was saved, so a position of 106 reads the same as an unset one.
     */
    @Override
    public int getCurrentItem() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        return mmkv.getInt("current_item", 106);
    }

    /**
     * Deletes one key through MMKV's own removal call; the key then falls back to whatever default
     * the matching getter uses.
     */
    public void removeValueForKey(String key) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.removeValueForKey(key);
    }

    /**
     * Deletes one key through the SharedPreferences.Editor-style remove on the store. Like
     * removeValueForKey, it leaves every other key untouched.
     */
    public void remove(String key) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        mmkv.remove(key);
    }
}
