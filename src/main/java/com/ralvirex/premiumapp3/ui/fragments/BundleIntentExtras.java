/*
 * Gathers thin wrappers over the class-typed Intent, Bundle, PackageManager and
 * SubscriptionManager calls that exist only from Android 13 (API 33), so callers must check the
 * SDK level before using any of them. Each method forwards its arguments to one platform call and
 * passes the expected class, so the platform filters the result by type. Readers that take a key
 * return null when nothing of that class is stored under it. The class is abstract and keeps no
 * state.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.SubscriptionManager;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.google.android.gms.common.api.Status;
import com.talrono.judo3ds2.api.model.CRes;
import com.talrono.judo3ds2.ui.challenge.model.ChallengeExtra;
import com.talrono.judokit.android.Judo;
import com.talrono.judokit.android.ui.cardentry.model.CardEntryOptions;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleIntentExtras {
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        // 128 is the value of PackageManager.GET_META_DATA, so lookups made with these flags
        // include each application's meta-data bundle.
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static Serializable readSerializableExtra(Intent intent, String str) {
        return intent.getSerializableExtra(str, Serializable.class);
    }

    public static Serializable readStageType(Bundle bundle) {
        // The key must match the one the sender used when putting the stage, and only a
        // BookingContent.StageType value is returned.
        return bundle.getSerializable("PARAM_STAGE", BookingContent.StageType.class);
    }

    public static Serializable readSerializable(Bundle bundle, String str) {
        return bundle.getSerializable(str, Serializable.class);
    }

    public static Object readChallengeExtra(Intent intent) {
        return intent.getParcelableExtra("CHALLENGE_EXTRA_KEY", ChallengeExtra.class);
    }

    public static Object readParcelableExtra(Intent intent, String str) {
        return intent.getParcelableExtra(str, Parcelable.class);
    }

    public static Object readAuthStatus(Bundle bundle) {
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
    }

    public static Object readParcelable(Bundle bundle, String str) {
        return bundle.getParcelable(str, Parcelable.class);
    }

    public static String readPhoneNumber(SubscriptionManager subscriptionManager) {
        // Integer.MAX_VALUE is the default subscription id, so this reads the number of the
        // default subscription. The platform throws SecurityException unless the caller holds the
        // phone-number permission it requires.
        return subscriptionManager.getPhoneNumber(Integer.MAX_VALUE);
    }

    public static ArrayList readParcelableListExtra(Intent intent, String str) {
        return intent.getParcelableArrayListExtra(str, Parcelable.class);
    }

    public static ArrayList readParcelableList(Bundle bundle, String str) {
        return bundle.getParcelableArrayList(str, Parcelable.class);
    }

    public static Object readJudoOptions(Intent intent) {
        return intent.getParcelableExtra("com.talrono.judokit.android.options", Judo.class);
    }

    public static Object readConsentIntent(Bundle bundle) {
        return bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", Intent.class);
    }

    public static Object readCardEntryOptions(Bundle bundle) {
        return bundle.getParcelable("com.talrono.judokit.android.cardEntryOptions", CardEntryOptions.class);
    }

    public static Object readCres(Bundle bundle) {
        return bundle.getParcelable("CRES_KEY", CRes.class);
    }

    public static Object readChallengeExtraBundle(Bundle bundle) {
        return bundle.getParcelable("CHALLENGE_EXTRA_KEY", ChallengeExtra.class);
    }
}
