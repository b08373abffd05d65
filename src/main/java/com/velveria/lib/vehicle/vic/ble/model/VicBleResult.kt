/*
 * Mutable holder for one BLE result: a float reading, an optional string and an optional byte
 * payload, plus three integer tags that default to zero when the constructor is not given them.
 */
package com.velveria.lib.vehicle.vic.ble.model

class VicBleResult {
    var service_id: Int
    var event_type: kotlin.Int
    var reserved: kotlin.Int
    var data_float: kotlin.Float
    var data_string: kotlin.String?
    var value_bytes: kotlin.ByteArray?

    constructor(
        data_float: kotlin.Float,
        data_string: kotlin.String?,
        value_bytes: kotlin.ByteArray?,
        service_id: kotlin.Int = 0,
        event_type: kotlin.Int = 0,
        reserved: kotlin.Int = 0
    ) {
        this.data_float = data_float
        this.data_string = data_string
        this.value_bytes = value_bytes
        this.service_id = service_id
        this.event_type = event_type
        this.reserved = reserved
    }

    override fun toString(): kotlin.String {
        // Only the payload's length is printed, or null when there is no payload, never its bytes.
        return ("VicBleResult(data_float=" + data_float + ", data_string=" + data_string + ", value_bytes.size=" + (value_bytes?.size) + " service_id=" + service_id + ", event_type=" + event_type + ")  " +
                "reserved=" + reserved)
    }
}
