package com.ralvirex.premiumapp3.services

import java.util.Calendar

/**
 * A request to pick a date for a flight pickup.
 */
class SelectDate(val date: Calendar)
