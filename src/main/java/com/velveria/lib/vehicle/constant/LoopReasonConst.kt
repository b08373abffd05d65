package com.velveria.lib.vehicle.constant

/**
 * Why the state loop is suspended or forwarded (LXVehicleInfoDelegate.suspend/forward).
 */
enum class LoopReasonConst {
    APP_BACKGROUND,
    APP_FOREGROUND
}
