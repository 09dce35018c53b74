/*
 * Wraps name_screen, giving typed access to two EditText inputs, each paired with its own error
 * TextView, plus a title, a content LinearLayout and a confirm MaterialButton. inflate builds the
 * layout and routes its root through bind. bind resolves all seven children in field order and
 * constructs the binding only when every one is found, so callers can use any field without a null
 * check.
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
 * Binding for name_screen: first and last name.
 */
public final class NameScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton nameConfirm;

  @NonNull
  public final LinearLayout nameContent;

  @NonNull
  public final EditText nameFirst;

  @NonNull
  public final TextView nameFirstError;

  @NonNull
  public final EditText nameLast;

  @NonNull
  public final TextView nameLastError;

  @NonNull
  public final TextView nameTitle;

  /**
   * nameFirst and nameLast are both EditText, and the three TextViews share a type, so swapping
   * any of them in the call from bind still compiles but binds the wrong view to a field.
   */
  private NameScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton nameConfirm, @NonNull LinearLayout nameContent, @NonNull EditText nameFirst, @NonNull TextView nameFirstError, @NonNull EditText nameLast, @NonNull TextView nameLastError, @NonNull TextView nameTitle) {
    this.rootView = rootView;
    this.nameConfirm = nameConfirm;
    this.nameContent = nameContent;
    this.nameFirst = nameFirst;
    this.nameFirstError = nameFirstError;
    this.nameLast = nameLast;
    this.nameLastError = nameLastError;
    this.nameTitle = nameTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NameScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only supplies layout parameters; addView below attaches
    // the root when requested and throws if parent is null.
    View root = inflater.inflate(R.layout.name_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameScreenBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup exits the block with id still set to that view; if nameFirstError and
    // nameLastError are both missing, only nameFirstError appears in the message.
    missingId: {
      id = R.id.nameConfirm;
      MaterialButton nameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (nameConfirm == null) {
        break missingId;
      }

      id = R.id.nameContent;
      LinearLayout nameContent = ViewBindings.findChildViewById(rootView, id);
      if (nameContent == null) {
        break missingId;
      }

      id = R.id.nameFirst;
      EditText nameFirst = ViewBindings.findChildViewById(rootView, id);
      if (nameFirst == null) {
        break missingId;
      }

      id = R.id.nameFirstError;
      TextView nameFirstError = ViewBindings.findChildViewById(rootView, id);
      if (nameFirstError == null) {
        break missingId;
      }

      id = R.id.nameLast;
      EditText nameLast = ViewBindings.findChildViewById(rootView, id);
      if (nameLast == null) {
        break missingId;
      }

      id = R.id.nameLastError;
      TextView nameLastError = ViewBindings.findChildViewById(rootView, id);
      if (nameLastError == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException.
      return new NameScreenBinding((ScrollView) rootView, nameConfirm, nameContent, nameFirst, nameFirstError, nameLast, nameLastError, nameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
