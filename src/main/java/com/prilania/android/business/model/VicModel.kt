package com.prilania.android.business.model

/**
 * A vehicle control job from React Native: its VIC service id (the task's id while it runs).
 */
data class VicModel(val serviceID: String)
