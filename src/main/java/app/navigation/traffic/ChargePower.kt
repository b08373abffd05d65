package app.navigation.traffic

import com.google.gson.annotations.SerializedName

/**
 * 充电功率 (HQDataTransceiver.TYPE_CHARGE_POWER).
 */
data class ChargePower(
    @SerializedName(value = "power", alternate = ["power_"])
    val power: Float
)
