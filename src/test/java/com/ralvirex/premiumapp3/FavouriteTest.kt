/*
 * Adds a favourite from the favourites list, names it on the confirm screen, then renames it on
 * the edit screen, checking the list after each save. The address is found by typing part of its
 * name into the add screen's search and tapping the result with the full title. The confirm screen
 * is driven through its ConfirmFavouriteViewModel, not its views. Rows are looked up by title at
 * each check, so every check reads the list as it is then laid out.
 */
package com.ralvirex.premiumapp3

import android.view.ViewGroup
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AddFavouriteAddressFragment
import com.ralvirex.premiumapp3.ui.fragments.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.EditFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.FavouritesListFragment
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A favourite added from home's favourites list, named on the confirm screen, then renamed. */
@RunWith(RobolectricTestRunner::class)
class FavouriteTest : AppTest() {

    /** The rows of [list] whose title is [title]. */
    private fun rows(list: ViewGroup, title: String) =
        list.children.map { AddressSearchListItemBinding.bind(it) }.filter { it.addressTextView.text.toString() == title }.toList()

    @Test
    fun favouriteAddedFromTheListIsSavedAndRenamed() {
        session("Pia", "pia@eastmere.example", "+447700900447", "Passw0rd9")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the home screen") { activity.shows("CurrentLocationFragment") }
        val fragments = activity.supportFragmentManager
        // "My favourites" is tapped as one of the rows in the home screen's destination list.
        tapAddressRow((fragments.findFragmentByTag("CurrentLocationFragment") as CurrentLocationFragment).binding.destinationRecyclerView, "My favourites")

        waitFor("the favourites") { activity.shows(FavouritesListFragment.FRAGMENT_TAG) }
        val list = fragments.findFragmentByTag(FavouritesListFragment.FRAGMENT_TAG) as FavouritesListFragment
        list.binding.addFavourite.performClick()
        waitFor("the address screen") { activity.shows(AddFavouriteAddressFragment.FRAGMENT_TAG) }
        val search = (fragments.findFragmentByTag(AddFavouriteAddressFragment.FRAGMENT_TAG) as AddFavouriteAddressFragment).binding
        // The search text is only part of the name; the result row is matched by its full title.
        search.addressSearch.setText("central station")
        tapAddressRow(search.addressResults, "Eastmere Central Station")
        waitFor("the confirm screen") { activity.shows(ConfirmFavouriteFragment.FRAGMENT_TAG) }
        // ViewModelProvider with the fragment as owner gives the instance kept in that fragment's
        // ViewModelStore, so the calls below act on the screen's own view model.
        val confirm = ViewModelProvider(fragments.findFragmentByTag(ConfirmFavouriteFragment.FRAGMENT_TAG)!!)[ConfirmFavouriteViewModel::class.java]
        // Waits for the chosen address to reach the view model before the favourite is named.
        waitFor("the address shown") { confirm.displayAddress.value?.first == "Eastmere Central Station" }
        // Choosing the Custom category, then supplying the text, gives the favourite its own name,
        // Station.
        confirm.onFavouriteClicked(FavouriteAddress.Category.Custom)
        confirm.onCustomTextChange(TextFieldValue("Station"))
        confirm.onAddClicked()

        // Exactly one Station row shows that the save added the favourite once.
        waitFor("the favourite listed") { activity.shows(FavouritesListFragment.FRAGMENT_TAG) && rows(list.binding.favouritesRecyclerView, "Station").size == 1 }
        rows(list.binding.favouritesRecyclerView, "Station").single().favIcon.performClick()
        waitFor("the edit screen") { activity.shows(EditFavouriteFragment.FRAGMENT_TAG) }
        val edit = fragments.findFragmentByTag(EditFavouriteFragment.FRAGMENT_TAG) as EditFavouriteFragment
        edit.binding.editFavouriteName.setText("Central Station")
        edit.binding.editFavouriteSave.performClick()
        // The server renames only a favourite it keeps.
        waitFor("the renamed favourite listed") {
            // Exactly one row named Central Station must show after the save.
            activity.shows(FavouritesListFragment.FRAGMENT_TAG) && rows(list.binding.favouritesRecyclerView, "Central Station").size == 1
        }
    }
}
