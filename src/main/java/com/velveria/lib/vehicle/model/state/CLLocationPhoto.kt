/*
 * Photo record in which only the thumbnail can be reassigned after construction.
 */
package com.velveria.lib.vehicle.model.state

data class CLLocationPhoto(
    val photoName: String,
    val photoUrl: String,
    var thumbnail: String,
    val rearviewFolded: Int, //车辆照片 0：倒车视镜展开 1： 倒车视镜收起
    val isProcess: Boolean
)
