/*
 * Gives typed access to the nine views of credits_list_item, held under a LinearLayout root: two
 * LinearLayouts and seven TextViews. Inflating through either inflate overload ends in bind, which
 * checks each id in order and builds the object only when all nine views exist. If any view is
 * missing, bind throws a NullPointerException naming the first absent id, so callers never get a
 * partly filled binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds credits_list_item: one library of the credits: its name and version, author, description, then its licence, website and repository.
 */
public final class CreditsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All nine public fields are final and non-null once bind returns, so they can be read without
   * checks.
   */
  @NonNull
  public final LinearLayout creditsItemHeader;

  @NonNull
  public final TextView creditsItemName;

  @NonNull
  public final TextView creditsItemVersion;

  @NonNull
  public final TextView creditsItemAuthor;

  @NonNull
  public final TextView creditsItemDescription;

  @NonNull
  public final LinearLayout creditsItemFooter;

  @NonNull
  public final TextView creditsItemLicence;

  @NonNull
  public final TextView creditsItemWebsite;

  @NonNull
  public final TextView creditsItemRepository;

  /**
   * Private; bind passes the views in the same order it looked them up.
   */
  private CreditsListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout creditsItemHeader, @NonNull TextView creditsItemName, @NonNull TextView creditsItemVersion, @NonNull TextView creditsItemAuthor, @NonNull TextView creditsItemDescription, @NonNull LinearLayout creditsItemFooter, @NonNull TextView creditsItemLicence, @NonNull TextView creditsItemWebsite, @NonNull TextView creditsItemRepository) {
    this.rootView = rootView;
    this.creditsItemHeader = creditsItemHeader;
    this.creditsItemName = creditsItemName;
    this.creditsItemVersion = creditsItemVersion;
    this.creditsItemAuthor = creditsItemAuthor;
    this.creditsItemDescription = creditsItemDescription;
    this.creditsItemFooter = creditsItemFooter;
    this.creditsItemLicence = creditsItemLicence;
    this.creditsItemWebsite = creditsItemWebsite;
    this.creditsItemRepository = creditsItemRepository;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent to take layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added to parent just
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.credits_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsListItemBinding bind(@NonNull View rootView) {
    int id;
    // On each failed check, break leaves this labelled block with id set to the failed lookup. For
    // example, if only creditsItemRepository is missing, eight views are found, the ninth check
    // breaks, and the message names creditsItemRepository.
    missingId: {
      id = R.id.creditsItemHeader;
      // If a view with this id has another type, the assignment throws ClassCastException rather
      // than a missing-view error.
      LinearLayout creditsItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemHeader == null) {
        break missingId;
      }

      id = R.id.creditsItemName;
      TextView creditsItemName = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemName == null) {
        break missingId;
      }

      id = R.id.creditsItemVersion;
      TextView creditsItemVersion = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemVersion == null) {
        break missingId;
      }

      id = R.id.creditsItemAuthor;
      TextView creditsItemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemAuthor == null) {
        break missingId;
      }

      id = R.id.creditsItemDescription;
      TextView creditsItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemDescription == null) {
        break missingId;
      }

      id = R.id.creditsItemFooter;
      LinearLayout creditsItemFooter = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemFooter == null) {
        break missingId;
      }

      id = R.id.creditsItemLicence;
      TextView creditsItemLicence = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemLicence == null) {
        break missingId;
      }

      id = R.id.creditsItemWebsite;
      TextView creditsItemWebsite = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemWebsite == null) {
        break missingId;
      }

      id = R.id.creditsItemRepository;
      TextView creditsItemRepository = ViewBindings.findChildViewById(rootView, id);
      if (creditsItemRepository == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all nine children have been found.
      return new CreditsListItemBinding((LinearLayout) rootView, creditsItemHeader, creditsItemName, creditsItemVersion, creditsItemAuthor, creditsItemDescription, creditsItemFooter, creditsItemLicence, creditsItemWebsite, creditsItemRepository);
    }
    // Reached only by a break. getResourceName resolves id to its resource name for the message,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
