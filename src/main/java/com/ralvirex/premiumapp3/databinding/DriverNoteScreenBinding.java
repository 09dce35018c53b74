/*
 * Gives typed access to four views of driver_note_screen, held under a LinearLayout root: two
 * TextViews, an EditText and a MaterialCardView. inflate creates the tree and bind resolves each
 * id in a fixed order. The object is built only when all four views exist; otherwise bind throws a
 * NullPointerException naming the first missing one.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Binds driver_note_screen: the driver-note screen: title, note entry and save button.
 */
public final class DriverNoteScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverNoteTitle;

  @NonNull
  public final EditText driverNoteText;

  /**
   * driverNoteSave is a card and driverNoteSaveText is a separate TextView, so each is looked up
   * and held on its own.
   */
  @NonNull
  public final MaterialCardView driverNoteSave;

  @NonNull
  public final TextView driverNoteSaveText;

  /**
   * Private; only bind calls it, after all four lookups have returned views.
   */
  private DriverNoteScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView driverNoteTitle, @NonNull EditText driverNoteText, @NonNull MaterialCardView driverNoteSave, @NonNull TextView driverNoteSaveText) {
    this.rootView = rootView;
    this.driverNoteTitle = driverNoteTitle;
    this.driverNoteText = driverNoteText;
    this.driverNoteSave = driverNoteSave;
    this.driverNoteSaveText = driverNoteSaveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater. Attaching, if requested, happens in the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.driver_note_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverNoteScreenBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup. If driverNoteText is missing, driverNoteTitle is
    // found and the message names driverNoteText.
    missingId: {
      id = R.id.driverNoteTitle;
      TextView driverNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteTitle == null) {
        break missingId;
      }

      id = R.id.driverNoteText;
      EditText driverNoteText = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteText == null) {
        break missingId;
      }

      id = R.id.driverNoteSave;
      MaterialCardView driverNoteSave = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteSave == null) {
        break missingId;
      }

      id = R.id.driverNoteSaveText;
      TextView driverNoteSaveText = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteSaveText == null) {
        break missingId;
      }

      return new DriverNoteScreenBinding((LinearLayout) rootView, driverNoteTitle, driverNoteText, driverNoteSave, driverNoteSaveText);
    }
    // getResourceName converts the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
