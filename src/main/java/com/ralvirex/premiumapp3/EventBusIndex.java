/*
 * Lists, for each subscriber class, the handler methods that greenrobot EventBus should call and
 * the event type each one takes, so the bus can read them from this table when an object registers
 * instead of scanning that class itself. A static initializer builds a HashMap with one entry per
 * class by passing a SimpleSubscriberInfo to putIndex, and getSubscriberInfo only reads that map
 * afterward. Each SubscriberMethodInfo pairs a method name with its single parameter type, plus a
 * thread mode where delivery must happen on the main thread. Many event types appear under several
 * classes, and a single post reaches every registered class listed for that type. The map is the
 * only state: it is filled once during class initialization, and nothing in this class changes it
 * later.
 */
package com.ralvirex.premiumapp3;

import com.ralvirex.premiumapp3.events.EVENT_ADDING_PAYMENT_COMPLETE;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_CONNECTIVITY_CHECK;
import com.ralvirex.premiumapp3.events.EVENT_COUNTRY_CODES_READY;
import com.ralvirex.premiumapp3.events.EVENT_DRAWER_BACKGROUND_BITMAP_LOADED;
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED;
import com.ralvirex.premiumapp3.events.EVENT_FRAGMENT_READY;
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_GET_PAYPAL_TOKEN_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_GET_VEHICLE_MARKERS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_INITIALISE;
import com.ralvirex.premiumapp3.events.EVENT_INSETS;
import com.ralvirex.premiumapp3.events.EVENT_LOG_OUT;
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MEETING_POINT_CLICKED;
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_MAP_READY;
import com.ralvirex.premiumapp3.events.EVENT_MAP_ZOOM;
import com.ralvirex.premiumapp3.events.EVENT_MEETING_POINT_MAP_MOVE;
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_COMPLETE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_STATE;
import com.ralvirex.premiumapp3.events.EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE;
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE;
import com.ralvirex.premiumapp3.events.EVENT_PREFERENCES_DOWNLOADED;
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED;
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_TEXT;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_DISMISS;
import com.ralvirex.premiumapp3.events.EVENT_PROGRESS_VIEW_SHOW;
import com.ralvirex.premiumapp3.events.EVENT_REFERSH_BOOKING_PAYMENTS;
import com.ralvirex.premiumapp3.events.EVENT_RELEASE_BOOKING_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ADDED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_ACCOUNT_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_3DS;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ADDED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_ADDED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_ACCOUNT_FAILED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_LOYALTY_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SEARCH_PROMO_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.events.EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_SET_UP_SIDE_MENU;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_DEFAULT_PAYMENT_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB;
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE;
import com.ralvirex.premiumapp3.events.EVENT_STRIPE_TAKE_PAYMENT;
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION;
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS;
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_TOAST;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG;
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST;
import com.ralvirex.premiumapp3.events.EVENT_UI_STATE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.events.EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS;
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED;
import com.ralvirex.premiumapp3.feed.AppCancelBooking;
import com.ralvirex.premiumapp3.feed.AppConfirmOffer;
import com.ralvirex.premiumapp3.feed.AppPreferences;
import com.ralvirex.premiumapp3.feed.CheckForceUpdate;
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus;
import com.ralvirex.premiumapp3.feed.CreateOpayoSessionKey;
import com.ralvirex.premiumapp3.feed.DeletePaymentMethod;
import com.ralvirex.premiumapp3.feed.GetAppBookingById;
import com.ralvirex.premiumapp3.feed.GetAppBookingListForUser;
import com.ralvirex.premiumapp3.feed.GetBlobPreference;
import com.ralvirex.premiumapp3.feed.GetBookingRoute;
import com.ralvirex.premiumapp3.feed.GetBookingVendor;
import com.ralvirex.premiumapp3.feed.GetCarDetails;
import com.ralvirex.premiumapp3.feed.GetCarLocation;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetLoyaltyTransactions;
import com.ralvirex.premiumapp3.feed.GetMyProfile;
import com.ralvirex.premiumapp3.feed.GetMyWallet;
import com.ralvirex.premiumapp3.feed.GetRouteSnapToRoad;
import com.ralvirex.premiumapp3.feed.GetTravelPrograms;
import com.ralvirex.premiumapp3.feed.GetVehicleMarkers;
import com.ralvirex.premiumapp3.feed.LegacyLogin;
import com.ralvirex.premiumapp3.feed.PayAtEnd;
import com.ralvirex.premiumapp3.feed.ReleaseBooking;
import com.ralvirex.premiumapp3.feed.SaveAccount;
import com.ralvirex.premiumapp3.feed.SaveCreditCard;
import com.ralvirex.premiumapp3.feed.SaveTalroNoCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.SaveMyPosCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.SaveOpayoCreditCard;
import com.ralvirex.premiumapp3.feed.SearchBestOffer;
import com.ralvirex.premiumapp3.feed.SetDefaultPaymentMethod;
import com.ralvirex.premiumapp3.feed.UpdatePassengerCreditCard;
import com.ralvirex.premiumapp3.feed.UploadPassengerImage;
import com.ralvirex.premiumapp3.feed.ValidateAccount;
import com.ralvirex.premiumapp3.feed.opayo.CreateOpayoCardIdentifier;
import com.ralvirex.premiumapp3.feed.paypal.CheckOrderStatus;
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalAccount;
import com.ralvirex.premiumapp3.feed.paypal.CheckPayPalCreditCard;
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalAccount;
import com.ralvirex.premiumapp3.feed.paypal.ConfirmPayPalCreditCard;
import com.ralvirex.premiumapp3.feed.paypal.GetPayPalOAuthToken;
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccount;
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalAccountUsingToken;
import com.ralvirex.premiumapp3.feed.paypal.SavePayPalCreditCard;
import com.ralvirex.premiumapp3.feed.paypal.SavePayPayCreditCardUsingToken;
import com.ralvirex.premiumapp3.feed.paypal.TakePayPalPayment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Has no instance fields, so every instance answers from the same static map. The bus calls it
 * through the SubscriberInfoIndex interface and never needs a particular instance.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class of a subscriber, with no matching by subtype. The reference is
     * final and written only through putIndex inside the static block. Java finishes class
     * initialization before other threads can use the class, so later concurrent reads need no
     * locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must come before the first putIndex call because the static block runs top to bottom.
        // Moved lower, putIndex would dereference a null map and class initialization would fail
        // with an ExceptionInInitializerError.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is the shouldCheckSuperclass flag, and every entry here passes it. A
        // SubscriberMethodInfo built from only a name and a type gets the POSTING thread mode,
        // priority 0 and no sticky delivery, which is the case for these seven handlers.
        // SearchBestOffer and GetBookingVendor also appear under other classes, so one post of
        // either runs this handler and theirs.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", SearchBestOffer.class),
            new SubscriberMethodInfo("handle", GetBookingVendor.class),
        }));

        // EventBus posts SubscriberExceptionEvent when a subscriber method throws, provided that
        // option is on, which is the default. Failures from every other handler in this table
        // therefore arrive here. The bus does not post a further exception event if this handler
        // throws in turn.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.CrashlyticsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SubscriberExceptionEvent.class),
        }));

        // No other entry lists SaveCreditCard. If this class is not registered, a posted
        // SaveCreditCard reaches nobody, and by default the bus then logs this and posts a
        // NoSubscriberEvent.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.CustomPayController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SaveCreditCard.class),
        }));

        // None of these thirteen entries sets a thread mode, so each handler runs on the thread
        // that posted its event. Moving one onto the main thread means adding ThreadMode.MAIN as a
        // third argument, as the MainActivity entry does. EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP and
        // EVENT_SHOW_MAP are also listed under VehicleController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.MapViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_CLEAR_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_TAXI_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_TRACKING_MARKERS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_VEHICLE_MARKERS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_ROUTE.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_CONFIG.class),
            new SubscriberMethodInfo("handle", EVENT_UI_UPDATE_MAP_PADDING.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_MAP.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_BOUNDS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_MOVE_MAP_POSITION.class),
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", EVENT_GET_SCREEN_POSITION.class),
        }));

        // EVENT_VEHICLE_BITMAP_LOADED has four subscribers here: this class,
        // VehicleDetailsViewModel, AwaitingDriverController and BookingViewModel. Each registered
        // one receives every post.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.AltVehicleController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_VEHICLE_BITMAP_LOADED.class),
        }));

        // EVENT_ADDING_PAYMENT_COMPLETE, EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR and
        // EVENT_SHOW_DEFAULT_PAYMENT_DIALOG also appear under the Stripe, PayPal and MyPos
        // add-card view models and under AddCardController. If several of those are registered at
        // once, each one handles the same post.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_ACCOUNT_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_ACCOUNT_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // Only the last three entries carry ThreadMode.MAIN. The toast and action-bar-title
        // handlers are called directly when posted from the main thread and are queued to it
        // otherwise. The other nine run on whatever thread posted. The progress show and dismiss
        // events also reach LoadingViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.activities.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_SHOW.class),
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_DISMISS.class),
            new SubscriberMethodInfo("handle", EVENT_UI_STATE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_READY.class),
            new SubscriberMethodInfo("handle", EVENT_FRAGMENT_READY.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_NAVIGATION_FAB.class),
            new SubscriberMethodInfo("handle", EVENT_CONNECTIVITY_CHECK.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_UI_SHOW_TOAST.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", EVENT_UI_HIDE_TOAST.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", EVENT_SET_ACTION_BAR_TITLE.class, ThreadMode.MAIN),
        }));

        // AppConfirmOffer is listed only here. EVENT_PAYMENT_STATE also reaches
        // HailToAppController, PayAtEndViewModel and PayAtEndController. SearchBestOffer is one of
        // five subscriptions to that type.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PlaceBookingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SearchBestOffer.class),
            new SubscriberMethodInfo("handle", AppConfirmOffer.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // GetLoyaltyTransactions is also listed under LoyaltyController, so one post of it invokes
        // both handlers whenever both classes are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetLoyaltyTransactionsCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetLoyaltyTransactions.class),
        }));

        // SaveMyPosCreditCardUsingToken is listed only here. The related
        // EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR is subscribed by AddMyPosCardViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.MyPosController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SaveMyPosCreditCardUsingToken.class),
        }));

        // EVENT_BOOKING_UPDATE is shared with BookingViewModel only. EVENT_VEHICLE_BITMAP_LOADED
        // is one of its four subscriptions.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.VehicleDetailsViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handle", EVENT_VEHICLE_BITMAP_LOADED.class),
        }));

        // EVENT_SAVE_CREDIT_CARD_ADDED has three subscribers: this class, AddCardController and
        // AddMyPosCardViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
        }));

        // EVENT_ADDRESS_SET goes to four classes: this one, CurrentLocationViewModel,
        // AsDirectedHomeViewModel and UpdateAddressViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.AddAddressViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_ADDRESS_SET.class),
        }));

        // The bus finds a handler by this name string together with its parameter type in the
        // subscriber class. Renaming handleEventInset, or changing its parameter, without editing
        // this entry makes registration fail with an EventBusException. All five EVENT_INSETS
        // subscriptions use this same name.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_RELEASE_BOOKING_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // EVENT_MAP_ZOOM is listed only here. EVENT_SCREEN_POSITION is shared with
        // BookingViewModel, PlaceBookingViewModel and PickupChoiceViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.AwaitingDriverViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_ZOOM.class),
        }));

        // Lists the same five event types, in the same order, as the AsDirectedHomeViewModel
        // entry. A change to the handlers of one of these classes may need the same change in the
        // other.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_ADDRESS_SET.class),
        }));

        // Neither EVENT_MEETING_POINT_MAP_MOVE nor EVENT_MAP_MEETING_POINT_CLICKED appears under
        // any other class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.MeetingPointViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_MEETING_POINT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MEETING_POINT_CLICKED.class),
        }));

        // Nine handlers, with no thread mode set. The PayPal token success and error events also
        // go to AddCardController and PaymentController. A token result therefore reaches all
        // three when they are registered together.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_ACCOUNT_FAILED.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_ACCOUNT_APPROVAL_REQUIRED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_ACCOUNT_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // The four profile-image and upload events here are also handled by UserProfileViewModel.
        // EVENT_SAVE_PROFILE_RESPONSE is shared with TermsUpdateDialogViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.DrawerViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_UP_SIDE_MENU.class),
            new SubscriberMethodInfo("handle", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", EVENT_DRAWER_BACKGROUND_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_PROFILE_BITMAP_LOADED.class),
        }));

        // EVENT_PERMISSION_ACTION_REQUEST has six subscribers in this table, this class among
        // them. Each registered one acts on every request posted.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.HailToAppController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_STATE.class),
        }));

        // Both types handled here are also subscribed by TrackingViewModel and other booking
        // screens.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
        }));

        // LegacyLogin, GetMyProfile, CheckForceUpdate and UploadPassengerImage are listed only
        // under this class. It also takes the EVENT_LOG_OUT and EVENT_INITIALISE pair that most
        // controllers here subscribe to.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ProfileController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", LegacyLogin.class),
            new SubscriberMethodInfo("handle", GetMyProfile.class),
            new SubscriberMethodInfo("handle", CheckForceUpdate.class),
            new SubscriberMethodInfo("handle", UploadPassengerImage.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // EVENT_SEARCH_LOYALTY_RESPONSE is listed only here. The two loyalty-transaction outcome
        // events are shared with several fragments and view models.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.ApplyRewardFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SEARCH_LOYALTY_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // GetBlobPreference and AppPreferences have no other subscriber in this table.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.SettingsController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetBlobPreference.class),
            new SubscriberMethodInfo("handle", AppPreferences.class),
        }));

        // Five handlers, all on the posting thread. EVENT_DRIVER_BITMAP_LOADED is also handled by
        // PayAtEndViewModel, TrackingViewModel and RateBookingDialogFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.AwaitingDriverController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_VEHICLE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_DRIVER_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_UI_BOOKING_LIST_UPDATED.class),
        }));

        // EVENT_PROGRESS_TEXT is listed only here. EVENT_PROGRESS_VIEW, which LoadingController
        // handles on the main thread, is a separate type and does not reach this class through
        // these entries.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.LoadingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_SHOW.class),
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW_DISMISS.class),
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_TEXT.class),
        }));

        // Five handlers covering booking, payment, screen-position, map-move and vehicle-bitmap
        // events, each shared with other classes in this table.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BookingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_BOOKING_UPDATE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_SCREEN_POSITION.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_VEHICLE_BITMAP_LOADED.class),
        }));

        // Takes nine of the eleven request types imported from the paypal feed package.
        // TakePayPalPayment and CheckOrderStatus go to PaymentController instead. It also takes
        // the EVENT_LOG_OUT and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.PayPalController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetPayPalOAuthToken.class),
            new SubscriberMethodInfo("handle", SavePayPalCreditCard.class),
            new SubscriberMethodInfo("handle", SavePayPayCreditCardUsingToken.class),
            new SubscriberMethodInfo("handle", CheckPayPalCreditCard.class),
            new SubscriberMethodInfo("handle", ConfirmPayPalCreditCard.class),
            new SubscriberMethodInfo("handle", SavePayPalAccount.class),
            new SubscriberMethodInfo("handle", CheckPayPalAccount.class),
            new SubscriberMethodInfo("handle", ConfirmPayPalAccount.class),
            new SubscriberMethodInfo("handle", SavePayPalAccountUsingToken.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // A single handler for EVENT_SCREEN_POSITION, which three other view models also receive.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PlaceBookingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SCREEN_POSITION.class),
        }));

        // Both types are also subscribed by MapViewModel, so a padding or position post reaches
        // this fragment and that view model alike.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.MeetingPointMapViewChildFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_UPDATE_MAP_PADDING.class),
            new SubscriberMethodInfo("handle", EVENT_MOVE_MAP_POSITION.class),
        }));

        // Subscribes only to the EVENT_LOG_OUT and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ImageController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Follows the same insets-plus-loyalty pattern as BookingConfirmationFragment, with the
        // inset handler under the name handleEventInset.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.RewardsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
        }));

        // While collecting handlers for a registering object, the bus also looks up each of its
        // superclasses. A class extending BaseViewModel therefore picks up these two handlers from
        // this entry. If a subclass lists the same name and event type itself, the bus keeps only
        // the subclass method.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BaseViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
            new SubscriberMethodInfo("handle", EVENT_PREFERENCES_DOWNLOADED.class),
        }));

        // Handles the same loyalty-transaction success and error pair as ApplyRewardFragment and
        // RewardsFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_GET_LOYALTY_CARD_TRANSACTIONS_SUCCESS.class),
        }));

        // EVENT_PLACE_BOOKING_STATE has no other subscriber, and its handler uses the name
        // handleState on the main thread. The inset handler beside it has no thread mode and runs
        // on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleState", EVENT_PLACE_BOOKING_STATE.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Shares all four profile and upload events with DrawerViewModel.
        // EVENT_UPLOAD_PASSENGER_IMAGE_ERROR also reaches ProfileImageViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", EVENT_PROFILE_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
        }));

        // EVENT_COUNTRY_CODES_READY is also listed under AddCardController and LoginController. If
        // either extends this class, the bus finds a handle method for that type in both entries
        // and keeps only the subclass one.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.BaseAuthController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_COUNTRY_CODES_READY.class),
        }));

        // Fourteen handlers. Six of its event types are listed nowhere else: the PayPal card error
        // and approval, 3DS, card error, TalroNo card error and passenger card update success.
        // Those outcomes reach only this controller.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.AddCardController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_COUNTRY_CODES_READY.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PAYPAL_CARD_APPROVAL_REQUIRED.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_3DS.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_TALRONO_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_UPDATE_PASSENGER_CREDIT_CARD_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
        }));

        // Mirrors the CurrentLocationViewModel entry exactly, so the two view models react to the
        // same five types.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.AsDirectedHomeViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_ADDRESS_SET.class),
        }));

        // EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE and EVENT_PAYMENT_COMPLETE are listed only here.
        // The remaining five types are shared with controllers and other view models.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PayAtEndViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PAY_AT_END_PAYMENT_TYPE_CHANGE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_DRIVER_BITMAP_LOADED.class),
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
        }));

        // Showing and hiding are both pinned to the main thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_SHOW_MESSAGE_DIALOG.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handle", EVENT_UI_HIDE_MESSAGE_DIALOG.class, ThreadMode.MAIN),
        }));

        // GetTravelPrograms is listed only under this class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetTravelProgramsCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetTravelPrograms.class),
        }));

        // SearchBestOffer has five subscribers in this table: BookingController,
        // PlaceBookingController, this class, LoyaltyController and PromotionController. One post
        // of it runs every registered one of them.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckSearchBestOfferCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SearchBestOffer.class),
        }));

        // Takes the payment-state, user-message and payment-method events, and the EVENT_LOG_OUT
        // and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PayAtEndController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_STATE.class),
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Subscribes only to the EVENT_LOG_OUT and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.ServiceController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // Same payment-addition set as AddStripeCardViewModel, with the MyPos error event in place
        // of nothing.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_CREDIT_CARD_ADDED.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_MY_POS_CREDIT_CARD_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_DEFAULT_PAYMENT_DIALOG.class),
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
        }));

        // EVENT_MAP_MOVE has seven subscribers in this table, so one map-move post may run seven
        // handlers on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handleEventInset", EVENT_INSETS.class),
        }));

        // Subscribes to EVENT_LOG_OUT alone. Unlike most of the other controllers here, it has no
        // EVENT_INITIALISE handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.EventController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
        }));

        // EVENT_REFERSH_BOOKING_PAYMENTS is listed only here, spelled as the type is named.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_REFERSH_BOOKING_PAYMENTS.class),
        }));

        // One of the six EVENT_PERMISSION_ACTION_REQUEST subscribers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // All six request types here have no other subscriber. The booking-route, snap-to-road,
        // car-details and car-location response types appear under TrackingViewModel, and the
        // release-booking response under BookingConfirmationFragment.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.TrackingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", AppCancelBooking.class),
            new SubscriberMethodInfo("handle", GetBookingRoute.class),
            new SubscriberMethodInfo("handle", GetRouteSnapToRoad.class),
            new SubscriberMethodInfo("handle", GetCarDetails.class),
            new SubscriberMethodInfo("handle", GetCarLocation.class),
            new SubscriberMethodInfo("handle", ReleaseBooking.class),
        }));

        // Shares EVENT_COUNTRY_CODES_READY with BaseAuthController and AddCardController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.registration.LoginController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_COUNTRY_CODES_READY.class),
        }));

        // The main-thread mode means the handler runs directly when posted from the main thread
        // and is queued to that thread otherwise.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LoadingController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PROGRESS_VIEW.class, ThreadMode.MAIN),
        }));

        // GetMyWallet, SetDefaultPaymentMethod, ValidateAccount, SaveAccount and
        // DeletePaymentMethod are listed only here. It also takes the EVENT_LOG_OUT and
        // EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.WalletController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", GetMyWallet.class),
            new SubscriberMethodInfo("handle", SetDefaultPaymentMethod.class),
            new SubscriberMethodInfo("handle", ValidateAccount.class),
            new SubscriberMethodInfo("handle", SaveAccount.class),
            new SubscriberMethodInfo("handle", DeletePaymentMethod.class),
        }));

        // EVENT_NEW_PROFILE_IMAGE is listed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.registration.ProfileImageViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_NEW_PROFILE_IMAGE.class),
            new SubscriberMethodInfo("handle", EVENT_UPLOAD_PASSENGER_IMAGE_ERROR.class),
        }));

        // EVENT_CONNECTIVITY_CHECK is shared with MainActivity.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BadNetworkViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_CONNECTIVITY_CHECK.class),
        }));

        // PayAtEnd, TakePayPalPayment, CheckTransactionStatus, CheckOrderStatus and
        // EVENT_STRIPE_TAKE_PAYMENT are listed only here. The PayPal token outcome events are
        // shared with AddPayPalAccountViewModel and AddCardController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PaymentController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", PayAtEnd.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_SUCCESS.class),
            new SubscriberMethodInfo("handle", EVENT_GET_PAYPAL_TOKEN_ERROR.class),
            new SubscriberMethodInfo("handle", TakePayPalPayment.class),
            new SubscriberMethodInfo("handle", CheckTransactionStatus.class),
            new SubscriberMethodInfo("handle", CheckOrderStatus.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", EVENT_STRIPE_TAKE_PAYMENT.class),
        }));

        // A single EVENT_MAP_MOVE handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.ConfirmPickupViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
        }));

        // GetVehicleMarkers is also listed under VehicleController, so both handlers run for one
        // post when both classes are registered.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetVehicleMarkersCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetVehicleMarkers.class),
        }));

        // The user booking-list response and error are listed only here.
        // EVENT_BOOKING_CANCELLATION_RESPONSE and EVENT_UI_BOOKING_LIST_UPDATED each have four
        // subscribers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.BookingListViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_LIST_FOR_USER_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_LIST_FOR_USER_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_UI_BOOKING_LIST_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
        }));

        // Takes GetVehicleMarkers alongside its cache class, plus map events that MapViewModel and
        // several view models also receive.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.VehicleController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetVehicleMarkers.class),
            new SubscriberMethodInfo("handle", EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_SHOW_MAP.class),
        }));

        // The two TalroNo request types come only to this class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.TalroNoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", UpdatePassengerCreditCard.class),
            new SubscriberMethodInfo("handle", SaveTalroNoCreditCardUsingToken.class),
        }));

        // EVENT_SAVE_PROFILE_ERROR is listed only here. The success response is shared with
        // DrawerViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.dialogs.TermsUpdateDialogViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SAVE_PROFILE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_SAVE_PROFILE_ERROR.class),
        }));

        // GetBookingVendor is also listed under BookingController.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetBookingVendorCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetBookingVendor.class),
        }));

        // A single EVENT_ADDRESS_SET handler, one of that type's four subscribers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.UpdateAddressViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_ADDRESS_SET.class),
        }));

        // Eleven handlers. EVENT_GET_CAR_LOCATION has no other subscriber, and EVENT_NEW_LOCATION
        // is shared with CurrentLocationViewModel and AsDirectedHomeViewModel.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.TrackingViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
            new SubscriberMethodInfo("handle", EVENT_UI_USER_EVENT_MESSAGE.class),
            new SubscriberMethodInfo("handle", EVENT_CHECK_BOOKING_STATUS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_BOOKING_CANCELLATION_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_NEW_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_GET_CAR_LOCATION.class),
            new SubscriberMethodInfo("handle", EVENT_GET_CAR_DETAILS_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_GET_BOOKING_ROUTE_RESPONSE.class),
            new SubscriberMethodInfo("handle", EVENT_MAP_MOVE.class),
            new SubscriberMethodInfo("handle", EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // The three Opayo request types are listed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.wallets.OpayoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", CreateOpayoSessionKey.class),
            new SubscriberMethodInfo("handle", CreateOpayoCardIdentifier.class),
            new SubscriberMethodInfo("handle", SaveOpayoCreditCard.class),
        }));

        // GetGoogleRoute is listed only under this class.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.feed.cache.CheckGetGoogleRouteCache.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetGoogleRoute.class),
        }));

        // GetAppBookingById and GetAppBookingListForUser are listed only here. The EVENT_LOG_OUT
        // and EVENT_INITIALISE pair follows them.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.BookingListController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", GetAppBookingById.class),
            new SubscriberMethodInfo("handle", GetAppBookingListForUser.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // EVENT_SEARCH_PROMO_RESPONSE is listed only here.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PromotionViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SEARCH_PROMO_RESPONSE.class),
        }));

        // Takes three of the payment-addition events but not EVENT_SHOW_DEFAULT_PAYMENT_DIALOG,
        // which the other add-payment view models do subscribe to.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.registration.AddPaymentRegisterCardViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_ADDING_PAYMENT_COMPLETE.class),
            new SubscriberMethodInfo("handle", EVENT_SET_DEFAULT_PAYMENT_RESPONSE_ERROR.class),
            new SubscriberMethodInfo("handle", EVENT_PAYMENT_METHODS_UPDATED.class),
        }));

        // A single EVENT_SCREEN_POSITION handler.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.viewmodels.PickupChoiceViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_SCREEN_POSITION.class),
        }));

        // Adds EVENT_PERMISSION_ACTION_REQUEST to the EVENT_LOG_OUT and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LocationController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
            new SubscriberMethodInfo("handle", EVENT_PERMISSION_ACTION_REQUEST.class),
        }));

        // Takes SearchBestOffer and GetLoyaltyTransactions, each shared with a cache class, plus
        // the EVENT_LOG_OUT and EVENT_INITIALISE pair.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.LoyaltyController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SearchBestOffer.class),
            new SubscriberMethodInfo("handle", GetLoyaltyTransactions.class),
            new SubscriberMethodInfo("handle", EVENT_LOG_OUT.class),
            new SubscriberMethodInfo("handle", EVENT_INITIALISE.class),
        }));

        // One of the four EVENT_DRIVER_BITMAP_LOADED subscribers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", EVENT_DRIVER_BITMAP_LOADED.class),
        }));

        // The fifth SearchBestOffer subscriber, with no other handlers.
        putIndex(new SimpleSubscriberInfo(com.ralvirex.premiumapp3.services.PromotionController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handle", SearchBestOffer.class),
        }));

    }

    /**
     * Keys each entry by the class the SimpleSubscriberInfo was built with. A second call for the
     * same class would replace the first entry rather than merge the two, so all of a class's
     * handlers must sit in one array.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put returns the replaced value, and that value is discarded here, so an
        // overwrite passes silently.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for the registering object's class and then for each superclass in turn.
     * A null result for a class makes the bus try its other indexes, then fall back to finding
     * that class's handlers by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup only. Superclass handling comes from the bus's separate calls, not
        // from any search in this method.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A hit returns the entry stored by putIndex as is.
        if (info != null) {
            // The same SimpleSubscriberInfo instance is returned on every call for that class.
            return info;
        } else {
            // A class with no entry in this map lands here, for example one registered with
            // EventBus that is not listed above.
            return null;
        }
    }
}
