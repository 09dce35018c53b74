package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Extra data of a popular place: its point of interest and pickup meeting points. */
class EnhancedPopular : Serializable {
    @SerializedName("point_of_interest_id") var pointOfInterestId: String? = null
    @SerializedName("is_airport") var isAirport: Boolean = false
    @SerializedName("meeting_points") var meetingPoints: ArrayList<MeetingPoint>? = null

    /** A named spot where the passenger meets the driver. */
    class MeetingPoint : Serializable {
        @SerializedName("name") var name: String? = null
        @SerializedName("latitude") var latitude: Double = 0.0
        @SerializedName("longitude") var longitude: Double = 0.0
    }

    override fun equals(other: Any?): Boolean =
        other is EnhancedPopular && pointOfInterestId == other.pointOfInterestId && isAirport == other.isAirport

    override fun hashCode(): Int = pointOfInterestId.hashCode()
}
