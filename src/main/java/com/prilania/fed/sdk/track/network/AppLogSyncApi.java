package com.prilania.fed.sdk.track.network;

import com.prilania.fed.sdk.track.bean.TrackLogBean;

import rx.Observable;

/** The backend's real-time event intake. */
public interface AppLogSyncApi {
    Observable<?> push(TrackLogBean bean);
}
