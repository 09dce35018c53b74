/*
 * Binds apply_reward, a FrameLayout holding a PromoProgressBar and three child screens: error,
 * invalid balance and valid balance. For each child screen, bind finds that screen's root view by
 * ID and hands it to the screen's own binding class, so those fields hold nested bindings rather
 * than raw views. Lookups run in field order, and a nested bind can throw for a view missing
 * inside its screen before the later IDs here are checked.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.PromoProgressBar;

/**
 * Holds the views of R.layout.apply_reward: the progress view and the three result screens.
 */
public final class ApplyRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the error screen; its own fields reach that screen's views, and its getRoot
   * is the view found under applyRewardErrorScreen.
   */
  @NonNull
  public final ApplyRewardErrorBinding applyRewardErrorScreen;

  @NonNull
  public final PromoProgressBar applyRewardProgress;

  /**
   * ApplyRewardInvalidBalanceBinding.bind casts this screen's root to LinearLayout, so the child
   * layout must use that root type.
   */
  @NonNull
  public final ApplyRewardInvalidBalanceBinding invalidBalanceScreen;

  @NonNull
  public final ApplyRewardValidBalanceBinding validBalanceScreen;

  private ApplyRewardBinding(@NonNull FrameLayout rootView,
      @NonNull ApplyRewardErrorBinding applyRewardErrorScreen,
      @NonNull PromoProgressBar applyRewardProgress,
      @NonNull ApplyRewardInvalidBalanceBinding invalidBalanceScreen,
      @NonNull ApplyRewardValidBalanceBinding validBalanceScreen) {
    this.rootView = rootView;
    this.applyRewardErrorScreen = applyRewardErrorScreen;
    this.applyRewardProgress = applyRewardProgress;
    this.invalidBalanceScreen = invalidBalanceScreen;
    this.validBalanceScreen = validBalanceScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here so inflation never attaches; addView below does it once when requested, and
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.apply_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplyRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.applyRewardErrorScreen;
      View applyRewardErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardErrorScreen == null) {
        break missingId;
      }
      // Runs before the progress bar is checked, so a view missing inside the error screen raises
      // that screen's exception naming its inner ID, even if later IDs here are also absent.
      ApplyRewardErrorBinding binding_applyRewardErrorScreen = ApplyRewardErrorBinding.bind(applyRewardErrorScreen);

      id = R.id.applyRewardProgress;
      PromoProgressBar applyRewardProgress = ViewBindings.findChildViewById(rootView, id);
      if (applyRewardProgress == null) {
        break missingId;
      }

      id = R.id.invalidBalanceScreen;
      View invalidBalanceScreen = ViewBindings.findChildViewById(rootView, id);
      if (invalidBalanceScreen == null) {
        break missingId;
      }
      ApplyRewardInvalidBalanceBinding binding_invalidBalanceScreen = ApplyRewardInvalidBalanceBinding.bind(invalidBalanceScreen);

      id = R.id.validBalanceScreen;
      View validBalanceScreen = ViewBindings.findChildViewById(rootView, id);
      if (validBalanceScreen == null) {
        break missingId;
      }
      // Last nested bind, reached only once the error screen, progress bar and invalid-balance
      // screen are all present.
      ApplyRewardValidBalanceBinding binding_validBalanceScreen = ApplyRewardValidBalanceBinding.bind(validBalanceScreen);

      return new ApplyRewardBinding((FrameLayout) rootView, binding_applyRewardErrorScreen,
          applyRewardProgress, binding_invalidBalanceScreen, binding_validBalanceScreen);
    }
    // A break from the block leaves id at the first ID in this layout that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
