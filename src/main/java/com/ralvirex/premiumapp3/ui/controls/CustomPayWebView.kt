package com.ralvirex.premiumapp3.ui.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvirex.premiumapp3.services.CrashlyticsController

/**
 * Web view for a custom hosted card-payment page: the page is opened with a POST of the given body,
 * and any page outside the payment page's host is reported to the listener as the return.
 */
class CustomPayWebView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {

    private var listener: Listener? = null
    private var client: CustomPayWebViewClient? = null

    init {
        configureSettings()
    }

    interface Listener {
        fun onCustomPayLoading()

        fun onCustomPayLoaded()

        /** The payment page sent the user on to [url], outside its own host. */
        fun onCustomPayReturn(url: String)
    }

    class CustomPayWebViewClient(private val startUrl: String, var listener: Listener?) : WebViewClient() {

        companion object {
            @JvmStatic
            fun supplyValue(client: CustomPayWebViewClient): String? = Uri.parse(client.startUrl).host
        }

        @Suppress("UNCHECKED_CAST")
        private val paymentHost: String? by lazy(ControlsSupplier(this, 0) as () -> String?)

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors are only logged; the listener gets no callback for them.
            CrashlyticsController.log("CustomPayWebViewClient", "onReceivedError $error")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            CrashlyticsController.log("CustomPayWebViewClient", "onPageStarted: $url")
            if (url == null) return
            if (Uri.parse(url).host != paymentHost) listener?.onCustomPayReturn(url)
            else listener?.onCustomPayLoading()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            CrashlyticsController.log("CustomPayWebViewClient", "onPageFinished: $url")
            if (url != null && Uri.parse(url).host == paymentHost) listener?.onCustomPayLoaded()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
        client?.listener = listener
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings() {
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }

    /** Opens [url], posting [body] to it when there is one. */
    fun authorize(url: String, body: String?) {
        client = CustomPayWebViewClient(url, listener)
        webViewClient = client!!
        if (body != null) postUrl(url, body.toByteArray(Charsets.UTF_8)) else loadUrl(url)
    }
}
