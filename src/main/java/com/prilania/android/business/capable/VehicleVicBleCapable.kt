/*
 * Routes BLE requests by key. "888.0" builds a protobuf subscribe message (msgType 3) and "889.0"
 * builds a service control message (msgType 1); both are sent as bytes through
 * LxVicSSLinkManager.sendVicBleControl on a caller-chosen pipe. The keys "997.0", "998.0", "999.0"
 * and "1818.0" pass params and callback straight to LxVicSSLinkManager. Both built messages carry
 * the current VIN from BleVicConfigDataManager, appid 1, version 1 and a reserved value from
 * generateUniqueInt.
 */
package com.prilania.android.business.capable

import app.log.Logger
import car_control.CarControl
import car_control.CarControl.AggregateSubscribe
import car_control.CarControl.CarControlMessage
import car_control.CarControl.ServiceSubscribe
import com.velveria.lib.sslink.manager.LxVicSSLinkManager
import com.velveria.lib.vehicle.demand.BleVicCapable
import com.velveria.lib.vehicle.model.CallbackFunParams2
import com.velveria.lib.vehicle.model.InvokeResult
import com.velveria.lib.vehicle.vic.ble.BleVicConfigDataManager
import kotlin.random.Random

class VehicleVicBleCapable : BleVicCapable {
    private val TAG = "VehicleVicBleCapable"
    /**
     * 根据key分发蓝牙指令
     */
    override fun syncDataToBle(
        key: String,
        params: LinkedHashMap<String, Any>,
        callback: CallbackFunParams2<Boolean?, InvokeResult?>
    ) {
        Logger.i(TAG,"syncDataToBle:${key}:${params}")
        // A key that matches no branch does nothing, and the callback is not called. The "888.0"
        // branch never calls the callback either.
        when(key){
            "888.0" ->{
                queryBleData(params)
            }
            "889.0" ->{
                sendBleData(params,callback)
            }"997.0" ->{
              LxVicSSLinkManager.getInstance().bleControlState(params, callback)
            }
            "998.0" -> {
                //扫描蓝牙
                 LxVicSSLinkManager.getInstance().bleScan(params,callback)
            }
            "999.0" ->{
                //构建蓝牙连接
                LxVicSSLinkManager.getInstance().bleConn(params,callback)
            }"1818.0" ->{
                LxVicSSLinkManager.getInstance().bleAcceptConn(params, callback)
            }
        }
    }

    private fun sendBleData(map: LinkedHashMap<String, Any>?,callBack:CallbackFunParams2<Boolean?, InvokeResult?>) {
        if (map.isNullOrEmpty()){
           return
        }
        // The map must hold "vic_control_key" as a Triple of pipe, service-id string and a params
        // map. A missing entry makes the unchecked cast throw.
        val triple = map["vic_control_key"] as Triple<Int, String, Any?>
        val pipe = triple.first
        // The service id must parse as an Int, so "12" becomes 12. Text that is not a number
        // throws NumberFormatException.
        val mServierId = triple.second.toInt()
        val params = triple.third as LinkedHashMap<String, Any?>
        var cmdJson: Any? = null
        var cmdValue: Any? = null

        if (params.isNotEmpty()){
            cmdJson = params["cmdJson"]
            cmdValue = params["cmdValue"]
        }

        val sRequestBuilder = CarControl.ServiceRequest.newBuilder()
        sRequestBuilder.setServiceId(mServierId)
        sRequestBuilder.setCmdType(1)

        // value 支持 string 类型和 float 类型的值
        if (cmdJson != null || cmdValue != null) {
            // When both values are present, cmdJson wins. cmdValue is converted through its string
            // form, so 22 becomes "22" and then 22.0f. With neither present, no value is set.
            if (cmdJson != null) {
                sRequestBuilder.setValueString(cmdJson.toString())
            } else {
                sRequestBuilder.setValueFloat(cmdValue.toString().toFloat())
            }
        }
        sRequestBuilder.build()

        // The relative expiry and the absolute expireAt are both in seconds. If now is 1,000,000
        // s, expireAt is 1,000,030.
        val expire = 30 // 过期时间:秒
        val aggregateRequest = CarControl.AggregateRequest.newBuilder()
            .addRequests(sRequestBuilder)
            .setExpire(expire)
            .setExpireAt(System.currentTimeMillis() / 1000 + expire)
            .build()

        // 最终的消息构建
        val vicControlMsg = CarControl.CarControlMessage.newBuilder()
            .setVin(BleVicConfigDataManager.getInstance().getCurrentVin())
            .setAppid(1)
            .setVersion(1)
            .setReserved(generateUniqueInt())
            .setRequest(aggregateRequest)
            .setMsgType(1) // 设置 msg_type 为 1
            .build()
            Logger.i(TAG,"sendVicBleControl:${String(vicControlMsg.toByteArray())}")
            LxVicSSLinkManager.getInstance().sendVicBleControl(vicControlMsg.toByteArray(),pipe)
        // Success is reported with code 0 once sendVicBleControl returns; this method waits for
        // nothing further.
        callBack.callback(true, InvokeResult(0, ""))
    }


    private fun queryBleData(map: LinkedHashMap<String, Any>?) {
        if (map.isNullOrEmpty()){
            return
        }
        // "all_state" must be a Pair of service-id strings and the pipe to send on. Each id must
        // parse as an Int.
        val allStateInfo = map.get("all_state") as Pair<ArrayList<String>, Int>
        val serviceList = allStateInfo.first
        //根据用户传进来的数据构建可订阅列表
        val mSubscribeList = mutableListOf<ServiceSubscribe>()
        // An empty list still sends a subscribe message that has no entries.
        if (serviceList.isNotEmpty()){
            serviceList.forEach {
                val serviceId = it.toInt()
                val subscibeItem = ServiceSubscribe.newBuilder()
                    .setServiceId(serviceId)  // 服务 ID
                    .setSubType(1)
                    .setSubValue(1)
                    .build()
                mSubscribeList.add(subscibeItem)
            }
        }

        val mSubscribe = AggregateSubscribe.newBuilder()
            .addAllServiceSubscribes(mSubscribeList)
            .build()

            val vicBleData = CarControlMessage.newBuilder()
                .setVin(BleVicConfigDataManager.getInstance().getCurrentVin())  // VIN
                .setVersion(1)    //version
                .setAppid(1)      //appid
                .setReserved(generateUniqueInt())      // 保留位
                .setMsgType(3)    //msgType
                .setSubscribe(mSubscribe) // 设置订阅字段
                .build()
            // The Pair's second value selects the pipe.
            LxVicSSLinkManager.getInstance().sendVicBleControl(vicBleData.toByteArray(),allStateInfo.second)
    }

    /**
     * 保留位生成
     */
    private fun generateUniqueInt(): Int {
        // 时间部分：秒数对3600取余后乘以256
        val timestampPart = ((System.currentTimeMillis() / 1000).toInt() % 3600) * 256

        // 随机数，范围是0到255
        val randomPart = Random.nextInt(256)

        // The results range from 0 to 3599*256+255 = 921599. Values repeat every hour, and two
        // calls in the same second clash whenever the random part matches.
        return timestampPart + randomPart
    }
}
