/*
 * Marks the via hint as dismissed in PreferencesController.
 */
package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.PreferencesController

fun dismissViaHighlight (){
    PreferencesController.isViaHintDismissed = true
}
