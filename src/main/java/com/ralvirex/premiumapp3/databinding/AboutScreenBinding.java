/*
 * Holds typed, non-null references to the views of about_screen so screen code can reach each one
 * without its own findViewById calls. There are two ways in. One is either inflate overload, which
 * builds the view tree and passes it to bind. The other is calling bind directly on an existing
 * tree. bind looks up every view by id and calls the constructor only once all of them are found.
 * The root must be a LinearLayout, and getRoot returns that same view to use as the screen
 * content.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds about_screen: the About screen: the app's logo, title, subtitle and version, then one row per action.
 */
public final class AboutScreenBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind, kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aboutLogo;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView aboutSubtitle;

  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView aboutTerms;

  @NonNull
  public final TextView aboutPrivacy;

  @NonNull
  public final TextView aboutLicences;

  @NonNull
  public final TextView aboutRate;

  @NonNull
  public final TextView aboutShare;

  @NonNull
  public final TextView aboutContact;

  @NonNull
  public final TextView aboutDebug;

  @NonNull
  public final TextView aboutFeedback;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private AboutScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView aboutLogo, @NonNull TextView aboutTitle, @NonNull TextView aboutSubtitle, @NonNull TextView aboutVersion, @NonNull TextView aboutTerms, @NonNull TextView aboutPrivacy, @NonNull TextView aboutLicences, @NonNull TextView aboutRate, @NonNull TextView aboutShare, @NonNull TextView aboutContact, @NonNull TextView aboutDebug, @NonNull TextView aboutFeedback) {
    this.rootView = rootView;
    this.aboutLogo = aboutLogo;
    this.aboutTitle = aboutTitle;
    this.aboutSubtitle = aboutSubtitle;
    this.aboutVersion = aboutVersion;
    this.aboutTerms = aboutTerms;
    this.aboutPrivacy = aboutPrivacy;
    this.aboutLicences = aboutLicences;
    this.aboutRate = aboutRate;
    this.aboutShare = aboutShare;
    this.aboutContact = aboutContact;
    this.aboutDebug = aboutDebug;
    this.aboutFeedback = aboutFeedback;
  }

  /**
   * Narrows the View that ViewBinding declares to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that its layout params apply to the root, but attaching happens
    // separately below. Calling with attachToParent true and a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.about_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutScreenBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this block. Reaching its last statement means all twelve
    // views were found.
    missingId: {
      id = R.id.aboutLogo;
      ImageView aboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutLogo == null) {
        break missingId;
      }

      id = R.id.aboutTitle;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.aboutSubtitle;
      TextView aboutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutSubtitle == null) {
        break missingId;
      }

      id = R.id.aboutVersion;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.aboutTerms;
      TextView aboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (aboutTerms == null) {
        break missingId;
      }

      id = R.id.aboutPrivacy;
      TextView aboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacy == null) {
        break missingId;
      }

      id = R.id.aboutLicences;
      TextView aboutLicences = ViewBindings.findChildViewById(rootView, id);
      if (aboutLicences == null) {
        break missingId;
      }

      id = R.id.aboutRate;
      TextView aboutRate = ViewBindings.findChildViewById(rootView, id);
      if (aboutRate == null) {
        break missingId;
      }

      id = R.id.aboutShare;
      TextView aboutShare = ViewBindings.findChildViewById(rootView, id);
      if (aboutShare == null) {
        break missingId;
      }

      id = R.id.aboutContact;
      TextView aboutContact = ViewBindings.findChildViewById(rootView, id);
      if (aboutContact == null) {
        break missingId;
      }

      id = R.id.aboutDebug;
      TextView aboutDebug = ViewBindings.findChildViewById(rootView, id);
      if (aboutDebug == null) {
        break missingId;
      }

      id = R.id.aboutFeedback;
      TextView aboutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (aboutFeedback == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout. It runs only
      // after every lookup has succeeded.
      return new AboutScreenBinding((LinearLayout) rootView, aboutLogo, aboutTitle, aboutSubtitle, aboutVersion, aboutTerms, aboutPrivacy, aboutLicences, aboutRate, aboutShare, aboutContact, aboutDebug, aboutFeedback);
    }
    // Only the first missing view in lookup order is reported. For example, if aboutTitle and
    // aboutRate are both absent, the message names aboutTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
