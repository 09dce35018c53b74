/*
 * Wires the About screen's rows to AboutViewModel. Each row's click listener is an
 * AboutClickHandler built from the fragment and the row's index in a fixed list. Each observed
 * view-model value gets an AboutFunctionHandler with a number. The companion's handle and apply
 * functions take the fragment as their first argument, and most row clicks only log an action
 * name. The view model also observes the fragment's lifecycle and is told about back presses.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import com.ralvirex.premiumapp3.databinding.AboutScreenBinding
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The About screen: terms, privacy, licences, rate, share, contact, version, debug and feedback. */
class AboutFragment : BaseBindingFragment<AboutScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "AboutFragment"

        @JvmStatic
        fun handleTermsClick(fragment: AboutFragment, view: View) = fragment.logAction("Terms")

        @JvmStatic
        fun handlePrivacyClick(fragment: AboutFragment, view: View) = fragment.logAction("Privacy")

        /**
         * Unlike the other rows, Licences goes to the view model instead of being logged.
         */
        @JvmStatic
        fun handleLicencesClick(fragment: AboutFragment, view: View) = fragment.viewModel.onLicencesClicked()

        @JvmStatic
        fun handleRateClick(fragment: AboutFragment, view: View) {
            fragment.logAction("Rate")
            // Opens the store listing through the market: scheme. When no installed app handles
            // it, the catch leaves the tap with no effect beyond the log.
            val uri = Uri.parse("market://details?id=" + fragment.requireContext().packageName)
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // No app on the device handles the store link.
            }
        }

        @JvmStatic
        fun handleShareClick(fragment: AboutFragment, view: View) {
            fragment.logAction("Share")
            // Shares a plain-text web link to this package's store page. The chooser is given no
            // title, so the system's default one shows.
            val text = "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            fragment.startActivity(Intent.createChooser(intent, null))
        }

        @JvmStatic
        fun handleContactClick(fragment: AboutFragment, view: View) = fragment.logAction("Contact")

        @JvmStatic
        fun handleVersionClick(fragment: AboutFragment, view: View) = fragment.logAction("Version")

        @JvmStatic
        fun handleDebugClick(fragment: AboutFragment, view: View) = fragment.logAction("Debug")

        @JvmStatic
        fun handleFeedbackClick(fragment: AboutFragment, view: View) = fragment.logAction("Feedback")

        /**
         * Each of the ten apply functions returns Unit typed as Any, so all share one result type.
         */
        @JvmStatic
        fun applyVersionText(fragment: AboutFragment, text: String): Any = fragment.binding.run { aboutVersion.text = text }

        @JvmStatic
        fun applyPrivacyVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutPrivacy.show(visible)

        @JvmStatic
        fun applyRateVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutRate.show(visible)

        @JvmStatic
        fun applyShareVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutShare.show(visible)

        @JvmStatic
        fun applyContactVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutContact.show(visible)

        @JvmStatic
        fun applyLicencesVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutLicences.show(visible)

        @JvmStatic
        fun applyDebugVisibility(fragment: AboutFragment, visible: Boolean): Any = fragment.binding.aboutDebug.show(visible)

        @JvmStatic
        fun applyTint(fragment: AboutFragment, tint: ColorStateList): Any =
            ImageViewCompat.setImageTintList(fragment.binding.aboutLogo, tint)

        @JvmStatic
        fun applyTextColour(fragment: AboutFragment, colour: Int): Any = fragment.binding.aboutTitle.setTextColor(colour)

        @JvmStatic
        fun applySubtitle(fragment: AboutFragment, text: String): Any = fragment.binding.run { aboutSubtitle.text = text }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden row gives up its space.
         */
        private fun View.show(visible: Boolean) {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private val viewModel: AboutViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // Passes isVisible, so the view model learns whether this screen is showing when back is
        // pressed.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AboutScreenBinding.inflate(inflater, container, false)
        // The view model observes the fragment's lifecycle, not the view's.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The order of this list matches the order of the handle…Click functions above, from
            // Terms (0) to Feedback (8). Reordering one without the other changes which number
            // each row carries.
            listOf(aboutTerms, aboutPrivacy, aboutLicences, aboutRate, aboutShare, aboutContact, aboutVersion, aboutDebug, aboutFeedback)
                .forEachIndexed { index, row -> row.setOnClickListener(AboutClickHandler(this@AboutFragment, index)) }
        }
        with(viewModel) {
            // The numbers follow the declaration order of the apply functions: 0 version text, 1
            // to 6 the privacy, rate, share, contact, licences and debug rows, 7 tint, 8 text
            // colour and 9 subtitle.
            versionText.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 0))
            tint.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 7))
            textColour.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 8))
            subtitle.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 9))
            // One rowsVisible value feeds five observers, numbered 1 to 5. Those numbers fall on
            // the privacy, rate, share, contact and licences apply functions, so these rows follow
            // one flag while debug has its own.
            rowsVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 1))
            rowsVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 2))
            rowsVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 3))
            rowsVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 4))
            rowsVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 5))
            debugVisible.observeWith(viewLifecycleOwner, AboutFunctionHandler(this@AboutFragment, 6))
            // The emitted value is ignored; each emission opens the credits list.
            showCredits.observe(viewLifecycleOwner) { presentationController.showCreditsListFragment() }
        }
    }
}
