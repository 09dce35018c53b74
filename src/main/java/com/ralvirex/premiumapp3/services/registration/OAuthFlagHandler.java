/*
 * Carries an OAuthController and a boolean into a Function1, so a later result is delivered
 * together with that flag. Kind 0 sends the result to the OTP-code handler, and every other kind
 * sends it to the OAuth-login handler.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.OAuthLogin;
import com.ralvirex.premiumapp3.feed.SendOTPCode;

import kotlin.jvm.functions.Function1;

public final class OAuthFlagHandler implements Function1 {
    public final int kind;
    public final OAuthController controller;
    /**
     * Fixed at construction and passed as the second argument to whichever handler runs.
     */
    public final boolean flag;

    public OAuthFlagHandler(OAuthController oAuthController, boolean flag, int kind) {
        this.kind = kind;
        this.controller = oAuthController;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        boolean flag = this.flag;
        OAuthController oAuthController = this.controller;
        switch (this.kind) {
            case 0:
                return OAuthController.onSendOTPCode(oAuthController, flag, (SendOTPCode) result);
            // Any kind other than 0 lands here, so both 1 and 7 treat the result as an OAuthLogin.
            default:
                return OAuthController.onOAuthLogin(oAuthController, flag, (OAuthLogin) result);
        }
    }
}
