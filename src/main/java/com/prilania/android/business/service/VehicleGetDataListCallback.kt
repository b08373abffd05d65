/*
 * Handles the list delivered for a one-shot vehicle read and turns its first entry into a
 * React-side event. It drops null lists and any delivery while the app is not in the foreground.
 * Otherwise it looks up the first entry in the service's getDataMap and sends the mapped value
 * with the service's get event key and tag. Last, it cancels the subscription whose id sits in the
 * shared Ref.
 */
package com.prilania.android.business.service

import com.jalsania.base.utils.NullUtils
import com.velveria.lib.vehicle.entrance.LXVehicleHelper
import com.velveria.lib.vehicle.model.CallbackFunParams1
import com.prilania.android.util.android.LXActivityStackManage
import logger.AppLogger
import kotlin.jvm.internal.Ref
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

class VehicleGetDataListCallback(
    private val service: RNVehicleDataService,
    private val subscribeId: Ref.ObjectRef<String>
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
        AppLogger.dTag("RNVehicleDataService", "get callback=$list")
        if (NullUtils.equalsNull(list))
            return
        // Returning here also skips the unsubscribe below, so a read answered in the background
        // keeps its subscription.
        if (!LXActivityStackManage.getInstance().isAppForeground()) {
            return
        }

        // If the first entry has no mapping, nothing is sent, whereas the subscribe callback then
        // sends the raw list.
        if (service.getDataMap.isNotEmpty() && service.getDataMap.containsKey(list[0])) {
            service.getDataMap[list[0]]?.let {
                service.sendEvent(it, service.vicGetEventKey, service.vicGetEventTag, false)
            }
        }

        // The one-shot read is done, so drop its temporary subscription
        if (subscribeId.element != null) {
            AppLogger.iTag("RNVehicleDataService", "get  subscribeId222:  " + subscribeId.element)
            LXVehicleHelper.getInstance().unSubscribeVehicleWithKeyId(subscribeId.element)
        }
    }
}
