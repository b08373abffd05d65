package com.prilania.fed.sdk.track.data;

/** The values FedTrackDataContentProvider keeps, by path. */
public enum FedTrackDataTable {
    APP_STARTED("app_started"), APP_END_DATA("app_end_data"), APP_END_TIME("app_end_time"),
    APP_PAUSED_TIME("app_paused_time"), APP_ACTIVITY_COUNT("app_activity_count"), APP_LOGIN_ID("app_login_id"),
    APP_FIRST_PROCESS("app_first_process"), APP_SUB_PROCESS("app_sub_process"), APP_ON_FOREGROUND("app_on_foreground"),
    APP_UPLOAD_TIME("app_upload_time"), APP_DEVICE_INFO("app_device_info"), APP_ALL_DEVICE_INFO("app_all_device_info");

    private final String name;

    FedTrackDataTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
