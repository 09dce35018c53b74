/*
 * Holds top and bottom inset sizes in whole units, each defaulting to zero.
 */
package com.ralvirex.premiumapp3.models

data class WindowInsets(
    val topInset: Int = 0,
    val bottomInset: Int = 0
)
