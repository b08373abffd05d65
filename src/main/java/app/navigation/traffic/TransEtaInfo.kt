/*
 * Carries a trip's current road name, path id, remaining time and distance, and total distance,
 * read from JSON by Gson, which also accepts each key with a trailing underscore.
 */
package app.navigation.traffic

import com.google.gson.annotations.SerializedName

data class TransEtaInfo(

    @SerializedName(value = "curRoadName", alternate = arrayOf("curRoadName_"))
    val curRoadName: String,

    @SerializedName(value = "pathId", alternate = arrayOf("pathId_"))
    val pathId: Long,

    @SerializedName(value = "remainDistance", alternate = arrayOf("remainDistance_"))
    val remainDistance: Int,

    @SerializedName(value = "remainTime", alternate = arrayOf("remainTime_"))
    val remainTime: Int,

    @SerializedName(value = "totalDistance", alternate = arrayOf("totalDistance_"))
    val totalDistance: Int
)
