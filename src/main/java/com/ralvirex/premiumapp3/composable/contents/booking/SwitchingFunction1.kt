package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Ref

/**
 * Packs two single-argument callbacks into one function object that switches on kind. Each public
 * constructor fixes kind to match its target type. Kind 0 takes an IntSize and updates a
 * footer-height state through AltVehicleScaffoldContent. Kind 1 takes a Density and returns a
 * vertical IntOffset computed from a reference holder.
 */
class SwitchingFunction1 private constructor(val kind: Int, val offset: Int,
                                             val target: Any) : (Any?) -> Any? {

    constructor(target: MutableIntState, offset: Int) : this(0, offset, target)

    constructor(target: Ref.IntRef, offset: Int) : this(1, offset, target)


    /**
     * The argument is cast without a check, so passing the wrong type for this kind throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // For kind 1, density is ignored: a ref holding 120 with an offset of 16 gives
            // IntOffset(0, 136).
            0 -> AltVehicleScaffoldContent.setFooterHeightPx(
                this.target as MutableIntState,
                offset,
                p1 as IntSize
            )

            else -> computeIntOffset(
                this.target as Ref.IntRef,
                offset,
                p1 as Density
            )
        }
    }
}

/**
 * Vertical placement offset: the px value held in [ref] plus [offset] px.
 */
internal fun computeIntOffset(ref: Ref.IntRef, offset: Int, density: Density): IntOffset =
    IntOffset(0, ref.element + offset)
