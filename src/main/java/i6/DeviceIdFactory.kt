package i6

import java.util.UUID

/** Makes the app's device id: a random UUID without dashes. */
object DeviceIdFactory {
    @JvmStatic
    fun createDeviceID(): String = UUID.randomUUID().toString().replace("-", "")
}
