/*
 * Gives typed access to the floating button layout, whose root is a FloatingButton holding a start
 * icon, an end icon and a text view. inflate creates the tree and passes it to bind. bind resolves
 * endIcon, startIcon and text in that order and throws a NullPointerException naming the first one
 * not found.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FloatingButton;
import com.mikepenz.iconics.view.IconicsImageView;

public final class HailToAppFloatingButtonBinding implements ViewBinding {
  @NonNull
  private final FloatingButton rootView;

  @NonNull
  public final IconicsImageView endIcon;

  @NonNull
  public final IconicsImageView startIcon;

  @NonNull
  public final TextView text;

  /**
   * Reached only from bind, so every argument has already been checked for null.
   */
  private HailToAppFloatingButtonBinding(@NonNull FloatingButton rootView,
      @NonNull IconicsImageView endIcon, @NonNull IconicsImageView startIcon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.startIcon = startIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public FloatingButton getRoot() {
    return rootView;
  }

  @NonNull
  public static HailToAppFloatingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root without adding it; the
   * explicit addView then attaches it once and requires parent to be non-null.
   */
  @NonNull
  public static HailToAppFloatingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hail_to_app_floating_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HailToAppFloatingButtonBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      id = R.id.endIcon;
      IconicsImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.startIcon;
      IconicsImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casting the root to FloatingButton throws ClassCastException for a root of any other type,
      // which only shows after the three child lookups pass.
      return new HailToAppFloatingButtonBinding((FloatingButton) rootView, endIcon, startIcon,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
