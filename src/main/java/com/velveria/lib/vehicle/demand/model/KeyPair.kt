package com.velveria.lib.vehicle.demand.model

/**
 * A key pair made by Sodium.fromSeed.
 */
class KeyPair(val publicKey: ByteArray, val secretKey: ByteArray)
