/*
 * Lists the passenger's bookings in Compose from a BookingListViewModel that supplies active and
 * past bookings, a loading flag, an empty flag and load errors as LiveData. The fragment builds
 * the ComposeView and turns load errors into a toast; BookingList reads the LiveData and lays out
 * a title, an optional progress bar, an optional empty message and one lazy list. Each booking row
 * shows a pickup date, a from line and a to line, and a tap goes back to the view model through
 * onBookingClicked.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.bookingDateFormat
import com.ralvirex.premiumapp3.utils.bookingTimeFormat
import com.ralvirex.premiumapp3.utils.toCalendar
import com.ralvirex.premiumapp3.viewmodels.BookingListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The passenger's bookings, active then past; a booking opens on its own screen. */
class BookingListFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_TAG = "BookingListFragment"
    }

    private val viewModel: BookingListViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    /**
     * Back goes to the view model along with isVisible instead of the base popBackStack.
     */
    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycle.addObserver(viewModel)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { SetUp { BookingList(viewModel) } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so no toast fires once the view is gone; every emission
        // shows the same error title and message whatever value it carries.
        viewModel.loadError.observe(viewLifecycleOwner) { EVENT_UI_SHOW_TOAST(R.string.error_title, R.string.error_message) }
    }
}

@Composable
private fun BookingList(model: BookingListViewModel) {
    // Until the LiveData emits, the screen shows no bookings, no progress bar and no empty
    // message.
    val active by model.activeBookings.observeAsState(emptyList())
    val past by model.pastBookings.observeAsState(emptyList())
    val loading by model.loading.observeAsState(false)
    val isEmpty by model.isEmpty.observeAsState(false)
    val margin = dimensionResource(R.dimen.standard_margin)
    val insets = WindowInsets.systemBars.asPaddingValues()

    // The title sits below the status bar plus the navigation margin; the bottom is padded only by
    // the system bar inset.
    val top = insets.calculateTopPadding() + dimensionResource(R.dimen.navigation_margin_top)
    Column(Modifier.fillMaxSize().padding(top = top, bottom = insets.calculateBottomPadding())) {
        Text(
            text = stringResource(R.string.side_menu_bookings),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(margin)
        )
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The empty message follows the view model's own isEmpty flag, not the list sizes, so it
        // can appear while lists are loading or alongside rows.
        if (isEmpty) Text(stringResource(R.string.booking_list_empty), Modifier.padding(margin))
        LazyColumn(Modifier.fillMaxSize()) {
            // A section, header included, appears only when it has bookings; active always comes
            // before past.
            if (active.isNotEmpty()) {
                item { ListHeader(stringResource(R.string.booking_list_active)) }
                // Keys are bookingIds, and both sections share one LazyColumn, so a bookingId must
                // not appear twice across active and past.
                items(active, key = { it.bookingId }) { BookingRow(it) { model.onBookingClicked(it) } }
            }
            if (past.isNotEmpty()) {
                item { ListHeader(stringResource(R.string.booking_list_past)) }
                items(past, key = { it.bookingId }) { BookingRow(it) { model.onBookingClicked(it) } }
            }
        }
    }
}

@Composable
private fun ListHeader(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.standard_margin), vertical = dimensionResource(R.dimen.small_margin))
    )
}

/** A booking: its pickup time, from and to. */
@Composable
private fun BookingRow(booking: BookingContent, onClick: () -> Unit) {
    // The local pickup date is preferred and the UTC one used only when it is null; if the
    // conversion yields null, the row has no date line.
    val date = (booking.localPickupDate ?: booking.utcPickupDate).toCalendar()
    // The address's first line is used, else its address lines; with no from address the line is
    // empty.
    val from = booking.fromAddress?.let { it.addressFirstLine ?: it.addressLines }.orEmpty()
    // With no destination, or a destination with neither line, the row shows the as-directed text.
    val to = booking.toAddress?.let { it.addressFirstLine ?: it.addressLines }
        ?: stringResource(R.string.booking_list_screen_as_directed_booking)
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimensionResource(R.dimen.standard_margin))
    ) {
        if (date != null) {
            Text("${date.bookingDateFormat()} ${date.bookingTimeFormat()}", style = MaterialTheme.typography.labelMedium)
        }
        Text(from, style = MaterialTheme.typography.bodyMedium, color = colorResource(R.color.text_header))
        Text(to, style = MaterialTheme.typography.bodyMedium)
    }
    // Every row, the last included, is followed by a divider.
    HorizontalDivider(color = colorResource(R.color.divider))
}
