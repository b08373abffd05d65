package com.prilania.android.business.common.const_

/**
 * Event names sent to React Native.
 */
enum class LXVicEventKeyState(val state: String) {
    LXVicHqOtaEventState("LXVicHqOtaEventState")
}
