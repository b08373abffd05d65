/*
 * Forwards each list pushed by a vehicle-status subscription to the service as an event under the
 * key and tag given at construction. Null lists and background deliveries are dropped. A list
 * whose first entry is a key in the service's subKeyMap is replaced by the mapped value. Any other
 * list is sent as it is, and the subscription stays active afterwards.
 */
package com.prilania.android.business.service

import com.jalsania.base.utils.NullUtils
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.prilania.android.util.android.LXActivityStackManage
import logger.AppLogger
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

/**
 * 订阅车况回调
 */
class VehicleSubscribeListCallback(
    private val service: RNVehicleDataService,
    private val eventKeySub: String,
    private val eventTagSub: String
) : CallbackFunParams1<MutableList<String>>() {
    init {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
    }

    override fun callback(list: MutableList<String>) {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        AppLogger.dTag("RNVehicleDataService", "sub callback=$list")
        //List是否填空值
        if (NullUtils.equalsNull(list))
            return
        // Updates arriving while the app is in the background are lost rather than queued.
        if (!LXActivityStackManage.getInstance().isAppForeground()) {
            return
        }

        // If the first entry is a key in subKeyMap, its mapped value is sent. If it is not, or
        // subKeyMap is empty, the whole list goes out with the same key and tag.
        if (service.subKeyMap.isNotEmpty() && service.subKeyMap.containsKey(list[0])) {
            service.subKeyMap[list[0]]?.let {
                service.sendEvent(it, eventKeySub, eventTagSub, false)
            }
        } else {
            service.sendEvent(list, eventKeySub, eventTagSub, false)
        }
    }
}
