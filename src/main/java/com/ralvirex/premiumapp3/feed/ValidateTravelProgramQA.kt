/*
 * Sends a travel programme id, a validation question id and an answer to the
 * validateTravelProgramQA URL. It delivers the parsed result on the main thread, to the handler if
 * one is given and otherwise on the bus. The question id travels twice: in the body under
 * validationQuestionId, and in the task's parameters under questionId, which the questionId getter
 * reads back from the result.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Checks the answer to a travel programme's validation question.
 */
class ValidateTravelProgramQA : BaseClass() {

    @field:SerializedName("ValidateTravelProgramQAResult")
    var payload: ContentResult<Boolean>? = null

    /**
     * Reads the id that perform stored under QUESTION_ID, which lets a receiver match the answer
     * to its question.
     */
    val questionId: Long
        get() = parameters[QUESTION_ID] as Long

    /**
     * Needs both initialised content and a success status. The Boolean content itself is not
     * checked here, so a success can still carry false.
     */
    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val TRAVEL_PROGRAM_ID = "travelProgramId"
        private const val VALIDATION_QUESTION_ID = "validationQuestionId"
        private const val ANSWER = "answer"
        private const val QUESTION_ID = "questionId"

        fun perform(
            travelProgramId: Long,
            questionId: Long,
            answer: String?,
            responseHandler: ((ValidateTravelProgramQA) -> Unit)? = null
        ): Tasks.Deferred {
            val body = mutableMapOf<String, Any?>(
                TRAVEL_PROGRAM_ID to travelProgramId,
                VALIDATION_QUESTION_ID to questionId,
                ANSWER to answer
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.validateTravelProgramQA)
                .setBody(body)
                .setParameters(mutableMapOf<String, Any?>(
                    QUESTION_ID to questionId
                ))
                .build(ValidateTravelProgramQA::class)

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
