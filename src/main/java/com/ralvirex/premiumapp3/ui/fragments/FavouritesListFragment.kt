/*
 * Lists saved favourites in a RecyclerView. The view model's list, empty flag and colours come
 * back through the companion handlers. A tapped row either goes to the view model or opens the
 * edit screen directly, and the add card goes to the view model. The adapter is built with the
 * fragment and outlives each view, so onViewCreated reattaches it to each new RecyclerView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvirex.premiumapp3.databinding.FavouritesListScreenBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.FavouritesListRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.FavouritesListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The saved favourites: pick one, edit one or add a new one. */
class FavouritesListFragment : BaseBindingFragment<FavouritesListScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "FavouritesListFragment"

        /**
         * Replaces the adapter's whole list with the latest one from the view model.
         */
        @JvmStatic
        fun handleFavourites(fragment: FavouritesListFragment, favourites: List<FavouriteAddress>): Any =
            fragment.adapter.setFavourites(favourites)

        @JvmStatic
        fun handleEmptyState(fragment: FavouritesListFragment, empty: Boolean): Any = fragment.binding.run {
            // Only the list is hidden when empty; nothing else on the screen changes here.
            favouritesRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun handleTintList(fragment: FavouritesListFragment, tint: ColorStateList): Any =
            fragment.binding.addFavourite.setCardBackgroundColor(tint)

        @JvmStatic
        fun handleColourUpdate(fragment: FavouritesListFragment, colour: Int): Any = fragment.binding.run {
            // The add icon is tinted with a plain colour, while the card behind it takes the
            // ColorStateList.
            addFavouriteIcon.setColorFilter(colour)
        }
    }

    private val viewModel: FavouritesListViewModel by viewModel()

    /**
     * Built once, with an empty list, before any view exists. The lambda reads viewModel only when
     * a row is tapped.
     */
    private val adapter = FavouritesListRecyclerAdapter(emptyList()) { favourite, action ->
        when (action) {
            FavouritesListRecyclerAdapter.Action.Select -> viewModel.onFavouriteClicked(favourite)
            // Editing bypasses the view model and opens the edit screen with the favourite's id
            // and category, passing this screen's tag.
            FavouritesListRecyclerAdapter.Action.Edit -> presentationController.showEditFavouriteFragment(favourite.favouriteId, favourite.category, FRAGMENT_TAG)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FavouritesListScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // A new layout manager is made for each view, because one layout manager cannot be
            // attached to two RecyclerViews.
            favouritesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            favouritesRecyclerView.adapter = adapter
            addFavourite.setOnClickListener { viewModel.onAddClicked() }
        }
        with(viewModel) {
            favourites.observeWith(viewLifecycleOwner, FavouritesListCallback(this@FavouritesListFragment, 0))
            emptyState.observeWith(viewLifecycleOwner, FavouritesListCallback(this@FavouritesListFragment, 1))
            tintList.observeWith(viewLifecycleOwner, FavouritesListCallback(this@FavouritesListFragment, 2))
            colourUpdate.observeWith(viewLifecycleOwner, FavouritesListCallback(this@FavouritesListFragment, 3))
        }
    }
}
