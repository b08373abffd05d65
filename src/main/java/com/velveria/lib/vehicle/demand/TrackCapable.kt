package com.velveria.lib.vehicle.demand

import java.util.HashMap

interface TrackCapable {
    fun toEventTrack(key: String)
    fun toEventTrack(key: String, params: HashMap<String, String>)
}
