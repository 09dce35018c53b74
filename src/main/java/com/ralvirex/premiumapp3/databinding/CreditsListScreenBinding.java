/*
 * Gives typed access to the title TextView and the RecyclerView of credits_list_screen, held under
 * a LinearLayout root. inflate produces the tree and bind finds both views. The object is built
 * only when both exist; otherwise bind throws with the name of the missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds credits_list_screen: the open-source credits: a title over the list of libraries.
 */
public final class CreditsListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creditsTitle;

  /**
   * Nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView creditsRecyclerView;

  private CreditsListScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView creditsTitle, @NonNull RecyclerView creditsRecyclerView) {
    this.rootView = rootView;
    this.creditsTitle = creditsTitle;
    this.creditsRecyclerView = creditsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater; addView below handles attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.credits_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsListScreenBinding bind(@NonNull View rootView) {
    int id;
    // If only creditsRecyclerView is missing, creditsTitle is found and the second check breaks
    // with id set to R.id.creditsRecyclerView.
    missingId: {
      id = R.id.creditsTitle;
      TextView creditsTitle = ViewBindings.findChildViewById(rootView, id);
      if (creditsTitle == null) {
        break missingId;
      }

      id = R.id.creditsRecyclerView;
      RecyclerView creditsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (creditsRecyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind was given a root that is not a
      // LinearLayout.
      return new CreditsListScreenBinding((LinearLayout) rootView, creditsTitle, creditsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
