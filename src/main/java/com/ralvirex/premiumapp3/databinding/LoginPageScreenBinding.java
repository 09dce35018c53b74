/*
 * Wraps login_page_screen, giving typed access to twelve child views: two EditText inputs, five
 * MaterialButtons, three TextViews and two LinearLayouts. Callers inflate the layout, which routes
 * the root through bind, or they call bind directly on an existing root. bind resolves the
 * children one by one in a fixed order and builds the instance only once all twelve are found, so
 * no public field of a returned binding is null.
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
 * Binding for login_page_screen: sign in with an email address, a phone number or a provider.
 */
public final class LoginPageScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton loginApple;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final TextView loginDataUsage;

  @NonNull
  public final TextView loginDialCode;

  @NonNull
  public final EditText loginEmail;

  @NonNull
  public final MaterialButton loginEmailContinue;

  @NonNull
  public final MaterialButton loginFacebook;

  @NonNull
  public final MaterialButton loginGoogle;

  @NonNull
  public final MaterialButton loginPhoneContinue;

  @NonNull
  public final LinearLayout loginPhoneGroup;

  @NonNull
  public final EditText loginTelephone;

  @NonNull
  public final TextView loginTitle;

  /**
   * Parameters come in alphabetical field order, the same order in which bind looks the views up
   * and passes them; five arguments share the MaterialButton type, so swapping two of them would
   * still compile but attach the wrong view to a field.
   */
  private LoginPageScreenBinding(@NonNull ScrollView rootView, @NonNull MaterialButton loginApple, @NonNull LinearLayout loginContent, @NonNull TextView loginDataUsage, @NonNull TextView loginDialCode, @NonNull EditText loginEmail, @NonNull MaterialButton loginEmailContinue, @NonNull MaterialButton loginFacebook, @NonNull MaterialButton loginGoogle, @NonNull MaterialButton loginPhoneContinue, @NonNull LinearLayout loginPhoneGroup, @NonNull EditText loginTelephone, @NonNull TextView loginTitle) {
    this.rootView = rootView;
    this.loginApple = loginApple;
    this.loginContent = loginContent;
    this.loginDataUsage = loginDataUsage;
    this.loginDialCode = loginDialCode;
    this.loginEmail = loginEmail;
    this.loginEmailContinue = loginEmailContinue;
    this.loginFacebook = loginFacebook;
    this.loginGoogle = loginGoogle;
    this.loginPhoneContinue = loginPhoneContinue;
    this.loginPhoneGroup = loginPhoneGroup;
    this.loginTelephone = loginTelephone;
    this.loginTitle = loginTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root gets no layout parameters from a container and is
   * not attached.
   */
  @NonNull
  public static LoginPageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only supplies layout parameters; addView below
    // attaches the root only on request and throws when parent is null.
    View root = inflater.inflate(R.layout.login_page_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPageScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw while id names the view that was not found; because
    // checks run in the listed order, a layout missing both loginGoogle and loginTitle reports
    // only loginGoogle, and fixing that may then reveal the next missing id.
    missingId: {
      id = R.id.loginApple;
      MaterialButton loginApple = ViewBindings.findChildViewById(rootView, id);
      if (loginApple == null) {
        break missingId;
      }

      id = R.id.loginContent;
      LinearLayout loginContent = ViewBindings.findChildViewById(rootView, id);
      if (loginContent == null) {
        break missingId;
      }

      id = R.id.loginDataUsage;
      TextView loginDataUsage = ViewBindings.findChildViewById(rootView, id);
      if (loginDataUsage == null) {
        break missingId;
      }

      id = R.id.loginDialCode;
      TextView loginDialCode = ViewBindings.findChildViewById(rootView, id);
      if (loginDialCode == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginEmailContinue;
      MaterialButton loginEmailContinue = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailContinue == null) {
        break missingId;
      }

      id = R.id.loginFacebook;
      MaterialButton loginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.loginGoogle;
      MaterialButton loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.loginPhoneContinue;
      MaterialButton loginPhoneContinue = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneContinue == null) {
        break missingId;
      }

      id = R.id.loginPhoneGroup;
      LinearLayout loginPhoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneGroup == null) {
        break missingId;
      }

      id = R.id.loginTelephone;
      EditText loginTelephone = ViewBindings.findChildViewById(rootView, id);
      if (loginTelephone == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      // The cast demands a ScrollView root; if the layout's root changes type, the call fails here
      // with ClassCastException after all lookups have passed.
      return new LoginPageScreenBinding((ScrollView) rootView, loginApple, loginContent, loginDataUsage, loginDialCode, loginEmail, loginEmailContinue, loginFacebook, loginGoogle, loginPhoneContinue, loginPhoneGroup, loginTelephone, loginTitle);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
