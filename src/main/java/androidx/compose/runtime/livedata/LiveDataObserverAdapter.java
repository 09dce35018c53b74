/*
 * Routes each value a LiveData delivers to one of thirteen handlers, so one Observer class can
 * stand in for many callbacks. The selector fixed at construction picks the handler and decides
 * how the stored target and the incoming value are cast. The target is always passed as the
 * handler's first argument. Values arrive only through onChanged and are passed on without being
 * kept.
 */
package androidx.compose.runtime.livedata;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.services.registration.LoginController;
import com.ralvirex.premiumapp3.services.registration.OAuthController;
import com.ralvirex.premiumapp3.ui.dialogs.FavouriteReminderDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.PayAtEndDialogFragment;
import com.ralvirex.premiumapp3.ui.dialogs.ValidateVehicleErrorDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.DrawerFragment;
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.SelectPaymentFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;

import kotlin.Unit;

public final class LiveDataObserverAdapter implements Observer {
    /**
     * Picks the branch in onChanged. The values 0 to 11 each name one handler, and any other
     * value, negatives included, falls to the default branch.
     */
    public final int selector;
    /**
     * The handler's receiver. Its runtime type must match the cast in the chosen branch, or
     * onChanged throws ClassCastException.
     */
    public final Object target;

    public LiveDataObserverAdapter(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is not checked before the casts. A null passes a cast as null, and a value of
        // the wrong type throws ClassCastException. For example, selector 9 expects a Boolean, so
        // a delivered Unit fails.
        switch (this.selector) {
            case 0:
                // Case 0 writes the value into a MutableState target, and the value itself is not
                // cast.
                LiveDataAdapterKt.b((MutableState) this.target, value);
                return;
            case 1:
                LoginController.onPopToBase((LoginController) this.target, (Unit) value);
                return;
            case 2:
                OAuthController.onRegisterProviderResult((OAuthController) this.target, (OAuthController.RegisterProviderResult) value);
                return;
            case 3:
                FavouriteReminderDialogFragment.onEvent((FavouriteReminderDialogFragment) this.target, (Unit) value);
                return;
            case 4:
                PayAtEndDialogFragment.onEvent((PayAtEndDialogFragment) this.target, (Unit) value);
                return;
            case 5:
                ValidateVehicleErrorDialogFragment.onEvent((ValidateVehicleErrorDialogFragment) this.target, (Unit) value);
                return;
            case 6:
                DrawerFragment.onEvent((DrawerFragment) this.target, (Unit) value);
                return;
            case 7:
                SelectPaymentFragment.onEvent((SelectPaymentFragment) this.target, (Unit) value);
                return;
            case 8:
                EmailFragment.onEvent((EmailFragment) this.target, (Unit) value);
                return;
            case 9:
                // Cases 9 and 11 carry a Boolean flag, while the other fragment and view model
                // cases take Unit.
                SetPasswordFragment.onFlagChanged((SetPasswordFragment) this.target, (Boolean) value);
                return;
            case 10:
                TipAndRateDialogFragment.onEvent((TipAndRateDialogFragment) this.target, (Unit) value);
                return;
            case 11:
                PasswordLoginViewModel.onFlagChanged((PasswordLoginViewModel) this.target, (Boolean) value);
                return;
            // Selector 12 and every out-of-range selector end up here.
            default:
                ValidationCodeViewModel.onEvent((ValidationCodeViewModel) this.target, (Unit) value);
                return;
        }
    }
}
