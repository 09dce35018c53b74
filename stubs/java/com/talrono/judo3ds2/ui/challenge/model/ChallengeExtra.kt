// Stand-in for the 3-D Secure SDK com.talrono.judo3ds2, written from the app's calls.
package com.talrono.judo3ds2.ui.challenge.model

/** The challenge screen's input, read from an intent or bundle under "CHALLENGE_EXTRA_KEY". */
class ChallengeExtra
