/*
 * Connects the views of the main_activity layout to typed fields so callers never call
 * findViewById themselves. Callers get an instance by inflating the layout with one of the inflate
 * methods, or by passing an already-inflated root to bind. Both paths end in bind, which looks up
 * every required child, and the private constructor stores them. The root must be a
 * CoordinatorLayout, and every listed id must exist below it, or bind throws instead of returning
 * a partly filled binding.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import com.ralvirex.premiumapp3.ui.controls.NavigationButton;

public final class MainActivityBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayout, because bind passes the cast root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView composeDialogFragmentFrame;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same instance
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FragmentContainerView customMessageDialogFragment;

  @NonNull
  public final FragmentContainerView dialogFragmentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FragmentContainerView loadingFragment;

  @NonNull
  public final FragmentContainerView mapFragmentContainer;

  @NonNull
  public final FragmentContainerView navigationDrawer;

  @NonNull
  public final NavigationButton navigationFabEnd;

  @NonNull
  public final NavigationButton navigationFabStart;

  @NonNull
  public final FragmentContainerView stripeContainer;

  @NonNull
  public final FallDownToast toast;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field of a
   * returned binding is ever null.
   */
  private MainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView composeDialogFragmentFrame,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FragmentContainerView customMessageDialogFragment,
      @NonNull FragmentContainerView dialogFragmentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull FragmentContainerView loadingFragment,
      @NonNull FragmentContainerView mapFragmentContainer,
      @NonNull FragmentContainerView navigationDrawer, @NonNull NavigationButton navigationFabEnd,
      @NonNull NavigationButton navigationFabStart,
      @NonNull FragmentContainerView stripeContainer, @NonNull FallDownToast toast) {
    this.rootView = rootView;
    this.composeDialogFragmentFrame = composeDialogFragmentFrame;
    this.coordinatorLayout = coordinatorLayout;
    this.customMessageDialogFragment = customMessageDialogFragment;
    this.dialogFragmentFrame = dialogFragmentFrame;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.loadingFragment = loadingFragment;
    this.mapFragmentContainer = mapFragmentContainer;
    this.navigationDrawer = navigationDrawer;
    this.navigationFabEnd = navigationFabEnd;
    this.navigationFabStart = navigationFabStart;
    this.stripeContainer = stripeContainer;
    this.toast = toast;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that inflate produced, or the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout parameters against,
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps attaching as a separate step, while a non-null parent still
    // supplies layout parameters for the root. If attachToParent is true, parent must not be null,
    // or the addView call below throws.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the lookup that failed is still readable
    // after the break.
    int id;
    // Each failed lookup breaks out of this block, which skips the return and falls through to the
    // exception below.
    missingId: {
      id = R.id.composeDialogFragmentFrame;
      FragmentContainerView composeDialogFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (composeDialogFragmentFrame == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it has no missing-id check, and a root of any
      // other type throws ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.customMessageDialogFragment;
      FragmentContainerView customMessageDialogFragment = ViewBindings.findChildViewById(rootView, id);
      if (customMessageDialogFragment == null) {
        break missingId;
      }

      id = R.id.dialogFragmentFrame;
      FragmentContainerView dialogFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentFrame == null) {
        break missingId;
      }

      // For example, if drawerLayout is absent, id still holds R.id.drawerLayout when the break
      // fires, and the error message names that view.
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingFragment;
      FragmentContainerView loadingFragment = ViewBindings.findChildViewById(rootView, id);
      if (loadingFragment == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainer;
      FragmentContainerView mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigationDrawer;
      FragmentContainerView navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }

      id = R.id.navigationFabEnd;
      NavigationButton navigationFabEnd = ViewBindings.findChildViewById(rootView, id);
      if (navigationFabEnd == null) {
        break missingId;
      }

      id = R.id.navigationFabStart;
      NavigationButton navigationFabStart = ViewBindings.findChildViewById(rootView, id);
      if (navigationFabStart == null) {
        break missingId;
      }

      id = R.id.stripeContainer;
      FragmentContainerView stripeContainer = ViewBindings.findChildViewById(rootView, id);
      if (stripeContainer == null) {
        break missingId;
      }

      id = R.id.toast;
      FallDownToast toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      // The root appears twice in this call, once as the root view and once as coordinatorLayout.
      return new MainActivityBinding((CoordinatorLayout) rootView, composeDialogFragmentFrame,
          coordinatorLayout, customMessageDialogFragment, dialogFragmentFrame, drawerLayout,
          fragmentContainer, loadingFragment, mapFragmentContainer, navigationDrawer,
          navigationFabEnd, navigationFabStart, stripeContainer, toast);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/toast when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
