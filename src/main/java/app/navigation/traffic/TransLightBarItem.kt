package app.navigation.traffic

import com.google.gson.annotations.SerializedName

/**
 * 路况光柱条目
 * @property distance 路段距离
 * @property status 路况状态
 */
data class TransLightBarItem(
    @SerializedName(value = "distance", alternate = arrayOf("distance_"))
    val distance: Int,

    @SerializedName(value = "status", alternate = arrayOf("status_"))
    val status: Int
)
