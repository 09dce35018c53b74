/*
 * Wraps the delete_account layout so callers reach its twelve named views through typed final
 * fields instead of repeated lookups. A binding comes either from inflate, which builds the view
 * tree and passes it to bind, or straight from bind on a tree inflated elsewhere. bind checks that
 * every required child exists before the private constructor stores them. The fields are final, so
 * one binding stays tied to the single view tree it was made from.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.google.android.material.card.MaterialCardView;

public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountDeletionSecondTextBottom;

  @NonNull
  public final TextView accountDeletionSecondTitle;

  @NonNull
  public final TextView accountDeletionThreeText;

  @NonNull
  public final TextView accountDeletionThreeTitle;

  @NonNull
  public final MaterialCardView cancelAccount;

  @NonNull
  public final LinearLayout cancelTextHolder;

  @NonNull
  public final TextView cancelTextTitle;

  @NonNull
  public final MaterialCardView deleteAccount;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout deleteAccountBackground;

  @NonNull
  public final TextView deleteAccountTopText;

  @NonNull
  public final LinearLayout deleteButtons;

  @NonNull
  public final TextView privacy;

  private DeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountDeletionSecondTextBottom,
      @NonNull TextView accountDeletionSecondTitle, @NonNull TextView accountDeletionThreeText,
      @NonNull TextView accountDeletionThreeTitle, @NonNull MaterialCardView cancelAccount,
      @NonNull LinearLayout cancelTextHolder, @NonNull TextView cancelTextTitle,
      @NonNull MaterialCardView deleteAccount, @NonNull ConstraintLayout deleteAccountBackground,
      @NonNull TextView deleteAccountTopText, @NonNull LinearLayout deleteButtons,
      @NonNull TextView privacy) {
    this.rootView = rootView;
    this.accountDeletionSecondTextBottom = accountDeletionSecondTextBottom;
    this.accountDeletionSecondTitle = accountDeletionSecondTitle;
    this.accountDeletionThreeText = accountDeletionThreeText;
    this.accountDeletionThreeTitle = accountDeletionThreeTitle;
    this.cancelAccount = cancelAccount;
    this.cancelTextHolder = cancelTextHolder;
    this.cancelTextTitle = cancelTextTitle;
    this.deleteAccount = deleteAccount;
    this.deleteAccountBackground = deleteAccountBackground;
    this.deleteAccountTopText = deleteAccountTopText;
    this.deleteButtons = deleteButtons;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must attach
   * the view itself.
   */
  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only to build the root's layout params and
    // returns the layout root rather than parent; bind needs that root, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.delete_account, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, and id is set before each lookup. On the first
   * null result the break leaves id naming exactly that view. For example, if the layout lacks
   * cancelAccount, the four text views are found, the fifth lookup returns null, and the exception
   * names the cancelAccount ID.
   */
  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountDeletionSecondTextBottom;
      TextView accountDeletionSecondTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionSecondTextBottom == null) {
        break missingId;
      }

      id = R.id.accountDeletionSecondTitle;
      TextView accountDeletionSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionSecondTitle == null) {
        break missingId;
      }

      id = R.id.accountDeletionThreeText;
      TextView accountDeletionThreeText = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionThreeText == null) {
        break missingId;
      }

      id = R.id.accountDeletionThreeTitle;
      TextView accountDeletionThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionThreeTitle == null) {
        break missingId;
      }

      id = R.id.cancelAccount;
      MaterialCardView cancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.cancelTextHolder;
      LinearLayout cancelTextHolder = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextHolder == null) {
        break missingId;
      }

      id = R.id.cancelTextTitle;
      TextView cancelTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextTitle == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      MaterialCardView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id keeps the previous value. A root that is not
      // a ConstraintLayout throws ClassCastException here instead of the missing-view exception.
      ConstraintLayout deleteAccountBackground = (ConstraintLayout) rootView;

      id = R.id.deleteAccountTopText;
      TextView deleteAccountTopText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTopText == null) {
        break missingId;
      }

      id = R.id.deleteButtons;
      LinearLayout deleteButtons = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtons == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; rootView is cast again to fill the private
      // root field.
      return new DeleteAccountBinding((ConstraintLayout) rootView, accountDeletionSecondTextBottom,
          accountDeletionSecondTitle, accountDeletionThreeText, accountDeletionThreeTitle,
          cancelAccount, cancelTextHolder, cancelTextTitle, deleteAccount, deleteAccountBackground,
          deleteAccountTopText, deleteButtons, privacy);
    }
    // This is reached only through a break. getResourceName gives the package:type/entry form,
    // e.g. "com.ralvirex.premiumapp3:id/privacy".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lost a required ID fail at bind time
    // rather than later at a field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
