/*
 * Shows the credits list of open-source libraries in a RecyclerView through view binding. The
 * CreditsListViewModel's credits LiveData is passed to onListObserved, which hands the Library
 * entries to the adapter, and a tapped link is reported to the view model and then opened with an
 * ACTION_VIEW intent. The adapter is built when the fragment is constructed and reattached to each
 * new RecyclerView.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mikepenz.aboutlibraries.entity.Library
import com.ralvirex.premiumapp3.databinding.CreditsListScreenBinding
import com.ralvirex.premiumapp3.ui.adapters.CreditsListRecyclerAdapter
import com.ralvirex.premiumapp3.viewmodels.CreditsListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The open-source libraries the app uses, from About; a card's links open in the browser. */
class CreditsListFragment : BaseBindingFragment<CreditsListScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CreditsListFragment"

        @JvmStatic
        fun onListObserved(fragment: CreditsListFragment, viewModel: CreditsListViewModel, libraries: List<*>): Any {
            // Entries that are not Library objects are dropped, so a mixed list shows only its
            // libraries; the result is returned as Unit.
            fragment.adapter.libraries = libraries.filterIsInstance<Library>()
            return Unit
        }
    }

    private val viewModel: CreditsListViewModel by viewModel()

    /**
     * The click is reported to the view model first, so it is recorded even when no activity can
     * open the URL.
     */
    private val adapter = CreditsListRecyclerAdapter { url ->
        viewModel.onLinkClicked(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser: the link stays shown on the card.
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CreditsListScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A vertical linear layout manager; the same adapter instance keeps its libraries across
        // view recreation.
        binding.creditsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.creditsRecyclerView.adapter = adapter
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed.
        viewModel.credits.observe(viewLifecycleOwner) { onListObserved(this, viewModel, it) }
    }
}
