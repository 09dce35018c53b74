/*
 * Routes each activity result to one of three handlers using the id fixed at construction. Id 0
 * goes to PayAtEndFragment.onPayAtEndResult, id 1 to PlaceBookingFragment.onPlaceBookingResult,
 * and any other id to LoginButton.d.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

public final class ActivityResultDispatcher implements ActivityResultCallback {
   /**
    * The id is final, so one instance always dispatches to the same handler.
    */
   public final int $id;

   public ActivityResultDispatcher(int id) {
      this.$id = id;
   }

   @Override
   public final void onActivityResult(Object result) {
      switch (this.$id) {
         case 0:
            PayAtEndFragment.onPayAtEndResult((ActivityResult)result);
            break;
         case 1:
            PlaceBookingFragment.onPlaceBookingResult((ActivityResult)result);
            break;
         default:
            // Every id other than 0 and 1 lands here, so the result must be a
            // CallbackManager.ActivityResultParameters or this cast throws ClassCastException.
            LoginButton.d((CallbackManager.ActivityResultParameters)result);
      }
   }
}
