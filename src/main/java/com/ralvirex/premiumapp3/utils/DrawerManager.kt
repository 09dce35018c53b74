/*
 * Listens to a DrawerLayout to track whether its start drawer is open, fade a shadow while it
 * slides, and report an analytics screen when it is opened. setup must be given the layout first,
 * and until then every open, close and lock call does nothing. The open or closed state, set only
 * by the drawer callbacks, lets onBackPressed consume a back press by closing the drawer.
 */
package com.ralvirex.premiumapp3.utils

import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter

class DrawerManager : DrawerLayout.DrawerListener, AnalyticsScreenReporter {

    override val className = "DrawerFragment"
    override val flowName: () -> AnalyticsController.FLOW = { defaultFlowName() }

    enum class DrawerOpenedClosedState {
        OPEN, CLOSED
    }

    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Null until the first open or close callback, so onBackPressed returns false until then.
     */
    private var mDrawerOpenedClosedState: DrawerOpenedClosedState? = null

    override val screenName: () -> String = { defaultScreenName() }

    companion object {
        @JvmStatic fun defaultFlowName(): AnalyticsController.FLOW = AnalyticsController.FLOW.NONE
        @JvmStatic fun defaultScreenName(): String = "SideMenu"
    }

    fun closeDrawer() {
        mDrawerLayout?.closeDrawer(GravityCompat.START)
    }

    fun lockDrawerDelayed(delay: Long) {
        // Closes before locking, because a closed lock mode needs the drawer shut.
        Timer.schedule(delay) {
            closeDrawer()
            lock()
        }
    }

    fun onBackPressed(): Boolean {
        return if (mDrawerOpenedClosedState == DrawerOpenedClosedState.OPEN) {
            closeDrawer()
            true
        } else {
            false
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        mDrawerOpenedClosedState = DrawerOpenedClosedState.CLOSED
    }

    override fun onDrawerOpened(drawerView: View) {
        mDrawerOpenedClosedState = DrawerOpenedClosedState.OPEN
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // Needs R.id.drawerShadow inside the drawer view; the alpha runs from 0 when closed to 1
        // when open.
        drawerView.findViewById<View>(R.id.drawerShadow).alpha = slideOffset
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    fun openDrawer() {
        // Logs on every call, even when the drawer is already open.
        AnalyticsController.logScreen(this)
        mDrawerLayout?.openDrawer(GravityCompat.START)
    }

    fun setup(drawerLayout: DrawerLayout?) {
        mDrawerLayout = drawerLayout
        drawerLayout?.apply {
            // Removing first keeps repeated setup calls from registering this listener twice.
            removeDrawerListener(this@DrawerManager)
            addDrawerListener(this@DrawerManager)
        }
    }

    fun unlock() {
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun lock() {
        // Keeps the drawer closed and blocks opening it by swipe until unlock.
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
