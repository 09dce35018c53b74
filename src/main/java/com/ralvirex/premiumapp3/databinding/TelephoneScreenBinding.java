/*
 * Binds the telephone entry layout: a ScrollView root holding a content column with a title, dial
 * code, number input, error text and confirm button. The inflate overloads create the tree and
 * pass its root to bind. bind resolves each child in a fixed order and throws NullPointerException
 * naming the first ID it cannot find. The binding only holds the views; it reads and validates
 * nothing itself.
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
 * Binding for telephone_screen: the phone number with its dial code.
 */
public final class TelephoneScreenBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so the content column inside it can scroll when the input and error
   * text do not fit on screen.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A MaterialButton here, unlike the card-based confirm controls in the other screens.
   */
  @NonNull
  public final MaterialButton telephoneConfirm;

  @NonNull
  public final LinearLayout telephoneContent;

  @NonNull
  public final TextView telephoneDialCode;

  /**
   * Bound like the other children, so the layout must contain it even while no error is being
   * shown.
   */
  @NonNull
  public final TextView telephoneError;

  @NonNull
  public final EditText telephoneInput;

  @NonNull
  public final TextView telephoneTitle;

  private TelephoneScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton telephoneConfirm, @NonNull LinearLayout telephoneContent, @NonNull TextView telephoneDialCode, @NonNull TextView telephoneError, @NonNull EditText telephoneInput, @NonNull TextView telephoneTitle) {
    this.rootView = rootView;
    this.telephoneConfirm = telephoneConfirm;
    this.telephoneContent = telephoneContent;
    this.telephoneDialCode = telephoneDialCode;
    this.telephoneError = telephoneError;
    this.telephoneInput = telephoneInput;
    this.telephoneTitle = telephoneTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TelephoneScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelephoneScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attaching out of the inflater so that bind gets the ScrollView root itself.
    View root = inflater.inflate(R.layout.telephone_screen, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelephoneScreenBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup; after a break it identifies the missing view for the message.
    int id;
    missingId: {
      id = R.id.telephoneConfirm;
      MaterialButton telephoneConfirm = ViewBindings.findChildViewById(rootView, id);
      if (telephoneConfirm == null) {
        break missingId;
      }

      id = R.id.telephoneContent;
      LinearLayout telephoneContent = ViewBindings.findChildViewById(rootView, id);
      if (telephoneContent == null) {
        break missingId;
      }

      id = R.id.telephoneDialCode;
      TextView telephoneDialCode = ViewBindings.findChildViewById(rootView, id);
      if (telephoneDialCode == null) {
        break missingId;
      }

      id = R.id.telephoneError;
      TextView telephoneError = ViewBindings.findChildViewById(rootView, id);
      if (telephoneError == null) {
        break missingId;
      }

      id = R.id.telephoneInput;
      EditText telephoneInput = ViewBindings.findChildViewById(rootView, id);
      if (telephoneInput == null) {
        break missingId;
      }

      id = R.id.telephoneTitle;
      TextView telephoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (telephoneTitle == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all lookups succeed, so a missing child is
      // reported before a wrong root type is detected.
      return new TelephoneScreenBinding((ScrollView) rootView, telephoneConfirm, telephoneContent, telephoneDialCode, telephoneError, telephoneInput, telephoneTitle);
    }
    // For example, a layout without telephoneError leaves id at R.id.telephoneError, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
