package com.ralvirex.premiumapp3.utils

import android.animation.ValueAnimator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * A vehicle's map marker with the start and end values of its current animations; the
 * animators' update listeners ([VehicleMarkerAnimationListener]) move it between them.
 */
class VehicleMarker(val marker: Marker) {

    var fromPosition: LatLng = marker.position
    var toPosition: LatLng = marker.position
    var fromRotation: Float = marker.rotation
    var toRotation: Float = marker.rotation
    var fromAlpha: Float = marker.alpha
    var toAlpha: Float = marker.alpha
    var fromScale: Float = 1f
    var toScale: Float = 1f

    companion object {

        private fun between(from: Float, to: Float, fraction: Float) = from + (to - from) * fraction

        @JvmStatic
        fun animateMarkerPosition(vehicleMarker: VehicleMarker, animator: ValueAnimator) {
            val f = animator.animatedFraction
            with(vehicleMarker) {
                marker.position = LatLng(
                    fromPosition.latitude + (toPosition.latitude - fromPosition.latitude) * f,
                    fromPosition.longitude + (toPosition.longitude - fromPosition.longitude) * f
                )
            }
        }

        /** Turns the shorter way round, so 350 to 10 degrees passes through 0. */
        @JvmStatic
        fun animateMarkerRotation(vehicleMarker: VehicleMarker, animator: ValueAnimator) {
            with(vehicleMarker) {
                val turn = ((toRotation - fromRotation + 540f) % 360f) - 180f
                marker.rotation = (fromRotation + turn * animator.animatedFraction + 360f) % 360f
            }
        }

        @JvmStatic
        fun animateMarkerAlpha(vehicleMarker: VehicleMarker, animator: ValueAnimator) {
            with(vehicleMarker) {
                marker.alpha = between(fromAlpha, toAlpha, animator.animatedFraction)
            }
        }

        /** Scales by moving the anchor, keeping the icon's bottom centre on the position. */
        @JvmStatic
        fun animateMarkerScale(vehicleMarker: VehicleMarker, animator: ValueAnimator) {
            with(vehicleMarker) {
                val scale = between(fromScale, toScale, animator.animatedFraction)
                marker.setAnchor(0.5f, if (scale == 0f) 1f else 1f / scale)
            }
        }
    }
}
