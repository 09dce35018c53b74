package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.ExperimentalFoundationApi

/**
 * Callers must opt in to ExperimentalFoundationApi to implement or use this scope.
 */
@ExperimentalFoundationApi
interface AnchoredDragScope {
    /**
     * Drag to [newOffset] and populate [lastKnownVelocity]
     *
     * @param newOffset new offset to drag to
     * @param lastKnownVelocity velocity to carry with this drag operation, `0f` by default
     */
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f)
}
