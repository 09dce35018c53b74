/*
 * Holds three read-only tables that turn a numeric error code into an ErrorMessage carrying a
 * string resource. ErrorUtility.getErrorMessage looks a code up in the general table first, then
 * the cap table, then the promo table, and falls back to a generic message when none matches. The
 * key ranges shown do not overlap, so the lookup order never changes which entry wins. Each key is
 * repeated as the ErrorMessage's own code. Several codes point at one shared string, so changing a
 * shared string changes the text for every code mapped to it.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.R

/**
 * General errors. Codes 1, 2 and 4 share one string, as do 8 and 9, the 50–53 group and the 54–56
 * group. Codes 33, 38 and 200 use the same string that getErrorMessage uses as its fallback, so a
 * hit here shows the same text as a miss, except that a map entry does not carry the failure
 * description while the fallback does. Entry order has no effect on lookup, so 200 sitting between
 * 38 and 39 changes nothing.
 */
val generalErrorCodeMap = mapOf(
    1 to ErrorMessage(1, errorCodeMessage = R.string.cx_error_code_1_2_4),
    2 to ErrorMessage(2, errorCodeMessage = R.string.cx_error_code_1_2_4),
    3 to ErrorMessage(3, errorCodeMessage = R.string.cx_error_code_3),
    4 to ErrorMessage(4, errorCodeMessage = R.string.cx_error_code_1_2_4),
    8 to ErrorMessage(8, errorCodeMessage = R.string.cx_error_code_8_9),
    9 to ErrorMessage(9, errorCodeMessage = R.string.cx_error_code_8_9),
    10 to ErrorMessage(10, errorCodeMessage = R.string.cx_error_code_10),
    27 to ErrorMessage(27, errorCodeMessage = R.string.cx_error_code_27),
    33 to ErrorMessage(33, errorCodeMessage = R.string.cx_error_code_38_121_122_200_else),
    38 to ErrorMessage(38, errorCodeMessage = R.string.cx_error_code_38_121_122_200_else),
    200 to ErrorMessage(200, errorCodeMessage = R.string.cx_error_code_38_121_122_200_else),
    39 to ErrorMessage(39, errorCodeMessage = R.string.cx_error_code_39),
    43 to ErrorMessage(43, errorCodeMessage = R.string.cx_error_code_43),
    50 to ErrorMessage(50, errorCodeMessage = R.string.cx_error_code_50_51_52_53),
    51 to ErrorMessage(51, errorCodeMessage = R.string.cx_error_code_50_51_52_53),
    52 to ErrorMessage(52, errorCodeMessage = R.string.cx_error_code_50_51_52_53),
    53 to ErrorMessage(53, errorCodeMessage = R.string.cx_error_code_50_51_52_53),
    54 to ErrorMessage(54, errorCodeMessage = R.string.cx_error_code_54_55_56),
    55 to ErrorMessage(55, errorCodeMessage = R.string.cx_error_code_54_55_56),
    56 to ErrorMessage(56, errorCodeMessage = R.string.cx_error_code_54_55_56),
    72 to ErrorMessage(72, errorCodeMessage = R.string.cx_error_code_72),
    73 to ErrorMessage(73, errorCodeMessage = R.string.cx_error_code_73),
    76 to ErrorMessage(76, errorCodeMessage = R.string.cx_error_code_76),
    103 to ErrorMessage(103, errorCodeMessage = R.string.cx_error_code_103),
    256 to ErrorMessage(256, errorCodeMessage = R.string.cx_error_code_256),
    268 to ErrorMessage(268, errorCodeMessage = R.string.error_code_268),
    528 to ErrorMessage(528, errorCodeMessage = R.string.error_code_528)
)

/**
 * Codes 603 through 625 form one consecutive run, with a distinct string for each. This table is
 * consulted only after a general-map miss, which makes no difference here because no general key
 * falls in this range.
 */
val capErrorCodeMap = mapOf(
    603 to ErrorMessage(603, errorCodeMessage = R.string.cap_error_code_603),
    604 to ErrorMessage(604, errorCodeMessage = R.string.cap_error_code_604),
    605 to ErrorMessage(605, errorCodeMessage = R.string.cap_error_code_605),
    606 to ErrorMessage(606, errorCodeMessage = R.string.cap_error_code_606),
    607 to ErrorMessage(607, errorCodeMessage = R.string.cap_error_code_607),
    608 to ErrorMessage(608, errorCodeMessage = R.string.cap_error_code_608),
    609 to ErrorMessage(609, errorCodeMessage = R.string.cap_error_code_609),
    610 to ErrorMessage(610, errorCodeMessage = R.string.cap_error_code_610),
    611 to ErrorMessage(611, errorCodeMessage = R.string.cap_error_code_611),
    612 to ErrorMessage(612, errorCodeMessage = R.string.cap_error_code_612),
    613 to ErrorMessage(613, errorCodeMessage = R.string.cap_error_code_613),
    614 to ErrorMessage(614, errorCodeMessage = R.string.cap_error_code_614),
    615 to ErrorMessage(615, errorCodeMessage = R.string.cap_error_code_615),
    616 to ErrorMessage(616, errorCodeMessage = R.string.cap_error_code_616),
    617 to ErrorMessage(617, errorCodeMessage = R.string.cap_error_code_617),
    618 to ErrorMessage(618, errorCodeMessage = R.string.cap_error_code_618),
    619 to ErrorMessage(619, errorCodeMessage = R.string.cap_error_code_619),
    620 to ErrorMessage(620, errorCodeMessage = R.string.cap_error_code_620),
    621 to ErrorMessage(621, errorCodeMessage = R.string.cap_error_code_621),
    622 to ErrorMessage(622, errorCodeMessage = R.string.cap_error_code_622),
    623 to ErrorMessage(623, errorCodeMessage = R.string.cap_error_code_623),
    624 to ErrorMessage(624, errorCodeMessage = R.string.cap_error_code_624),
    625 to ErrorMessage(625, errorCodeMessage = R.string.cap_error_code_625)
)

/**
 * Promotion errors: every entry sets isPromoError = true, which no entry in the other two maps
 * does. Codes 118 and 120 share the same area string. The ErrorMessage is returned from this map
 * exactly as stored, so no failure description or vendor text reaches these messages.
 */
val promoErrorCodeMap = mapOf(
    70 to ErrorMessage(
        70,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_message,
        isPromoError = true
    ),
    115 to ErrorMessage(
        115,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_ended,
        isPromoError = true
    ),
    116 to ErrorMessage(
        116,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_datetime,
        isPromoError = true
    ),
    117 to ErrorMessage(
        117,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_used,
        isPromoError = true
    ),
    118 to ErrorMessage(
        118,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_area,
        isPromoError = true
    ),
    119 to ErrorMessage(
        119,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_accounts,
        isPromoError = true
    ),
    120 to ErrorMessage(
        120,
        errorCodeMessage = R.string.booking_screen_promotions_invalid_area,
        isPromoError = true
    )
)
