/*
 * Holds the device secret and id parsed from the data field of an OTA registration response.
 */
package com.prilania.android.business.hq.model

data class DeviceData(val deviceSecret: String, val deviceId: String)
