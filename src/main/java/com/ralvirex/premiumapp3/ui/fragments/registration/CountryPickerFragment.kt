/*
 * Lists the countries that CountryPickerViewModel supplies as plain text rows, filters them
 * through a search box and sends the tapped country back to the model. The country list and the
 * search text arrive as LiveData and reach the screen through CountryPickerCallback objects, while
 * the title is read from the model once. Typing goes to the model on every edit, and the model's
 * search value is written into the box only when it differs, so the two do not keep echoing each
 * other. The companion functions work through the nullable _binding and do nothing once the view
 * is gone.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.CountryPickerScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.services.data.CountryEntry
import com.ralvirex.premiumapp3.utils.onAfterTextChanged
import com.ralvirex.premiumapp3.viewmodels.registration.CountryPickerViewModel

/**
 * Sign-in or registration: the user's country (for its dial code), found by searching the
 * countries the app serves.
 */
class CountryPickerFragment : BaseBindingFragment<CountryPickerScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CountryPickerFragment"

        @JvmStatic
        fun onCountryClick(fragment: CountryPickerFragment, country: CountryEntry): Any {
            fragment.viewModel.onCountrySelected(country)
            return Unit
        }

        @JvmStatic
        fun setSearch(fragment: CountryPickerFragment, search: String): Any {
            // Skips setText when the box already holds this text, which keeps the cursor where the
            // user left it and does not fire the listener that reports edits back to the model.
            fragment._binding?.countryPickerSearch?.let { if (it.text.toString() != search) it.setText(search) }
            return Unit
        }

        @JvmStatic
        fun setTitle(fragment: CountryPickerFragment, title: String): Any {
            fragment._binding?.countryPickerTitle?.text = title
            return Unit
        }

        /** Whether no country matches the search. */
        @JvmStatic
        fun setEmptyVisible(fragment: CountryPickerFragment, empty: Boolean): Any {
            fragment._binding?.countryPickerEmpty?.visibility = if (empty) View.VISIBLE else View.GONE
            return Unit
        }

        /** One row per country: its name, and its dial code when a dial code is being chosen. */
        @JvmStatic
        fun showCountries(fragment: CountryPickerFragment, countries: List<CountryEntry>): Any {
            // With no view there are no rows to build.
            val binding = fragment._binding ?: return Unit
            val list = binding.countryPickerList
            // Rows are rebuilt from scratch for each new list, so the old ones are cleared first.
            list.removeAllViews()
            // One callback serves every row, and each row's click passes its own country.
            val select = CountryPickerCallback(fragment, 0)
            countries.forEach { country ->
                val row = TextView(list.context).apply {
                    // While a dial code is being chosen, a row reads like "Denmark (+45)";
                    // otherwise it shows just the name.
                    text = if (fragment.viewModel.isDialingCode) "${country.name} (${country.dialCode})" else country.name
                    // The same small spacing goes on all four sides; textSize 16f is in scaled
                    // pixels.
                    val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
                    setPadding(padding, padding, padding, padding)
                    textSize = 16f
                    // Marks only the row whose id equals the model's current selection.
                    isSelected = country.id == fragment.viewModel.selectedCountryId
                    setOnClickListener { select.invoke(country) }
                }
                list.addView(row)
            }
            // An empty list shows the empty view, which also means no rows were added.
            setEmptyVisible(fragment, countries.isEmpty())
            return Unit
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: CountryPickerViewModel by getViewModel()

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // The model gets the press together with whether this screen is currently shown.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CountryPickerScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)
        // Shows a back arrow in the action bar, hides the map and shows the navigation button
        // while this screen is up.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.countryPickerContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        val countries = CountryPickerCallback(this, 4)
        viewModel.countries.observe(owner) { countries.invoke(it) }
        val search = CountryPickerCallback(this, 1)
        viewModel.search.observe(owner) { search.invoke(it) }
        // The title is a plain value, not LiveData, so it is set once per view and does not follow
        // later changes.
        CountryPickerCallback(this, 2).invoke(viewModel.title)

        // Each edit sends the whole current text to the model.
        binding.countryPickerSearch.onAfterTextChanged { viewModel.onSearchTextChanged(it.toString()) }
    }
}
