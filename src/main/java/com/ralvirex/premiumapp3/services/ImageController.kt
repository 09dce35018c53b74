package com.ralvirex.premiumapp3.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.createBitmap
import com.ralvirex.premiumapp3.AppGlobals
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feed.GetCarDetails
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.data.VehicleSpecification
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app's images: vehicle pictures (drawn from the app's icons, in the theme's colours, kept per
 * vehicle type), the pictures the server keeps (the driver's per booking, the passenger's photo,
 * the side menu's background; a drawn placeholder until they are loaded) and the loyalty-reward
 * gradients.
 */
object ImageController : KoinComponent {

    enum class RewardGraphic { STARS, LINE, GIFT }

    /** A view waiting for a vehicle type's picture; when it is ready its loaders are told. */
    class VehicleImageTarget(val vehicleSpecificationId: Int) {
        companion object {
            @JvmStatic
            fun onTargetReady(target: VehicleImageTarget): Any {
                EVENT_VEHICLE_BITMAP_LOADED(target.vehicleSpecificationId)
                return Unit
            }
        }
    }

    private const val BOOKING_ID = "bookingId"
    private const val SIZE_DP = 48
    private const val LARGE_SIZE_DP = 96

    private val vehicleBitmaps = mutableMapOf<Pair<Int, Boolean>, Bitmap>()

    /** The drivers' pictures by booking id, and the bookings whose picture is being fetched. */
    private val driverBitmaps = ConcurrentHashMap<Int, Bitmap>()
    private val driverRequests: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** The passenger's photo as the server keeps it, once loaded. */
    @Volatile
    var profileBitmap: Bitmap? = null
        private set

    /** The side menu's background, once loaded. */
    @Volatile
    var drawerBackgroundBitmap: Bitmap? = null
        private set

    init {
        Bus.registerSubscriber(this)
    }

    private val context: Context get() = ApplicationInstance.context

    private fun pixels(dp: Int) = (dp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)

    /** Draws a drawable resource into a bitmap of its own size, or of [sizePx] when given. */
    private fun draw(@DrawableRes resId: Int, sizePx: Int? = null, tint: Int? = null): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)!!.mutate()
        val width = sizePx ?: drawable.intrinsicWidth.coerceAtLeast(1)
        val height = sizePx ?: drawable.intrinsicHeight.coerceAtLeast(1)
        tint?.let { drawable.setTint(it) }
        val bitmap = createBitmap(width, height)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    fun getBitmapFromDrawableResource(context: Context, @DrawableRes resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        val bitmap = createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1))
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }

    /** The vehicle type's picture, large for cards and small for lists and markers. */
    fun getVehicleBitmapWithSpec(specification: VehicleSpecification?, large: Boolean = false): Bitmap =
        vehicleBitmaps.getOrPut((specification?.id ?: 0) to large) {
            draw(R.drawable.ic_notification_car, pixels(if (large) LARGE_SIZE_DP else SIZE_DP), get<SettingsController>().primaryColour)
        }

    fun getVehicleBitmapWithId(vehicleSpecificationId: Int): Bitmap =
        getVehicleBitmapWithSpec(get<SettingsController>().getVehicleSpecification(vehicleSpecificationId))

    /**
     * The driver's picture for the booking: the server's once loaded, else a placeholder while it
     * is fetched (EVENT_DRIVER_BITMAP_LOADED tells when it is in; a failed fetch is tried again at
     * the next call).
     */
    fun getDriverBitmap(booking: BookingContent?, large: Boolean = false): Bitmap {
        val bookingId = booking?.bookingId
        if (bookingId != null) {
            driverBitmaps[bookingId]?.let { return it }
            if (driverRequests.add(bookingId)) {
                val url = Uri.parse(AppGlobals.driverImage).buildUpon().appendQueryParameter(BOOKING_ID, bookingId.toString()).build()
                load(url.toString(), { driverRequests.remove(bookingId) }) {
                    driverBitmaps[bookingId] = it
                    EVENT_DRIVER_BITMAP_LOADED(bookingId)
                }
            }
        }
        return draw(R.drawable.ic_passenger, pixels(if (large) LARGE_SIZE_DP else SIZE_DP), get<SettingsController>().secondaryColour)
    }

    /** The passenger's photo has changed: the old one goes and the server's is fetched. */
    fun loadProfileBitmap() {
        profileBitmap = null
        EVENT_PROFILE_IMAGE()
        load(AppGlobals.passengerImage) {
            profileBitmap = it
            EVENT_PROFILE_BITMAP_LOADED()
        }
    }

    /** Fetches the side menu's background from [url]. */
    fun loadDrawerBackground(url: String) = load(url) {
        drawerBackgroundBitmap = it
        EVENT_DRAWER_BACKGROUND_BITMAP_LOADED()
    }

    /**
     * Fetches an image through the app's HTTP client on IO and hands its bitmap over on Main;
     * [failed] runs when there is none.
     */
    private fun load(url: String, failed: () -> Unit = {}, loaded: (Bitmap) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val bitmap = runCatching {
                TaskClientBuilder.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.bytes()?.takeIf { response.isSuccessful }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            }.getOrNull()
            withContext(Dispatchers.Main) { if (bitmap != null) loaded(bitmap) else failed() }
        }
    }

    val loginLogoBitmap: Bitmap?
        get() = draw(R.drawable.ic_notification_taxi, pixels(LARGE_SIZE_DP), get<SettingsController>().primaryColour)

    /** The booking's car details arrived: they are kept on the booking. */
    @JvmStatic
    fun onCarDetails(booking: BookingContent, index: Int, result: GetCarDetails): Any {
        if (result.isSuccess()) booking.vehicleDetails = result.payload?.content
        return Unit
    }

    private val rewardColours: IntArray
        get() {
            val loyalty = get<SettingsController>().loyaltyColour
            return intArrayOf(loyalty, ColorUtils.blendARGB(loyalty, android.graphics.Color.WHITE, 0.4f))
        }

    /** The loyalty gradient as a background with corners of [radius]. */
    fun getRewardsGradientDrawable(radius: Float): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.TL_BR, rewardColours).apply { cornerRadius = radius }

    /** The graphic's shape filled with the loyalty gradient. */
    fun addRewardsGradient(bitmap: Bitmap, graphic: RewardGraphic): Bitmap {
        val result = createBitmap(bitmap.width, bitmap.height)
        val canvas = Canvas(result)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        val endX = bitmap.width.toFloat()
        val endY = if (graphic == RewardGraphic.LINE) 0f else bitmap.height.toFloat()
        val paint = Paint().apply {
            shader = LinearGradient(0f, 0f, endX, endY, rewardColours, null, Shader.TileMode.CLAMP)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
        canvas.drawRect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        return result
    }

    @Subscribe
    fun handle(event: EVENT_LOG_OUT) {
        vehicleBitmaps.clear()
        profileBitmap = null
        EVENT_PROFILE_IMAGE()
    }

    @Subscribe
    fun handle(event: EVENT_INITIALISE) {
        vehicleBitmaps.clear()
    }
}
