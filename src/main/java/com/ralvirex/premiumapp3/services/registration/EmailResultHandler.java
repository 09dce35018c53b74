/*
 * Adapts EmailController's result callbacks to a single Function1 type. The instance remembers the
 * controller and a kind, and invoke() casts the incoming result to the response type for that kind
 * and forwards it along with the controller. The handler returns whatever the controller method
 * returns.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmEmail;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmTelephone;
import com.ralvirex.premiumapp3.feed.Register;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

public final class EmailResultHandler implements Function1 {
    /**
     * 0 is confirm email, 1 send forgot-password code, 2 register, 3 update password and 4 confirm
     * telephone; any other value confirms the forgot-password code.
     */
    public final int kind;
    public final EmailController controller;

    public EmailResultHandler(EmailController emailController, int kind) {
        this.kind = kind;
        this.controller = emailController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        // The result is not checked before the cast, so a result of the wrong type for this kind
        // throws ClassCastException, while null passes through to the controller.
        switch (this.kind) {
            case 0:
                return EmailController.onConfirmEmail(this.controller, (ConfirmEmail) result);
            case 1:
                return EmailController.onSendForgotPasswordCodeEmail(this.controller, (SendForgotPasswordCodeEmail) result);
            case 2:
                return EmailController.onRegister(this.controller, (Register) result);
            case 3:
                return EmailController.onUpdatePassword(this.controller, (UpdatePassword) result);
            case 4:
                return EmailController.onConfirmTelephone(this.controller, (ConfirmTelephone) result);
            default:
                return EmailController.onConfirmForgotPasswordCodeEmail(this.controller, (ConfirmForgotPasswordCodeEmail) result);
        }
    }
}
