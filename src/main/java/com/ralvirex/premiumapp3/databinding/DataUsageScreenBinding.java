/*
 * Gives typed access to the four views of data_usage_screen, held under a ScrollView root: a
 * LinearLayout, a MaterialButton and two TextViews. inflate creates the tree and bind finds each
 * view in turn. bind returns a binding only when all four are present; otherwise it throws with
 * the missing view's resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for data_usage_screen: how the app uses the user's data.
 */
public final class DataUsageScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout dataUsageContent;

  /**
   * Typed as MaterialButton, so the view with this id must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton dataUsageOk;

  @NonNull
  public final TextView dataUsageText;

  @NonNull
  public final TextView dataUsageTitle;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DataUsageScreenBinding(@NonNull ScrollView rootView, @NonNull LinearLayout dataUsageContent, @NonNull MaterialButton dataUsageOk, @NonNull TextView dataUsageText, @NonNull TextView dataUsageTitle) {
    this.rootView = rootView;
    this.dataUsageContent = dataUsageContent;
    this.dataUsageOk = dataUsageOk;
    this.dataUsageText = dataUsageText;
    this.dataUsageTitle = dataUsageTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DataUsageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataUsageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params. Attaching is left to the step below, which requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.data_usage_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataUsageScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. With dataUsageOk absent, dataUsageContent is found
    // and id is left as R.id.dataUsageOk.
    missingId: {
      id = R.id.dataUsageContent;
      LinearLayout dataUsageContent = ViewBindings.findChildViewById(rootView, id);
      if (dataUsageContent == null) {
        break missingId;
      }

      id = R.id.dataUsageOk;
      MaterialButton dataUsageOk = ViewBindings.findChildViewById(rootView, id);
      if (dataUsageOk == null) {
        break missingId;
      }

      id = R.id.dataUsageText;
      TextView dataUsageText = ViewBindings.findChildViewById(rootView, id);
      if (dataUsageText == null) {
        break missingId;
      }

      id = R.id.dataUsageTitle;
      TextView dataUsageTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataUsageTitle == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a wrong root type shows only after all four lookups
      // pass.
      return new DataUsageScreenBinding((ScrollView) rootView, dataUsageContent, dataUsageOk, dataUsageText, dataUsageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
