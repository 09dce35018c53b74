// Stand-in for the Stripe Android SDK (billing service), written from the app's calls.
package com.stripe.android.googlepaylauncher

enum class GooglePayEnvironment { Production, Test }
