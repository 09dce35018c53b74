package com.ralvirex.premiumapp3.utils

import android.os.CountDownTimer

/**
 * A CountDownTimer taking its callbacks as functions; [tick] gets the whole seconds left,
 * rounded up.
 */
class TickCountDownTimer(
    total: Long,
    interval: Long,
    private val tick: (Long) -> Unit,
    private val finish: () -> Unit
) : CountDownTimer(total, interval) {

    override fun onTick(millisUntilFinished: Long) = tick((millisUntilFinished + 999) / 1000)

    override fun onFinish() = finish()
}
