package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.viewmodels.userprofile.deleteaccount.ReasonForLeavingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The view models screens obtain through Koin's getViewModel (the others use ViewModelProvider). */
val viewModelModule = module {
    viewModel { ReasonForLeavingViewModel(get()) }
    viewModel { SelectFlightPickupViewModel(get()) }
}
