/*
 * Binds the stage_box layout, whose root is a RelativeLayout holding sixteen required child views:
 * icons, two address edit fields, a card, divider views, a dotted line, a ripple container and two
 * alternative containers. Both inflate overloads create the tree from R.layout.stage_box and pass
 * its root to bind. bind looks up every view by ID in a fixed order and stops at the first one
 * that is missing, throwing with that view's resource name, so a returned instance always has
 * every field set.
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
import com.ralvirex.premiumapp3.ui.controls.DottedLine;
import com.ralvirex.premiumapp3.ui.controls.RippleBackground;
import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;

public final class StageBoxBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given view to RelativeLayout to
   * fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconicsImageView addViaIcon;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed as plain View, so only View methods are available here without a cast; the same holds
   * for moveDiv and topDiv.
   */
  @NonNull
  public final View div;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsImageView editIcon;

  @NonNull
  public final View moveDiv;

  @NonNull
  public final IconicsImageView moveIcon;

  @NonNull
  public final IconicsImageView removeViaIcon;

  @NonNull
  public final RippleBackground selected;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDiv;

  @NonNull
  public final EditText txtAddress;

  @NonNull
  public final RelativeLayout unselected;

  /**
   * Private so that construction goes through bind, which supplies only non-null views.
   */
  private StageBoxBinding(@NonNull RelativeLayout rootView, @NonNull IconicsImageView addViaIcon,
      @NonNull LinearLayout addressContainer, @NonNull MaterialCardView card,
      @NonNull RelativeLayout container, @NonNull View div, @NonNull DottedLine dottedLine,
      @NonNull EditText editAddress, @NonNull IconicsImageView editIcon, @NonNull View moveDiv,
      @NonNull IconicsImageView moveIcon, @NonNull IconicsImageView removeViaIcon,
      @NonNull RippleBackground selected, @NonNull TextView title, @NonNull View topDiv,
      @NonNull EditText txtAddress, @NonNull RelativeLayout unselected) {
    this.rootView = rootView;
    this.addViaIcon = addViaIcon;
    this.addressContainer = addressContainer;
    this.card = card;
    this.container = container;
    this.div = div;
    this.dottedLine = dottedLine;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.moveDiv = moveDiv;
    this.moveIcon = moveIcon;
    this.removeViaIcon = removeViaIcon;
    this.selected = selected;
    this.title = title;
    this.topDiv = topDiv;
    this.txtAddress = txtAddress;
    this.unselected = unselected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no container layout params and is not attached until the
    // caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting parent shape the root's
    // layout params; the following addView does the attaching and therefore needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.stage_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StageBoxBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first so the throw below can report it. For example, if the
    // layout has no card view, addViaIcon and addressContainer are found, id becomes R.id.card,
    // the lookup returns null and control leaves the block with id still equal to R.id.card.
    missingId: {
      id = R.id.addViaIcon;
      IconicsImageView addViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (addViaIcon == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.moveDiv;
      View moveDiv = ViewBindings.findChildViewById(rootView, id);
      if (moveDiv == null) {
        break missingId;
      }

      id = R.id.moveIcon;
      IconicsImageView moveIcon = ViewBindings.findChildViewById(rootView, id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.removeViaIcon;
      IconicsImageView removeViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeViaIcon == null) {
        break missingId;
      }

      // The view bound as selected is a RippleBackground while unselected is looked up as a
      // RelativeLayout, so the two fields have different types.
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

      id = R.id.topDiv;
      View topDiv = ViewBindings.findChildViewById(rootView, id);
      if (topDiv == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      EditText txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.unselected;
      RelativeLayout unselected = ViewBindings.findChildViewById(rootView, id);
      if (unselected == null) {
        break missingId;
      }

      // All sixteen lookups succeeded; the cast requires the layout's root element to be a
      // RelativeLayout.
      return new StageBoxBinding((RelativeLayout) rootView, addViaIcon, addressContainer, card,
          container, div, dottedLine, editAddress, editIcon, moveDiv, moveIcon, removeViaIcon,
          selected, title, topDiv, txtAddress, unselected);
    }
    // Converts the failing ID to a readable resource name such as package:id/card, so the
    // exception message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
