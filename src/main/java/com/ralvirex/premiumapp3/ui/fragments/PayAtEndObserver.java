/*
 * Lifecycle Observer that forwards Unit events to PayAtEndFragment. Id 0 calls onPayAtEndLoaded,
 * and any other id calls onPayAtEndRefreshed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PayAtEndObserver implements Observer {
   public final int $id;
   public final PayAtEndFragment fragment;

   public PayAtEndObserver(PayAtEndFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object event) {
      // The Unit event carries no data, so the chosen handler is the whole message. Any non-Unit,
      // non-null event throws ClassCastException.
      switch (this.$id) {
         case 0:
            PayAtEndFragment.onPayAtEndLoaded(this.fragment, (Unit)event);
            break;
         default:
            PayAtEndFragment.onPayAtEndRefreshed(this.fragment, (Unit)event);
      }
   }
}
