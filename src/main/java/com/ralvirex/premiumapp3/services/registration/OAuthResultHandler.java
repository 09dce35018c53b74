/*
 * Lets OAuthController receive the outcome of several account requests through one Function1 type.
 * Each instance binds the controller to a kind. When invoked with a result, it casts the result to
 * that kind's response class and calls the matching static handler, returning its value unchanged.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode;
import com.ralvirex.premiumapp3.feed.ConfirmTelephone;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.UpdateOAuth;
import com.ralvirex.premiumapp3.feed.UpdateOAuthName;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

public final class OAuthResultHandler implements Function1 {
    /**
     * 0 is confirm OTP code, 1 update password, 2 update OAuth name, 3 update OAuth, 4 send
     * forgot-password code and 5 confirm that code; other values go to confirm telephone.
     */
    public final int kind;
    public final OAuthController controller;

    public OAuthResultHandler(OAuthController oAuthController, int kind) {
        this.kind = kind;
        this.controller = oAuthController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        // Passing the wrong result class for the kind fails with ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                return OAuthController.onConfirmOTPCode(this.controller, (ConfirmOTPCode) result);
            case 1:
                return OAuthController.onUpdatePassword(this.controller, (UpdatePassword) result);
            case 2:
                return OAuthController.onUpdateOAuthName(this.controller, (UpdateOAuthName) result);
            case 3:
                return OAuthController.onUpdateOAuth(this.controller, (UpdateOAuth) result);
            case 4:
                return OAuthController.onSendForgotPasswordCodeEmail(this.controller, (SendForgotPasswordCodeEmail) result);
            case 5:
                return OAuthController.onConfirmForgotPasswordCodeEmail(this.controller, (ConfirmForgotPasswordCodeEmail) result);
            // This is the default branch, so kinds 6 and above, or below 0, all treat the result
            // as a ConfirmTelephone.
            default:
                return OAuthController.onConfirmTelephone(this.controller, (ConfirmTelephone) result);
        }
    }
}
