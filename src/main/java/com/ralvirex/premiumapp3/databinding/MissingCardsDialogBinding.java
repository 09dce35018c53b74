/*
 * Wraps missing_cards_dialog, exposing only its FrameLayout root and looking up no children;
 * inflate builds the layout and bind wraps the resulting root.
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
 * Binding for missing_cards_dialog, the missing-cards dialog. Its callers use only the root.
 */
public final class MissingCardsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private MissingCardsDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingCardsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.missing_cards_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingCardsDialogBinding bind(@NonNull View rootView) {
    // This is the only check before the cast, because no child lookup would otherwise touch
    // rootView; a root that is not a FrameLayout throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MissingCardsDialogBinding((FrameLayout) rootView);
  }
}
