/*
 * Binds a tree whose root must be a ScrollView, not a LinearLayout, plus eight required
 * descendants: one EditText, a LinearLayout container, three TextViews and three MaterialButtons.
 * The inflate overloads create the tree from validation_code_screen and pass it to bind. bind
 * looks up the ids in the order listed, which is alphabetical by id name, and returns a binding
 * only when all eight resolve.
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
 * Binding for validation_code_screen: the code sent by text message.
 */
public final class ValidationCodeScreenBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot can return that type. validationContent is found beneath this
   * root and is never the root itself.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText validationCode;

  @NonNull
  public final LinearLayout validationContent;

  @NonNull
  public final TextView validationError;

  @NonNull
  public final TextView validationMessage;

  @NonNull
  public final MaterialButton validationResend;

  @NonNull
  public final TextView validationTitle;

  /**
   * validationUseEmail and validationUsePassword must be MaterialButton in the layout; any other
   * class under these ids makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MaterialButton validationUseEmail;

  @NonNull
  public final MaterialButton validationUsePassword;

  private ValidationCodeScreenBinding(@NonNull ScrollView rootView, @NonNull EditText validationCode, @NonNull LinearLayout validationContent, @NonNull TextView validationError, @NonNull TextView validationMessage, @NonNull MaterialButton validationResend, @NonNull TextView validationTitle, @NonNull MaterialButton validationUseEmail, @NonNull MaterialButton validationUsePassword) {
    this.rootView = rootView;
    this.validationCode = validationCode;
    this.validationContent = validationContent;
    this.validationError = validationError;
    this.validationMessage = validationMessage;
    this.validationResend = validationResend;
    this.validationTitle = validationTitle;
    this.validationUseEmail = validationUseEmail;
    this.validationUsePassword = validationUsePassword;
  }

  /**
   * The return type narrows ViewBinding's View to ScrollView, so callers can use scrolling methods
   * such as fullScroll without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidationCodeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment; the caller places getRoot() into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidationCodeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.validation_code_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidationCodeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Example: if validationResend is missing, the fifth check breaks with id set to
    // R.id.validationResend. Title and both use-buttons are never searched, and only
    // validationResend is reported.
    missingId: {
      id = R.id.validationCode;
      // findChildViewById searches the root's children and their descendants, so ids on the
      // ScrollView itself are not found.
      EditText validationCode = ViewBindings.findChildViewById(rootView, id);
      if (validationCode == null) {
        break missingId;
      }

      id = R.id.validationContent;
      LinearLayout validationContent = ViewBindings.findChildViewById(rootView, id);
      if (validationContent == null) {
        break missingId;
      }

      id = R.id.validationError;
      TextView validationError = ViewBindings.findChildViewById(rootView, id);
      if (validationError == null) {
        break missingId;
      }

      id = R.id.validationMessage;
      TextView validationMessage = ViewBindings.findChildViewById(rootView, id);
      if (validationMessage == null) {
        break missingId;
      }

      id = R.id.validationResend;
      MaterialButton validationResend = ViewBindings.findChildViewById(rootView, id);
      if (validationResend == null) {
        break missingId;
      }

      id = R.id.validationTitle;
      TextView validationTitle = ViewBindings.findChildViewById(rootView, id);
      if (validationTitle == null) {
        break missingId;
      }

      id = R.id.validationUseEmail;
      MaterialButton validationUseEmail = ViewBindings.findChildViewById(rootView, id);
      if (validationUseEmail == null) {
        break missingId;
      }

      id = R.id.validationUsePassword;
      MaterialButton validationUsePassword = ViewBindings.findChildViewById(rootView, id);
      if (validationUsePassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView.
      return new ValidationCodeScreenBinding((ScrollView) rootView, validationCode, validationContent, validationError, validationMessage, validationResend, validationTitle, validationUseEmail, validationUsePassword);
    }
    // Formats the id that failed as package:type/entry, for example
    // com.ralvirex.premiumapp3:id/validationResend, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
