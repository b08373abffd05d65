/*
 * Turns protobuf-encoded payloads, selected by a string key, into JSON strings. Each transfer
 * method parses the bytes with the generated protobuf parser, serializes that message to JSON with
 * JsonUtil, and reads the JSON back into an app-side model through a Gson TypeToken. The model's
 * fields therefore have to match the message's JSON field names. convertProtoToStr picks the
 * transfer method by key and serializes its result once more.
 */
package proto

import com.google.gson.reflect.TypeToken
import com.prilania.android.log.logcat.LogcatLogger
import com.prilania.car.charge.protobuf.ChargePB
import guide_info.GuideInfo

import app.navigation.traffic.ChargeCalibration
import app.navigation.traffic.ChargeInfo2
import app.navigation.traffic.ChargePower
import app.navigation.traffic.ChargeStatus2
import app.navigation.traffic.TransEtaInfo
import app.navigation.traffic.TransLightBarItem
import app.navigation.traffic.TransTmcInfo

import logger.AppLogger
import json.JsonUtil

object ProtoConverter {
    const val TAG = "ProtoUtil"

    /**
     * Example: key "ETAInfo" with non-empty bytes runs transferETAInfo and returns that model as
     * JSON, key "Foo" returns null, and any key with zero bytes returns "" before the key is
     * checked.
     */
    fun convertProtoToStr(key: String, value: ByteArray): String? {
        if (value.isEmpty()) {
            return ""
        }
        return when (key) {
            "ChargePower" -> JsonUtil.toJson(transferChargePower(value))
            "ChargeInfo" -> JsonUtil.toJson(transferChargeInfo(value))
            "ETAInfo" -> JsonUtil.toJson(transferETAInfo(value))
            "TMC" -> {
                val tmcInfo = transferTMCInfo(value)
                // Each light bar item is serialized and parsed back as a TransLightBarItem, then
                // stored at the same index, so the list is rebuilt item by item before the whole
                // TMC model is serialized.
                tmcInfo?.lightBarItems?.forEachIndexed { index, it ->
                    val toJson = JsonUtil.toJson(it)
                    val fromJson: TransLightBarItem =
                        JsonUtil.fromJson(toJson, object : TypeToken<TransLightBarItem>() {}.type)!!
                    tmcInfo.lightBarItems!![index] = fromJson
                }
                JsonUtil.toJson(tmcInfo)
            }

            "ChargeCalibration" -> JsonUtil.toJson(transferChargeCalibration(value))
            "ChargeStatus" -> JsonUtil.toJson(transferChargeStatus(value))
            else -> null
        }
    }

    fun transferChargeCalibration(value: ByteArray): ChargeCalibration {
        val chargeStatusPb = ChargePB.ChargeCalibration.parseFrom(value)
        val chargeStatusJson = JsonUtil.toJson(chargeStatusPb)
        // The !! turns a null result from JsonUtil.fromJson into a NullPointerException instead of
        // returning null.
        val fromJson: ChargeCalibration =
            JsonUtil.fromJson(chargeStatusJson, object : TypeToken<ChargeCalibration>() {}.type)!!
        return fromJson
    }

    /**
     * 充电信息
     */
    fun transferChargeInfo(value: ByteArray): ChargeInfo2 {
        val chargeStatusPb = ChargePB.ChargeInfo.parseFrom(value)
        val chargeStatusJson = JsonUtil.toJson(chargeStatusPb)
        val fromJson: ChargeInfo2 = JsonUtil.fromJson(chargeStatusJson, object : TypeToken<ChargeInfo2>() {}.type)!!
        return fromJson
    }

    fun transferChargePower(value: ByteArray): ChargePower {
        val chargeStatusPb = ChargePB.ChargePower.parseFrom(value)
        val chargeStatusJson = JsonUtil.toJson(chargeStatusPb)
        val fromJson: ChargePower = JsonUtil.fromJson(chargeStatusJson, object : TypeToken<ChargePower>() {}.type)!!
        return fromJson
    }

    fun transferChargeStatus(value: ByteArray): ChargeStatus2 {
        val chargeStatusPb = ChargePB.ChargeStatus.parseFrom(value)
        // Writes the parsed message to the disk log before conversion, so the message is
        // serialized to JSON twice: once for the log and once for the model.
        AppLogger.dDisk(TAG,"remote ChargeStatus: ${JsonUtil.toJson(chargeStatusPb)}", LogcatLogger.getSingleton())
        val chargeStatusJson = JsonUtil.toJson(chargeStatusPb)
        val fromJson: ChargeStatus2 = JsonUtil.fromJson(chargeStatusJson, object : TypeToken<ChargeStatus2>() {}.type)!!
        return fromJson
    }

    /**
     * ETA
     */
    fun transferETAInfo(value: ByteArray): TransEtaInfo {
        val etaInfoPb = GuideInfo.ETAInfo.parseFrom(value)
        val etaInfoJson = JsonUtil.toJson(etaInfoPb)
        val fromJson: TransEtaInfo = JsonUtil.fromJson(etaInfoJson, object : TypeToken<TransEtaInfo>() {}.type)!!
        return fromJson
    }

    fun transferTMCInfo(value: ByteArray): TransTmcInfo {
        val tmcInfoPb = GuideInfo.TMC.parseFrom(value)
        val tmcInfoJson = JsonUtil.toJson(tmcInfoPb)
        val fromJson: TransTmcInfo = JsonUtil.fromJson(tmcInfoJson, object : TypeToken<TransTmcInfo>() {}.type)!!
        return fromJson
    }


}
