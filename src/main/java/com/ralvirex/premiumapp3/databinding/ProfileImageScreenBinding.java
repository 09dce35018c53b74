/*
 * Holds the views of the profile_image_screen layout: a ScrollView root with an ImageView, three
 * MaterialButtons, a LinearLayout and a TextView, all reachable as public final fields. inflate
 * builds the layout and passes the root to bind. bind resolves each id, refuses to construct the
 * object if any view is absent, and reports the first absent one by resource name.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Binding for profile_image_screen: the user's picture, chosen from the phone.
 */
public final class ProfileImageScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final MaterialButton profileImageChoose;

  @NonNull
  public final LinearLayout profileImageContent;

  @NonNull
  public final MaterialButton profileImageDone;

  @NonNull
  public final MaterialButton profileImageSkip;

  @NonNull
  public final TextView profileImageTitle;

  /**
   * Reached only from bind, after all six views have been null-checked.
   */
  private ProfileImageScreenBinding(@NonNull ScrollView rootView, @NonNull ImageView profileImage, @NonNull MaterialButton profileImageChoose, @NonNull LinearLayout profileImageContent, @NonNull MaterialButton profileImageDone, @NonNull MaterialButton profileImageSkip, @NonNull TextView profileImageTitle) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.profileImageChoose = profileImageChoose;
    this.profileImageContent = profileImageContent;
    this.profileImageDone = profileImageDone;
    this.profileImageSkip = profileImageSkip;
    this.profileImageTitle = profileImageTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileImageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived LayoutParams. The caller adds it
    // wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileImageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false so that the returned view is the layout root itself. When
    // attachToParent is true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_image_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileImageScreenBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, from profileImage to profileImageTitle. A break leaves id set to
    // the first view that could not be found.
    missingId: {
      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileImageChoose;
      MaterialButton profileImageChoose = ViewBindings.findChildViewById(rootView, id);
      if (profileImageChoose == null) {
        break missingId;
      }

      id = R.id.profileImageContent;
      LinearLayout profileImageContent = ViewBindings.findChildViewById(rootView, id);
      if (profileImageContent == null) {
        break missingId;
      }

      id = R.id.profileImageDone;
      MaterialButton profileImageDone = ViewBindings.findChildViewById(rootView, id);
      if (profileImageDone == null) {
        break missingId;
      }

      id = R.id.profileImageSkip;
      MaterialButton profileImageSkip = ViewBindings.findChildViewById(rootView, id);
      if (profileImageSkip == null) {
        break missingId;
      }

      id = R.id.profileImageTitle;
      TextView profileImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileImageTitle == null) {
        break missingId;
      }

      // The ScrollView cast is the last check. A root of another type throws ClassCastException
      // even though every child was found.
      return new ProfileImageScreenBinding((ScrollView) rootView, profileImage, profileImageChoose, profileImageContent, profileImageDone, profileImageSkip, profileImageTitle);
    }
    // For example, a layout without profileImageSkip gets past the first four checks and reports a
    // name of the form package:id/profileImageSkip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
