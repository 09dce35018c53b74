/*
 * Checks deleting a favourite from its edit screen. Two custom favourites are saved through
 * SaveFavourite before the activity starts. The favourites list is opened from a row among the
 * home screen's destinations, and the Swimming row's icon opens its edit screen, where it is
 * deleted. The list must then show only Grandma. Finally, GetMapMarkers asks the server for its
 * favourites, so the deletion is checked beyond the screen.
 */
package com.ralvirex.premiumapp3

import androidx.core.view.children
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feed.GetMapMarkers
import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A saved favourite is deleted from its edit screen: the list and the server lose it, the other stays. */
@RunWith(RobolectricTestRunner::class)
class FavouriteDeleteTest : AppTest() {

    /** The rows of the favourites list as now shown (its view is made again when the list shows again). */
    private fun rows(list: FavouritesListFragment) = list.binding.favouritesRecyclerView.children.map { AddressSearchListItemBinding.bind(it) }.toList()

    /**
     * Titles as strings in row order, so the whole list can be compared at once.
     */
    private fun titles(list: FavouritesListFragment) = rows(list).map { it.addressTextView.text.toString() }

    @Test
    fun favouriteDeletedFromItsEditScreen() {
        session("Bram", "bram@lakeside.example", "+447700900463", "Passw0rd7")
        // Counts only successful saves; the wait below holds until both callbacks have answered
        // with success.
        var saved = 0
        for (favourite in listOf(address("5 Heron Court", 52.41780, -1.48150) to "Swimming", address("9 Orchard Close", 52.40150, -1.53120) to "Grandma")) {
            // Each pair holds the address first and the favourite's name second; AddAddress makes
            // each one a new entry.
            SaveFavourite.perform(null, favourite.first, FavouriteAddress.Category.Custom, favourite.second, SaveFavourite.Action.AddAddress) { if (it.isSuccess()) saved++ }
        }
        // Both favourites must be on the server before the activity is built, so that the list has
        // them to show.
        waitFor("the favourites saved") { saved == 2 }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows(CurrentLocationFragment.FRAGMENT_TAG) }
        val fragments = activity.supportFragmentManager
        tapAddressRow((fragments.findFragmentByTag(CurrentLocationFragment.FRAGMENT_TAG) as CurrentLocationFragment).binding.destinationRecyclerView, "My favourites")
        waitFor("the favourites") { activity.shows(FavouritesListFragment.FRAGMENT_TAG) }
        val list = fragments.findFragmentByTag(FavouritesListFragment.FRAGMENT_TAG) as FavouritesListFragment
        waitFor("both listed") { titles(list).containsAll(listOf("Swimming", "Grandma")) }
        // single() fails if Swimming is missing or repeated, so exactly one row's icon is clicked.
        rows(list).single { it.addressTextView.text.toString() == "Swimming" }.favIcon.performClick()

        waitFor("the edit screen") { activity.shows(EditFavouriteFragment.FRAGMENT_TAG) }
        (fragments.findFragmentByTag(EditFavouriteFragment.FRAGMENT_TAG) as EditFavouriteFragment).binding.editFavouriteDelete.performClick()
        // Comparing with the whole list proves that Grandma stayed and Swimming left.
        waitFor("the list without it") { activity.shows(FavouritesListFragment.FRAGMENT_TAG) && titles(list) == listOf("Grandma") }
        var kept: List<String>? = null
        // A null payload or content leaves kept null, so the wait below runs out instead of
        // passing on missing data.
        GetMapMarkers.perform { response -> kept = response.payload?.content?.map { it.name.orEmpty() } }
        waitFor("the server's favourites") { kept != null }
        assertEquals(listOf("Grandma"), kept)
    }
}
