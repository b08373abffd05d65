package app.navigation.traffic

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * 充电信息, the pad's charge info (HQDataTransceiver.TYPE_CHARGE_INFO). As the pad's ChargeInfo
 * says, soc is clamped into 0..100.
 */
data class ChargeInfo2(
    @SerializedName(value = "soc", alternate = ["soc_"])
    @JsonAdapter(SocAdapter::class)
    val soc: Int,

    @SerializedName(value = "remainTime", alternate = ["remainTime_"])
    val remainTime: Int,

    @SerializedName(value = "range", alternate = ["range_"])
    val range: Int
) {
    class SocAdapter : TypeAdapter<Int>() {
        override fun write(out: JsonWriter, value: Int?) {
            out.value(value)
        }

        override fun read(reader: JsonReader): Int = reader.nextInt().coerceIn(0, 100)
    }
}
