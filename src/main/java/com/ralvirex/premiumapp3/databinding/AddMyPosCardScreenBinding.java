/*
 * Gives typed access to the single progress bar of add_my_pos_card_screen under a FrameLayout
 * root. inflate feeds the tree to bind, which throws naming the ID if the bar is missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds add_my_pos_card_screen: the myPOS card screen: its progress.
 */
public final class AddMyPosCardScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar myPosProgress;

  private AddMyPosCardScreenBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar myPosProgress) {
    this.rootView = rootView;
    this.myPosProgress = myPosProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMyPosCardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMyPosCardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the view is added at most once, by the addView below; a null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.add_my_pos_card_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMyPosCardScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the failure path can name it.
      id = R.id.myPosProgress;
      ProgressBar myPosProgress = ViewBindings.findChildViewById(rootView, id);
      if (myPosProgress == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException for any other root type.
      return new AddMyPosCardScreenBinding((FrameLayout) rootView, myPosProgress);
    }
    // Reached only when the lookup returned null; the numeric ID is resolved to its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
