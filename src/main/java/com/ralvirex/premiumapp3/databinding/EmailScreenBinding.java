/*
 * Wraps the email_screen layout so callers reach its input field, error text, title, content
 * column and confirm button as typed fields instead of repeated view lookups. Callers either
 * inflate, which builds the layout and then hands its root to bind, or call bind on a root they
 * already hold. bind resolves every child by id and only then builds the instance, so a returned
 * binding has no null field.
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
 * Binding for email_screen: the email address.
 */
public final class EmailScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton emailConfirm;

  @NonNull
  public final LinearLayout emailContent;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailTitle;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * for null.
   */
  private EmailScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton emailConfirm, @NonNull LinearLayout emailContent, @NonNull TextView emailError, @NonNull EditText emailInput, @NonNull TextView emailTitle) {
    this.rootView = rootView;
    this.emailConfirm = emailConfirm;
    this.emailContent = emailContent;
    this.emailError = emailError;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the root; addView below
    // attaches it only when asked, and a true flag with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.email_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailScreenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id still
    // holds the id that was not found; lookups run in field order, so if emailContent and
    // emailTitle are both absent, the message names emailContent.
    missingId: {
      id = R.id.emailConfirm;
      MaterialButton emailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirm == null) {
        break missingId;
      }

      id = R.id.emailContent;
      LinearLayout emailContent = ViewBindings.findChildViewById(rootView, id);
      if (emailContent == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type raises
      // ClassCastException.
      return new EmailScreenBinding((ScrollView) rootView, emailConfirm, emailContent, emailError, emailInput, emailTitle);
    }
    // Turns the numeric id into its resource name, so the message names a layout id rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
