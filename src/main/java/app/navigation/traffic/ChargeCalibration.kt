package app.navigation.traffic

import com.google.gson.annotations.SerializedName

/**
 * 小电压充电校准: 0x01 首次, 0x02 二次, 0x06 完成.
 */
data class ChargeCalibration(
    @SerializedName(value = "calibration", alternate = ["calibration_"])
    val calibration: Int
)
