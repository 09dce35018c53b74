/*
 * onLogin builds a dialog with a close button above a WebView, loads the authorize URL and
 * intercepts navigation. Only a URL that starts with the redirect URI is handled: it is parsed for
 * id_token or error, the dialog is dismissed, and one result is posted through setResult. A back
 * press reaches the dialog's cancel listener and the close button reaches onDialogClick, and each
 * of these posts Cancel.
 */
package com.ralvirex.premiumapp3.services.registration

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.services.registration.OAuthController.OAuthTypes.Apple
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResponse
import com.ralvirex.premiumapp3.services.registration.OAuthController.RegisterProviderResult
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post

/**
 * Reports Apple sign-in outcomes through `result` as a RegisterProviderResult tagged Apple.
 * Apple has no Android SDK: its sign-in web page is shown in a full-screen dialog, and the
 * redirect it ends with carries the identity token (or an error). Closing the dialog cancels.
 */
class AppleRegisterController : OAuthController.OAuthProvider {

    override val result = SingleObserverConsumableLiveData<OAuthController.RegisterProviderResult>()

    override val type: OAuthController.OAuthTypes
        get() = Apple

    /**
     * Every outcome is tagged Apple, and a token is only given on success.
     */
    private fun setResult(response: RegisterProviderResponse, token: String? = null) {
        result.post(RegisterProviderResult(response, token, Apple))
    }

    override fun onLogin(contextProvider: ContextProvider?, resultLauncher: ActivityResultLauncher<in Intent>?) {
        // Without a context, nothing is shown and no result is posted.
        val context = contextProvider?.get() ?: return
        // Built from the package name, this serves both as the redirect_uri sent to the page and
        // as the prefix the client below looks for.
        val redirectUri = "https://${context.packageName}/$REDIRECT_PATH"
        val dialog = Dialog(context, android.R.style.Theme_Material_Light_NoActionBar)

        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                // Any other URL loads normally in the WebView.
                if (!url.toString().startsWith(redirectUri)) {
                    return false
                }
                // The answer comes in the fragment: id_token on success, error otherwise.
                val answer = Uri.parse("$redirectUri?${url.fragment ?: url.query ?: ""}")
                // The fragment was copied into a query string above only so that getQueryParameter
                // can read it; for example, a fragment of id_token=abc&code=x yields abc.
                val token = answer.getQueryParameter("id_token")
                // Unlike cancel, dismiss does not trigger the cancel listener, so no second result
                // follows.
                dialog.dismiss()
                if (token != null) {
                    setResult(RegisterProviderResponse.Success, token)
                } else if (answer.getQueryParameter("error") == "user_cancelled_authorize") {
                    setResult(RegisterProviderResponse.Cancel)
                } else {
                    setResult(RegisterProviderResponse.Error)
                }
                // Returning true stops the WebView from loading the redirect URL itself.
                return true
            }
        }

        val close = ImageButton(context)
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.setOnClickListener { onDialogClick(this, dialog, it) }

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        layout.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        dialog.setContentView(layout)
        // A back press cancels the dialog, so it reports Cancel.
        dialog.setOnCancelListener { setResult(RegisterProviderResponse.Cancel) }
        dialog.show()

        // Loading starts after the dialog is shown. The response_mode asks for the answer in the
        // fragment, which the client above reads, falling back to the query.
        webView.loadUrl(
            Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", context.packageName)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code id_token")
                .appendQueryParameter("response_mode", "fragment")
                .build()
                .toString()
        )
    }

    companion object {
        private const val AUTHORIZE_URL = "https://appleid.apple.com/auth/authorize"
        private const val REDIRECT_PATH = "apple-sign-in"

        /** The dialog's close button: the sign-in is cancelled. */
        @JvmStatic
        fun onDialogClick(controller: AppleRegisterController, dialog: Dialog, view: View) {
            // The dialog is dismissed rather than cancelled, so the listener set in onLogin does
            // not post a second Cancel.
            dialog.dismiss()
            controller.setResult(RegisterProviderResponse.Cancel)
        }
    }
}
