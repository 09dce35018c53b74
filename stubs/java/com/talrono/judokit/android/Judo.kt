// Stand-in for the card-payment SDK com.talrono.judokit, written from the app's calls.
package com.talrono.judokit.android

import android.os.Parcel
import android.os.Parcelable
import com.talrono.judokit.android.model.Amount
import com.talrono.judokit.android.model.CardNetwork
import com.talrono.judokit.android.model.GooglePayConfiguration
import com.talrono.judokit.android.model.PaymentWidgetType

/**
 * The options of one payment. JudoActivity receives it as the intent extra
 * "com.talrono.judokit.android.options".
 */
class Judo private constructor(
    val paymentWidgetType: PaymentWidgetType,
    val isSandboxed: Boolean,
    val judoId: String?,
    val amount: Amount?,
    val emailAddress: String?,
    val phoneCountryCode: String?,
    val mobileNumber: String?,
    val googlePayConfiguration: GooglePayConfiguration?,
    val reference: String?,
    val authorization: String?,
    val supportedCardNetworks: List<CardNetwork>,
    val challengeRequestIndicator: String?,
    val threeDSTwoMaxTimeout: Int?,
) : Parcelable {

    class Builder(private val paymentWidgetType: PaymentWidgetType) {
        private var isSandboxed = false
        private var judoId: String? = null
        private var amount: Amount? = null
        private var emailAddress: String? = null
        private var phoneCountryCode: String? = null
        private var mobileNumber: String? = null
        private var googlePayConfiguration: GooglePayConfiguration? = null
        private var reference: String? = null
        private var authorization: String? = null
        private var supportedCardNetworks: List<CardNetwork> = emptyList()
        private var challengeRequestIndicator: String? = null
        private var threeDSTwoMaxTimeout: Int? = null

        fun setIsSandboxed(isSandboxed: Boolean) = apply { this.isSandboxed = isSandboxed }
        fun setJudoId(judoId: String?) = apply { this.judoId = judoId }
        fun setAmount(amount: Amount) = apply { this.amount = amount }
        fun setEmailAddress(emailAddress: String?) = apply { this.emailAddress = emailAddress }
        fun setPhoneCountryCode(phoneCountryCode: String?) = apply { this.phoneCountryCode = phoneCountryCode }
        fun setMobileNumber(mobileNumber: String?) = apply { this.mobileNumber = mobileNumber }
        fun setGooglePayConfiguration(configuration: GooglePayConfiguration) =
            apply { this.googlePayConfiguration = configuration }
        fun setReference(reference: String?) = apply { this.reference = reference }
        fun setAuthorization(authorization: String?) = apply { this.authorization = authorization }
        fun setSupportedCardNetworks(networks: Array<CardNetwork>) = apply { this.supportedCardNetworks = networks.toList() }
        fun setChallengeRequestIndicator(indicator: String?) = apply { this.challengeRequestIndicator = indicator }
        fun setThreeDSTwoMaxTimeout(timeout: Int) = apply { this.threeDSTwoMaxTimeout = timeout }

        /**
         * build checks nothing in this stub, so a Judo can come out with a null judoId, amount or
         * reference; JudoKit's own builder throws when a required option such as these is missing.
         */
        fun build() = Judo(
            paymentWidgetType, isSandboxed, judoId, amount, emailAddress, phoneCountryCode, mobileNumber,
            googlePayConfiguration, reference, authorization, supportedCardNetworks, challengeRequestIndicator,
            threeDSTwoMaxTimeout
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(paymentWidgetType)
        dest.writeInt(if (isSandboxed) 1 else 0)
        dest.writeString(judoId)
        dest.writeSerializable(amount)
        dest.writeString(emailAddress)
        dest.writeString(phoneCountryCode)
        dest.writeString(mobileNumber)
        dest.writeSerializable(googlePayConfiguration)
        dest.writeString(reference)
        dest.writeString(authorization)
        dest.writeSerializable(ArrayList(supportedCardNetworks))
        dest.writeString(challengeRequestIndicator)
        dest.writeValue(threeDSTwoMaxTimeout)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Judo> {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel) = Judo(
                source.readSerializable() as PaymentWidgetType,
                source.readInt() == 1,
                source.readString(),
                source.readSerializable() as Amount?,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readSerializable() as GooglePayConfiguration?,
                source.readString(),
                source.readString(),
                source.readSerializable() as List<CardNetwork>,
                source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?,
            )

            override fun newArray(size: Int) = arrayOfNulls<Judo>(size)
        }
    }
}
