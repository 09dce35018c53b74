/*
 * Wraps a whitelisting switch and its information text in a FrameLayout, so a tap anywhere on the
 * frame toggles the switch and callers read its state through isChecked.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talrono.judo3ds2.databinding.JudoSwitchViewBinding

internal class JudoSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val binding =
    JudoSwitchViewBinding.inflate(LayoutInflater.from(context), this, true)

  fun isChecked() = binding.whitelistingSwitch.isChecked

  fun setWhitelistingInformationText(text: String) {
    binding.whitelistingInformationText.text = text
  }

  /**
   * This runs after binding is set, because property initializers and init blocks execute in
   * declaration order.
   */
  init {
    this.setOnClickListener {
      this.binding.whitelistingSwitch.toggle()
    }
  }
}
