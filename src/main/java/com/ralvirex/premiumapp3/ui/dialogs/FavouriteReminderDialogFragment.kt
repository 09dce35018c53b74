/*
 * Reminder dialog in its own layout, closed in two steps: close hides the dialog and, 300 ms
 * later, posts Unit to the closed live data, whose observer on the view lifecycle calls onEvent to
 * remove the fragment. The root and both buttons get FavouriteReminderClickHandler instances told
 * apart by an index. The set action closes the dialog and at once opens the add-favourite screen
 * for the argument's category.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentFavouriteReminderDialogBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import com.ralvirex.premiumapp3.utils.post
import java.io.Serializable
import org.koin.core.component.inject

/**
 * Suggests saving a just-used address (arguments ADDRESS, ADDRESS_TYPE 0 home / 1 work) as a
 * favourite. Set opens the add-favourite screen; later and a tap outside close the dialog.
 */
class FavouriteReminderDialogFragment : CustomDialogFragment<FragmentFavouriteReminderDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "FavouriteReminderDialogFragment"
        private const val POP_TO_TAG = "BookingDetailsFragment"
        private const val CLOSE_DELAY = 300L

        @JvmStatic
        fun handleCancelClick(fragment: FavouriteReminderDialogFragment, view: View) = fragment.close()

        @JvmStatic
        fun handleRemindLaterClick(fragment: FavouriteReminderDialogFragment, view: View) = fragment.close()

        @JvmStatic
        fun handleSetReminderClick(fragment: FavouriteReminderDialogFragment, view: View) {
            fragment.close()
            // The screen opens right away, while this dialog is still fading, not after its
            // removal.
            fragment.presentationController.showAddFavouriteAddressFragment(
                fragment.category, null, POP_TO_TAG, true, PresentationController.UseCase.AddWorkHomeFavourite
            )
        }

        /** The dialog has faded out: it leaves its frame. */
        @JvmStatic
        fun onEvent(fragment: FavouriteReminderDialogFragment, value: Unit) {
            // isAdded covers a fragment already removed; commitAllowingStateLoss lets the removal
            // happen after the state has been saved.
            if (fragment.isAdded) fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    override val fragmentTag: String = FRAGMENT_TAG

    private val presentationController: PresentationController by inject()
    /**
     * Observed with viewLifecycleOwner, so delivery of the close signal follows the view's
     * lifecycle rather than the fragment's.
     */
    private val closed = SingleObserverConsumableLiveData<Unit>()

    /**
     * ADDRESS_TYPE is read as an Int and used as an index into Category.entries; a missing,
     * non-Int or out-of-range value gives null, and setupAttributes then uses the home wording for
     * anything other than Work.
     */
    private val category: FavouriteAddress.Category?
        get() = (arguments?.getSerializable("ADDRESS_TYPE") as? Int)?.let { FavouriteAddress.Category.entries.getOrNull(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentFavouriteReminderDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dialogRoot.setOnClickListener(FavouriteReminderClickHandler(this, 0))
        // Taps on the dialog's own body do not count as taps outside it.
        binding.dialogRoot.getChildAt(0).isClickable = true
        binding.dismissButton.setOnClickListener(FavouriteReminderClickHandler(this, 1))
        binding.addFavouriteButton.setOnClickListener(FavouriteReminderClickHandler(this, 2))
        closed.observe(viewLifecycleOwner) { onEvent(this, it) }
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        val kind = getString(if (category == FavouriteAddress.Category.Work) R.string.favourite_work else R.string.favourite_home)
        binding.title.setText(R.string.notification_add_favourite_reminder_title)
        // listOfNotNull drops a missing ADDRESS, so the description is then only the reminder
        // line; otherwise the address follows on a new line.
        binding.description.text = listOfNotNull(
            getString(R.string.notification_add_favourite_reminder_info, kind.lowercase()),
            arguments?.getString("ADDRESS")
        ).joinToString("\n")
        binding.dismissButton.setText(R.string.favourite_reminder_later)
        return true
    }

    private fun close() {
        if (!isShowing()) return
        hideDialog()
        binding.root.postDelayed({ closed.post() }, CLOSE_DELAY)
    }
}
