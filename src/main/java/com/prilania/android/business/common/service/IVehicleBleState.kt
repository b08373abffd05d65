/*
 * Declares an ARouter provider that stores a Bluetooth state string, lets callers read and set it,
 * and pushes changes to a registered listener.
 */
package com.prilania.android.business.common.service

import com.alibaba.android.arouter.facade.template.IProvider

interface IVehicleBleState : IProvider {
    fun remove()
    fun getBleState(): String
    fun setBleState(bleState: String)
    fun setStateListener(bleStateListener: BleChangeListener)

    interface BleChangeListener {
        fun onBleStateChange(bleState: String)
    }
}
