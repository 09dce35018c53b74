/*
 * Binds the loading button layout, whose root is a MaterialCardView. Its descendants are default,
 * loading and success text views, two LinearLayouts, a lottieContainer FrameLayout and a success
 * icon. inflate builds the tree and passes it to bind, which resolves those seven children by id
 * and throws a NullPointerException naming the first one missing. Unlike the other fields,
 * loadingRoot is the root itself, so the binding holds two references to one view.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class LoadingButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final LinearLayout loadingLayout;

  /**
   * Same object as rootView: bind fills it from the root, so getRoot() and loadingRoot refer to
   * the same card.
   */
  @NonNull
  public final MaterialCardView loadingRoot;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final FrameLayout lottieContainer;

  @NonNull
  public final IconicsImageView successIcon;

  @NonNull
  public final LinearLayout successLayout;

  @NonNull
  public final TextView successText;

  private LoadingButtonBinding(@NonNull MaterialCardView rootView, @NonNull TextView defaultText,
      @NonNull LinearLayout loadingLayout, @NonNull MaterialCardView loadingRoot,
      @NonNull TextView loadingText, @NonNull FrameLayout lottieContainer,
      @NonNull IconicsImageView successIcon, @NonNull LinearLayout successLayout,
      @NonNull TextView successText) {
    this.rootView = rootView;
    this.defaultText = defaultText;
    this.loadingLayout = loadingLayout;
    this.loadingRoot = loadingRoot;
    this.loadingText = loadingText;
    this.lottieContainer = lottieContainer;
    this.successIcon = successIcon;
    this.successLayout = successLayout;
    this.successText = successText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding afterwards keeps the returned root the
   * MaterialCardView that bind casts; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static LoadingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingButtonBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      id = R.id.defaultText;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the child search examines only
      // rootView's descendants. This cast throws ClassCastException before the remaining lookups
      // run if the root is not a MaterialCardView.
      MaterialCardView loadingRoot = (MaterialCardView) rootView;

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lottieContainer;
      FrameLayout lottieContainer = ViewBindings.findChildViewById(rootView, id);
      if (lottieContainer == null) {
        break missingId;
      }

      id = R.id.successIcon;
      IconicsImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.successLayout;
      LinearLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.successText;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // loadingRoot and the first argument are the same view, cast twice.
      return new LoadingButtonBinding((MaterialCardView) rootView, defaultText, loadingLayout,
          loadingRoot, loadingText, lottieContainer, successIcon, successLayout, successText);
    }
    // With loadingText absent, for example, the checks stop after loadingLayout and the root cast,
    // and the message names the loadingText id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
