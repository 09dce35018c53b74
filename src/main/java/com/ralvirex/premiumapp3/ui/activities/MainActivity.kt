package com.ralvirex.premiumapp3.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.ralvirex.premiumapp3.databinding.MainActivityBinding

/**
 * The app's only activity. It hosts the map, the screens, the dialogs and the side menu in
 * MainActivityBinding's containers, with the two navigation buttons and the toast above them.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun onPrimaryClick(activity: MainActivity, view: View) {
            // The start button is the side-menu toggle on the first screen and back on the others.
            if (activity.supportFragmentManager.backStackEntryCount > 0) {
                activity.onBackPressedDispatcher.onBackPressed()
            } else {
                val drawer = activity.binding.drawerLayout
                if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
                else drawer.openDrawer(GravityCompat.START)
            }
        }

        @JvmStatic
        fun onSecondaryClick(activity: MainActivity, view: View) {
            // The end button closes the screen on top.
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun applyWindowInsets(activity: MainActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            activity.insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            return insets
        }

        @JvmStatic
        fun shouldKeepSplashScreen(activity: MainActivity): Boolean {
            return !activity.isContentReady
        }
    }

    lateinit var binding: MainActivityBinding
        private set

    /** The system bars' insets, applied to the screens as they are shown. */
    var insets: androidx.core.graphics.Insets = androidx.core.graphics.Insets.NONE
        private set

    private var isContentReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val insetsListener = MainActivityInsetsListener(this)
        installSplashScreen().setKeepOnScreenCondition(insetsListener)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insetsListener)

        binding.navigationFabStart.setOnClickListener(MainActivityClickListener(this, 0))
        binding.navigationFabEnd.setOnClickListener(MainActivityClickListener(this, 1))
        isContentReady = true
    }
}
