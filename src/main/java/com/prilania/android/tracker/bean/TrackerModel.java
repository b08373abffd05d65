package com.prilania.android.tracker.bean;

/** A page's tracking data. */
public class TrackerModel {
}
