/*
 * Sets up Koin dependency injection for the app and gives controllers one shared way to reach
 * their named scopes. start registers app-wide singletons, one factory of sign-in providers and
 * many controllers that each live only inside a named scope. get and inject open a scope on first
 * use through getScope, resolve the controller there and hook it up for scope callbacks. close
 * drops a scope's instances, so the next get under that qualifier builds fresh ones and runs the
 * listeners added through onScopeChange. start has to run first, because every other call goes
 * through the started Koin instance.
 */
package com.ralvirex.premiumapp3.utils

import android.app.Application
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.AddressController
import com.ralvirex.premiumapp3.services.AltVehicleController
import com.ralvirex.premiumapp3.services.AwaitingDriverController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.FlightsController
import com.ralvirex.premiumapp3.services.HailToAppController
import com.ralvirex.premiumapp3.services.PayAtEndController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.RebookController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.StripeController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.TravelProgramController
import com.ralvirex.premiumapp3.services.ZoneDetectController
import com.ralvirex.premiumapp3.services.registration.AddCardController
import com.ralvirex.premiumapp3.services.registration.AppleRegisterController
import com.ralvirex.premiumapp3.services.registration.EmailController
import com.ralvirex.premiumapp3.services.registration.FacebookRegisterController
import com.ralvirex.premiumapp3.services.registration.GoogleRegisterController
import com.ralvirex.premiumapp3.services.registration.LoginController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.PhoneController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICaptchaActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICardActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ICountryActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IEmailActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ILoginActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.INameActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IPhoneActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.ISetPasswordActionController
import com.ralvirex.premiumapp3.services.registration.interfaces.IValidationActionController
import com.ralvirex.premiumapp3.services.userprofile.UpdateProfileController
import com.ralvirex.premiumapp3.services.userprofile.UserProfileController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IAreYouSureActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IDeleteAccountActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IReasonActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUpdateActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IUserProfileActionController
import com.ralvirex.premiumapp3.services.userprofile.interfaces.IVerifyActionController
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.GooglePayReadyService
import com.ralvirex.premiumapp3.services.wallets.WalletController
import java.io.Closeable
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.mp.KoinPlatform

/**
 * Each qualifier's value doubles as the scope id, so at most one live scope exists per qualifier,
 * shared by every caller that names it.
 */
object Bootstrap {

	val NONE: StringQualifier = named("NONE")

	val LOGIN_SCOPE: StringQualifier = named("LOGIN_SCOPE")
	val OAUTH_SCOPE: StringQualifier = named("OAUTH_SCOPE")
	val EMAIL_SCOPE: StringQualifier = named("EMAIL_SCOPE")
	val PHONE_SCOPE: StringQualifier = named("PHONE_SCOPE")
	/**
	 * Groups the four sign-in flow scopes so callers can pass them all at once, as in
	 * close(*LOGIN_SCOPES).
	 */
	val LOGIN_SCOPES: Array<StringQualifier> = arrayOf(LOGIN_SCOPE, OAUTH_SCOPE, EMAIL_SCOPE, PHONE_SCOPE)

	val ADD_CARD_SCOPE: StringQualifier = named("ADD_CARD_SCOPE")
	val USER_PROFILE_SCOPE: StringQualifier = named("USER_PROFILE_SCOPE")
	val UPDATE_PROFILE_SCOPE: StringQualifier = named("UPDATE_PROFILE_SCOPE")
	val AWAITING_DRIVER_SCOPE: StringQualifier = named("AWAITING_DRIVER_SCOPE")

	val STRIPE_SCOPE: StringQualifier = named("STRIPE_SCOPE")

	val HAIL_TO_APP_SCOPE: StringQualifier = named("HAIL_TO_APP_SCOPE")
	val EXPIRED_CARD_SCOPE: StringQualifier = named("EXPIRED_CARD_SCOPE")
	val TRAVEL_PROGRAM_BOOKING_SCOPE: StringQualifier = named("TRAVEL_PROGRAM_BOOKING_SCOPE")
	val TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE: StringQualifier = named("TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE")
	val ADDRESS_SCOPE: StringQualifier = named("ADDRESS_SCOPE")
	val REBOOK_SCOPE: StringQualifier = named("REBOOK_SCOPE")
	val PAY_AT_END_SCOPE: StringQualifier = named("PAY_AT_END_SCOPE")

	val FLIGHTS_SCOPE: StringQualifier = named("FLIGHTS_SCOPE")
	val TIP_AND_RATE_SCOPE: StringQualifier = named("TIP_AND_RATE_SCOPE")

	val ADD_FAVOURITE_SCOPE: StringQualifier = named("ADD_FAVOURITE_SCOPE")
	val ALT_VEHICLE_SCOPE: StringQualifier = named("ALT_VEHICLE_SCOPE")

	private fun controllerModule() = module {

		// Singles are built on first request and then reused for as long as Koin runs, so they
		// outlive every named scope below.
		single () { PresentationController() }

		single () { FirebaseMsgController() }

		single () { BookingListController() }

		single () { WalletController() }

		single () { ZoneDetectController() }

		single () { PermissionsController() }

		single () { SettingsController() }
	}

	private fun loginModule() = module {
		scope(LOGIN_SCOPE) {

			// Asking this scope for ILoginActionController or ICountryActionController returns the
			// same LoginController.
			scoped<ILoginActionController> { LoginController() } bind ICountryActionController::class
		}
	}

	private fun oAuthModule() = module {
		// Only the sign-in providers enabled in the settings are offered
		factory<List<OAuthController.OAuthProvider>> {
			// Settings are read again on each resolve, and each call builds new provider objects;
			// with only Google enabled, the list holds one GoogleRegisterController.
			listOfNotNull(
				if (get<SettingsController>().isFacebookSignInEnabled) FacebookRegisterController() else null,
				if (get<SettingsController>().isGoogleSignInEnabled) GoogleRegisterController() else null,
				if (get<SettingsController>().isAppleSignInEnabled) AppleRegisterController() else null
			)
		}

		scope(OAUTH_SCOPE) {

			// purpose comes from the first parameter passed on the first resolve in this scope;
			// later resolves return the cached controller and ignore their parameters. Inside
			// OAUTH_SCOPE, ILoginActionController resolves to this controller, not to
			// LoginController, because lookups stay within the scope asked for.
			scoped { OAuthController(purpose = it.get(0)) } binds arrayOf(
				ICountryActionController::class,
				INameActionController::class,
				IPasswordActionController::class,
				IPhoneActionController::class,
				IValidationActionController::class,
				ILoginActionController::class,
				ISetPasswordActionController::class
			)
		}

	}

	private fun emailModule() = module {
		scope(EMAIL_SCOPE) {
			// Like OAuthController, purpose is read from parameter 0 once per scope, and the eight
			// interfaces all lead to the one EmailController.
			scoped { EmailController(purpose = it.get(0)) } binds arrayOf(
				ICaptchaActionController::class,
				ICountryActionController::class,
				IEmailActionController::class,
				INameActionController::class,
				IPasswordActionController::class,
				IPhoneActionController::class,
				IValidationActionController::class,
				ISetPasswordActionController::class
			)
		}
	}

	private fun phoneModule() = module {
		scope(PHONE_SCOPE) {
			// Answers the same interfaces as EmailController except IPhoneActionController, so
			// asking PHONE_SCOPE for that type does not find this controller.
			scoped { PhoneController(purpose = it.get(0)) } binds arrayOf(
				ICaptchaActionController::class,
				ICountryActionController::class,
				IEmailActionController::class,
				INameActionController::class,
				IPasswordActionController::class,
				IValidationActionController::class,
				ISetPasswordActionController::class
			)
		}
	}

	private fun addUserProfileModule() = module {

		scope(USER_PROFILE_SCOPE) {
			scoped<IUserProfileActionController> { UserProfileController() }
		}

		scope(UPDATE_PROFILE_SCOPE) {
			// One UpdateProfileController serves the verify step and all ten listed interfaces, so
			// the update and delete-account steps share its state until the scope closes.
			scoped<IVerifyActionController> { UpdateProfileController() } binds arrayOf(
				INameActionController::class,
				IPhoneActionController::class,
				ICountryActionController::class,
				IEmailActionController::class,
				ISetPasswordActionController::class,
				IDeleteAccountActionController::class,
				IReasonActionController::class,
				IAreYouSureActionController::class,
				IValidationActionController::class,
				IUpdateActionController::class
			)
		}
	}

	private fun addCardModule() = module {
		scope(ADD_CARD_SCOPE) {
			// The card controller takes its first creation parameter by position, so the first get
			// in ADD_CARD_SCOPE must supply one.
			scoped<ICardActionController> { AddCardController(it.get(0)) } bind ICountryActionController::class
		}

		scope(STRIPE_SCOPE) {
			scoped { StripeController() }
		}

		scope(EXPIRED_CARD_SCOPE) {
			scoped { ExpiredCardController() }
		}

	}

	private fun awaitingDriverModule() : Module = module {
		scope(AWAITING_DRIVER_SCOPE) {
			scoped { AwaitingDriverController() }
		}

	}

	private fun hailToAppModule() = module {
		scope(HAIL_TO_APP_SCOPE) {
			scoped { HailToAppController() }
		}
	}

	private fun travelProgramModule() = module {
		scope(TRAVEL_PROGRAM_BOOKING_SCOPE) {
			// The same class is registered in two scopes with different use cases, so a booking
			// instance and a hail-to-app instance can exist side by side.
			scoped { TravelProgramController(PresentationController.UseCase.TravelProgramBooking) }
		}

		scope(TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE) {
			scoped { TravelProgramController(PresentationController.UseCase.TravelProgramHailToApp) }
		}
	}

	private fun addressModule() = module {
		scope(ADDRESS_SCOPE) {
			scoped { AddressController() }
		}
	}

	private fun rebookModule() = module {
		scope(REBOOK_SCOPE) {
			scoped { RebookController() }
		}
	}

	private fun payAtEndModule() = module {
		scope(PAY_AT_END_SCOPE) {
			scoped { PayAtEndController() }
		}
	}

	private fun flightsModule() = module {
		scope(FLIGHTS_SCOPE) {
			scoped { FlightsController() }
		}
	}

	private fun googlePayReadyModule() = module {

		// A factory gives a new service on every resolve and is tied to no scope, so close never
		// affects it.
		factory { GooglePayReadyService() }
	}

	private fun tippingModule() = module {
		scope(TIP_AND_RATE_SCOPE) {
			// All three objects live in one scope, and closing TIP_AND_RATE_SCOPE discards all of
			// them together.
			scoped { TipBooking() }
			scoped { RateJourney() }
			scoped { TipAndRateController() }
		}
	}

	private fun altVehicleModule() = module {
		scope(ALT_VEHICLE_SCOPE) {
			scoped { AltVehicleController() }
		}
	}

	private fun addFavouriteModule() = module {
		scope(ADD_FAVOURITE_SCOPE) {
			scoped { AddFavouriteController() }
		}
	}

	/**
	 * Maps a scope qualifier to the callbacks that getScope runs each time it creates that scope;
	 * reads and writes happen under the Bootstrap lock.
	 */
	private val onScopeChangeListener: MutableMap<StringQualifier, MutableList<() -> Unit>> = mutableMapOf()

	/**
	 * startKoin may be called only once per process; a second start fails because Koin is already
	 * running.
	 */
	fun start(myApplication: Application) {
		startKoin {
			androidContext(myApplication)
			modules(controllerModule(), loginModule(), oAuthModule(), emailModule(), phoneModule(), addCardModule(), addUserProfileModule(), awaitingDriverModule(),
				hailToAppModule(), travelProgramModule(), addressModule(), rebookModule(), payAtEndModule(), googlePayReadyModule(), flightsModule(), tippingModule(), addFavouriteModule(), altVehicleModule())
		}
	}

	/**
	 * Resolves T by class with no qualifier inside the named scope, creating the scope first if
	 * needed, and passes parameters to the definition on first creation.
	 */
	inline fun <reified T : Any> get(scopeQualifier: StringQualifier, noinline parameters: (() -> ParametersHolder)? = null): T {

		val scope = getScope(scopeQualifier)

		val instance = scope.get<T>(T::class, null, parameters)
		// Instances that want scope callbacks are registered once per scope
		if (instance is OnScopeCallback && !instance.isCallbackRegistered) {
			// The flag is set before registering, so later get calls for the same cached instance
			// do not add its callback to the scope a second time.
			instance.isCallbackRegistered = true
			scope.registerCallback(instance as ScopeCallback)
		}
		return instance
	}

	/**
	 * Nothing is resolved until the Lazy is first read, so the scope, and its listeners, are only
	 * created at that moment.
	 */
	inline fun <reified T : Any> inject(scopeQualifier: StringQualifier, noinline parameters: (() -> ParametersHolder)? = null) : Lazy<T> =
		lazy { get<T>(scopeQualifier, parameters) }

	// Coroutines on several threads ask for the same scope at start; one at a time, only the first
	// creates it (a second create threw ScopeAlreadyCreatedException).
	@Synchronized
	fun getScope(scopeQualifier: StringQualifier): Scope {
		// A scope closed by close is no longer found here, so the next call creates a new one.
		var scope = KoinPlatform.getKoin().getScopeOrNull(scopeQualifier.value)
		if (scope == null) {
			scope = KoinPlatform.getKoin().createScope(scopeQualifier.value, scopeQualifier)

			// Listeners run on the calling thread while the lock is held, once per creation; after
			// close(REBOOK_SCOPE) and a new get, they run again.
			onScopeChangeListener[scopeQualifier]?.forEach { it.invoke() }
		}

		return scope
	}

	/**
	 * Qualifiers without an open scope are skipped; closing does not run the onScopeChange
	 * listeners.
	 */
	fun close(vararg scopes: StringQualifier) {
		for (scope in scopes) {
			KoinPlatform.getKoin().getScopeOrNull(scope.value)?.close()
		}
	}

	@Synchronized
	fun onScopeChange(scopeQualifier: StringQualifier, listener: () -> Unit): Closeable {
		// The listener list is created on first registration and stays in the map even after all
		// its listeners are removed.
		val onScopeChangeListeners = onScopeChangeListener[scopeQualifier] ?: mutableListOf()
		onScopeChangeListener[scopeQualifier] = onScopeChangeListeners
		// Listeners are not deduplicated, so adding one lambda twice runs it twice per creation,
		// and each Closeable removes one copy.
		onScopeChangeListeners.add(listener)
		return Closeable { synchronized(Bootstrap) { onScopeChangeListener[scopeQualifier]?.remove(listener) } }
	}
}
