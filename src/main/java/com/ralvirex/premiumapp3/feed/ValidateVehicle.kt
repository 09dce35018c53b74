/*
 * Sends a hailed vehicle's call sign, with the passenger's latitude and longitude, to the
 * hailToAppValidateVehicle URL. It gives the parsed result to the required callback on the main
 * thread. perform builds the body and the task, runs the task on IO and switches to Main for
 * delivery; nothing is posted on the bus.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Checks that a hailed vehicle's call sign is valid near the passenger.
 */
class ValidateVehicle : BaseClass() {

    @field:SerializedName("ValidateVehicleResult")
    var payload: BaseResult? = null

    /**
     * A null payload counts as failure; only the payload's status decides success.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val CALL_SIGN = "callSign"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        fun perform(
            callSign: String,
            latitude: Double,
            longitude: Double,
            callback: (ValidateVehicle) -> Unit
        ): Tasks.Deferred {
            // The coordinates go into the body as Doubles, exactly as given; no range is checked
            // here.
            val body = mutableMapOf<String, Any?>(
                CALL_SIGN to callSign,
                LATITUDE to latitude,
                LONGITUDE to longitude
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.hailToAppValidateVehicle)
                .setBody(body)
                .build(ValidateVehicle::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    callback(result)
                }
            })
        }
    }
}
