// Stand-in for the 3DS2 SDK com.talrono.judo3ds2: the view binding of layout judo_switch_view,
// written from JudoSwitchView's calls.
package com.talrono.judo3ds2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talrono.judo3ds2.R;

/** The whitelisting consent row: an information text and its switch. */
public final class JudoSwitchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whitelistingInformationText;

  @NonNull
  public final SwitchMaterial whitelistingSwitch;

  private JudoSwitchViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView whitelistingInformationText, @NonNull SwitchMaterial whitelistingSwitch) {
    this.rootView = rootView;
    this.whitelistingInformationText = whitelistingInformationText;
    this.whitelistingSwitch = whitelistingSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JudoSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.judo_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JudoSwitchViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.whitelistingInformationText;
      TextView whitelistingInformationText = ViewBindings.findChildViewById(rootView, id);
      if (whitelistingInformationText == null) {
        break missingId;
      }

      id = R.id.whitelistingSwitch;
      SwitchMaterial whitelistingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (whitelistingSwitch == null) {
        break missingId;
      }

      return new JudoSwitchViewBinding((LinearLayout) rootView, whitelistingInformationText,
          whitelistingSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
