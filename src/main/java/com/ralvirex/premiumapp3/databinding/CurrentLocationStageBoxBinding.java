/*
 * Gives typed access to the eight views of current_location_stage_box, held under a LinearLayout
 * root. Among them are the app's own DottedLine and RippleBackground, two IconicsImageView icons
 * and an EditText. Both inflate overloads feed bind, which resolves the views in a fixed order and
 * builds the object only when none is missing. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.ui.controls.DottedLine;
import com.ralvirex.premiumapp3.ui.controls.RippleBackground;

/**
 * Holds the views of R.layout.current_location_stage_box, one address field of the home sheet.
 */
public final class CurrentLocationStageBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconicsImageView addViaIcon;

  /**
   * Declared as a plain View, so whatever widget carries the div id passes the lookup; only the
   * null check applies.
   */
  @NonNull
  public final View div;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsImageView editIcon;

  /**
   * selected is typed as RippleBackground and unselected as RelativeLayout, so a layout that
   * changes either widget's class breaks bind with ClassCastException.
   */
  @NonNull
  public final RippleBackground selected;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout unselected;

  /**
   * Private; bind is the only caller and passes every view non-null.
   */
  private CurrentLocationStageBoxBinding(@NonNull LinearLayout rootView,
      @NonNull IconicsImageView addViaIcon, @NonNull View div, @NonNull DottedLine dottedLine,
      @NonNull EditText editAddress, @NonNull IconicsImageView editIcon,
      @NonNull RippleBackground selected, @NonNull TextView title,
      @NonNull RelativeLayout unselected) {
    this.rootView = rootView;
    this.addViaIcon = addViaIcon;
    this.div = div;
    this.dottedLine = dottedLine;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.selected = selected;
    this.title = title;
    this.unselected = unselected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentLocationStageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentLocationStageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The addView below does, only when asked, and it then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.current_location_stage_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentLocationStageBoxBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every search, so a break carries out the failing one. If
    // editAddress is absent, addViaIcon, div and dottedLine are found and the fourth check reports
    // editAddress.
    missingId: {
      id = R.id.addViaIcon;
      IconicsImageView addViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (addViaIcon == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      DottedLine dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editIcon;
      IconicsImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.selected;
      RippleBackground selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unselected;
      RelativeLayout unselected = ViewBindings.findChildViewById(rootView, id);
      if (unselected == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here; a root of any other class throws ClassCastException
      // even though all children were found.
      return new CurrentLocationStageBoxBinding((LinearLayout) rootView, addViaIcon, div,
          dottedLine, editAddress, editIcon, selected, title, unselected);
    }
    // getResourceName gives the full name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
