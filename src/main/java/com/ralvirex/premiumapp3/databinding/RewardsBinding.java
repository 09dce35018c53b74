/*
 * Gives typed access to the rewards layout: title, balance, progress bar, glow view and
 * description under a FrameLayout root. The inflate overloads create the tree and forward its root
 * to bind. bind resolves the children in a fixed order and throws NullPointerException for the
 * first absent one, naming its resource ID.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Binds rewards: the rewards screen: the balance, the progress towards the next reward and its glow.
 */
public final class RewardsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rewardsTitle;

  @NonNull
  public final TextView rewardsBalance;

  @NonNull
  public final ProgressBar rewardsProgress;

  /**
   * Typed as plain View, so the layout may declare any view class for it, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View rewardsGlow;

  @NonNull
  public final TextView rewardsDescription;

  private RewardsBinding(@NonNull FrameLayout rootView, @NonNull TextView rewardsTitle, @NonNull TextView rewardsBalance, @NonNull ProgressBar rewardsProgress, @NonNull View rewardsGlow, @NonNull TextView rewardsDescription) {
    this.rootView = rootView;
    this.rewardsTitle = rewardsTitle;
    this.rewardsBalance = rewardsBalance;
    this.rewardsProgress = rewardsProgress;
    this.rewardsGlow = rewardsGlow;
    this.rewardsDescription = rewardsDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is left detached, without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so the call returns the rewards root itself, which
    // bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.rewards, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the code after the labelled block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.rewardsTitle;
      TextView rewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardsTitle == null) {
        break missingId;
      }

      id = R.id.rewardsBalance;
      TextView rewardsBalance = ViewBindings.findChildViewById(rootView, id);
      if (rewardsBalance == null) {
        break missingId;
      }

      id = R.id.rewardsProgress;
      ProgressBar rewardsProgress = ViewBindings.findChildViewById(rootView, id);
      if (rewardsProgress == null) {
        break missingId;
      }

      id = R.id.rewardsGlow;
      View rewardsGlow = ViewBindings.findChildViewById(rootView, id);
      if (rewardsGlow == null) {
        break missingId;
      }

      id = R.id.rewardsDescription;
      TextView rewardsDescription = ViewBindings.findChildViewById(rootView, id);
      if (rewardsDescription == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A layout with a missing child therefore
      // reports that ID first, and a wrong root type shows up as ClassCastException only when
      // every child is present.
      return new RewardsBinding((FrameLayout) rootView, rewardsTitle, rewardsBalance, rewardsProgress, rewardsGlow, rewardsDescription);
    }
    // If rewardsGlow is absent, id holds R.id.rewardsGlow, and the message ends with its resource
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
