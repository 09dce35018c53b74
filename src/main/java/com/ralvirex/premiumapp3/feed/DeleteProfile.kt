package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.BaseResult
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Deletes the user's account.
 */
class DeleteProfile : BaseClass() {

    @field:SerializedName("DeleteResult")
    var payload: BaseResult = BaseResult()

    /** The account has a booking in progress and cannot be deleted yet. */
    val hasActiveBooking: Boolean
        get() = payload.info?.code == CODE_ACTIVE_BOOKING

    /** The server sent its own message to show. */
    val showErrorFromServer: Boolean
        get() = !payload.info?.details.isNullOrEmpty()

    override fun isSuccess(): Boolean = payload.isStatusSuccess

    companion object {
        private const val CODE_ACTIVE_BOOKING = "ActiveBooking"
        private const val MODIFY_TOKEN = "ModifyToken"
        private const val REASON = "Reason"

        fun perform(
            modifyToken: String?,
            reason: String,
            responseHandler: (DeleteProfile) -> Unit
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                MODIFY_TOKEN to modifyToken,
                REASON to reason
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.deleteProfile)
                .setBody(body)
                .build(DeleteProfile::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    responseHandler(result)
                }
            })
        }
    }
}
