// Stand-in for Google Sign-In (play-services-auth, a sign-in service no registry here serves),
// with only the calls services/registration/GoogleRegisterController makes.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONArray
import org.json.JSONObject

/**
 * Google's sign-in facade. The stand-in signs no one in: its sign-in screen is never shown, and
 * the result the app gets back is what the caller of that screen hands over. A result carrying an
 * ID token under [EXTRA_ID_TOKEN] gives an account with that token; any other is cancelled.
 */
object GoogleSignIn {

    const val EXTRA_ID_TOKEN = "idToken"

    /** Google's code for a sign-in the user cancelled. */
    private const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val token = data?.getStringExtra(EXTRA_ID_TOKEN) ?: return Tasks.forException(ApiException(Status(SIGN_IN_CANCELLED)))
        // The account as the SDK restores a stored one (its JSON form).
        val account = JSONObject().put("tokenId", token).put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("grantedScopes", JSONArray()).put("obfuscatedIdentifier", token.hashCode().toString())
        return Tasks.forResult(GoogleSignInAccount.zab(account.toString()))
    }
}

/** The client whose intent opens Google's sign-in screen (an activity the stand-in does not have). */
class GoogleSignInClient(private val context: Context, private val options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent().setClassName(context.packageName, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
}
