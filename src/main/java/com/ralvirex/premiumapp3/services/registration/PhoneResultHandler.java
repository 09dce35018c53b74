/*
 * Routes the outcome of phone-related registration requests to PhoneController through one
 * Function1 class. An instance fixes the controller and a kind at construction. invoke() casts the
 * incoming result to that kind's response type and calls the matching handler, returning whatever
 * the handler returns.
 */
package com.ralvirex.premiumapp3.services.registration;

import com.ralvirex.premiumapp3.feed.ConfirmEmail;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.OTPRegister;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.SendOTPCode;
import com.ralvirex.premiumapp3.feed.UpdatePassword;
import com.ralvirex.premiumapp3.feed.VerifyPhone;

import kotlin.jvm.functions.Function1;

public final class PhoneResultHandler implements Function1 {
    public final int kind;
    /**
     * Shared by every call on this instance and passed as each handler's first argument.
     */
    public final PhoneController controller;

    public PhoneResultHandler(PhoneController phoneController, int kind) {
        this.kind = kind;
        this.controller = phoneController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        // 0 is confirm email, 1 send forgot-password code, 2 confirm that code, 3 verify phone, 4
        // OTP register and 5 update password; other values send an OTP code.
        switch (this.kind) {
            case 0:
                return PhoneController.onConfirmEmail(this.controller, (ConfirmEmail) result);
            case 1:
                return PhoneController.onSendForgotPasswordCodeEmail(this.controller, (SendForgotPasswordCodeEmail) result);
            case 2:
                return PhoneController.onConfirmForgotPasswordCodeEmail(this.controller, (ConfirmForgotPasswordCodeEmail) result);
            case 3:
                return PhoneController.onVerifyPhone(this.controller, (VerifyPhone) result);
            case 4:
                return PhoneController.onOTPRegister(this.controller, (OTPRegister) result);
            case 5:
                return PhoneController.onUpdatePassword(this.controller, (UpdatePassword) result);
            // Reached for every kind outside 0 to 5. An out-of-range kind treats the result as a
            // SendOTPCode and throws ClassCastException if it is not one.
            default:
                return PhoneController.onSendOTPCode(this.controller, (SendOTPCode) result);
        }
    }
}
