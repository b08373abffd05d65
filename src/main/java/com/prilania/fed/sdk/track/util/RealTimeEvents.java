package com.prilania.fed.sdk.track.util;

import com.prilania.fed.sdk.track.bean.TrackLogBean;

/** Real-time sends queued on the SDK's thread, one kind per sender of AssemblyDataUtils. */
abstract class RealTimeEvent implements Runnable {
    final TrackLogBean bean;

    RealTimeEvent(TrackLogBean bean) {
        this.bean = bean;
    }
}

class EventRealTimeEvent extends RealTimeEvent {
    EventRealTimeEvent(TrackLogBean bean) { super(bean); }

    public void run() { AssemblyDataUtils.uploadEventRealTime(bean); }
}

class PageRealTimeEvent extends RealTimeEvent {
    PageRealTimeEvent(TrackLogBean bean) { super(bean); }

    public void run() { AssemblyDataUtils.uploadPageRealTime(bean); }
}

class BusinessRealTimeEvent extends RealTimeEvent {
    BusinessRealTimeEvent(TrackLogBean bean) { super(bean); }

    public void run() { AssemblyDataUtils.uploadBusinessRealTime(bean); }
}

class AutoTrackRealTimeEvent extends RealTimeEvent {
    AutoTrackRealTimeEvent(TrackLogBean bean) { super(bean); }

    public void run() { AssemblyDataUtils.uploadRealTimeUnchecked(bean); }
}

class NetworkFilteredRealTimeEvent extends RealTimeEvent {
    NetworkFilteredRealTimeEvent(TrackLogBean bean) { super(bean); }

    public void run() { AssemblyDataUtils.uploadRealTimeNetwork(bean); }
}
