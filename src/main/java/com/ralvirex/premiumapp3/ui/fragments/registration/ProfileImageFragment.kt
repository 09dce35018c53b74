/*
 * Lets the user give a profile picture during registration and shows it from
 * ProfileImageViewModel. Choose opens the camera sheet. The Uri it returns is decoded here into a
 * Bitmap and passed to onImageSelected, while the picture on screen comes from the view model's
 * image LiveData rather than from that decode. Button colour and whether Done is enabled also
 * follow LiveData observed with the view's lifecycle owner, and Done and Skip go straight to the
 * view model.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvirex.premiumapp3.databinding.ProfileImageScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel

/**
 * Registration: a picture of the user, taken with a camera app or chosen from the phone's pictures;
 * Done or Skip ends it.
 */
class ProfileImageFragment : BaseBindingFragment<ProfileImageScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "ProfileImageFragment"

        /** The buttons' colour. */
        @JvmStatic
        fun setButtonColour(fragment: ProfileImageFragment, colour: Int): Any {
            fragment._binding?.apply {
                profileImageChoose.setBackgroundColor(colour)
                profileImageDone.setBackgroundColor(colour)
            }
            return Unit
        }

        @JvmStatic
        fun setImage(fragment: ProfileImageFragment, image: Bitmap): Any {
            fragment._binding?.profileImage?.setImageBitmap(image)
            return Unit
        }

        @JvmStatic
        fun onChooseClick(fragment: ProfileImageFragment, view: View) {
            // The sheet's result arrives as a Uri, which onImagePicked turns into a Bitmap.
            fragment.presentationController.showCameraSheet { fragment.onImagePicked(it) }
        }

        @JvmStatic
        fun onDoneClick(fragment: ProfileImageFragment, view: View) = fragment.viewModel.onDoneClicked()

        @JvmStatic
        fun onSkipClick(fragment: ProfileImageFragment, view: View) = fragment.viewModel.onSkipClicked()
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: ProfileImageViewModel by getViewModel()

    private fun onImagePicked(uri: Uri) {
        // The stream is opened through the content resolver and closed by use after decoding. If
        // openInputStream gives null or decodeStream cannot make a bitmap of the data, the method
        // returns and the view model hears nothing.
        val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        viewModel.onImageSelected(bitmap)
    }

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProfileImageScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model follows the fragment's lifecycle; the observers below follow the view's.
        lifecycle.addObserver(viewModel)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(true)

        val owner = viewLifecycleOwner
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.profileImageContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        // Each LiveData value below is passed to a ProfileImageCallback built around this
        // fragment.
        val buttonColour = ProfileImageCallback(this, 0)
        val image = ProfileImageCallback(this, 1)
        viewModel.primaryColourLiveData.observe(owner) { buttonColour.invoke(it) }
        // A null image leaves the current picture in place instead of clearing it.
        viewModel.image.observe(owner) { bitmap -> bitmap?.let { image.invoke(it) } }
        // Done cannot be pressed while uploading is true.
        viewModel.uploading.observe(owner) { uploading -> binding.profileImageDone.isEnabled = !uploading }

        binding.profileImageChoose.setOnClickListener(ProfileImageClickHandler(this, 0))
        binding.profileImageDone.setOnClickListener(ProfileImageClickHandler(this, 1))
        binding.profileImageSkip.setOnClickListener(ProfileImageClickHandler(this, 2))
    }
}
