package com.prilania.fed.sdk.track.config;

/** Kinds of tracked action: the event id sent (auto-tracked ones carry "li_autotrack") and its code. */
public enum ActionType {
    APPSTAET_ACTION_TYPE("li_autotrack_app_start", 100001),
    MEMORY_ACTION_TYPE("li_autotrack_memory", 100002),
    ANR_ERROR("li_autotrack_anr", 200001),
    ERROR_ACTION_TYPE("li_autotrack_error", 200002),
    FEEDBACK_ERROR("li_feedback", 200003),
    APP_CLICK("li_autotrack_click", 300001),
    PAGE_IN("li_autotrack_page_in", 400001),
    PAGE_OUT("li_autotrack_page_out", 400002),
    PAGE_CREATE("li_autotrack_page_create", 400003),
    PAGE_DESTROY("li_autotrack_page_destroy", 400004),
    EXPOSURE_TIME("li_autotrack_exposure_time", 400005),
    PAGE_DATA_LOADED("li_autotrack_page_loaded", 400006);

    private final String description;
    private final int value;

    ActionType(String description, int value) {
        this.description = description;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public int value() {
        return value;
    }
}
