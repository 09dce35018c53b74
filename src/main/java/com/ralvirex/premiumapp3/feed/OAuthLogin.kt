/*
 * Sends a provider name and its token, and parses the answer into login content that carries a
 * profile and a token. Through LoginCheck the result exposes profile, token and an update URL, the
 * same way OTPRegister does, so code handling either login can read them alike. The handler is
 * required and there is no Bus fallback.
 */
package com.ralvirex.premiumapp3.feed

import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.feeddata.ContentResult
import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.services.data.LoginCheck
import com.ralvirex.premiumapp3.utils.Tasks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Signs in with a token from a sign-in provider (Facebook, Google, Apple).
 */
class OAuthLogin : BaseClass(), LoginCheck {

    @field:SerializedName("OAuthLoginResult")
    var payload: ContentResult<LoginResult.Content>? = null

    /**
     * Null unless the content was initialised; the second safe call also guards against a null
     * content.
     */
    override fun profile() = if (payload?.isContentInitialised() == true) payload?.content?.profile else null

    override fun token() = if (payload?.isContentInitialised() == true) payload?.content?.token else null

    /**
     * Not gated on initialised content, so the URL can be read from a result whose content was
     * never set, for example a failed sign-in.
     */
    override fun updateUrl() = payload?.info?.url

    override fun isSuccess(): Boolean = payload?.isContentInitialised() == true && payload?.isStatusSuccess == true

    companion object {
        private const val PROVIDER = "Provider"
        private const val TOKEN = "Token"

        fun perform(
            provider: String,
            token: String,
            responseHandler: (OAuthLogin) -> Unit
        ): Tasks.Deferred {
            // The keys here are capitalised, unlike the camelCase keys in most other requests.
            val body = mutableMapOf<String, Any?>(
                PROVIDER to provider,
                TOKEN to token
            )

            val task = Tasks.Builder()
                .setUrl(AppGlobals.oauthLogin)
                .setBody(body)
                .build(OAuthLogin::class)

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
