/*
 * Routes a view click to one of ten handlers, so one listener class can serve many buttons and
 * list rows. The constructor fixes a kind and two captured objects. On each click, onClick() casts
 * those objects back to the types that kind expects and passes them, followed by the clicked view,
 * to a static handler. The dispatcher keeps no mutable state of its own after construction.
 */
package com.ralvirex.premiumapp3.services.registration;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.databinding.PasswordBinding;
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.google.android.material.snackbar.Snackbar;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerItem;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.stripe.android.stripe3ds2.views.ChallengeActivity;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.view.ShippingMethodAdapter;

import kotlin.jvm.functions.Function1;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 8 pick a specific case, and anything else runs the colour-picker call under
     * default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The stored pair must match what the chosen kind casts to. For example, kind 3 needs an
     * AddCardFragment first and an AddCardScreenBinding second; otherwise the click throws
     * ClassCastException.
     */
    public ClickDispatcher(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (this.kind) {
            case 0:
                AppleRegisterController.onDialogClick((AppleRegisterController) this.first, (Dialog) this.second, view);
                return;
            case 1:
                CameraBottomSheetDialogFragment.onResolveInfoClick((CameraBottomSheetDialogFragment) this.first, (ResolveInfo) this.second, view);
                return;
            case 2:
                CurrentLocationFragment.onAddressItemClick((CurrentLocationFragment) this.first, (AddressSearchListItemBinding) this.second, view);
                return;
            case 3:
                AddCardFragment.onAddCardClick((AddCardFragment) this.first, (AddCardScreenBinding) this.second, view);
                return;
            case 4:
                PasswordLoginFragment.onPasswordLoginClick((PasswordLoginFragment) this.first, (PasswordLoginBinding) this.second, view);
                return;
            // Order flips for this case: the binding is first and the fragment second.
            case 5:
                SetPasswordFragment.onSetPasswordClick((PasswordBinding) this.first, (SetPasswordFragment) this.second, view);
                return;
            // Cases 6 to 8 and default call into classes outside the app's own packages, still
            // passing the captured pair and then the clicked view.
            case 6:
                Snackbar.a((Snackbar) this.first, (View.OnClickListener) this.second, view);
                return;
            case 7:
                ChallengeActivity.k((ThreeDS2Button) this.first, (ChallengeActivity) this.second, view);
                return;
            case 8:
                ShippingMethodAdapter.a((ShippingMethodAdapter) this.first, (ShippingMethodAdapter.ShippingMethodViewHolder) this.second, view);
                return;
            // For the default case, first must be a Function1 and second a ColorPickerItem.
            default:
                ColorPickerViewHolder.a((Function1) this.first, (ColorPickerItem) this.second, view);
                return;
        }
    }
}
