package com.prilania.fed.sdk.track.data.save.interfaces;

/**
 * Callback for file events; eventError carries the message for a failed event.
 */
public interface IFileEventCallback {
    /**
     * @param event      事件
     * @param eventCode  错误码
     * @param eventError 错误信息
     */
    void onEvent(int event, int eventCode, String eventError);
}
