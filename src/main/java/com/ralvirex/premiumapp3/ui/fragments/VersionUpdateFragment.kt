/*
 * Offers a newer app version. The screen hides the action bar and the map, pads itself by the
 * presentation controller's top and bottom insets, and wires two buttons through
 * VersionUpdateClickListener instances numbered 0 and 1. Update opens ProfileController.updateUrl
 * when set, otherwise the app's store page by package name. Later pops this screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.VersionUpdateScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.AnimationUtility

/**
 * Offers a newer version of the app: Update opens the update address the server gave (else the
 * app's store page), Later closes the offer.
 */
class VersionUpdateFragment : BaseBindingFragment<VersionUpdateScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "VersionUpdateFragment"

        @JvmStatic
        fun onUpdateClick(fragment: VersionUpdateFragment, view: View) {
            val packageName = fragment.requireContext().packageName
            // With no updateUrl, a market: URI for this package is used. That scheme needs a store
            // app installed to handle it.
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ProfileController.updateUrl ?: "market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }

        @JvmStatic
        fun onLaterClick(fragment: VersionUpdateFragment, view: View) {
            fragment.presentationController.popBackStack()
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VersionUpdateScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Before the content is shown, the action bar's title and navigation are hidden and the
        // map is turned off.
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.HIDE)
        EVENT_SHOW_MAP(false)
        // The insets are applied as padding, so the content clears the system bars at the top and
        // bottom.
        binding.root.setPadding(0, presentationController.topInset, 0, presentationController.bottomInset)
        binding.versionUpdateButton.setOnClickListener(VersionUpdateClickListener(this, 0))
        binding.versionUpdateLaterButton.setOnClickListener(VersionUpdateClickListener(this, 1))
    }
}
