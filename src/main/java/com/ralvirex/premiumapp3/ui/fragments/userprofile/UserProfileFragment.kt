/*
 * Shows and edits the passenger's profile by routing taps to UserProfileViewModel and rendering
 * its live values through the companion handlers. onCreateView creates the binding and registers
 * the view model for lifecycle events. onViewCreated then attaches one UserProfileClickListener
 * per button and one UserProfileValueCallback per observed value, each picked by index. Tapping
 * the first-name, email or telephone field opens that field's own flow in the view model instead
 * of editing it in place. The photo is read from ImageController when the view model signals a
 * change, and the preference chips are rebuilt each time the marketing value changes.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.google.android.material.chip.Chip
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.UserProfileScreenBinding
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.ui.fragments.observeWith
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The passenger's profile: photo, names, email, telephone and preferences, edited and saved here. */
class UserProfileFragment : BaseBindingFragment<UserProfileScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "UserProfileFragment"

        @JvmStatic
        fun onEditClicked(fragment: UserProfileFragment, view: View) = fragment.viewModel.onNameClicked()

        /** The names and email are changed on their own screens, so Save only leaves the profile. */
        @JvmStatic
        fun onSaveClicked(fragment: UserProfileFragment, view: View) = fragment.run {
            binding.root.hideKeyboard()
            viewModel.onBackClicked(isVisible)
        }

        @JvmStatic
        fun onDeleteClicked(fragment: UserProfileFragment, view: View) = fragment.viewModel.onDeleteClicked()

        @JvmStatic
        fun onChangePasswordClicked(fragment: UserProfileFragment, view: View) = fragment.viewModel.onPasswordClicked()

        @JvmStatic
        fun onAddPhotoClicked(fragment: UserProfileFragment, view: View) = fragment.presentationController.showSetProfileImage()

        @JvmStatic
        fun onCancelClicked(fragment: UserProfileFragment, view: View) = fragment.run {
            binding.root.hideKeyboard()
            viewModel.onBackClicked(isVisible)
        }

        @JvmStatic
        fun onSignOutClicked(fragment: UserProfileFragment, view: View) = fragment.viewModel.onSignOutClicked()

        @JvmStatic
        fun onVerifyClicked(fragment: UserProfileFragment, view: View) = fragment.viewModel.onEmailClicked()

        /** The marketing preference was switched on or off. */
        @JvmStatic
        fun onPreferenceToggled(fragment: UserProfileFragment, button: CompoundButton, checked: Boolean) {
            // Only the new checked state is passed on; neither the button nor which chip it was is
            // used.
            fragment.viewModel.onMarketingChecked(checked)
        }

        @JvmStatic
        fun onProfileImageLoaded(fragment: UserProfileFragment, drawable: RoundedBitmapDrawable): Any =
            fragment.binding.profileImage.setImageDrawable(drawable)

        @JvmStatic
        fun onLogoutRequested(fragment: UserProfileFragment, unit: Unit): Any = fragment.presentationController.popToHomeFragment()

        @JvmStatic
        fun onFirstNameChanged(fragment: UserProfileFragment, text: String): Any = fragment.binding.profileFirstName.setText(text)

        @JvmStatic
        fun onLastNameChanged(fragment: UserProfileFragment, text: String): Any = fragment.binding.profileLastName.setText(text)

        @JvmStatic
        fun onEmailChanged(fragment: UserProfileFragment, text: String): Any = fragment.binding.profileEmail.setText(text)

        @JvmStatic
        fun setSaveButtonEnabled(fragment: UserProfileFragment, enabled: Boolean): Any = fragment.binding.profileSave.run {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }

        /** In edit mode the fields can be typed in, and Save and Cancel replace Edit. */
        @JvmStatic
        fun setEditMode(fragment: UserProfileFragment, editing: Boolean): Any = fragment.binding.run {
            // Telephone is not in this list, so edit mode never changes whether it is enabled.
            listOf(profileFirstName, profileLastName, profileEmail).forEach { it.isEnabled = editing }
            profileEdit.visibility = if (editing) View.GONE else View.VISIBLE
            profileSave.visibility = if (editing) View.VISIBLE else View.GONE
            profileCancel.visibility = if (editing) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun setLoading(fragment: UserProfileFragment, loading: Boolean): Any = fragment.binding.profileProgress.run {
            visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    private val viewModel: UserProfileViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        // The back key goes to the same onBackClicked as Save and Cancel.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserProfileScreenBinding.inflate(inflater, container, false)
        // Registers the view model for the fragment's lifecycle events, not the view's.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The listeners differ only in their index; that number ties each button to its
            // action, so keep each index with its view.
            profileEdit.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 0))
            profileSave.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 1))
            profileDelete.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 2))
            profileChangePassword.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 3))
            profileAddPhoto.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 4))
            profileCancel.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 5))
            profileSignOut.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 6))
            profileVerify.setOnClickListener(UserProfileClickListener(this@UserProfileFragment, 7))
        }
        // These fields open the view model's own flows instead of being edited here, and tapping
        // the first-name field does the same as Edit.
        binding.profileFirstName.setOnClickListener { viewModel.onNameClicked() }
        binding.profileEmail.setOnClickListener { viewModel.onEmailClicked() }
        binding.profileTelephone.setOnClickListener { viewModel.onPhoneClicked() }
        with(viewModel) {
            // Observed on the view lifecycle, so these observers end with the view and a recreated
            // view does not collect duplicates.
            firstName.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 2))
            lastName.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 3))
            email.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 4))
            // Telephone is written straight into its field here rather than through a companion
            // handler.
            telephone.observe(viewLifecycleOwner) { binding.profileTelephone.setText(it) }
            loading.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 7))
            loggedOut.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 1))
            editMode.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 6))
            // editMode is observed twice, so every change runs two separate callbacks.
            editMode.observeWith(viewLifecycleOwner, UserProfileValueCallback(this@UserProfileFragment, 5))
            // Only the top and bottom insets become padding; left and right are set to 0.
            windowInsetsLiveData.observe(viewLifecycleOwner) { binding.root.setPadding(0, it.topInset, 0, it.bottomInset) }
            profileImageChanged.observe(viewLifecycleOwner) {
                // The event carries no picture: the bitmap is read from ImageController, and if
                // none is set yet nothing is drawn.
                val photo = ImageController.profileBitmap ?: return@observe
                // The bitmap is wrapped as a circular drawable, scaled using this screen's
                // resources, before it goes to the callback.
                UserProfileValueCallback(this@UserProfileFragment, 0)(RoundedBitmapDrawableFactory.create(resources, photo).apply { isCircular = true })
            }
            // Each change rebuilds the chip group with a single chip labelled with the marketing
            // string.
            marketingChecked.observe(viewLifecycleOwner) { setPreferences(listOf(getString(R.string.marketing) to it)) }
        }
    }

    /** One chip per preference, keyed by its name, checked when it is on. */
    private fun setPreferences(preferences: List<Pair<String, Boolean>>) {
        with(binding.profilePreferences) {
            // Clears the old chips first, so repeated calls replace chips instead of adding them;
            // with one preference, exactly one chip remains.
            removeAllViews()
            preferences.forEach { (name, on) ->
                addView(Chip(context).apply {
                    text = name
                    tag = name
                    isCheckable = true
                    // isChecked is set before the listener below is attached, so building a chip
                    // never calls onMarketingChecked.
                    isChecked = on
                    // UserProfileCheckedListener also calls minified library code, so the chip
                    // calls the handler itself.
                    setOnCheckedChangeListener { button, checked -> onPreferenceToggled(this@UserProfileFragment, button, checked) }
                })
            }
        }
    }
}
