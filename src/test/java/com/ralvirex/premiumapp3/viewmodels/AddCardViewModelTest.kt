/*
 * Plain JVM tests of two static checks in AddCardViewModel: the Luhn checksum of a card number,
 * and the set of details found invalid for given entries, shown fields, CVV length and a fixed
 * current time.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel
import com.ralvirex.premiumapp3.viewmodels.paymentmethod.AddCardViewModel.CardDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

class AddCardViewModelTest {

    @Test
    fun luhnCheck() {
        // Luhn sum for this number: eight undoubled 1s make 8, seven doubled 1s make 14 and the
        // doubled 4 makes 8, for a total of 30, which is divisible by 10; a last digit of 2 gives
        // 31.
        assertTrue(AddCardViewModel.isLuhnValid("4111111111111111"))
        assertFalse(AddCardViewModel.isLuhnValid("4111111111111112"))
    }

    @Test
    fun pastExpiryAndShortCvvAreInvalid() {
        // "05/26" is the month before the pinned one and "06/26" is the pinned month itself, and
        // the second assertion shows that the current month is accepted.
        val now = Calendar.getInstance().apply { set(2026, Calendar.JUNE, 1) }
        val visible = CardDetail.entries.associateWith { it == CardDetail.CardNumber || it == CardDetail.ExpiryDate || it == CardDetail.Cvv }
        val data = mapOf(CardDetail.CardNumber to "4111111111111111", CardDetail.ExpiryDate to "05/26", CardDetail.Cvv to "12")
        // 3 is the required CVV length, so the two-digit "12" is reported.
        assertEquals(setOf(CardDetail.ExpiryDate, CardDetail.Cvv), AddCardViewModel.invalidDetails(data, visible, 3, now))
        val valid = data + (CardDetail.ExpiryDate to "06/26") + (CardDetail.Cvv to "123")
        assertEquals(emptySet<CardDetail>(), AddCardViewModel.invalidDetails(valid, visible, 3, now))
    }
}
