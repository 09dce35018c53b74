/*
 * Lets the user pick a meeting point from a list and a map, and keeps the confirm button, the pin
 * graphic and the map in step with the meeting-point view model. In onViewCreated every view-model
 * LiveData is observed through MeetingPointFunctionAdapter, given this fragment and a number, and
 * the values reach the static companion functions that write to the binding, the list adapter or
 * the fields markerColour and zoom. The Lottie pin reads its colours per frame through
 * MeetingPointLottieCallback. The map itself is a child fragment, and some handlers return event
 * objects whose types that child subscribes to, such as camera moves and map padding.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.MeetingPointScreenBinding
import com.google.android.gms.maps.model.LatLng
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.EnhancedPopular
import com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Chooses a meeting point at a popular place (airport, station), from the list or the map. */
class MeetingPointFragment : BaseBindingFragment<MeetingPointScreenBinding>() {

    /**
     * Each companion function takes the fragment and one observed value, and either updates the
     * view or fields or returns an event object. The return type is Any so that a Unit result and
     * an event object can both be returned.
     */
    companion object {
        const val FRAGMENT_TAG = "MeetingPointFragment"

        /**
         * Only the list's highlight moves. An index of -1, or any index without a row, leaves no
         * row highlighted.
         */
        @JvmStatic
        fun onSelectedIndexChanged(fragment: MeetingPointFragment, index: Int): Any = fragment.adapter.select(index)

        @JvmStatic
        fun onAddressChanged(fragment: MeetingPointFragment, address: AppAddress): Any =
            fragment.binding.run { txtPopularName.text = address.displayFirstLine }

        @JvmStatic
        fun onTintChanged(fragment: MeetingPointFragment, tint: ColorStateList): Any = fragment.binding.confirm.setCardBackgroundColor(tint)

        /**
         * The colour is stored for resolveMarkerValue, and the Lottie view is invalidated so that
         * its value callbacks run again and read it.
         */
        @JvmStatic
        fun onMarkerColourChanged(fragment: MeetingPointFragment, colour: Int): Any = fragment.run {
            markerColour = colour
            binding.currentLocationGraphic.invalidate()
        }

        /**
         * While no meeting point is known this returns Unit and builds no event. Otherwise the
         * move targets the meeting point at the zoom last stored by onZoomChanged, and that zoom
         * is 0 until a value has been observed.
         */
        @JvmStatic
        fun onCameraResetRequested(fragment: MeetingPointFragment, unit: Unit): Any {
            val point = fragment.viewModel.meetingPoint.value ?: return Unit
            return EVENT_MOVE_MAP_POSITION(LatLng(point.latitude, point.longitude), zoom = fragment.zoom.toFloat())
        }

        @JvmStatic
        fun onMeetingPointChanged(fragment: MeetingPointFragment, meetingPoint: EnhancedPopular.MeetingPoint): Any =
            fragment.binding.run { txtMeetingInstructions.text = meetingPoint.name }

        /**
         * While the map is being moved, confirm is disabled and drawn at half alpha, so no point
         * can be confirmed mid-move. Any other state enables it again at full alpha.
         */
        @JvmStatic
        fun onMapMoveStateChanged(fragment: MeetingPointFragment, state: MeetingPointViewModel.MapMoveState): Any = fragment.binding.run {
            val moving = state == MeetingPointViewModel.MapMoveState.Moving
            confirm.isEnabled = !moving
            confirm.alpha = if (moving) 0.5f else 1f
        }

        /**
         * Only the top and bottom padding come from the change; left and right are always 0. The
         * map child fragment subscribes to this event type and passes the values to setPadding.
         */
        @JvmStatic
        fun onPaddingChanged(fragment: MeetingPointFragment, change: MeetingPointViewModel.PaddingChange): Any =
            EVENT_UI_UPDATE_MAP_PADDING(0, change.top, 0, change.bottom)

        @JvmStatic
        fun onZoomChanged(fragment: MeetingPointFragment, zoom: Int): Any = fragment.run { this.zoom = zoom }

        @JvmStatic
        fun onMeetingPointsChanged(fragment: MeetingPointFragment, meetingPoints: ArrayList<EnhancedPopular.MeetingPoint>): Any =
            fragment.adapter.setItems(meetingPoints)

        /**
         * frameInfo is not used. The pin's hole gets the fixed pin_hole colour on every frame.
         */
        @JvmStatic
        fun resolvePinValue(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<Int>): Int =
            ContextCompat.getColor(fragment.requireContext(), R.color.pin_hole)

        /**
         * Until a marker colour has been observed, this falls back to the text_header colour.
         */
        @JvmStatic
        fun resolveMarkerValue(fragment: MeetingPointFragment, frameInfo: LottieFrameInfo<Int>): Int = fragment.markerColour
            ?: ContextCompat.getColor(fragment.requireContext(), R.color.text_header)
    }

    /** The meeting points as rows of their names; a tap selects one. */
    private inner class MeetingPointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The list is replaced whole, and both setItems and select redraw every row with
         * notifyDataSetChanged. The class is inner so that a row tap can reach the fragment's
         * viewModel.
         */
        private var items: List<EnhancedPopular.MeetingPoint> = emptyList()
        /**
         * -1 means no row is highlighted.
         */
        private var selected = -1

        fun setItems(items: List<EnhancedPopular.MeetingPoint>) {
            this.items = items
            notifyDataSetChanged()
        }

        fun select(index: Int) {
            selected = index
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        /**
         * simple_list_item_1's root view is a TextView, so the cast holds. A tap reads
         * bindingAdapterPosition when it happens, not the bound position, so it still names the
         * right row if items move. A tap only tells the view model; the highlight changes only
         * when select is called.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].name
            holder.itemView.isSelected = position == selected
            holder.itemView.setOnClickListener { viewModel.onMeetingPointSelected(holder.bindingAdapterPosition) }
        }
    }

    private val viewModel: MeetingPointViewModel by viewModel()
    private val adapter = MeetingPointAdapter()
    /**
     * Null until the view model's markerColour first delivers a value.
     */
    private var markerColour: Int? = null
    private var zoom = 0

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MeetingPointScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            listMeetingPoints.layoutManager = LinearLayoutManager(requireContext())
            listMeetingPoints.adapter = adapter
            // The "**" part of the KeyPath matches everything under the named layer. Layer 8 gets
            // its fill colour and layer 2 its stroke colour from a MeetingPointLottieCallback,
            // each built with a different number.
            currentLocationGraphic.addValueCallback(
                KeyPath("Shape Layer 8", "**"), LottieProperty.COLOR, MeetingPointLottieCallback(this@MeetingPointFragment, 0)
            )
            currentLocationGraphic.addValueCallback(
                KeyPath("Shape Layer 2", "**"), LottieProperty.STROKE_COLOR, MeetingPointLottieCallback(this@MeetingPointFragment, 1)
            )
            confirm.setOnClickListener { viewModel.onConfirmClicked() }
        }
        // The tag check stops a restored child map from being replaced by a second one. commitNow
        // attaches the map synchronously, before onViewCreated goes on.
        if (childFragmentManager.findFragmentByTag(MeetingPointMapViewChildFragment.FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.locationMap, MeetingPointMapViewChildFragment(), MeetingPointMapViewChildFragment.FRAGMENT_TAG)
                .commitNow()
        }
        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        // observeWith hands each value to a MeetingPointFunctionAdapter built with this fragment
        // and its own number.
        with(viewModel) {
            selectedIndex.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 0))
            address.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 1))
            tint.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 2))
            markerColour.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 3))
            cameraReset.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 4))
            meetingPoint.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 5))
            mapMoveState.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 6))
            padding.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 7))
            zoom.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 8))
            meetingPoints.observeWith(viewLifecycleOwner, MeetingPointFunctionAdapter(this@MeetingPointFragment, 9))
        }
    }
}
