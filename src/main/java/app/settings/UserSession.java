/*
 * Declares the contract for per-user session and profile state as paired getters and setters, with
 * clear() to reset it. Implementations decide where the values live and what each getter returns
 * when unset. Most pairs hold a single value, while car pictures and the BLE open flag are keyed
 * by a VIN or MAC address passed by the caller.
 */
package app.settings;

public interface UserSession {

    boolean getLoginStatus();

    void setLoginStatus(boolean login);

    boolean getIsOrderCar();

    void setIsOrderCar(boolean isOrderCar);

    /**
     * The interface does not fix which values clear resets; that is left to each implementation.
     */
    void clear();

    String getAccountid();

    /**
     * The parameter is named carPics, but it supplies the value that getAccountid reads back.
     */
    void setAccountid(String carPics);

    int getUserGrade();

    void setGrade(int grade);

    boolean getHavePassword();

    void setHavePassword(boolean have);

    boolean getHaveSafeCode();

    void setHaveSafeCode(boolean have);

    boolean getHaveFingerId();

    void setHaveFingerId(boolean have);

    String getAvatar();

    void setAvatar(String avatar);

    String getRealName();

    void setRealName(String realName);

    String getNickName();

    void setNickName(String nickName);

    String getPhone();

    void setPhone(String phone);

    String getLabels();

    void setLabels(String labels);

    String getUid();

    void setUid(String uid);

    String getSafeToken();

    void setSafeToken(String token);

    String getVersion();

    void setVersion(String version);

    String getVin();

    void setVin(String vin);

    boolean getBoundCar();

    void setBoundCar(boolean isInspect);

    boolean getUserVip();

    void setUserVip(boolean userVip);

    String getPayChannelType();

    void setPayChannelType(String payChannelType);

    int getCurrentItem();

    void setCurrentItem(int currentItem);

    int getBusiAccountRoleId();

    void setBusiAccountRoleId(int accountRoleId);

    /**
     * Stored per vehicle: callers must pass the same vin to getCarPics that they gave to
     * setCarPics to read that entry back.
     */
    String getCarPics(String vin);

    void setCarPics(String vin, String carPics);

    String getOrderIdOrVin();

    void setOrderIdOrVin(String order);

    boolean getIsOrder();

    void setIsOrder(boolean isOrder);

    boolean getUserPublishFive();

    void setUserPublishFive(boolean publishFive);

    String getDraftAnswer();

    void setDraftAnswer(String answer);

    String getDraftCircle();

    void setDraftCircle(String answer);

    String getDraftNormal();

    void setDraftNormal(String draft);

    String getCityId();

    void setCityId(String cityId);

    String getCityName();

    void setCityName(String cityName);

    /**
     * Keyed by macAddress, so each Bluetooth device has its own open flag.
     */
    boolean isBleOpen(String macAddress);

    void setBleOpen(String macAddress, boolean isOpen);

    String getSearchKeyword();

    void setSearchKeyword(String keyword);

    boolean getGuide();

    void setGuide(boolean isGuide);

    String getHxImId();

    void setHxImId(String hxImId);

    boolean getAgreeCarServiceAgreement();

    void setAgreeCarServiceAgreement(boolean agreeCarServiceAgreement);

    boolean isIdentified();

    void setisIdentified(boolean isIdentified);

    boolean getStaff();

    void setStaff(boolean isStaff);

    boolean isCertificate();

    void setCertificate(boolean certificate);

    /**
     * Takes the locations as a JSON string, and getMaintenanceLocations returns a string, not
     * parsed objects.
     */
    void saveMaintenanceLocations(String jsonData);

    String getMaintenanceLocations();

    void setChjConfigVersion(String version);

    String getChjConfigVersion();

    boolean getEnableNotification();

    void setEnableNotification(boolean enable);

    String getProductId();

    void setProductId(String productId);

    String getPlateNo();

    void setPlateNo(String plateNo);
}
