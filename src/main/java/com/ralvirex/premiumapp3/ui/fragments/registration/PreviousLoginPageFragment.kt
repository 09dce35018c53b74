/*
 * Shows a returning user how they signed in before and sends their choice to
 * PreviousLoginPageViewModel. The description, extra text and earlier sign-in type arrive as
 * LiveData observed with the view's lifecycle owner, while the logo is read once from a plain
 * property. Apple, Google and Facebook clicks pass a ContextProvider over the fragment's context.
 * Google and Facebook also pass resultLauncher, whose results come back into onActivityResult. The
 * launcher is registered during construction, since the Activity Result API accepts registration
 * only before the fragment reaches the CREATED state.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ralvirex.premiumapp3.databinding.PreviousLoginPageScreenBinding
import com.ralvirex.premiumapp3.services.ContextProvider
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.PreviousLoginPageViewModel

/**
 * Sign-in for a returning user: continue the way they signed in before (email or phone, Apple,
 * Google or Facebook), or choose another way.
 */
class PreviousLoginPageFragment : BaseBindingFragment<PreviousLoginPageScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "PreviousLoginPageFragment"

        @JvmStatic
        fun setDescription(fragment: PreviousLoginPageFragment, description: String): Any {
            fragment._binding?.previousLoginDescription?.text = description
            return Unit
        }

        @JvmStatic
        fun setExtra(fragment: PreviousLoginPageFragment, extra: String): Any {
            fragment._binding?.previousLoginExtra?.text = extra
            return Unit
        }

        /** Only the button for the way the user signed in before shows. */
        @JvmStatic
        fun showLoginType(fragment: PreviousLoginPageFragment, type: PreviousLoginPageViewModel.Type?): Any {
            // previousLoginOther and previousLoginTerms are never touched here and stay as the
            // layout has them; a null type hides all four buttons below.
            fragment._binding?.apply {
                fun show(view: View, shown: Boolean) {
                    view.visibility = if (shown) View.VISIBLE else View.GONE
                }
                show(previousLoginContinue, type == PreviousLoginPageViewModel.Type.Login)
                show(previousLoginApple, type == PreviousLoginPageViewModel.Type.Apple)
                show(previousLoginGoogle, type == PreviousLoginPageViewModel.Type.Google)
                show(previousLoginFacebook, type == PreviousLoginPageViewModel.Type.Facebook)
            }
            return Unit
        }

        @JvmStatic
        fun onContinueClick(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onLoginClicked()

        @JvmStatic
        fun onAppleClick(fragment: PreviousLoginPageFragment, view: View) =
            fragment.viewModel.onLoginWithAppleClicked(fragment.contextProvider)

        @JvmStatic
        fun onGoogleClick(fragment: PreviousLoginPageFragment, view: View) =
            fragment.viewModel.onLoginWithGoogleClicked(fragment.contextProvider, fragment.resultLauncher)

        @JvmStatic
        fun onFacebookClick(fragment: PreviousLoginPageFragment, view: View) =
            fragment.viewModel.onLoginWithFacebookClicked(fragment.contextProvider, fragment.resultLauncher)

        @JvmStatic
        fun onOtherClick(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onLoginWithOtherClicked()

        @JvmStatic
        fun onTermsClick(fragment: PreviousLoginPageFragment, view: View) = fragment.viewModel.onTermsClicked()
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: PreviousLoginPageViewModel by getViewModel()

    /**
     * Reads context anew on every call rather than capturing it now, so a caller gets whatever the
     * fragment is attached to at that moment.
     */
    private val contextProvider = ContextProvider { context }

    /**
     * The cast only changes the static type to ActivityResultLauncher<Intent?>, the type handed to
     * the view model. Generics are erased at run time, hence the suppressed unchecked warning.
     */
    @Suppress("UNCHECKED_CAST")
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Every result, whether OK or cancelled, is handed to the view model unfiltered.
        viewModel.onActivityResult(it)
    } as ActivityResultLauncher<Intent?>

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onBackKeyPressed() {
        // Back is decided by the view model, given whether this fragment is visible.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = PreviousLoginPageScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(viewModel)

        val owner = viewLifecycleOwner
        // Insets become top and bottom padding of the content; left and right are set to 0.
        viewModel.windowInsetsLiveData.observe(owner) { insets ->
            binding.previousLoginContent.setPadding(0, insets.topInset, 0, insets.bottomInset)
        }
        // Set once and only if the view model has a logo; otherwise the layout's image stays, and
        // a later change to logo is not shown.
        viewModel.logo?.let { binding.previousLoginLogo.setImageBitmap(it) }
        val description = PreviousLoginPageCallback(this, 0)
        val extra = PreviousLoginPageCallback(this, 1)
        val type = PreviousLoginPageCallback(this, 2)
        viewModel.descriptionLiveData.observe(owner) { description.invoke(it) }
        viewModel.extraLiveData.observe(owner) { extra.invoke(it) }
        viewModel.loginLiveData.observe(owner) { type.invoke(it) }

        // Each button gets its own PreviousLoginPageClickHandler built around this fragment, told
        // apart by the number passed with it.
        binding.previousLoginContinue.setOnClickListener(PreviousLoginPageClickHandler(this, 0))
        binding.previousLoginApple.setOnClickListener(PreviousLoginPageClickHandler(this, 1))
        binding.previousLoginGoogle.setOnClickListener(PreviousLoginPageClickHandler(this, 2))
        binding.previousLoginFacebook.setOnClickListener(PreviousLoginPageClickHandler(this, 3))
        binding.previousLoginOther.setOnClickListener(PreviousLoginPageClickHandler(this, 4))
        binding.previousLoginTerms.setOnClickListener(PreviousLoginPageClickHandler(this, 5))
    }
}
