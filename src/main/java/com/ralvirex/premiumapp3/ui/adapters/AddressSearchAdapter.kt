/*
 * Builds the rows of an address-picker list from two sources: autocomplete results while
 * isSearching, otherwise the Home and Work favourites read from BookingListController, an optional
 * link row and the custom addresses. Each setter stores its input and calls rebuild(), which
 * replaces rows and redraws the whole list. startLoading() instead empties rows and makes the
 * adapter report a fixed count of skeleton rows until the next list arrives. A tap on a row goes
 * through select(), which routes to the ClickListener by the kind of address, while the favourite
 * icon routes to the edit or add callbacks.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.view.IconicsImageView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The address list under the pickup and destination fields. While searching it lists the
 * autocomplete results; otherwise the home and work favourites (when [showFavourites]), a row
 * leading to all favourites (when [showFavouritesLink]) and the custom (recent and popular)
 * addresses. The favourite icon of a row edits or adds that favourite (when [showFavouriteActions]).
 */
class AddressSearchAdapter(
    private val showFavourites: Boolean,
    private val showFavouritesLink: Boolean,
    private val showFavouriteActions: Boolean,
    private val listener: ClickListener,
) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>(), KoinComponent {

    companion object {
        /**
         * getItemCount reports this many skeleton rows while isLoading, whatever rows holds.
         */
        private const val LOADING_ROWS = 3
    }

    /**
     * onAddFavourite receives null from the link row's plus icon and a category from an empty Home
     * or Work row.
     */
    interface ClickListener {
        fun onAddAddress(entry: AppAddress)

        fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?)

        fun onEditFavourite(favouriteAddress: AppAddress)

        fun onShowFavouritesList()

        /**
         * Raised instead of onAddAddress when the picked row wraps an AutocompleteAddress.
         */
        fun sendLookUp(autocompleteAddress: AutocompleteAddress)
    }

    /** One row: an address, or (address null) the link to all favourites. */
    private class Row(val address: AppAddress?)

    private val bookingListController: BookingListController by inject()

    private var rows: List<Row> = emptyList()
    /**
     * Cleared by whichever list arrives next, autocomplete or custom, so the skeleton ends without
     * waiting for the other list.
     */
    private var isLoading = false
    private var autocompleteAddresses: List<AutocompleteAddress> = emptyList()
    /**
     * Kept while searching, so switching isSearching off shows these addresses again without new
     * input.
     */
    private var customAddresses: List<PopularAddress> = emptyList()

    /** While true the autocomplete results are listed instead of the favourites and custom list. */
    var isSearching = false
        set(value) {
            // Every assignment rebuilds, even to the same value; rebuild() leaves isLoading alone,
            // so skeleton rows stay up during loading.
            field = value
            rebuild()
        }

    /**
     * The isSearching property's setter already has the JVM name setSearching, so this function
     * needs another JVM name to compile; from Kotlin both reach the same setter.
     */
    @JvmName("setSearchingCall")
    fun setSearching(searching: Boolean) {
        isSearching = searching
    }

    /** Shows skeleton rows until the next list arrives. */
    fun startLoading() {
        isLoading = true
        // Emptied together with the notify so the skeleton rows replace the old list at once.
        rows = emptyList()
        notifyDataSetChanged()
    }

    fun setAutocompleteAddressList(addresses: List<AutocompleteAddress>?) {
        // A null list is treated as empty.
        autocompleteAddresses = addresses ?: emptyList()
        isLoading = false
        rebuild()
    }

    fun setCustomAddressList(addresses: List<PopularAddress>?) {
        customAddresses = addresses ?: emptyList()
        isLoading = false
        rebuild()
    }

    /** The saved favourites changed. */
    fun addressManagerUpdated() = rebuild()

    fun clearSearchResults() {
        autocompleteAddresses = emptyList()
        rebuild()
    }

    private fun rebuild() {
        rows = if (isSearching) {
            // Each result is wrapped as an AppAddress so bind and select handle it like any other
            // row.
            autocompleteAddresses.map { Row(AppAddress(it)) }
        } else {
            val list = mutableListOf<Row>()
            if (showFavourites) {
                // The copy is taken while holding the lock on the favourites list, and the loop
                // below reads only that copy.
                val favourites = synchronized(bookingListController.favourites) { bookingListController.favourites.toList() }
                // When showFavourites is set there are always two rows, Home then Work. A missing
                // favourite becomes a new FavouriteAddress with only its category set, and the
                // first match wins if several share a category.
                for (category in listOf(FavouriteAddress.Category.Home, FavouriteAddress.Category.Work)) {
                    val favourite = favourites.firstOrNull { it.category == category }
                        ?: FavouriteAddress().also { it.category = category }
                    list.add(Row(AppAddress(favourite)))
                }
            }
            // A null address marks the link row. For example, with all flags on and three custom
            // addresses, the rows are Home, Work, the link row, then the three custom addresses:
            // six in all.
            if (showFavouritesLink) list.add(Row(null))
            customAddresses.mapTo(list) { Row(AppAddress(it)) }
            list
        }
        // The whole list is redrawn; no per-item change is reported.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (isLoading) LOADING_ROWS else rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder(this, AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Skeleton rows never index rows, which is empty while loading.
        if (isLoading) holder.bindLoading() else holder.bind(rows[position].address)
    }

    /** Picks [address]: looks up an autocomplete result, adds an empty favourite, else selects it. */
    private fun select(address: AppAddress) {
        // Checked in this order: an autocomplete result goes to sendLookUp, then an empty
        // favourite goes to onAddFavourite with its category, and anything else goes to
        // onAddAddress.
        val enhanced = address.enhancedAddress
        when {
            enhanced is AutocompleteAddress -> listener.sendLookUp(enhanced)
            address.isEmptyFavourite -> listener.onAddFavourite(address.favouriteCategory)
            else -> listener.onAddAddress(address)
        }
    }

    class AddressViewHolder(
        private val adapter: AddressSearchAdapter,
        private val binding: AddressSearchListItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            @JvmStatic
            fun onAddressClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, address: AppAddress, view: View) {
                adapter.select(address)
            }

            /** The favourite icon: edits a saved favourite, adds an empty one. */
            @JvmStatic
            fun onAddressActionClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, address: AppAddress, view: View) {
                // The same empty-or-saved split as select, except that a saved favourite is edited
                // rather than picked.
                if (address.isEmptyFavourite) adapter.listener.onAddFavourite(address.favouriteCategory)
                else adapter.listener.onEditFavourite(address)
            }

            @JvmStatic
            fun onAddressRowClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, address: AppAddress, view: View) {
                adapter.select(address)
            }

            /** The row leading to all favourites. */
            @JvmStatic
            fun onHolderClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, view: View) {
                adapter.listener.onShowFavouritesList()
            }

            /** The plus icon of the favourites row adds a new favourite. */
            @JvmStatic
            fun onHolderActionClick(adapter: AddressSearchAdapter, holder: AddressViewHolder, view: View) {
                adapter.listener.onAddFavourite(null)
            }
        }

        fun bindLoading() {
            setLoading(true)
            // The row loses its listener and becomes unclickable, so a skeleton row reports
            // nothing when tapped.
            binding.addressItemView.setOnClickListener(null)
            binding.addressItemView.isClickable = false
            binding.favIcon.isVisible = false
        }

        fun bind(address: AppAddress?) {
            setLoading(false)
            val context = binding.root.context
            // The link row sets its own text, icon and listeners and returns early, so none of the
            // address handling below runs for it.
            if (address == null) {
                binding.addressTextView.text = context.getString(R.string.address_search_favourites)
                binding.subAddressTextView.isVisible = false
                binding.icon.setIconics(RalvirexIcons.Icon.aci_favourite)
                binding.favIcon.isVisible = adapter.showFavouriteActions
                binding.favIcon.setIconics(RalvirexIcons.Icon.aci_plus)
                binding.addressItemView.setOnClickListener(AddressViewHolderClickListener(adapter, this, 0))
                binding.favIcon.setOnClickListener(AddressViewHolderClickListener(adapter, this, 1))
                return
            }
            val category = address.favouriteCategory
            // Home and Work favourites read as add prompts when empty and show their name when
            // saved; every other row shows its first line.
            binding.addressTextView.text = when {
                address.isEmptyFavourite && category == FavouriteAddress.Category.Home -> context.getString(R.string.address_search_add_home)
                address.isEmptyFavourite && category == FavouriteAddress.Category.Work -> context.getString(R.string.address_search_add_work)
                address.isFavourite && (category == FavouriteAddress.Category.Home || category == FavouriteAddress.Category.Work) ->
                    address.favouriteName
                else -> address.firstLine
            }
            // Favourites other than Custom show their full address; all other rows show their
            // second line, and an empty line hides the view.
            val secondLine = if (address.isFavourite && category != FavouriteAddress.Category.Custom) address.displayFullAddress else address.secondLine
            binding.subAddressTextView.text = secondLine
            binding.subAddressTextView.isVisible = secondLine.isNotEmpty()
            // The first match wins: the Home or Work category beats favourite, which beats
            // airport, which beats recent. For example, a recent airport shows the airport icon.
            binding.icon.setIconics(
                when {
                    category == FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
                    category == FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
                    address.isFavourite -> RalvirexIcons.Icon.aci_favourite
                    address.isAirport -> RalvirexIcons.Icon.aci_airport
                    address.isRecent -> RalvirexIcons.Icon.aci_recents
                    else -> RalvirexIcons.Icon.aci_poi
                }
            )
            // Shown only for favourites and only when the adapter allows favourite actions; the
            // plus icon marks an empty favourite.
            binding.favIcon.isVisible = adapter.showFavouriteActions && address.isFavourite
            binding.favIcon.setIconics(if (address.isEmptyFavourite) RalvirexIcons.Icon.aci_plus else RalvirexIcons.Icon.aci_favourite)
            binding.addressItemView.setOnClickListener(AddressSearchItemClickListener(address, this, adapter))
            binding.iconCard.setOnClickListener(AddressSearchItemClickListener(this, adapter, address, 0))
            binding.favIcon.setOnClickListener(AddressSearchItemClickListener(this, adapter, address, 1))
        }

        private fun setLoading(loading: Boolean) {
            // Loaders and real views are toggled as opposites; the real views turn invisible
            // rather than gone, so they keep their space in the layout.
            binding.iconCardLoader.isVisible = loading
            binding.addressTextViewLoader.isVisible = loading
            binding.subAddressTextViewLoader.isVisible = loading
            binding.iconCard.isInvisible = loading
            binding.addressTextView.isInvisible = loading
            binding.subAddressTextView.isInvisible = loading
        }
    }
}

private fun IconicsImageView.setIconics(icon: IIcon) {
    // The icon is wrapped in an IconicsDrawable built with this view's context.
    this.icon = IconicsDrawable(context, icon)
}
