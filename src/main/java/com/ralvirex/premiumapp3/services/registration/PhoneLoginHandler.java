/*
 * Bundles the arguments for one of two deferred Function1 calls, with the constructor that ran
 * deciding which. The first constructor sets kind 0 and captures a PhoneController, a login type,
 * two flags and a string, so that a later Login result reaches PhoneController.onLogin. The second
 * sets kind 1 and captures bank-form arguments, a ResolvableString and a Function0, which are
 * passed with a later PrimaryButton.UIState to UsBankAccountFormArgumentsKtxKt.c.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.Login;
import com.ralvirex.premiumapp3.services.ProfileController;
import com.stripe.android.core.strings.ResolvableString;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.UsBankAccountFormArgumentsKtxKt;
import com.stripe.android.paymentsheet.ui.PrimaryButton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PhoneLoginHandler implements Function1 {
    public final int kind;
    /**
     * Holds the PhoneController for kind 0 and the ResolvableString for kind 1, so its real type
     * depends on kind.
     */
    public final Object first;
    public final boolean rememberLogin;
    public final Object second;
    public final boolean allowAutoLogin;
    /**
     * Holds the text String for kind 0 and the Function0 for kind 1.
     */
    public final Object callback;

    /**
     * Stores rememberLogin and allowAutoLogin in the same fields the second constructor uses, so
     * invoke() reads them from the same slots for both kinds.
     */
    public PhoneLoginHandler(boolean rememberLogin, PhoneController phoneController, ProfileController.LoginType loginType, boolean allowAutoLogin, String text) {
        this.kind = 0;
        this.rememberLogin = rememberLogin;
        this.first = phoneController;
        this.second = loginType;
        this.allowAutoLogin = allowAutoLogin;
        this.callback = text;
    }

    /**
     * Parameter order differs from storage order: formArguments goes into second and
     * resolvableString into first, matching the argument order invoke() uses for kind 1.
     */
    public PhoneLoginHandler(USBankAccountFormArguments formArguments, ResolvableString resolvableString, Function0 function, boolean rememberLogin, boolean allowAutoLogin) {
        this.kind = 1;
        this.first = resolvableString;
        this.rememberLogin = rememberLogin;
        this.second = formArguments;
        this.allowAutoLogin = allowAutoLogin;
        this.callback = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                // Arguments are passed in the order rememberLogin, controller, login type,
                // allowAutoLogin, text, and then the Login result.
                return PhoneController.onLogin(this.rememberLogin, (PhoneController) this.first, (ProfileController.LoginType) this.second, this.allowAutoLogin, (String) this.callback, (Login) result);
            default:
                // Only kind 1 reaches this branch, since the constructors set kind to 0 or 1 and
                // nothing else.
                return UsBankAccountFormArgumentsKtxKt.c((ResolvableString) this.first, this.rememberLogin, (USBankAccountFormArguments) this.second, this.allowAutoLogin, (Function0) this.callback, (PrimaryButton.UIState) result);
        }
    }
}
