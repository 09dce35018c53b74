/*
 * Binds the minimum_requirements layout, which has a RelativeLayout root and five required
 * children: two text views, a progress bar, a button and a frame container. Inflating goes through
 * bind, which checks each child in turn. bind fails with a NullPointerException naming the first
 * missing id, so any binding it returns has all five fields set.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

public final class MinimumRequirementsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView minRequirementsErrorDescription;

  @NonNull
  public final TextView minRequirementsErrorTitle;

  @NonNull
  public final ProgressBar minRequirementsProgress;

  @NonNull
  public final Button minRequirementsRetry;

  @NonNull
  public final FrameLayout minRequirementsWebViewContainer;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only once all five
   * views are found.
   */
  private MinimumRequirementsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView minRequirementsErrorDescription,
      @NonNull TextView minRequirementsErrorTitle, @NonNull ProgressBar minRequirementsProgress,
      @NonNull Button minRequirementsRetry, @NonNull FrameLayout minRequirementsWebViewContainer) {
    this.rootView = rootView;
    this.minRequirementsErrorDescription = minRequirementsErrorDescription;
    this.minRequirementsErrorTitle = minRequirementsErrorTitle;
    this.minRequirementsProgress = minRequirementsProgress;
    this.minRequirementsRetry = minRequirementsRetry;
    this.minRequirementsWebViewContainer = minRequirementsWebViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinimumRequirementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A true attachToParent with a null parent makes
    // the addView call below throw.
    View root = inflater.inflate(R.layout.minimum_requirements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinimumRequirementsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup exit early, while id keeps the value it was given
    // just before that lookup.
    missingId: {
      id = R.id.minRequirementsErrorDescription;
      TextView minRequirementsErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsErrorDescription == null) {
        break missingId;
      }

      id = R.id.minRequirementsErrorTitle;
      TextView minRequirementsErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsErrorTitle == null) {
        break missingId;
      }

      id = R.id.minRequirementsProgress;
      ProgressBar minRequirementsProgress = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsProgress == null) {
        break missingId;
      }

      id = R.id.minRequirementsRetry;
      Button minRequirementsRetry = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsRetry == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it is the only way to reach the return below.
      id = R.id.minRequirementsWebViewContainer;
      FrameLayout minRequirementsWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (minRequirementsWebViewContainer == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a RelativeLayout throws
      // ClassCastException even when every child exists.
      return new MinimumRequirementsBinding((RelativeLayout) rootView,
          minRequirementsErrorDescription, minRequirementsErrorTitle, minRequirementsProgress,
          minRequirementsRetry, minRequirementsWebViewContainer);
    }
    // If minRequirementsRetry is missing, for example, id holds R.id.minRequirementsRetry, and
    // getResourceName gives its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
