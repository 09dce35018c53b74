/*
 * A collapsible panel that shows a title and a description. Tapping the title row toggles the
 * description between shown and hidden and swaps the icon between minus and plus. setText fills
 * both texts and accepts null.
 */
package com.talrono.judo3ds2.ui.challenge.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrono.judo3ds2.R
import com.talrono.judo3ds2.databinding.JudoExpansionPanelBinding

class JudoExpansionPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var isExpanded = false

    /**
     * This property is initialised before the init block runs, and the click listener set up there
     * depends on it.
     */
    private val binding: JudoExpansionPanelBinding =
        JudoExpansionPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.titleContainer.setOnClickListener {
            // The state is derived from the current visibility, so an INVISIBLE description counts
            // as expanded and the tap hides it.
            this.isExpanded = binding.expansionPanelDescription.visibility == GONE

            if (this.isExpanded) {
                binding.expansionPanelIcon.setImageResource(R.drawable.ic_minus)
                binding.expansionPanelDescription.visibility = VISIBLE
            } else {
                binding.expansionPanelIcon.setImageResource(R.drawable.ic_plus)
                binding.expansionPanelDescription.visibility = GONE
            }
        }
    }

    fun setText(title: String?, description: String?) {
        binding.expansionPanelTitle.text = title
        binding.expansionPanelDescription.text = description
    }
}
