/*
 * Binds the version update layout's root FrameLayout, its two text views and its two buttons into
 * one object. Callers either inflate the layout through inflate, which passes the new root to
 * bind, or give an existing root to bind directly. bind looks up each child by ID and fails on the
 * first one it cannot find.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for version_update_screen: the update offer with its two buttons.
 */
public final class VersionUpdateScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView versionUpdateTitle;

  @NonNull
  public final TextView versionUpdateMessage;

  @NonNull
  public final MaterialButton versionUpdateButton;

  @NonNull
  public final MaterialButton versionUpdateLaterButton;

  private VersionUpdateScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView versionUpdateTitle, @NonNull TextView versionUpdateMessage, @NonNull MaterialButton versionUpdateButton, @NonNull MaterialButton versionUpdateLaterButton) {
    this.rootView = rootView;
    this.versionUpdateTitle = versionUpdateTitle;
    this.versionUpdateMessage = versionUpdateMessage;
    this.versionUpdateButton = versionUpdateButton;
    this.versionUpdateLaterButton = versionUpdateLaterButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and added afterwards. So attachToParent true needs a
    // non-null parent, and the returned binding still wraps the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.version_update_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionUpdateScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first view
    // not found, checked in the order title, message, button, later button.
    missingId: {
      id = R.id.versionUpdateTitle;
      TextView versionUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateTitle == null) {
        break missingId;
      }

      id = R.id.versionUpdateMessage;
      TextView versionUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateMessage == null) {
        break missingId;
      }

      id = R.id.versionUpdateButton;
      MaterialButton versionUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateButton == null) {
        break missingId;
      }

      id = R.id.versionUpdateLaterButton;
      MaterialButton versionUpdateLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdateLaterButton == null) {
        break missingId;
      }

      // All four views were found; the cast needs the layout's root to be a FrameLayout.
      return new VersionUpdateScreenBinding((FrameLayout) rootView, versionUpdateTitle, versionUpdateMessage, versionUpdateButton, versionUpdateLaterButton);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
