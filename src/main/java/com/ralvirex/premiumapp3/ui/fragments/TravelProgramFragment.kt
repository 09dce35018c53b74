/*
 * Shows a travel programme's name and balance, above a list of every programme as a tappable row.
 * Both parts are filled once, in onViewCreated, from viewModel.travelPrograms. They go through two
 * TravelProgramFunctionAdapter instances that carry this fragment and a number. Tapping a row
 * passes that programme to viewModel.onTravelProgramClicked. Back calls onCloseClicked.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.TravelProgramScreenBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.TravelProgramViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A travel programme linked to the booking: its name, balance and the options to choose from. */
class TravelProgramFragment : BaseBindingFragment<TravelProgramScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "TravelProgramFragment"

        @JvmStatic
        fun onTravelProgramContentChanged(fragment: TravelProgramFragment, content: GetTravelProgramContent): Any = fragment.binding.run {
            travelProgramName.text = content.name
            travelProgramBalance.visibility = if (content.hasBalance()) View.VISIBLE else View.GONE
            travelProgramBalance.text = PaymentUtility.getFormattedPrice(fragment.settingsController.defaultCurrency, content.balance)
        }

        /** One row per travel programme; a tap chooses it. */
        @JvmStatic
        fun onTravelProgramOptionsChanged(fragment: TravelProgramFragment, options: List<GetTravelProgramContent>): Any =
            fragment.binding.travelProgramOptions.run {
                // The container is cleared first, so a second call replaces the rows instead of
                // adding to them. An empty list leaves it empty.
                removeAllViews()
                val spacing = resources.getDimensionPixelSize(R.dimen.spacing_small)
                options.forEach { program ->
                    addView(TextView(context).apply {
                        text = program.name
                        // Vertical padding is twice the horizontal. For example, a spacing of 8 px
                        // gives 8 px left and right and 16 px top and bottom.
                        setPadding(spacing, spacing * 2, spacing, spacing * 2)
                        // getDimension already returns pixels, so the size is applied in
                        // COMPLEX_UNIT_PX. Using SP here would scale it a second time.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_body))
                        setTextColor(ContextCompat.getColor(context, R.color.text_body))
                        // Each row's lambda captures its own program, so a tap reports the row
                        // that was pressed.
                        setOnClickListener { fragment.viewModel.onTravelProgramClicked(program) }
                    })
                }
            }
    }

    private val viewModel: TravelProgramViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onCloseClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TravelProgramScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The programmes are read once; the first is described above the list.
        viewModel.travelPrograms.firstOrNull()?.let { TravelProgramFunctionAdapter(this, 0).invoke(it) }
        TravelProgramFunctionAdapter(this, 1).invoke(viewModel.travelPrograms)
    }
}
