/*
 * Binds the previous_login_page_screen layout: a ScrollView root with ten required child views,
 * which are five MaterialButtons, three TextViews, a LinearLayout and an ImageView, each exposed
 * as a public final field. The two inflate overloads create the view tree, and bind checks and
 * collects every view, so a returned instance never holds a null reference. A missing id stops
 * binding with a NullPointerException, and a root of the wrong type stops it with a
 * ClassCastException.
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
 * Binding for previous_login_page_screen: continue as the user who signed in before.
 */
public final class PreviousLoginPageScreenBinding implements ViewBinding {
  /**
   * Typed as ScrollView because that is the layout root, and getRoot returns it with that type so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton previousLoginApple;

  @NonNull
  public final LinearLayout previousLoginContent;

  @NonNull
  public final MaterialButton previousLoginContinue;

  @NonNull
  public final TextView previousLoginDescription;

  @NonNull
  public final TextView previousLoginExtra;

  @NonNull
  public final MaterialButton previousLoginFacebook;

  @NonNull
  public final MaterialButton previousLoginGoogle;

  @NonNull
  public final ImageView previousLoginLogo;

  @NonNull
  public final MaterialButton previousLoginOther;

  @NonNull
  public final TextView previousLoginTerms;

  /**
   * Arguments arrive in the same alphabetical order in which bind looks the views up. Each one is
   * already known to be non-null.
   */
  private PreviousLoginPageScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton previousLoginApple, @NonNull LinearLayout previousLoginContent, @NonNull MaterialButton previousLoginContinue, @NonNull TextView previousLoginDescription, @NonNull TextView previousLoginExtra, @NonNull MaterialButton previousLoginFacebook, @NonNull MaterialButton previousLoginGoogle, @NonNull ImageView previousLoginLogo, @NonNull MaterialButton previousLoginOther, @NonNull TextView previousLoginTerms) {
    this.rootView = rootView;
    this.previousLoginApple = previousLoginApple;
    this.previousLoginContent = previousLoginContent;
    this.previousLoginContinue = previousLoginContinue;
    this.previousLoginDescription = previousLoginDescription;
    this.previousLoginExtra = previousLoginExtra;
    this.previousLoginFacebook = previousLoginFacebook;
    this.previousLoginGoogle = previousLoginGoogle;
    this.previousLoginLogo = previousLoginLogo;
    this.previousLoginOther = previousLoginOther;
    this.previousLoginTerms = previousLoginTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousLoginPageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no LayoutParams from a container until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousLoginPageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is always the ScrollView root that
    // bind expects. parent is still passed so that the root's layout attributes can be turned into
    // LayoutParams for that container.
    View root = inflater.inflate(R.layout.previous_login_page_screen, parent, false);
    // Attaching manually calls parent.addView, so attachToParent set to true is valid only with a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousLoginPageScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alphabetically by id, from previousLoginApple to previousLoginTerms, and the
    // first null result breaks out. Because id is set just before each lookup, it names exactly
    // that view when the block is left.
    missingId: {
      id = R.id.previousLoginApple;
      MaterialButton previousLoginApple = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginApple == null) {
        break missingId;
      }

      id = R.id.previousLoginContent;
      LinearLayout previousLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginContent == null) {
        break missingId;
      }

      id = R.id.previousLoginContinue;
      MaterialButton previousLoginContinue = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginContinue == null) {
        break missingId;
      }

      id = R.id.previousLoginDescription;
      TextView previousLoginDescription = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginDescription == null) {
        break missingId;
      }

      id = R.id.previousLoginExtra;
      TextView previousLoginExtra = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginExtra == null) {
        break missingId;
      }

      id = R.id.previousLoginFacebook;
      MaterialButton previousLoginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginFacebook == null) {
        break missingId;
      }

      id = R.id.previousLoginGoogle;
      MaterialButton previousLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginGoogle == null) {
        break missingId;
      }

      id = R.id.previousLoginLogo;
      ImageView previousLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginLogo == null) {
        break missingId;
      }

      id = R.id.previousLoginOther;
      MaterialButton previousLoginOther = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginOther == null) {
        break missingId;
      }

      id = R.id.previousLoginTerms;
      TextView previousLoginTerms = ViewBindings.findChildViewById(rootView, id);
      if (previousLoginTerms == null) {
        break missingId;
      }

      // All ten views were found. The cast then requires the root passed in to really be a
      // ScrollView.
      return new PreviousLoginPageScreenBinding((ScrollView) rootView, previousLoginApple, previousLoginContent, previousLoginContinue, previousLoginDescription, previousLoginExtra, previousLoginFacebook, previousLoginGoogle, previousLoginLogo, previousLoginOther, previousLoginTerms);
    }
    // For example, if only previousLoginExtra is absent, the first four checks pass, the fifth
    // breaks, and the exception message ends with a name of the form
    // package:id/previousLoginExtra.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
