package app.navigation.traffic

import com.google.gson.annotations.SerializedName

/**
 * 路况信息
 * @property finishDistance 已经走过的距离
 * @property lightBarItems 路况光柱条目
 * @property remainDistance 剩余距离
 * @property totalDistance 总共距离
 * @property tmcOffline 是否离线
 */
data class TransTmcInfo(
    @SerializedName(value = "finishDistance", alternate = arrayOf("finishDistance_"))
    val finishDistance: Int,

    @SerializedName(value = "lightBarItems", alternate = arrayOf("lightBarItems_"))
    var lightBarItems: MutableList<TransLightBarItem>?,

    @SerializedName(value = "remainDistance", alternate = arrayOf("remainDistance_"))
    val remainDistance: Int,

    @SerializedName(value = "totalDistance", alternate = arrayOf("totalDistance_"))
    val totalDistance: Int,

    @SerializedName(value = "tmcOffline", alternate = arrayOf("tmcOffline_"))
    val tmcOffline: Boolean
)
