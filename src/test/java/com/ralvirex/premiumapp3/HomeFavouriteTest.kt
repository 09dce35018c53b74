/*
 * Drives the home screen through two favourite flows in one running activity: a typed search fills
 * the home slot and a map pick fills the work slot. Each is checked in the favourites list of the
 * BookingListController taken from Koin. The home fragment is looked up once and reused after
 * returning from the address screen, and both checks read the same list under its own lock.
 */
package com.ralvirex.premiumapp3

import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Home's "Add home" row saves the address found by typing as the home favourite, and "Add work"
 * the address picked on the map as the work favourite.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFavouriteTest : AppTest() {

    @Test
    fun homeFavouriteIsSavedWithItsCategory() {
        session("Tomas", "tomas@eastmere.example", "+447700900454", "Passw0rd6")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        val fragments = activity.supportFragmentManager
        val home = fragments.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) as CurrentLocationFragment
        tapAddressRow(home.binding.destinationRecyclerView, "Add home")

        waitFor("the address screen") { activity.shows(AddFavouriteAddressFragment.FRAGMENT_TAG) }
        val search = (fragments.findFragmentByTag(AddFavouriteAddressFragment.FRAGMENT_TAG) as AddFavouriteAddressFragment).binding
        search.addressSearch.setText("riverside drive")
        tapAddressRow(search.addressResults, "120 Riverside Drive")
        // Fetched once: both later waits read this same list object.
        val favourites = KoinPlatform.getKoin().get<BookingListController>().favourites
        waitFor("the home favourite saved") {
            // Locked on the list itself because any() iterates it while the app may be adding
            // entries. startsWith lets the saved text carry more after the first line, and a null
            // addressText counts as no match.
            synchronized(favourites) { favourites.any { it.category == FavouriteAddress.Category.Home && it.addressText?.startsWith("120 Riverside Drive") == true } }
        }

        waitFor("home again") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        tapAddressRow(home.binding.destinationRecyclerView, "Add work")
        waitFor("the address screen") { activity.shows(AddFavouriteAddressFragment.FRAGMENT_TAG) }
        // The address screen is looked up again rather than reusing the earlier binding, so the
        // click goes to the instance showing now.
        touch((fragments.findFragmentByTag(AddFavouriteAddressFragment.FRAGMENT_TAG) as AddFavouriteAddressFragment).binding.addressOnMap)
        pickOnMap(activity, "LocationPickerFragment", LatLng(52.4042, -1.5281), "Westbury Leisure Centre")
        waitFor("the work favourite saved") {
            synchronized(favourites) { favourites.any { it.category == FavouriteAddress.Category.Work && it.addressText?.startsWith("Westbury Leisure Centre") == true } }
        }
    }
}
