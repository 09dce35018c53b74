/*
 * Exposes two TextViews and a LinearLayout container from one inflated tree whose root must be a
 * LinearLayout. Both inflate overloads build the tree from travel_program_screen and delegate to
 * bind, which resolves the three ids in order and returns only when all are present.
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
 * Binds travel_program_screen: the travel programme screen: its name, balance and one row per option.
 */
public final class TravelProgramScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView travelProgramName;

  @NonNull
  public final TextView travelProgramBalance;

  /**
   * Only the container is referenced; children a caller adds to it are not tracked here and must
   * be reached through this LinearLayout.
   */
  @NonNull
  public final LinearLayout travelProgramOptions;

  private TravelProgramScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView travelProgramName, @NonNull TextView travelProgramBalance, @NonNull LinearLayout travelProgramOptions) {
    this.rootView = rootView;
    this.travelProgramName = travelProgramName;
    this.travelProgramBalance = travelProgramBalance;
    this.travelProgramOptions = travelProgramOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added with addView, so passing true with a null
    // parent throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.travel_program_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If travelProgramName is missing, the break leaves id set to R.id.travelProgramName, and
      // balance and options are never looked up.
      id = R.id.travelProgramName;
      TextView travelProgramName = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramName == null) {
        break missingId;
      }

      id = R.id.travelProgramBalance;
      TextView travelProgramBalance = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramBalance == null) {
        break missingId;
      }

      id = R.id.travelProgramOptions;
      LinearLayout travelProgramOptions = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramOptions == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new TravelProgramScreenBinding((LinearLayout) rootView, travelProgramName, travelProgramBalance, travelProgramOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
