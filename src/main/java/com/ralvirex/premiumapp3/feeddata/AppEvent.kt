/*
 * One booking event read by Gson. Missing keys leave the Int and Long fields at 0 and the enum and
 * text fields null.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One booking event for the user; [details] holds the event's own JSON. */
class AppEvent : Serializable {
    @SerializedName("EventType") var eventType: AppEventType? = null
    @SerializedName("BookingId") var bookingId: Int = 0
    @SerializedName("Status") var status: BookingStatus? = null
    @SerializedName("Priority") var priority: Int = 0
    @SerializedName("Time") var time: Long = 0
    @SerializedName("Details") var details: String? = null

    /**
     * Leaves out details, so a logged event does not print its JSON body.
     */
    override fun toString(): String =
        "eventType = $eventType, bookingId = $bookingId, status = $status, priority = $priority, time = $time"
}
