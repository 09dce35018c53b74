/*
 * Wraps the password layout, giving typed access to two EditText inputs, one error TextView, a
 * title, a content LinearLayout and a confirm MaterialButton. Callers get an instance from
 * inflate, which builds the layout and hands its root to bind, or from bind on a root they already
 * have. bind looks up all six children and returns only when every lookup succeeds, so every
 * public field of the result is non-null.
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
 * Binding for password, the set-password screen: a new password, typed twice.
 */
public final class PasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton setPasswordConfirm;

  /**
   * An EditText, unlike setPasswordConfirm above, which is the MaterialButton; the two names
   * differ only by a suffix, so the types are what tell them apart.
   */
  @NonNull
  public final EditText setPasswordConfirmation;

  @NonNull
  public final LinearLayout setPasswordContent;

  @NonNull
  public final TextView setPasswordError;

  @NonNull
  public final EditText setPasswordInput;

  @NonNull
  public final TextView setPasswordTitle;

  /**
   * setPasswordInput and setPasswordConfirmation are both EditText, so swapping them in the call
   * from bind still compiles but quietly exchanges the two fields.
   */
  private PasswordBinding(@NonNull ScrollView rootView, @NonNull MaterialButton setPasswordConfirm, @NonNull EditText setPasswordConfirmation, @NonNull LinearLayout setPasswordContent, @NonNull TextView setPasswordError, @NonNull EditText setPasswordInput, @NonNull TextView setPasswordTitle) {
    this.rootView = rootView;
    this.setPasswordConfirm = setPasswordConfirm;
    this.setPasswordConfirmation = setPasswordConfirmation;
    this.setPasswordContent = setPasswordContent;
    this.setPasswordError = setPasswordError;
    this.setPasswordInput = setPasswordInput;
    this.setPasswordTitle = setPasswordTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; addView below attaches
    // the root on request and throws when parent is null.
    View root = inflater.inflate(R.layout.password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails leaves the block with id still naming that view, so the exception
    // reports the first missing view in field order and no later one.
    missingId: {
      id = R.id.setPasswordConfirm;
      MaterialButton setPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.setPasswordConfirmation;
      EditText setPasswordConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordConfirmation == null) {
        break missingId;
      }

      id = R.id.setPasswordContent;
      LinearLayout setPasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordContent == null) {
        break missingId;
      }

      id = R.id.setPasswordError;
      TextView setPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordError == null) {
        break missingId;
      }

      id = R.id.setPasswordInput;
      EditText setPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordInput == null) {
        break missingId;
      }

      id = R.id.setPasswordTitle;
      TextView setPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new PasswordBinding((ScrollView) rootView, setPasswordConfirm, setPasswordConfirmation, setPasswordContent, setPasswordError, setPasswordInput, setPasswordTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
