/*
 * Turns incoming push messages either into a trigger for the running service's event cycle or into
 * a notification built locally. onMessageReceived reads the event type, booking id and a JSON
 * parameter list from the message data. When ServiceController reports a running service it only
 * starts the events cycle. Otherwise it maps the type number to an AppEventType and hands
 * everything to handleBackgroundNotification, which picks a title, body and optional action button
 * by reading positional parameters. showNotification then posts the result on the channel that
 * createNotificationChannel registers; on Android 8.0 and later that channel must exist first.
 */
package com.ralvirex.premiumapp3.receivers

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.CrashlyticsController
import com.ralvirex.premiumapp3.services.EventController
import com.ralvirex.premiumapp3.services.PreferencesController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A KoinComponent, so settingsController can be injected through Koin without a constructor
 * argument; onNewToken, createNotificationChannel and onMessageReceived are the entry points.
 */
class FirebaseMsgController : KoinComponent {

    companion object {
        /**
         * Compared as a string with parameter 0 of a PassengerOnBoard event; any other value, or a
         * missing one, suppresses that notification.
         */
        const val POB_FIRST_STAGE = "1"
        /**
         * Matched exactly, case included, against the cancellation reason at parameter index 6.
         */
        const val CANCELLED_BY_AGENT = "CancelledByAgent"
        // Indexes for notification params
        const val FAVOURITE_REMINDER_ADDRESS_TYPE = 0
        /**
         * Each event type reads its own positions in the parameter list, so the same index means
         * different things for different types.
         */
        const val FAVOURITE_REMINDER_ADDRESS = 1
        const val FAVOURITE_REMINDER_LATITUDE = 2
        const val FAVOURITE_REMINDER_LONGITUDE = 3

        const val REMINDER_CAN_RATE = 0

        const val VEHICLE_ARRIVED_REGISTRATION = 0
        const val VEHICLE_ARRIVED_MAKE = 1
        const val VEHICLE_ARRIVED_MODEL = 2
        const val VEHICLE_ARRIVED_COLOUR = 3

        /**
         * Completed reads its rate flag at index 3 and its tip flag at index 7; a shorter list
         * simply leaves that flag false.
         */
        const val COMPLETED_CAN_RATE = 3
        const val COMPLETED_CAN_TIP = 7

        /**
         * Cancelled reads fee, currency, reason and the no-driver flag from indexes 4 to 7.
         */
        const val CANCELLED_FEE = 4
        const val CANCELLED_CURRENCY = 5
        const val CANCELLED_CANCELLATION_REASON = 6
        const val CANCELLED_IS_NO_DRIVER_AVAILABLE = 7

        const val NO_FARE_FEE = 3
        const val NO_FARE_CURRENCY = 4

        /**
         * PaymentRequired puts the amount before the currency, while PartialPayment puts the
         * currency first, so the two lists are not interchangeable.
         */
        const val PAYMENT_REQUIRED_AMOUNT = 0
        const val PAYMENT_REQUIRED_CURRENCY = 1
        const val PARTIAL_PAYMENT_CURRENCY = 0
        const val PARTIAL_PAYMENT_AMOUNT_TAKEN = 1
        const val PARTIAL_PAYMENT_AMOUNT_REMAINING = 2
        const val PASSENGER_ON_BOARD_STAGE = 0

        // Intents
        const val EVENT_SERVICE_CHANNEL_ID = "EVENT_SERVICE_CHANNEL_ID"
        /**
         * These strings become the Intent action that MainActivity receives, so changing a value
         * changes what the activity sees.
         */
        const val EVENT_ADD_FAVOURITE = "EVENT_ADD_FAVOURITE"
        const val EVENT_ADD_FAVOURITE_DATA = "EVENT_ADD_FAVOURITE_DATA"
        /**
         * The three booking actions also pick the button label in getRatingAndTipAction.
         */
        const val EVENT_RATE_BOOKING = "event_rate_booking"
        const val EVENT_TIP_BOOKING = "event_tip_booking"
        const val EVENT_TIP_AND_RATE_BOOKING = "event_tip_and_rate_booking"
        const val EVENT_ALT_VEHICLE = "EVENT_ALT_VEHICLE"

        // Message data keys and intent extras
        const val EVENT_TYPE = "event_type"
        /**
         * Keys of RemoteMessage.data; EVENT_BOOKING_ID is also the Intent extra key for the
         * booking id.
         */
        const val EVENT_PARAMETERS = "parameters"
        const val EVENT_BOOKING_ID = "booking_id"
    }

    /**
     * Resolved lazily on first use, which happens only when a Cancelled, NoFare or PaymentRequired
     * body needs a formatted currency amount.
     */
    private val settingsController: SettingsController by inject()

    /**
     * Returns a bare Intent; showNotification wraps it in the content PendingIntent, so this event
     * has no action button.
     */
    private fun getAltVehicleIntent(context: Context, bookingId: Int): Intent =
        Intent(context, MainActivity::class.java).apply {
            action = EVENT_ALT_VEHICLE
            putExtra(EVENT_BOOKING_ID, bookingId)
        }

    /**
     * Returns the button action and the Intent behind it, and the caller also uses that Intent as
     * the notification's content intent. Tapping the body and tapping the button therefore lead to
     * the same action and extras.
     */
    private fun getFavouriteReminderAction(context: Context, data: FavouriteReminderData, bookingId: Int): Pair<NotificationCompat.Action, Intent> {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = EVENT_ADD_FAVOURITE
            putExtra(EVENT_ADD_FAVOURITE_DATA, data)
            putExtra(EVENT_BOOKING_ID, bookingId)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that differ only in their extras
        // share one PendingIntent, and the latest extras replace the earlier ones.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, getFlags())
        return Pair(
            NotificationCompat.Action(
                0, context.getString(R.string.add_favourite),
                pendingIntent
            ), intent
        )
    }

    /**
     * The label follows the action: tip-and-rate and tip have their own strings, and any other
     * action falls back to the rate journey text.
     */
    private fun getRatingAndTipAction(bookingId: Int, context: Context, action: String): Pair<NotificationCompat.Action, Intent> {

        val intent = Intent(context, MainActivity::class.java).apply {
            this.action = action
            putExtra(EVENT_BOOKING_ID, bookingId)
        }
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, getFlags())
        val actionString = when (action) {
            EVENT_TIP_AND_RATE_BOOKING -> context.getString(R.string.tip_driver_rate_journey_push_notif)
            EVENT_TIP_BOOKING -> context.getString(R.string.tip_driver_push_notif)
            else -> context.getString(R.string.rate_journey)
        }
        return Pair(
            NotificationCompat.Action(0, actionString, pendingIntent), intent
        )
    }

    /**
     * Each branch must assign title before showNotification is reached. Branches that cannot build
     * a sensible notification return early and post nothing.
     */
    @Suppress("LongMethod")
    private fun handleBackgroundNotification(status: AppEventType, bookingId: Int, parameters: List<String>, context: Context) {
        // Default tap target: MainActivity with only the booking id extra and no action. Branches
        // that attach a button replace it.
        var resultIntent = Intent(context, MainActivity::class.java).apply {
            putExtras(bundleOf(Pair(EVENT_BOOKING_ID, bookingId)))
        }

        val title: String
        // Starts empty; PaymentRequired and PartialPayment can leave it that way, which posts a
        // notification with a title and no body text.
        var info = ""
        var tabIntent: NotificationCompat.Action? = null

        when (status) {
            AppEventType.Confirmed -> {
                title = context.getString(R.string.notification_booking_confirmed_title)
                info = context.getString(R.string.notification_booking_confirmed_info)
            }
            AppEventType.DriverOffered -> {
                title = context.getString(R.string.notification_booking_driver_offered_title)
                info = context.getString(R.string.notification_booking_driver_offered_info)
            }
            AppEventType.DriverRejected -> {
                title = context.getString(R.string.notification_booking_driver_rejected_title)
                info = context.getString(R.string.notification_booking_driver_rejected_info)
            }
            AppEventType.Dispatched -> {
                title = context.getString(R.string.notification_booking_dispatched_title_new)
                info = context.getString(R.string.notification_booking_dispatched_info_new)
            }
            AppEventType.VehicleArrived -> {
                // Parameters arrive as registration, make, model and colour.
                val rego = parameters.getOrNull(VEHICLE_ARRIVED_REGISTRATION)
                val make = parameters.getOrNull(VEHICLE_ARRIVED_MAKE)
                val model = parameters.getOrNull(VEHICLE_ARRIVED_MODEL)
                val colour = parameters.getOrNull(VEHICLE_ARRIVED_COLOUR)

                // The text order is colour, make, model, registration, with blanks dropped. For
                // example ["AB12CD", "Toyota", "", "White"] gives "White, Toyota, AB12CD"; if all
                // four are blank the no-info string is used.
                val strings: List<String?> = listOf(colour, make, model, rego)
                val filteredStrings = strings.filter { !it.isNullOrBlank() }
                val vehicleInfoDescription = filteredStrings.joinToString()
                title = context.getString(R.string.notification_booking_vehicle_arrived_title)
                info =
                    if (vehicleInfoDescription.isNotEmpty()) {
                        context.getString(
                            R.string.notification_booking_vehicle_arrived_info,
                            vehicleInfoDescription
                        )
                    } else {
                        context.getString(R.string.notification_booking_vehicle_arrived_no_info)
                    }
            }
            AppEventType.PassengerOnBoard -> {
                val stage = parameters.getOrNull(PASSENGER_ON_BOARD_STAGE)
                // A missing stage is null, which never equals "1", so that case also returns
                // without a notification.
                if (stage != POB_FIRST_STAGE) return
                // Only shown for the first stage

                title = context.getString(R.string.notification_booking_passenger_on_board_title)
                info = context.getString(R.string.notification_booking_passenger_on_board_info)
            }
            AppEventType.Completed -> {
                // String.toBoolean is true only for "true", ignoring case; anything else, or a
                // missing index, counts as false.
                val canRate = parameters.getOrNull(COMPLETED_CAN_RATE)?.toBoolean() ?: false
                val canTip = parameters.getOrNull(COMPLETED_CAN_TIP)?.toBoolean() ?: false
                // Checked in order: both flags give tip-and-rate, then tip alone, then rate alone.
                // With neither flag the action is empty, so no button is added and the default
                // intent stays.
                val (infoId, action) = when {
                    canRate && canTip ->
                        Pair(
                            R.string.notification_booking_completed_info_rate_and_tip,
                            EVENT_TIP_AND_RATE_BOOKING
                        )
                    canTip -> Pair(
                        R.string.notification_booking_completed_info_tip,
                        EVENT_TIP_BOOKING
                    )
                    canRate -> Pair(R.string.notification_booking_completed_info, EVENT_RATE_BOOKING)
                    else -> Pair(R.string.notification_booking_completed_info_no_rate, "")
                }
                title = context.getString(R.string.notification_booking_completed_title)
                info = context.getString(infoId)
                if (action.isNotEmpty()) {
                    val tuple = getRatingAndTipAction(bookingId, context, action)
                    tabIntent = tuple.first
                    resultIntent = tuple.second
                }
            }
            AppEventType.TipReminder -> {
                // A tip reminder always carries a tip action; the rate flag only decides whether
                // rating is offered with it.
                val canRate = parameters.getOrNull(REMINDER_CAN_RATE)?.toBoolean() ?: false

                val (infoId, action) = if (canRate) {
                    Pair(R.string.notification_reminder_info_rate_and_tip, EVENT_TIP_AND_RATE_BOOKING)
                } else {
                    Pair(R.string.notification_reminder_info_no_rate, EVENT_TIP_BOOKING)
                }
                title = context.getString(R.string.notification_booking_completed_title)
                info = context.getString(infoId)
                val tuple = getRatingAndTipAction(bookingId, context, action)
                tabIntent = tuple.first
                resultIntent = tuple.second
            }
            AppEventType.Cancelled -> {
                // Title priority is no driver available, then cancelled by agent, then the
                // remote-cancel title. The agent case does not change the body.
                val noDriverAvailable = parameters.getOrNull(CANCELLED_IS_NO_DRIVER_AVAILABLE)?.toBoolean() ?: false
                val cancellationReason = parameters.getOrNull(CANCELLED_CANCELLATION_REASON)
                val cancelledByAgent = cancellationReason == CANCELLED_BY_AGENT
                val currencyID = parameters.getOrNull(CANCELLED_CURRENCY)
                val feeString = parameters.getOrNull(CANCELLED_FEE)
                // A missing or unparseable fee becomes zero, which selects the generic cancelled
                // body.
                val fee = feeString?.toBigDecimalOrNull() ?: BigDecimal.ZERO

                // when(true) takes the first branch whose boolean expression is true, so the order
                // of the branches is the priority order.
                title = when (true) {
                    noDriverAvailable -> context.getString(R.string.notification_booking_cancelled_no_drivers_title)
                    cancelledByAgent -> context.getString(R.string.notification_booking_cancelled_title)
                    else -> context.getString(R.string.notification_booking_cancelled_remote_title)
                }

                info = when (true) {
                    noDriverAvailable -> context.getString(R.string.notification_booking_cancelled_no_drivers_body)
                    (fee > BigDecimal.ZERO) -> {
                        // currencyID may still be null here and is passed through to the formatter
                        // unchanged.
                        val warningMessagePart = settingsController.getCurrencyFormattedString(currencyID, fee)
                        context.getString(
                            R.string.cancel_fee_warning,
                            warningMessagePart
                        )
                    }
                    else -> context.getString(R.string.notification_booking_cancelled_info)
                }
            }
            AppEventType.NoFare -> {
                val currencyID = parameters.getOrNull(NO_FARE_CURRENCY)
                val feeString = parameters.getOrNull(NO_FARE_FEE)
                // Follows the same fee rule as Cancelled and reuses its fee-warning and generic
                // body strings.
                val fee = feeString?.toBigDecimalOrNull() ?: BigDecimal.ZERO

                title = context.getString(R.string.notification_booking_no_fare_title)
                info = when (fee > BigDecimal.ZERO) {
                    true -> {
                        val warningMessagePart = settingsController.getCurrencyFormattedString(currencyID, fee)
                        context.getString(
                            R.string.cancel_fee_warning,
                            warningMessagePart
                        )
                    }
                    false -> context.getString(R.string.notification_booking_cancelled_info)
                }
            }
            AppEventType.PaymentRequired -> {
                val currencyID = parameters.getOrNull(PAYMENT_REQUIRED_CURRENCY)
                val amountString = parameters.getOrNull(PAYMENT_REQUIRED_AMOUNT)
                val amount = amountString?.toBigDecimalOrNull() ?: BigDecimal.ZERO

                title = context.getString(R.string.notification_booking_payment_required_title)
                // A zero or unparseable amount leaves the body empty while the title is still
                // shown.
                if (!PaymentUtility.valueEqual(amount, BigDecimal.ZERO)) {
                    info = context.getString(
                        R.string.notification_booking_payment_required_message,
                        settingsController.getCurrencyFormattedString(currencyID, amount)
                    )
                }
            }
            AppEventType.PartialPayment -> {
                // A missing currency becomes an empty string so the guard below can reject it.
                val currencyID = parameters.getOrNull(PARTIAL_PAYMENT_CURRENCY) ?: ""
                val amountTakenString = parameters.getOrNull(PARTIAL_PAYMENT_AMOUNT_TAKEN)
                val amountTaken = amountTakenString?.toBigDecimalOrNull() ?: BigDecimal.ZERO

                val amountRemainingString = parameters.getOrNull(PARTIAL_PAYMENT_AMOUNT_REMAINING)
                val amountRemaining = amountRemainingString?.toBigDecimalOrNull() ?: BigDecimal.ZERO

                // The body is set only when the currency is present and both amounts are nonzero;
                // otherwise only the title is shown.
                if (currencyID.isNotEmpty() &&
                    !PaymentUtility.valueEqual(amountTaken, BigDecimal.ZERO) &&
                    !PaymentUtility.valueEqual(amountRemaining, BigDecimal.ZERO)
                ) {
                    val formattedAmountTaken = PaymentUtility.getFormattedPrice(currencyID, amountTaken)
                    val formattedAmountRemaining = PaymentUtility.getFormattedPrice(currencyID, amountRemaining)

                    // The format string takes the amount taken first and the amount remaining
                    // second.
                    info = String.format(
                        context.getString(R.string.notification_partial_payment_info),
                        formattedAmountTaken, formattedAmountRemaining,
                    )
                }
                title = context.getString(R.string.notification_partial_payment_title)
            }
            AppEventType.AddFavouriteReminder -> {
                // All four fields are required. A missing address, or a type or coordinate that
                // fails to parse, returns with no notification.
                val displayAddress = parameters.getOrNull(FAVOURITE_REMINDER_ADDRESS) ?: return

                val favType = parameters.getOrNull(FAVOURITE_REMINDER_ADDRESS_TYPE)?.toIntOrNull() ?: return

                val latitude = parameters.getOrNull(FAVOURITE_REMINDER_LATITUDE)?.toDoubleOrNull() ?: return
                val longitude = parameters.getOrNull(FAVOURITE_REMINDER_LONGITUDE)?.toDoubleOrNull() ?: return
                // Type 0 means pickup, 1 via and 2 destination; any other number uses the generic
                // location label.
                val addressType = when (favType) {
                    0 -> context.getString(R.string.pickup)
                    1 -> context.getString(R.string.via)
                    2 -> context.getString(R.string.desintation)
                    else -> context.getString(R.string.location)
                }

                title = context.getString(R.string.notification_add_favourite_reminder_title)
                info = context.getString(R.string.notification_add_favourite_reminder_info, addressType)
                // The Serializable FavouriteReminderData travels to MainActivity as an Intent
                // extra.
                val actionPair = getFavouriteReminderAction(context, FavouriteReminderData(displayAddress, latitude, longitude), bookingId)
                tabIntent = actionPair.first
                resultIntent = actionPair.second
            }
            AppEventType.AlternateVehicleOptions -> {
                title = context.getString(R.string.notification_alt_vehicle_title)
                info = context.getString(R.string.notification_alt_vehicle_info)
                resultIntent = getAltVehicleIntent(context, bookingId)
            }
            else -> return
        }

        // The stored preference decides whether the taxi or the car small icon is used.
        showNotification(
            title, info, tabIntent, resultIntent,
            PreferencesController.isCentreMarkerIconTaxi(), context
        )
    }

    /**
     * The lint check is suppressed because the POST_NOTIFICATIONS check below is done by hand.
     */
    @SuppressLint("MissingPermission")
    private fun showNotification(
        title: String,
        text: String,
        action: NotificationCompat.Action?,
        resultIntent: Intent,
        isTaxiIcon: Boolean,
        context: Context
    ) {
        val hasNotificationPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        // Without the permission the notification is dropped silently, and no error reaches
        // onMessageReceived.
        if (!hasNotificationPermission) return

        val icon = if (isTaxiIcon) {
            R.drawable.ic_notification_taxi
        } else {
            R.drawable.ic_notification_car
        }
        // A fixed id, so each new notification from this class replaces the one still showing.
        val mNotificationId = 1
        // Request code 0 with FLAG_UPDATE_CURRENT makes this match the button's PendingIntent
        // whenever the Intent is the same, so both share the latest extras.
        val resultPendingIntent: PendingIntent? = PendingIntent.getActivity(
            context, 0, resultIntent, getFlags()
        )
        val mBuilder = NotificationCompat.Builder(context, EVENT_SERVICE_CHANNEL_ID).apply {
            setSmallIcon(icon)
            setContentTitle(title)
            setContentText(text)
            setContentIntent(resultPendingIntent)
            addAction(action)
        }

        val notification = mBuilder.build()

        val notificationManager = NotificationManagerCompat.from(context)

        // The notification id allows you to update the notification later on.
        notificationManager.notify(mNotificationId, notification)
    }

    /**
     * FLAG_IMMUTABLE states mutability explicitly, which apps targeting Android 12 and later must
     * do; FLAG_UPDATE_CURRENT refreshes extras on reuse.
     */
    private fun getFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Uses the application context rather than a caller's context. Creating a channel that already
     * exists with the same id only updates its name, so repeated calls do no harm.
     */
    fun createNotificationChannel() {
        // Notification channels do not exist before Android 8.0, so nothing is registered there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = NotificationManagerCompat
            .from(ApplicationInstance.context)
        val eventChannel = NotificationChannel(
            EVENT_SERVICE_CHANNEL_ID,
            ApplicationInstance.context.getString(
                R.string.event_channel_name
            ),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(eventChannel)
    }

    /**
     * Every failure, including malformed parameter JSON, is recorded to Crashlytics and swallowed,
     * so the caller never sees an exception.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage, context: Context) {
        try {
            CrashlyticsController.log(
                "Notifications: Message Received - " +
                    remoteMessage.data[EVENT_TYPE] + ", " + remoteMessage.data[EVENT_BOOKING_ID] + ", " +
                    remoteMessage.data[EVENT_PARAMETERS]
            )
            // The running state is read once and used both for the analytics event and for the
            // branch, so both always agree.
            val serviceRunning = ServiceController.isRunning()
            AnalyticsController.logNotificationEvent(remoteMessage.data[EVENT_TYPE], serviceRunning)
            if (serviceRunning) {
                // The running service picks the event up through the events cycle
                EventController.startEventsCycle(
                    fromFirebase = true
                )
            } else {
                // Service not running: show the notification from here
                val type = remoteMessage.data[EVENT_TYPE]?.let { typeNumber ->
                    val type = typeNumber.toIntOrNull() ?: return@let null
                    // A non-numeric type or a number with no matching eventTypeNumber yields null,
                    // and the message is then ignored below.
                    AppEventType.entries.find { it.eventTypeNumber == type }
                }

                val bookingId = remoteMessage.data[EVENT_BOOKING_ID]?.toIntOrNull()
                val parametersString = remoteMessage.data[EVENT_PARAMETERS]
                // Missing parameters give an empty list, and so does the JSON literal null, for
                // which Gson returns null.
                val parameters: List<String> = parametersString?.let {
                    Gson().fromJson(it, Parameters::class.java)
                } ?: listOf()

                // Parsing runs before this check, so bad parameter JSON throws and is recorded
                // even when the type or booking id is missing.
                if (type == null || bookingId == null) return

                handleBackgroundNotification(
                    status = type,
                    bookingId = bookingId,
                    parameters = parameters,
                    context = context,
                )
            }
        } catch (ex: Exception) {
            CrashlyticsController.recordException(ex)
        }
    }

    fun onNewToken(token: String) {
        // The token is registered only when the service is running and a user is logged in;
        // otherwise it is not sent from here.
        if (ServiceController.isRunning() && ProfileController.isLoggedIn()) {
            // Send Firebase Token to server
            RegisterDeviceForToken.perform(token)
        }
    }

    /**
     * Serializable so it can ride in an Intent extra. SerializedName pins the JSON field names
     * even if the properties are renamed.
     */
    data class FavouriteReminderData(
        @SerializedName("displayAddress")
        val displayAddress: String,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double
    ) : Serializable

    /**
     * A concrete subclass keeps the String element type visible to Gson at runtime, so fromJson
     * needs no TypeToken.
     */
    class Parameters : ArrayList<String>()
}
