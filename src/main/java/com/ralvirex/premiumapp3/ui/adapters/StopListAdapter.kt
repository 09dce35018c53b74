/*
 * Shows the booking's stops as address rows and sends each tap either to changing a stop or to
 * adding one. setStops keeps every filled stop and every non-via stage, but only the first empty
 * via, so at most one add-stop row appears. Each bind shows the address, or a stage-specific hint
 * when there is none. An empty via gets a plus icon and calls onAddStopClicked; any other row gets
 * the point icon and calls onStopClicked with its stage.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.utils.RalvirexIcons

/**
 * The booking's stops on the add-stop screen, in the address rows of the address search: a stop's
 * row changes that stop, and the first free via's row adds a stop.
 */
class StopListAdapter(
    private val onStopClicked: (StageType) -> Unit,
    private val onAddStopClicked: () -> Unit,
) : RecyclerView.Adapter<StopListAdapter.StopViewHolder>() {

    private var rows: List<Pair<StageType, AppAddress?>> = emptyList()

    /** The stops in order, a missing via null; of the missing vias only the first is listed. */
    @SuppressLint("NotifyDataSetChanged")
    fun setStops(stops: List<Pair<StageType, AppAddress?>>) {
        // For example, [PICKUP=A, VIA_1=null, VIA_2=null, DROP_OFF=B] gives rows PICKUP, VIA_1,
        // DROP_OFF. VIA_2 is dropped because freeVia is the VIA_1 pair, and the identity check
        // keeps only that exact pair.
        val freeVia = stops.firstOrNull { it.second == null && it.first.isVia }
        rows = stops.filter { it.second != null || !it.first.isVia || it === freeVia }
        notifyDataSetChanged()
    }

    private val StageType.isVia get() = this == StageType.VIA_1 || this == StageType.VIA_2

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StopViewHolder =
        StopViewHolder(AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StopViewHolder, position: Int) = holder.bind(rows[position])

    inner class StopViewHolder(private val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(stop: Pair<StageType, AppAddress?>) {
            val (stageType, address) = stop
            val context = binding.root.context
            // The shared row's loader placeholders and favourite icon are hidden, so only the
            // stop's text and icon show.
            listOf(binding.iconCardLoader, binding.addressTextViewLoader, binding.subAddressTextViewLoader, binding.favIcon)
                .forEach { it.isVisible = false }
            // For an empty stop, pickup and FOB ask where the user is, drop-off asks where they
            // are going, and any other stage gets the via hint.
            binding.addressTextView.text = address?.firstLine ?: context.getString(when (stageType) {
                StageType.PICKUP, StageType.FOB -> R.string.where_are_you
                StageType.DROP_OFF -> R.string.where_are_we_going
                else -> R.string.via_hint
            })
            binding.subAddressTextView.text = address?.secondLine
            binding.subAddressTextView.isVisible = !address?.secondLine.isNullOrEmpty()
            binding.icon.icon = IconicsDrawable(context, if (address == null && stageType.isVia) RalvirexIcons.Icon.aci_plus else RalvirexIcons.Icon.aci_poi)
            // Uses the same test as the icon choice: an empty via adds a stop, while any other
            // row, including an empty pickup or drop-off, opens that stage.
            binding.addressItemView.setOnClickListener {
                if (address == null && stageType.isVia) onAddStopClicked() else onStopClicked(stageType)
            }
        }
    }
}
