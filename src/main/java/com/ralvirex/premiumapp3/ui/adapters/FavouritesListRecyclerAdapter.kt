/*
 * Lists saved favourites with a category icon, the favourite's name and its full address, and
 * reports taps as Select or Edit. Each bind maps the favourite to an AppAddress through
 * mapFavourite to get the shown text. It also hides the loader placeholders of the shared
 * address-row layout. Two click listeners are attached, built with the listener, the favourite and
 * an index: 0 for the row and 1 for the icon. The companion handlers turn a row tap into
 * Action.Select and an icon tap into Action.Edit.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.view.IconicsImageView

/**
 * The saved favourites, one row each with its name, address and an edit icon. [listener] gets the
 * favourite with [Action.Select] for a tap on the row and [Action.Edit] for a tap on the icon.
 */
class FavouritesListRecyclerAdapter(
    favourites: List<FavouriteAddress>,
    private val listener: (FavouriteAddress, Action) -> Unit,
) : RecyclerView.Adapter<FavouritesListRecyclerAdapter.ViewHolder>() {

    enum class Action { Select, Edit }

    companion object {
        /** The favourite as the address shown in its row. */
        @JvmStatic
        fun mapFavourite(favourite: FavouriteAddress): AppAddress = AppAddress(favourite)
    }

    /**
     * Starts as the constructor's list; only setFavourites replaces it, and that redraws every
     * row.
     */
    private var favourites: List<FavouriteAddress> = favourites

    fun setFavourites(favourites: List<FavouriteAddress>) {
        this.favourites = favourites
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = favourites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(favourites[position], listener)

    class ViewHolder(private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            @JvmStatic
            fun onFavouriteClick(function: (FavouriteAddress, Action) -> Unit, address: FavouriteAddress, view: View) {
                function(address, Action.Select)
            }

            @JvmStatic
            fun onFavouriteActionClick(function: (FavouriteAddress, Action) -> Unit, address: FavouriteAddress, view: View) {
                function(address, Action.Edit)
            }
        }

        @Suppress("UNCHECKED_CAST")
        private val toAddress = { favourite: FavouriteAddress -> mapFavourite(favourite) }

        fun bind(favourite: FavouriteAddress, listener: (FavouriteAddress, Action) -> Unit) {
            val address = toAddress(favourite)
            // The row layout is shared with address search, so its loading placeholders are hidden
            // to let the real text show.
            binding.iconCardLoader.isVisible = false
            binding.addressTextViewLoader.isVisible = false
            binding.subAddressTextViewLoader.isVisible = false
            binding.addressTextView.text = address.favouriteName
            binding.subAddressTextView.text = address.displayFullAddress
            // An empty full address hides the second line instead of leaving a blank gap.
            binding.subAddressTextView.isVisible = address.displayFullAddress.isNotEmpty()
            binding.icon.setIconics(
                when (favourite.category) {
                    FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
                    FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
                    else -> RalvirexIcons.Icon.aci_favourite
                }
            )
            // The favourite icon doubles as the edit button and is made visible on every bind.
            binding.favIcon.isVisible = true
            binding.favIcon.setIconics(RalvirexIcons.Icon.aci_favourite)
            // The listener gets the original favourite, not the mapped address.
            binding.addressItemView.setOnClickListener(FavouritesItemClickListener(listener, favourite, 0))
            binding.favIcon.setOnClickListener(FavouritesItemClickListener(listener, favourite, 1))
        }
    }
}

/**
 * Each call wraps the icon in a new IconicsDrawable.
 */
private fun IconicsImageView.setIconics(icon: IIcon) {
    this.icon = IconicsDrawable(context, icon)
}
