/*
 * Adapts a lifecycle Observer to two UpdateProfileController handlers: selector 0 forwards each
 * emitted String to the modify-token handler, and any other selector forwards a kotlin Unit to the
 * pop-to-base handler. The value is cast unchecked, so the observed stream must carry the matching
 * type.
 */
package com.ralvirex.premiumapp3.services.userprofile;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class UpdateProfileObserver implements Observer {
    public final int selector;
    public final UpdateProfileController controller;

    public UpdateProfileObserver(UpdateProfileController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public void onChanged(Object value) {
        switch (selector) {
            case 0:
                UpdateProfileController.onModifyTokenChanged(controller, (String) value);
                break;
            default:
                UpdateProfileController.onPopToBaseSignalled(controller, (Unit) value);
                break;
        }
    }
}
