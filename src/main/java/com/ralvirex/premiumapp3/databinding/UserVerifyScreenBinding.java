/*
 * Binds nine required views beneath a LinearLayout root: an ImageView, one EditText, five
 * TextViews, a MaterialCardView and a ProgressBar. Either inflate overload builds the tree from
 * user_verify_screen and calls bind, and bind also accepts a tree inflated elsewhere. Each id is
 * checked in order inside a labeled block. The binding is returned only when every view resolves;
 * otherwise a NullPointerException names the first absent id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds user_verify_screen: the email verification screen: the code entry, error, success and its actions.
 */
public final class UserVerifyScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView verifyBack;

  /**
   * The binding puts no limit on this EditText's contents; any length or format rule has to come
   * from the layout or from calling code.
   */
  @NonNull
  public final EditText verifyCode;

  /**
   * verifyError and verifySuccess are separate TextViews, so showing one does not hide the other;
   * callers set each one's visibility.
   */
  @NonNull
  public final TextView verifyError;

  @NonNull
  public final TextView verifySuccess;

  @NonNull
  public final MaterialCardView verifySubmit;

  @NonNull
  public final TextView verifyResend;

  @NonNull
  public final TextView verifyCancel;

  @NonNull
  public final TextView verifyChangeEmail;

  @NonNull
  public final ProgressBar verifyProgress;

  /**
   * Private; bind is the only caller and passes its locals in this parameter order.
   */
  private UserVerifyScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView verifyBack, @NonNull EditText verifyCode, @NonNull TextView verifyError, @NonNull TextView verifySuccess, @NonNull MaterialCardView verifySubmit, @NonNull TextView verifyResend, @NonNull TextView verifyCancel, @NonNull TextView verifyChangeEmail, @NonNull ProgressBar verifyProgress) {
    this.rootView = rootView;
    this.verifyBack = verifyBack;
    this.verifyCode = verifyCode;
    this.verifyError = verifyError;
    this.verifySuccess = verifySuccess;
    this.verifySubmit = verifySubmit;
    this.verifyResend = verifyResend;
    this.verifyCancel = verifyCancel;
    this.verifyChangeEmail = verifyChangeEmail;
    this.verifyProgress = verifyProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserVerifyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVerifyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the addView below happens only when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.user_verify_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVerifyScreenBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. For example, if verifySubmit is absent, the block exits at the
    // fifth check with id equal to R.id.verifySubmit, and resend, cancel, change-email and
    // progress are never searched.
    int id;
    missingId: {
      id = R.id.verifyBack;
      // A different view class under this id in the layout would throw ClassCastException on
      // assignment, because findChildViewById is generic.
      ImageView verifyBack = ViewBindings.findChildViewById(rootView, id);
      if (verifyBack == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verifyError;
      TextView verifyError = ViewBindings.findChildViewById(rootView, id);
      if (verifyError == null) {
        break missingId;
      }

      id = R.id.verifySuccess;
      TextView verifySuccess = ViewBindings.findChildViewById(rootView, id);
      if (verifySuccess == null) {
        break missingId;
      }

      id = R.id.verifySubmit;
      MaterialCardView verifySubmit = ViewBindings.findChildViewById(rootView, id);
      if (verifySubmit == null) {
        break missingId;
      }

      id = R.id.verifyResend;
      TextView verifyResend = ViewBindings.findChildViewById(rootView, id);
      if (verifyResend == null) {
        break missingId;
      }

      id = R.id.verifyCancel;
      TextView verifyCancel = ViewBindings.findChildViewById(rootView, id);
      if (verifyCancel == null) {
        break missingId;
      }

      id = R.id.verifyChangeEmail;
      TextView verifyChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (verifyChangeEmail == null) {
        break missingId;
      }

      id = R.id.verifyProgress;
      ProgressBar verifyProgress = ViewBindings.findChildViewById(rootView, id);
      if (verifyProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new UserVerifyScreenBinding((LinearLayout) rootView, verifyBack, verifyCode, verifyError, verifySuccess, verifySubmit, verifyResend, verifyCancel, verifyChangeEmail, verifyProgress);
    }
    // getResourceName yields package:type/entry, for example
    // com.ralvirex.premiumapp3:id/verifySubmit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
