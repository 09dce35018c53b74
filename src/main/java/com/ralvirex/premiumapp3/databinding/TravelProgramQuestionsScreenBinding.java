/*
 * Holds a LinearLayout root and three required children found by id: a LinearLayout container, a
 * TextView and a MaterialCardView. The inflate overloads create the tree from
 * travel_program_questions_screen and hand it to bind. bind looks up each id in field order and
 * either returns a binding whose fields are all non-null or throws. The binding keeps only
 * references, so the views belong to whatever hierarchy the root is added to.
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

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds travel_program_questions_screen: the travel programme questions: one entry per question, the error text and confirm.
 */
public final class TravelProgramQuestionsScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout travelProgramQuestions;

  @NonNull
  public final TextView travelProgramQuestionsError;

  @NonNull
  public final MaterialCardView travelProgramQuestionsConfirm;

  private TravelProgramQuestionsScreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout travelProgramQuestions, @NonNull TextView travelProgramQuestionsError, @NonNull MaterialCardView travelProgramQuestionsConfirm) {
    this.rootView = rootView;
    this.travelProgramQuestions = travelProgramQuestions;
    this.travelProgramQuestionsError = travelProgramQuestionsError;
    this.travelProgramQuestionsConfirm = travelProgramQuestionsConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against a
    // container and the root stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.travel_program_questions_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramQuestionsScreenBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still names the view that was
    // missing, and only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.travelProgramQuestions;
      // ViewBindings.findChildViewById searches the root's children and their descendants, never
      // the root itself, and returns null when the id is absent.
      LinearLayout travelProgramQuestions = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramQuestions == null) {
        break missingId;
      }

      id = R.id.travelProgramQuestionsError;
      TextView travelProgramQuestionsError = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramQuestionsError == null) {
        break missingId;
      }

      id = R.id.travelProgramQuestionsConfirm;
      MaterialCardView travelProgramQuestionsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramQuestionsConfirm == null) {
        break missingId;
      }

      return new TravelProgramQuestionsScreenBinding((LinearLayout) rootView, travelProgramQuestions, travelProgramQuestionsError, travelProgramQuestionsConfirm);
    }
    // getResourceName gives package:type/entry, so a missing confirm card yields "Missing required
    // view with ID: com.ralvirex.premiumapp3:id/travelProgramQuestionsConfirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
