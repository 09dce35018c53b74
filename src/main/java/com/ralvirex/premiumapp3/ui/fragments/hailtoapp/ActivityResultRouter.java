/*
 * Routes one activity result to one handler. Each router is built with a target object and a kind
 * number, and onActivityResult switches on that kind, casts the target and the result, and passes
 * both to a static handler. Kinds 0 to 5 hand an androidx ActivityResult to one of this app's
 * fragments. The other kinds pass a Google Pay or 3-D Secure result type to a library class
 * instead. The caller must match the kind to the target type and to the result type its launcher
 * delivers, because a mismatch only fails when a result arrives.
 */
package com.ralvirex.premiumapp3.ui.fragments.hailtoapp;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddMyPosCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PreviousLoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.ValidationCodeFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.UserVerifyFragment;
import com.google.android.gms.wallet.contract.ApiTaskResult;
import com.stripe.android.googlepaylauncher.GooglePayLauncher;
import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncherActivity;
import com.stripe.android.payments.PaymentFlowResult;
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;
import com.stripe.android.stripe3ds2.transaction.ChallengeResult;

public final class ActivityResultRouter implements ActivityResultCallback {
  /**
   * Fixed at construction and picks the switch branch. Any value outside 0 to 9, negative values
   * included, falls through to the default branch.
   */
  public final int kind;
  /**
   * Held untyped so one class can serve every kind. It is cast only when a result is delivered, so
   * a wrong type throws ClassCastException at that point, not at construction.
   */
  public final Object target;

  public ActivityResultRouter(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // androidx.activity.result.ActivityResultCallback
  public final void onActivityResult(Object obj) {
    int i = this.kind;
    Object obj2 = this.target;
    switch (i) {
      case 0:
        PaymentSummaryFragment.onActivityResultReceived((PaymentSummaryFragment) obj2, (ActivityResult) obj);
        return;
      case 1:
        AddMyPosCardFragment.onActivityResultReceived((AddMyPosCardFragment) obj2, (ActivityResult) obj);
        return;
      case 2:
        LoginPageFragment.onActivityResultReceived((LoginPageFragment) obj2, (ActivityResult) obj);
        return;
      case 3:
        PreviousLoginPageFragment.onActivityResultReceived((PreviousLoginPageFragment) obj2, (ActivityResult) obj);
        return;
      case 4:
        ValidationCodeFragment.onActivityResultReceived((ValidationCodeFragment) obj2, (ActivityResult) obj);
        return;
      case 5:
        UserVerifyFragment.onActivityResultReceived((UserVerifyFragment) obj2, (ActivityResult) obj);
        return;
      case 6:
        GooglePayLauncher.a((GooglePayLauncher.ResultCallback) obj2, (GooglePayLauncher.Result) obj);
        return;
      case 7:
        GooglePayLauncherActivity.l((GooglePayLauncherActivity) obj2, (ApiTaskResult) obj);
        return;
      case 8:
        GooglePayPaymentMethodLauncherActivity.m((GooglePayPaymentMethodLauncherActivity) obj2, (ApiTaskResult) obj);
        return;
      case 9:
        Stripe3ds2TransactionActivity.k((com.talrono.judokit.android.db.dao.a_2) obj2, (ChallengeResult) obj);
        return;
      // Kind 10, or any other unmatched value, lands here and needs a
      // Stripe3ds2TransactionActivity target and a PaymentFlowResult.Unvalidated result.
      default:
        Stripe3ds2TransactionActivity.l((Stripe3ds2TransactionActivity) obj2, (PaymentFlowResult.Unvalidated) obj);
        return;
    }
  }
}
