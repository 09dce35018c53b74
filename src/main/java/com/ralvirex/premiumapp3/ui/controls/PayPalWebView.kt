/*
 * A WebView that loads an authorization URL and reports its navigation through Listener, sorting
 * each page start by whether its URL contains the return or cancel string. authorize() creates and
 * installs the client. A listener set before that call is passed in when the client is built; one
 * set afterwards is forwarded by the setter. The settings turn on JavaScript, zoom controls and a
 * wide viewport at construction. Page starts, page finishes and load errors are logged through
 * CrashlyticsController.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvirex.premiumapp3.services.CrashlyticsController

class PayPalWebView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {
    var listener: Listener? = null
        set(value) {
            client?.listener = value
            field = value
        }

    private var client: PayPalWebViewClient? = null

    init {
        configureSettings()
    }

    interface Listener {
        fun onLoading()

        fun onLoaded()

        fun onReturn()

        fun onCancel()
    }

    // Return and cancel are matched by substring, so any URL that contains either string counts,
    // whatever it has before or after.
    class PayPalWebViewClient(private val returnUrl: String, private val cancelUrl: String, var listener: Listener?) : WebViewClient() {
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            CrashlyticsController.log("WebViewClient", "onReceivedError $error");
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            CrashlyticsController.log("WebViewClient", "onPageFinished: $url");
            // Return and cancel pages never report onLoaded, so for them the only callback is the
            // one sent from onPageStarted.
            if (url != null && !url.contains(returnUrl) && !url.contains(cancelUrl)) {
                listener?.onLoaded();
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            CrashlyticsController.log("WebViewClient", "onPageStarted: $url");
            // Return is checked before cancel, so a URL containing both strings reports onReturn;
            // a null URL reports nothing.
            if (url != null && url.contains(returnUrl)) {
                listener?.onReturn();
            }
            else if (url != null && url.contains(cancelUrl)) {
                listener?.onCancel();
            }
            else if (url != null) {
                listener?.onLoading();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureSettings() {
        with (settings) {
            javaScriptEnabled = true
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    fun authorize(url: String, returnUrl: String, cancelUrl: String) {
        // Each call builds a new client from the current listener and replaces any earlier one.
        client = PayPalWebViewClient(returnUrl, cancelUrl, listener)
        webViewClient = client!!
        loadUrl(url)
    }
}
