/*
 * Wraps the fragment_pay_at_end_dialog layout and exposes only its FrameLayout root, with no child
 * views looked up; inflate builds the layout and passes the root to bind, which checks it and
 * wraps it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvirex.premiumapp3.R;

/**
 * Binding for fragment_pay_at_end_dialog, the pay-at-end dialog. Its callers use only the root.
 */
public final class FragmentPayAtEndDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPayAtEndDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is set; a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_pay_at_end_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayAtEndDialogBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only null guard before the FrameLayout cast, and
    // that cast throws ClassCastException for any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPayAtEndDialogBinding((FrameLayout) rootView);
  }
}
