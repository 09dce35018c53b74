/*
 * Runs the side menu as a view-binding fragment whose state comes from a DrawerViewModel and whose
 * open and close go through a DrawerManager. Its first layout pass arrives through its own
 * listener; onDrawerLayoutReady then hands the activity's DrawerLayout to the manager, adds the
 * open/close listener and runs the base ready step. In onViewCreated the view model's LiveData is
 * observed with the view's lifecycle, item clicks close the menu before calling the view model,
 * and onDestroyView removes the drawer listener. Most companion appliers go through _binding with
 * safe calls, so they do nothing once the view is gone.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.drawerlayout.widget.DrawerLayout
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.SideMenuBinding
import com.ralvirex.premiumapp3.models.WindowInsets
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.DrawerManager
import com.ralvirex.premiumapp3.utils.getViewModel
import com.ralvirex.premiumapp3.viewmodels.DrawerViewModel

/**
 * The side menu in MainActivity's `navigationDrawer`: the user's picture and name, the signed-in
 * items (bookings, payment methods, sign out) or sign in, and the version footer.
 */
class DrawerFragment : BaseBindingFragment<SideMenuBinding>() {

    companion object {
        const val FRAGMENT_TAG = "DrawerFragment"

        @JvmStatic
        fun applyDrawerOpen(fragment: DrawerFragment, open: Boolean): Any {
            // true opens the menu through the manager and false closes it; the result is Unit.
            if (open) fragment.drawerManager.openDrawer() else fragment.drawerManager.closeDrawer()
            return Unit
        }

        @JvmStatic
        fun applyWindowInsets(fragment: DrawerFragment, insets: WindowInsets): Any {
            fragment._binding?.drawerContent?.apply {
                // Only top and bottom padding change, set from the insets; left and right keep
                // their current values.
                setPadding(paddingLeft, insets.topInset, paddingRight, insets.bottomInset)
            }
            return Unit
        }

        @JvmStatic
        fun applyUserName(fragment: DrawerFragment, name: String): Any {
            fragment._binding?.drawerUserName?.text = name
            return Unit
        }

        @JvmStatic
        fun applyLoggedInVisibility(fragment: DrawerFragment, loggedIn: Boolean): Any {
            fragment._binding?.apply {
                // The signed-in items and the sign-in entry are always shown in opposition:
                // exactly one of them is visible.
                drawerLoggedInGroup.visibility = if (loggedIn) View.VISIBLE else View.GONE
                drawerLogin.visibility = if (loggedIn) View.GONE else View.VISIBLE
            }
            return Unit
        }

        @JvmStatic
        fun applyFooterText(fragment: DrawerFragment, text: SpannableString): Any {
            fragment._binding?.drawerFooter?.text = text
            return Unit
        }

        @JvmStatic
        fun applyAvatar(fragment: DrawerFragment, avatar: RoundedBitmapDrawable): Any {
            fragment._binding?.drawerAvatar?.setImageDrawable(avatar)
            return Unit
        }

        @JvmStatic
        fun applyAvatarBitmap(fragment: DrawerFragment, bitmap: Bitmap): Any {
            // The bitmap is wrapped as a circular drawable from the fragment's resources, then
            // shown as any other avatar.
            val avatar = RoundedBitmapDrawableFactory.create(fragment.resources, bitmap).apply { isCircular = true }
            return applyAvatar(fragment, avatar)
        }

        /** The menu is laid out: it takes over the activity's drawer layout. */
        @JvmStatic
        fun onDrawerLayoutReady(fragment: DrawerFragment) {
            // Null when the activity is not a MainActivity or has no binding; the manager is then
            // set up with null and no listener is added.
            val drawerLayout = (fragment.activity as? MainActivity)?.binding?.drawerLayout
            fragment.drawerManager.setup(drawerLayout)
            drawerLayout?.addDrawerListener(fragment.drawerListener)
            // The base ready step runs last, after the drawer layout and listener are in place.
            onBaseLayoutReady(fragment)
        }
    }

    override val fragmentTag = FRAGMENT_TAG

    private val viewModel: DrawerViewModel by getViewModel()

    /**
     * Created with the fragment, so it outlives views; setup is called again with the drawer
     * layout on each first layout pass.
     */
    val drawerManager = DrawerManager()

    /**
     * Forwards the drawer's opened and closed callbacks to the view model.
     */
    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            viewModel.onDrawerOpened()
        }

        override fun onDrawerClosed(drawerView: View) {
            viewModel.onDrawerClosed()
        }
    }

    override fun createFirstLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener = BaseLayoutListener(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SideMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the other screens, the view model is added as a lifecycle observer here, after
        // the base layout listeners are attached.
        lifecycle.addObserver(viewModel)
        // Every observer below uses the view's lifecycle owner, so none deliver after
        // onDestroyView.
        val owner = viewLifecycleOwner
        val drawerOpen = DrawerFunctionHandler(this, 0)
        val insets = DrawerFunctionHandler(this, 1)
        val userName = DrawerFunctionHandler(this, 2)
        val loggedIn = DrawerFunctionHandler(this, 3)
        val footer = DrawerFunctionHandler(this, 4)
        val avatar = DrawerFunctionHandler(this, 5)
        val avatarBitmap = DrawerFunctionHandler(this, 6)
        viewModel.windowInsetsLiveData.observe(owner) { insets.invoke(it) }
        viewModel.userName.observe(owner) { userName.invoke(it) }
        viewModel.loggedInVisibility.observe(owner) { loggedIn.invoke(it) }
        viewModel.footerText.observe(owner) { footer.invoke(it) }
        // The passenger's photo and the menu's background once loaded; the placeholder avatar until then.
        viewModel.imageChanged.observe(owner) {
            val photo = ImageController.profileBitmap
            if (photo != null) avatarBitmap.invoke(photo) else {
                // The fallback is the ic_passenger drawable made into a circular bitmap drawable.
                val bitmap = ImageController.getBitmapFromDrawableResource(requireContext(), R.drawable.ic_passenger)
                avatar.invoke(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true })
            }
            // The background is replaced only when a background bitmap exists; otherwise the
            // current background stays.
            ImageController.drawerBackgroundBitmap?.let { binding.drawerContent.background = BitmapDrawable(resources, it) }
        }
        viewModel.drawerOpen.observe(owner) { drawerOpen.invoke(it) }

        // Each item closes the menu and opens its screen.
        binding.drawerBookings.setOnClickListener { drawerManager.closeDrawer(); viewModel.onBookingsClicked() }
        binding.drawerPayments.setOnClickListener { drawerManager.closeDrawer(); viewModel.onPaymentsClicked() }
        binding.drawerLogout.setOnClickListener { drawerManager.closeDrawer(); viewModel.onLogoutClicked() }
        binding.drawerLogin.setOnClickListener { drawerManager.closeDrawer(); viewModel.onLoginClicked() }
        binding.drawerProfile.setOnClickListener { drawerManager.closeDrawer(); viewModel.onProfileClicked() }
        binding.drawerRewards.setOnClickListener { drawerManager.closeDrawer(); viewModel.onRewardsClicked() }
        binding.drawerAbout.setOnClickListener { drawerManager.closeDrawer(); viewModel.onAboutClicked() }
        // The rewards item is shown or removed from the layout as the flag changes.
        viewModel.rewardsVisibility.observe(owner) { binding.drawerRewards.visibility = if (it) View.VISIBLE else View.GONE }
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.binding?.drawerLayout?.removeDrawerListener(drawerListener)
        super.onDestroyView()
    }

    /** The side menu is no screen of the back stack. */
    override fun onBackKeyPressed() {
        drawerManager.closeDrawer()
    }
}
