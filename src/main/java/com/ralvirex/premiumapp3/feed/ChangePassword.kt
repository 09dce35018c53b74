/*
 * Sends the old password's MD5, the new password and an optional modify token to the
 * update-password endpoint. The reply is a BaseResult with no content, so success rests on its
 * status alone. The caller must supply a handler; results are never posted on Bus.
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
 * Changes the password of a signed-in user (old password as MD5).
 */
class ChangePassword : BaseClass() {

    @field:SerializedName("UpdatePasswordResult")
    var payload: BaseResult? = null

    /**
     * A null payload, as when the reply lacks UpdatePasswordResult, counts as failure.
     */
    override fun isSuccess(): Boolean = payload?.isStatusSuccess == true

    companion object {
        private const val OLD_PASSWORD_MD5 = "OldPasswordMD5"
        private const val PASSWORD = "Password"
        private const val MODIFY_TOKEN = "ModifyToken"

        fun perform(
            passwordMD5: String,
            password: String,
            modifyToken: String?,
            responseHandler: (ChangePassword) -> Unit
        ): Tasks.Deferred {
            // The old password must arrive already hashed, because this method does no hashing. A
            // null modifyToken is put in the map as null.
            val body = mutableMapOf<String, Any?>(
                OLD_PASSWORD_MD5 to passwordMD5,
                PASSWORD to password,
                MODIFY_TOKEN to modifyToken
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.updatePassword)
                .setBody(body)
                .build(ChangePassword::class)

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
