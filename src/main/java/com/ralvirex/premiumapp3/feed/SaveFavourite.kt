/*
 * Adds or updates a saved address through one endpoint and returns the outcome with the requested
 * action attached. perform sends the id, category, name, action and a StageAddress made from the
 * given AppAddress. It also stores the action as a task parameter, which the action getter reads
 * back from the finished object. The reply's payload holds the saved FavouriteAddress, and the
 * result goes on Main to the handler or, with none, to the bus.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.StageAddress
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Adds a favourite address or updates one.
 */
class SaveFavourite : BaseClass() {

    @field:SerializedName("SaveFavouriteResult")
    var payload: ContentResult<FavouriteAddress>? = null

    /** Whether a new favourite is added or an existing one changed. */
    enum class Action {
        AddAddress,
        UpdateAddress
    }

    /**
     * Casts the ACTION entry of parameters, which perform fills with the same key; the cast throws
     * unless the stored value is an Action.
     */
    val action: Action
        get() = parameters[ACTION] as Action

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val FAVOURITE_ID = "favouriteId"
        private const val CATEGORY = "category"
        private const val NAME = "name"
        private const val ACTION = "action"
        private const val ADDRESS = "address"

        fun perform(
            favouriteId: Long?,
            address: AppAddress,
            category: FavouriteAddress.Category?,
            name: String?,
            action: Action,
            responseHandler: ((SaveFavourite) -> Unit)? = null
        ): Tasks.Deferred {
            // favouriteId, category and name may be null; they are kept in the map as null-valued
            // entries, not dropped.
            val body = mutableMapOf<String, Any?>(
                FAVOURITE_ID to favouriteId,
                CATEGORY to category,
                NAME to name,
                ACTION to action
            )
            // The body carries the StageAddress wrapper built from address, not the AppAddress
            // itself.
            body[ADDRESS] = StageAddress(address)

            val task = Tasks.Builder()
                .setUrl(AppGlobals.saveFavourite)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    ACTION to action
                ))
                .build(SaveFavourite::class)

            // The request runs on IO; the result is delivered on Main unless the task was
            // cancelled.
            return Tasks.Deferred(task, CoroutineScope(Dispatchers.IO).async {
                val result = task.doInBackground()
                withContext(Dispatchers.Main) {
                    if (result.isCancelled) return@withContext
                    if (responseHandler != null) responseHandler(result) else Bus.postEvent(result)
                }
            })
        }
    }
}
