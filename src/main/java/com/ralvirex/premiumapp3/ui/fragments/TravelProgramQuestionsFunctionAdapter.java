/*
 * Kotlin Function1 that forwards travel-program question events to TravelProgramQuestionsFragment.
 * Id 0 takes a Unit completion event, and any other id takes a ValidateTravelProgramQAResponse.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.ralvirex.premiumapp3.viewmodels.TravelProgramQuestionsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TravelProgramQuestionsFunctionAdapter implements Function1 {
   public final int $id;
   public final TravelProgramQuestionsFragment fragment;

   public TravelProgramQuestionsFunctionAdapter(TravelProgramQuestionsFragment fragment, int id) {
      this.$id = id;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object p1) {
      // The handler's result is returned. A value of the wrong class throws ClassCastException,
      // while null passes through.
      switch (this.$id) {
         case 0:
            // The Unit value carries no data, and the call itself signals completion.
            return TravelProgramQuestionsFragment.onQuestionsCompleted(this.fragment, (Unit)p1);
         default:
            return TravelProgramQuestionsFragment.onValidationResultChanged(this.fragment, (TravelProgramQuestionsViewModel.ValidateTravelProgramQAResponse)p1);
      }
   }
}
