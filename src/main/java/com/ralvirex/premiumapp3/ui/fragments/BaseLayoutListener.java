/*
 * Global-layout listener that forwards each layout pass of its view tree to a fragment handler. Id
 * 0 calls BaseFragment.onBaseLayoutReady and any other id calls
 * DrawerFragment.onDrawerLayoutReady.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.ViewTreeObserver;

public final class BaseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final int $id;
   public final BaseFragment fragment;

   public BaseLayoutListener(BaseFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onGlobalLayout() {
      switch (this.$id) {
         case 0:
            BaseFragment.onBaseLayoutReady(this.fragment);
            break;
         default:
            // For a nonzero id the stored fragment must be a DrawerFragment, or this cast throws
            // ClassCastException.
            DrawerFragment.onDrawerLayoutReady((DrawerFragment)this.fragment);
      }
   }
}
