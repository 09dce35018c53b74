/*
 * Plain JVM tests of TipViewModel's static arithmetic: a percentage preset is that share of the
 * fare, an amount preset is used as it is, and the largest custom tip equals the fare.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class TipViewModelTest {

    @Test
    fun percentagePresetIsShareOfFareAndAmountPresetIsItself() {
        // 15 percent of 15.00 is 2.25.
        assertEquals(BigDecimal("2.25"), TipViewModel.presetAmount(BigDecimal("15.00"), BigDecimal("15"), TippingOptionPreset.Percentages))
        assertEquals(BigDecimal("3"), TipViewModel.presetAmount(BigDecimal("15.00"), BigDecimal("3"), TippingOptionPreset.Amounts))
    }

    @Test
    fun customTipIsCappedAtTheFare() {
        // compareTo is used rather than equals, so a result such as 12.5, whose scale differs from
        // 12.50, still passes.
        assertEquals(0, TipViewModel.maxTip(BigDecimal("12.50")).compareTo(BigDecimal("12.50")))
    }
}
