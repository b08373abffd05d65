/*
 * Handles GATT events for one BleMasterConn, writes the state it learns back into that connection,
 * and drives the next steps by posting numbered messages to the connection's handler. On connect
 * it stores the gatt and posts a message. On an MTU change while mConnectStatus is 3 it records
 * the MTU and posts another. On service discovery it resolves the three characteristics, enables
 * them and posts a third. Descriptor writes go through a locked queue so that only one GATT write
 * is pending at a time, and incoming characteristic data is routed by identity to the handshake or
 * transfer parser.
 */
package com.prilania.bleclient.conn

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Message
import com.prilania.blecommon.connection.AbsBleConnection
import com.prilania.blecommon.utils.ShareLog
import java.util.UUID

private const val TAG = "BleMasterConnection"

class BleMasterGattCallback(private val conn: BleMasterConn) : BluetoothGattCallback() {

    /**
     * Holds descriptors waiting to be written. The head is the write in flight and stays queued
     * until onDescriptorWrite removes it. Every access holds this queue's own lock.
     */
    private val mDescriptorQueue = ArrayDeque<BluetoothGattDescriptor>()

    /**
     * Starts the write of the head descriptor and returns as soon as one write is accepted. A
     * descriptor the stack refuses, or one with no gatt, is dropped and the next is tried. The
     * loop therefore ends either with one write in flight or with an empty queue. Callers already
     * hold the lock, and the nested synchronized is reentrant.
     */
    @SuppressLint("MissingPermission")
    private fun writeNextDescriptor() {
        synchronized(mDescriptorQueue) {
            while (mDescriptorQueue.isNotEmpty()) {
                if (conn.mGatt?.writeDescriptor(mDescriptorQueue.first()) == true) return
                mDescriptorQueue.removeFirstOrNull()
            }
        }
    }

    /**
     * Switches notification or indication for one characteristic, first locally through
     * setCharacteristicNotification and then on the peer by queuing a write for each of its
     * descriptors. A null characteristic does nothing.
     */
    @SuppressLint("MissingPermission")
    private fun setCharacteristicEnable(characteristic: BluetoothGattCharacteristic?, enable: Boolean) {
        if (characteristic != null) {
            val property = characteristic.properties
            if (enable) {
                ShareLog.i(TAG, "setCharacteristicEnable: 0x" + Integer.toHexString(property))
                // Only checked when enabling. Properties 0x12 (READ and NOTIFY) pass. Properties
                // 0x02 (READ only) are logged and the method returns before touching the gatt.
                if (property and BluetoothGattCharacteristic.PROPERTY_INDICATE == 0
                    && property and BluetoothGattCharacteristic.PROPERTY_NOTIFY == 0
                ) {
                    ShareLog.e(
                        TAG,
                        "setCharacteristicEnable: property don't contain indicate or notify property"
                    )
                    return
                }
            }
            val success =
                conn.mGatt?.setCharacteristicNotification(characteristic, enable)
            if (success == true) {
                val descriptorList = characteristic.descriptors
                if (descriptorList != null && descriptorList.size > 0) {
                    for (descriptor in descriptorList) {
                        // Indication wins when both bits are set, so properties 0x30 get
                        // ENABLE_INDICATION_VALUE.
                        if (property and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
                            ShareLog.i(TAG, "setCharacteristicEnable: enable indicate value")
                            descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        } else if (property and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                            ShareLog.i(TAG, "setCharacteristicEnable: enable notify value")
                            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        }
                        synchronized(mDescriptorQueue) {
                            mDescriptorQueue.addLast(descriptor)
                            // Only the descriptor that makes the queue non-empty starts a write.
                            // Later ones wait for onDescriptorWrite to chain them, which keeps a
                            // single write outstanding.
                            if (mDescriptorQueue.size == 1) writeNextDescriptor()
                        }
                    }
                } else {
                    ShareLog.e(TAG, "setCharacteristicEnable: descriptor is null")
                }
            } else {
                ShareLog.e(TAG, "setCharacteristicEnable: set notification failed")
            }
        }
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        // Characteristics are matched by reference against the ones stored during service
        // discovery. Data from any other characteristic is ignored.
        if (characteristic === conn.mHandShakeCharacteristic) {
            ShareLog.i(TAG, "onCharacteristicChanged handshake data:" + characteristic.value.size)
            conn.mHandShakeData.processReceivedData(characteristic.value, gatt.device)
        } else if (characteristic === conn.mClientReadCharacteristic) {
            ShareLog.i(TAG, "onCharacteristicChanged user data")
            conn.mTransData.processReceivedData(characteristic.value, gatt.device)
        } else if (characteristic === conn.mClientWriteDataCharacteristic) {
            ShareLog.i(TAG, "onCharacteristicChanged not support")
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        ShareLog.i(TAG, "onCharacteristicRead: $status")
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        ShareLog.i(TAG, "onCharacteristicWrite: $status")
        // Reports the outcome of a data write through mSendLock. Any status other than
        // GATT_SUCCESS counts as failure.
        conn.notifySendResult(conn.mSendLock, status == BluetoothGatt.GATT_SUCCESS)
    }

    @SuppressLint("MissingPermission")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        ShareLog.i(TAG, "slave device:" + gatt.device.address)
        ShareLog.i(TAG, "onConnectionStateChange  status : $status, newState:   $newState")
        // Other states, such as connecting or disconnecting, are only logged.
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                conn.mGatt = gatt
                conn.mRetryConnCount = 0
                // Discards descriptors queued under a previous link, so a stale head cannot block
                // the chain on the new gatt.
                synchronized(mDescriptorQueue) { mDescriptorQueue.clear() }
                val msg = Message.obtain()
                msg.what = 7
                conn.mHandler.sendMessage(msg)
            }

            // Whether to reconnect is left to the connection.
            BluetoothProfile.STATE_DISCONNECTED -> conn.reConnBleIfNeeded(gatt)
        }
    }

    override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorRead(gatt, descriptor, status)
        ShareLog.i(TAG, "onDescriptorRead: $descriptor, $status")
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        ShareLog.i(TAG, "onDescriptorWrite: $descriptor, $status")
        synchronized(mDescriptorQueue) {
            // Removes the head, which is the descriptor just written, whatever its status, then
            // starts the next one. A failed status does not stop the chain.
            mDescriptorQueue.removeFirstOrNull()
            writeNextDescriptor()
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        ShareLog.i(TAG, "onMtuChanged: $mtu, $status")
        // MTU results are acted on only while mConnectStatus is 3. A change reported at any other
        // time is only logged.
        if (conn.mConnectStatus == 3) {
            conn.bleDisconnect = false
            // Sets the bit with value 2 and keeps the others, so an mStatus of 4 becomes 6.
            conn.mStatus = conn.mStatus or 2
            conn.mMtu = mtu
            val msg = Message.obtain()
            msg.what = 6
            conn.mHandler.sendMessage(msg)
        } else {
            ShareLog.i(
                TAG,
                "not in mtu request stage, " + conn.mConnectStatus
            )
        }
    }

    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyRead(gatt, txPhy, rxPhy, status)
        ShareLog.i(TAG, "onPhyRead，txPhy:$txPhy, $rxPhy, $status")
    }

    override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status)
        ShareLog.i(TAG, "onPhyUpdate，txPhy:$txPhy, $rxPhy, $status")
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
        ShareLog.i(TAG, "onReadRemoteRssi: $rssi, $status")
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        super.onReliableWriteCompleted(gatt, status)
        ShareLog.i(TAG, "onReliableWriteCompleted: $status")
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)

        ShareLog.i(TAG, "onServicesDiscovered: $status")

        // A non-success status does nothing beyond the log: no reconnect and no message.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 查找服务
            conn.mGattService =
                conn.mGatt?.getService(UUID.fromString(AbsBleConnection.UUID_DISCOVERY_SERVICE))
            if (conn.mGattService != null) {
                // 查找特征
                conn.mClientReadCharacteristic =
                    conn.mGattService!!.getCharacteristic(
                        UUID.fromString(
                            AbsBleConnection.UUID_CLIENT_READ_DATA_CHARACTERISTIC
                        )
                    )
                conn.mClientWriteDataCharacteristic =
                    conn.mGattService!!.getCharacteristic(
                        UUID.fromString(
                            AbsBleConnection.UUID_CLIENT_WRITE_DATA_CHARACTERISTIC
                        )
                    )
                conn.mHandShakeCharacteristic =
                    conn.mGattService!!.getCharacteristic(
                        UUID.fromString(
                            AbsBleConnection.UUID_HANDSHAKE_CHARACTERISTIC
                        )
                    )
                // 只要有一个没找到，就算服务发现失败
                if (conn.mHandShakeCharacteristic != null && conn.mClientReadCharacteristic != null && conn.mClientWriteDataCharacteristic != null) {
                    // 开启通知
                    setCharacteristicEnable(conn.mClientReadCharacteristic, true)
                    // Descriptors are queued in the order read, write, handshake, and their writes
                    // complete one after another through onDescriptorWrite.
                    setCharacteristicEnable(conn.mClientWriteDataCharacteristic, true)
                    setCharacteristicEnable(conn.mHandShakeCharacteristic, true)

                    // Bit 4 is set and message 9 is posted right away, before the queued
                    // descriptor writes have finished.
                    conn.mStatus =
                        conn.mStatus or 4

                    Message.obtain(conn.mHandler, 9).sendToTarget()
                } else {
                    // A missing characteristic leaves status and handler untouched and, unlike a
                    // missing service, does not call reConnBleIfNeeded.
                    ShareLog.e(
                        TAG,
                        "onServicesDiscovered: find characteristic failed " + conn.mClientReadCharacteristic.toString() + ", " + conn.mClientWriteDataCharacteristic.toString() + ", " + conn.mHandShakeCharacteristic.toString()
                    )
                }
            } else {
                // 服务获取失败，按需重连
                ShareLog.e(TAG, "onServicesDiscovered: no found service")
                conn.reConnBleIfNeeded(gatt)
            }
        }
    }
}
