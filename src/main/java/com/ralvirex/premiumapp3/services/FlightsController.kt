package com.ralvirex.premiumapp3.services

/**
 * The flight pickup flow's controller, one per FLIGHTS_SCOPE.
 */
class FlightsController
