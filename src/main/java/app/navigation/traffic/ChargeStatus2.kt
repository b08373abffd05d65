package app.navigation.traffic

import com.google.gson.annotations.SerializedName

/**
 * 充电状态, the pad's charge status (HQDataTransceiver.TYPE_CHARGE_STATUS, codes of its ChargeStatus).
 */
data class ChargeStatus2(
    @SerializedName(value = "status", alternate = ["status_"])
    val status: Int,

    @SerializedName(value = "chargeType", alternate = ["chargeType_"])
    val chargeType: Int,

    @SerializedName(value = "chargeLimit", alternate = ["chargeLimit_"])
    val chargeLimit: Int
)
