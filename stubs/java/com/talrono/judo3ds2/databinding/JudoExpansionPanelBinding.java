// Stand-in for the 3DS2 SDK com.talrono.judo3ds2: the view binding of layout
// judo_expansion_panel, written from JudoExpansionPanel's calls.
package com.talrono.judo3ds2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrono.judo3ds2.R;

/** The expandable panel: a clickable title row with a +/- icon above a description. */
public final class JudoExpansionPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expansionPanelDescription;

  @NonNull
  public final ImageView expansionPanelIcon;

  @NonNull
  public final TextView expansionPanelTitle;

  @NonNull
  public final LinearLayout titleContainer;

  private JudoExpansionPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expansionPanelDescription, @NonNull ImageView expansionPanelIcon,
      @NonNull TextView expansionPanelTitle, @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.expansionPanelDescription = expansionPanelDescription;
    this.expansionPanelIcon = expansionPanelIcon;
    this.expansionPanelTitle = expansionPanelTitle;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JudoExpansionPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.judo_expansion_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JudoExpansionPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expansionPanelDescription;
      TextView expansionPanelDescription = ViewBindings.findChildViewById(rootView, id);
      if (expansionPanelDescription == null) {
        break missingId;
      }

      id = R.id.expansionPanelIcon;
      ImageView expansionPanelIcon = ViewBindings.findChildViewById(rootView, id);
      if (expansionPanelIcon == null) {
        break missingId;
      }

      id = R.id.expansionPanelTitle;
      TextView expansionPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (expansionPanelTitle == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new JudoExpansionPanelBinding((LinearLayout) rootView, expansionPanelDescription,
          expansionPanelIcon, expansionPanelTitle, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
