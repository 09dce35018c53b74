/*
 * Binds a PermissionsController into a callback that receives a permission name. Variant 0 reports
 * the permission as granted, and any other variant reports it as denied.
 */
package com.ralvirex.premiumapp3.services;

import kotlin.jvm.functions.Function1;

public final class PermissionsCallFunction implements Function1 {

    public final int variant;

    public final PermissionsController permissionsController;

    @Override
    public final Object invoke(Object permission) {
        switch (this.variant) {
            case 0: return PermissionsController.onPermissionGranted(this.permissionsController, (String) permission);
            default: return PermissionsController.onPermissionDenied(this.permissionsController, (String) permission);
        }
    }

    public PermissionsCallFunction(PermissionsController permissionsController, int variant) {
        this.variant = variant;
        this.permissionsController = permissionsController;
    }
}
