package com.ralvirex.premiumapp3.services

import kotlinx.coroutines.flow.collectLatest

/**
 * Listens to travel program errors, handling only the latest one.
 */
private suspend fun observeTravelProgramErrors() {
    // collectLatest cancels an unfinished handler when a newer error arrives, so only the latest
    // error is fully handled.
    BookingController.travelProgramController.onTravelProgramError.collectLatest(travelProgramErrorCollector())
}
