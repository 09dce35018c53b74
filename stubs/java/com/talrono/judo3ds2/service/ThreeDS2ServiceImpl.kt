// Stand-in for the 3DS2 SDK com.talrono.judo3ds2, written from the challenge views' calls.
package com.talrono.judo3ds2.service

import com.talrono.judo3ds2.customization.UiCustomization

/** Holds the look the challenge views apply to themselves; null leaves their theme styling. */
object ThreeDS2ServiceImpl {
    var uiCustomization: UiCustomization? = null
}
