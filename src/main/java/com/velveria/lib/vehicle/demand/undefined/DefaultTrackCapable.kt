package com.velveria.lib.vehicle.demand.undefined

import com.velveria.lib.vehicle.demand.TrackCapable

import java.util.HashMap

/**
 * "缺省"，默认实现一般都是抛异常
 */
class DefaultTrackCapable : TrackCapable {

    /**
     * Both overloads throw NotImplementedError, whether or not params are given.
     */
    override fun toEventTrack(key: String) {
        TODO("Not yet implemented")
    }

    override fun toEventTrack(key: String, params: HashMap<String, String>) {
        TODO("Not yet implemented")
    }
}
