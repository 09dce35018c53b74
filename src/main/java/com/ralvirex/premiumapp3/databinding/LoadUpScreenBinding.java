/*
 * Binds the load-up screen, whose root is a RevealLayout with two LinearLayouts, an icon image and
 * name and slogan text views among its descendants. inflate builds the tree and passes it to bind.
 * bind resolves container, content, icon, name and slogan in that order and throws a
 * NullPointerException naming the first one missing.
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
import com.ralvirex.premiumapp3.ui.controls.RevealLayout;

public final class LoadUpScreenBinding implements ViewBinding {
  /**
   * The RevealLayout root is kept private; getRoot returns it with its concrete type, so callers
   * need no cast.
   */
  @NonNull
  private final RevealLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView slogan;

  private LoadUpScreenBinding(@NonNull RevealLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout content, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull TextView slogan) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.icon = icon;
    this.name = name;
    this.slogan = slogan;
  }

  @Override
  @NonNull
  public RevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadUpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls addView on it; the
   * one-argument overload passes null and false.
   */
  @NonNull
  public static LoadUpScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.load_up_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadUpScreenBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id, which the exception then names.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
        break missingId;
      }

      // The RevealLayout cast is the last check, so a root of another type throws
      // ClassCastException only after all five children were found.
      return new LoadUpScreenBinding((RevealLayout) rootView, container, content, icon, name,
          slogan);
    }
    // The message carries the full resource name, for example one ending in id/slogan when only
    // the slogan view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
