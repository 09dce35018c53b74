/*
 * Registers the screens' view models with Koin, one viewModelOf entry per class. viewModelOf
 * builds each class through its constructor and resolves the constructor's parameters from Koin,
 * which here means the SavedStateHandle each of these constructors takes. A screen can obtain a
 * view model with by viewModel() only if its class is declared here; otherwise Koin cannot resolve
 * it at runtime.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.viewmodels.hailtoapp.AllDoneViewModel
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.InTaxiViewModel
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.PaymentSummaryViewModel
import com.ralvirex.premiumapp3.viewmodels.hailtoapp.ValidateVehicleViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddAccountViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddMyPosCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddPayPalAccountViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddStripeCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.SelectPaymentViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserProfileViewModel
import com.ralvirex.premiumapp3.viewmodels.userprofile.UserVerifyViewModel
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.AreYouSureViewModel
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.DeleteAccountViewModel
import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/** The view models screens obtain through Koin's `by viewModel()`, each given its SavedStateHandle. */
val viewModelModule = module {
    // Each entry is a view model definition, so Koin creates a fresh instance for each screen
    // owner rather than sharing a single one.
    viewModelOf(::AboutViewModel)
    viewModelOf(::CreditsListViewModel)
    viewModelOf(::AddAccountViewModel)
    viewModelOf(::AddAddressViewModel)
    viewModelOf(::AddViaViewModel)
    viewModelOf(::AddFavouriteAddressViewModel)
    viewModelOf(::AddMyPosCardViewModel)
    viewModelOf(::AddPayPalAccountViewModel)
    viewModelOf(::AddStripeCardViewModel)
    viewModelOf(::AllDoneViewModel)
    viewModelOf(::AltVehicleViewModel)
    viewModelOf(::AreYouSureViewModel)
    viewModelOf(::AsDirectedHomeViewModel)
    viewModelOf(::AwaitingDriverViewModel)
    viewModelOf(::BookingDisclaimerViewModel)
    viewModelOf(::BookingListViewModel)
    viewModelOf(::BookingViewModel)
    viewModelOf(::ConfirmFavouriteViewModel)
    viewModelOf(::ConfirmPickupViewModel)
    viewModelOf(::DeleteAccountViewModel)
    viewModelOf(::DriverNoteViewModel)
    viewModelOf(::EditFavouriteViewModel)
    viewModelOf(::FavouriteLocationPickerViewModel)
    viewModelOf(::FavouritesListViewModel)
    viewModelOf(::InTaxiViewModel)
    viewModelOf(::MeetingPointViewModel)
    viewModelOf(::MinimumRequirementsViewModel)
    viewModelOf(::PayAtEndViewModel)
    viewModelOf(::PaymentSummaryViewModel)
    viewModelOf(::PickupChoiceViewModel)
    viewModelOf(::PlaceBookingViewModel)
    viewModelOf(::PromoChoiceViewModel)
    viewModelOf(::PromotionViewModel)
    viewModelOf(::RateViewModel)
    viewModelOf(::ReasonForLeavingViewModel)
    viewModelOf(::SelectFlightPickupViewModel)
    viewModelOf(::SelectPaymentViewModel)
    viewModelOf(::SelectPickupDateViewModel)
    viewModelOf(::StripeTakePaymentViewModel)
    viewModelOf(::TipAndRateCompleteViewModel)
    viewModelOf(::TipAndRateDialogViewModel)
    viewModelOf(::TipViewModel)
    viewModelOf(::TrackingViewModel)
    // These view models fetch their controllers from Bootstrap scopes themselves, so their entries
    // need no scope or extra parameters here.
    viewModelOf(::TravelProgramQuestionsViewModel)
    viewModelOf(::TravelProgramViewModel)
    // Adding a screen means adding a line like these. A class from a subpackage, such as
    // hailtoapp, paymentmethod, tipandrate or userprofile, also needs its import above.
    viewModelOf(::UpdateAddressViewModel)
    viewModelOf(::UserProfileViewModel)
    viewModelOf(::UserVerifyViewModel)
    viewModelOf(::ValidateVehicleViewModel)
    viewModelOf(::VehicleDetailsViewModel)
}
