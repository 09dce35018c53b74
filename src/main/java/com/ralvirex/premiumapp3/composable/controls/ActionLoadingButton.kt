/*
 * Embeds the view-based LoadingButton in Compose. The factory builds and styles the view once.
 * Update then pushes state, text and the click listener on every recomposition. Later changes to
 * those parameters reach the view, while typeface, elevation and radius stay as first set.
 */
package com.ralvirex.premiumapp3.composable.controls

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.ralvirex.premiumapp3.ui.controls.LoadingButton

@Composable
fun ActionLoadingButton(
    modifier: Modifier,
    state: LoadingButton.State,
    text: String?,
    enabled: Boolean = true,
    typeface: Typeface? = null,
    onClick: (() -> Unit)? = null
) {
    AndroidView(
        factory = { context ->
            LoadingButton(context).apply {
                setTypeFace(typeface)
                setState(state)
                cardElevation = 5f
                radius = 30f
                // Update runs after the factory and sets or clears its own listener, replacing
                // this one.
                onClick?.also { setOnClickListener { onClick() } }
            }
        },
        modifier = modifier,
        update = {
            it.setState(state)
            text?.also { value ->
                it.setText(value)
            }

            if (enabled) {
                // The listener is set anew on each update, so the latest onClick is the one
                // invoked. With a null onClick, a click does nothing.
                it.setOnClickListener {

                    onClick?.also { onClick() }
                }
            } else {
                // Disabling works by dropping the listener here.
                it.setOnClickListener(null)

            }
        }
    )
}

/** Body of the click listener set in the factory: runs [onClick] when there is one. */
fun invokeClickIfSet(onClick: (() -> Unit)?, view: android.view.View) {
    onClick?.invoke()
}

/** Body of the click listener set on update. */
fun invokeClick(onClick: (() -> Unit)?, view: android.view.View) {
    onClick?.invoke()
}
