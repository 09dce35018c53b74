/*
 * Routes one result callback to one of ten static handlers on UpdateProfileController, chosen by
 * the selector fixed at construction, so one class can act as the Function1 for many profile
 * operations. The caller picks the selector to match the payload it will deliver, and invoke casts
 * the argument to that type before forwarding it. A mismatched payload throws ClassCastException
 * at invoke time. Whatever the handler returns becomes invoke's return value.
 */
package com.ralvirex.premiumapp3.services.userprofile;

import com.ralvirex.premiumapp3.feed.ChangePassword;
import com.ralvirex.premiumapp3.feed.ConfirmForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.ConfirmOTPCode;
import com.ralvirex.premiumapp3.feed.DeleteProfile;
import com.ralvirex.premiumapp3.feed.SaveProfile;
import com.ralvirex.premiumapp3.feed.SendForgotPasswordCodeEmail;
import com.ralvirex.premiumapp3.feed.SendOTPCode;
import com.ralvirex.premiumapp3.feed.UpdatePassword;

import kotlin.jvm.functions.Function1;

public final class UpdateProfileDispatcher implements Function1 {
    /**
     * Values 0 through 8 have their own cases; any other value, negatives included, falls through
     * to the phone OTP send handler.
     */
    public final int selector;
    public final UpdateProfileController controller;

    public UpdateProfileDispatcher(UpdateProfileController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public Object invoke(Object value) {
        // Selectors 1, 4 and 8 all take a SaveProfile, so the payload type alone does not tell
        // which handler runs; only the selector set at registration does.
        return switch (selector) {
            case 0 -> UpdateProfileController.onSavePasswordResult(controller, (ChangePassword) value);
            case 1 -> UpdateProfileController.onSavePhoneResult(controller, (SaveProfile) value);
            case 2 -> UpdateProfileController.onSendEmailOtpResult(controller, (SendForgotPasswordCodeEmail) value);
            case 3 -> UpdateProfileController.onConfirmEmailOtpResult(controller, (ConfirmForgotPasswordCodeEmail) value);
            case 4 -> UpdateProfileController.onSaveNameResult(controller, (SaveProfile) value);
            case 5 -> UpdateProfileController.onDeleteProfileResult(controller, (DeleteProfile) value);
            case 6 -> UpdateProfileController.onConfirmPhoneOtpResult(controller, (ConfirmOTPCode) value);
            case 7 -> UpdateProfileController.onSetPasswordResult(controller, (UpdatePassword) value);
            case 8 -> UpdateProfileController.onSaveEmailResult(controller, (SaveProfile) value);
            default -> UpdateProfileController.onSendPhoneOtpResult(controller, (SendOTPCode) value);
        };
    }
}
