package com.ralvirex.premiumapp3.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Fixed conversion rate: 1 euro is 1.95583 Bulgarian lev. */
private val BGN_PER_EURO = BigDecimal("1.95583")

/** A BGN amount in euros, to the cent. */
val BigDecimal.bgnToEuro: BigDecimal
    @JvmName("bgnToEuro") get() = divide(BGN_PER_EURO, 2, RoundingMode.HALF_UP)

/** A euro amount in BGN, to the stotinka. */
val BigDecimal.euroToBgn: BigDecimal
    @JvmName("euroToBgn") get() = multiply(BGN_PER_EURO).setScale(2, RoundingMode.HALF_UP)

fun BigDecimal.getBgnToEuro(): BigDecimal = bgnToEuro

fun BigDecimal.getEuroToBgn(): BigDecimal = euroToBgn
