/*
 * Wraps password_login, exposing one EditText input, error and title TextViews, a content
 * LinearLayout and two MaterialButtons as typed fields. inflate builds the layout and routes the
 * root to bind. bind looks up the six children in field order and constructs the binding only when
 * all are present, so no public field of a returned instance is null.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Binding for password_login, the password sign-in screen.
 */
public final class PasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton passwordLoginConfirm;

  @NonNull
  public final LinearLayout passwordLoginContent;

  @NonNull
  public final TextView passwordLoginError;

  @NonNull
  public final MaterialButton passwordLoginForgot;

  @NonNull
  public final EditText passwordLoginInput;

  @NonNull
  public final TextView passwordLoginTitle;

  /**
   * passwordLoginConfirm and passwordLoginForgot are both MaterialButton, and the error and title
   * are both TextView, so the argument order here must match bind's call exactly; a swap compiles
   * but mislabels the views.
   */
  private PasswordLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton passwordLoginConfirm, @NonNull LinearLayout passwordLoginContent, @NonNull TextView passwordLoginError, @NonNull MaterialButton passwordLoginForgot, @NonNull EditText passwordLoginInput, @NonNull TextView passwordLoginTitle) {
    this.rootView = rootView;
    this.passwordLoginConfirm = passwordLoginConfirm;
    this.passwordLoginContent = passwordLoginContent;
    this.passwordLoginError = passwordLoginError;
    this.passwordLoginForgot = passwordLoginForgot;
    this.passwordLoginInput = passwordLoginInput;
    this.passwordLoginTitle = passwordLoginTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only lends layout parameters; addView below attaches
    // the root only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordLoginBinding bind(@NonNull View rootView) {
    int id;
    // If passwordLoginForgot is absent, lookups stop there, passwordLoginInput and
    // passwordLoginTitle are never searched, and the message names passwordLoginForgot.
    missingId: {
      id = R.id.passwordLoginConfirm;
      MaterialButton passwordLoginConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginConfirm == null) {
        break missingId;
      }

      id = R.id.passwordLoginContent;
      LinearLayout passwordLoginContent = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginContent == null) {
        break missingId;
      }

      id = R.id.passwordLoginError;
      TextView passwordLoginError = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginError == null) {
        break missingId;
      }

      id = R.id.passwordLoginForgot;
      MaterialButton passwordLoginForgot = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginForgot == null) {
        break missingId;
      }

      id = R.id.passwordLoginInput;
      EditText passwordLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginInput == null) {
        break missingId;
      }

      id = R.id.passwordLoginTitle;
      TextView passwordLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginTitle == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException even after every
      // child was found.
      return new PasswordLoginBinding((ScrollView) rootView, passwordLoginConfirm, passwordLoginContent, passwordLoginError, passwordLoginForgot, passwordLoginInput, passwordLoginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
