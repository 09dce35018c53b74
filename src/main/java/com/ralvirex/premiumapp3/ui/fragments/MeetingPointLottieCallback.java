/*
 * Lottie value callback that asks the MeetingPointFragment for a property value on each animation
 * frame it is queried for. Id 0 uses resolvePinValue and any other id uses resolveMarkerValue.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class MeetingPointLottieCallback implements SimpleLottieValueCallback {
   public final int $id;
   public final MeetingPointFragment fragment;

   public MeetingPointLottieCallback(MeetingPointFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object getValue(LottieFrameInfo frameInfo) {
      // The frame info is forwarded unchanged, and the handler's Object result is returned as the
      // property value.
      switch (this.$id) {
         case 0:
            return MeetingPointFragment.resolvePinValue(this.fragment, frameInfo);
         default:
            return MeetingPointFragment.resolveMarkerValue(this.fragment, frameInfo);
      }
   }
}
