package com.ralvirex.premiumapp3.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mikepenz.iconics.IconicsDrawable
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.FragmentCustomSingleDialogBinding
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's message dialog, shown by EVENT_UI_SHOW_MESSAGE_DIALOG and hidden by
 * EVENT_UI_HIDE_MESSAGE_DIALOG. A button press fades the dialog out and then runs the event's
 * action for that button; tapping outside the card runs its dismiss action.
 */
class CustomMessageDialogFragment : CustomDialogFragment<FragmentCustomSingleDialogBinding>() {

    companion object {
        const val FRAGMENT_TAG = "CustomMessageDialogFragment"
        private const val ACTION_DELAY = 300L

        /** Runs the pressed button's action once the dialog has faded out. */
        @JvmStatic
        fun runPostedAction(fragment: CustomMessageDialogFragment) {
            val action = fragment.pendingAction
            fragment.pendingAction = null
            action?.invoke()
        }
    }

    /** Buttons (confirm, cancel) and icons (tick, cross) shown under the message. */
    enum class DialogStyle { ONE_BUTTON, TWO_BUTTON, ONE_ICON, TWO_ICON }

    /** The colour of the confirm button. */
    enum class DialogTheme(val colour: Int) {
        FRIENDLY(R.color.accent),
        RED(R.color.red),
        DARK(R.color.primary_dark),
        BLUE(R.color.blue_message)
    }

    /** Given to the event's buttonAction when the confirm button was pressed, with the text entered. */
    class PositiveButtonDelegate(val text: String)

    /** Given to the event's buttonAction when the second button was pressed. */
    object NeutralButtonDelegate

    /** Given to the event's buttonAction when the dialog was closed without a button. */
    object DismissDelegate

    override val fragmentTag: String = FRAGMENT_TAG

    private var event: EVENT_UI_SHOW_MESSAGE_DIALOG? = null
    private var pendingAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentCustomSingleDialogBinding.inflate(inflater, container, false)
        binding.root.visibility = View.GONE
        binding.root.setBackgroundColor(ContextCompat.getColor(inflater.context, R.color.dialog_root_background))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener { onButton(event?.dismissAction, DismissDelegate) }
        // Taps on the dialog's own body do not count as taps outside it.
        binding.root.getChildAt(0).isClickable = true
        binding.mainHolder.isVisible = false
        binding.editTextView.isVisible = false
        val confirm = View.OnClickListener {
            val text = binding.editTextView.text.toString()
            val shown = event
            onButton({ shown?.completionAction?.invoke(text) }, PositiveButtonDelegate(text))
        }
        val neutral = View.OnClickListener { onButton(event?.neutralButtonAction, NeutralButtonDelegate) }
        binding.confirmButton.setOnClickListener(confirm)
        binding.confirmIcon.setOnClickListener(confirm)
        binding.cancelButton.setOnClickListener(neutral)
        binding.cancelIcon.setOnClickListener(neutral)
    }

    override fun setupAttributes(event: Serializable?): Boolean {
        val dialog = event as? EVENT_UI_SHOW_MESSAGE_DIALOG ?: return false
        this.event = dialog
        val context = requireContext()
        with(binding) {
            titleTextView.text = dialog.title
            titleTextView.isVisible = !dialog.title.isNullOrEmpty()
            messageTextView.text = dialog.message
            messageTextView.isVisible = !dialog.message.isNullOrEmpty()

            anim.isVisible = dialog.animation != null
            dialog.animation?.let {
                anim.setAnimation(it)
                anim.playAnimation()
            }

            val twoChoices = dialog.dialogStyle == DialogStyle.TWO_BUTTON || dialog.dialogStyle == DialogStyle.TWO_ICON
            val icons = dialog.dialogStyle == DialogStyle.ONE_ICON || dialog.dialogStyle == DialogStyle.TWO_ICON
            cancelButton.isVisible = twoChoices
            confirmButtonText.isVisible = !icons
            cancelButtonText.isVisible = !icons
            confirmIcon.isVisible = icons
            cancelIcon.isVisible = icons
            confirmButtonText.text = dialog.okButtonText ?: context.getString(R.string.error_ok)
            cancelButtonText.text = dialog.neutralButtonText ?: context.getString(R.string.cancel)
            confirmIconImage.icon = IconicsDrawable(context, FontAwesome.Icon.faw_check)
            cancelIconImage.icon = IconicsDrawable(context, FontAwesome.Icon.faw_times)

            val colour = ContextCompat.getColor(context, dialog.dialogTheme.colour)
            confirmButton.setCardBackgroundColor(colour)
            confirmIcon.setCardBackgroundColor(colour)
            confirmButtonText.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        return true
    }

    /** Fades the dialog out, then runs [action] and the event's buttonAction with [delegate]. */
    private fun onButton(action: (() -> Unit)?, delegate: Any) {
        val shown = event ?: return
        if (!isShowing()) return
        pendingAction = {
            action?.invoke()
            shown.buttonAction?.invoke(delegate)
        }
        hideDialog()
        binding.root.postDelayed({ runPostedAction(this) }, ACTION_DELAY)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_SHOW_MESSAGE_DIALOG) {
        show(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: EVENT_UI_HIDE_MESSAGE_DIALOG) {
        if (isShowing()) hideDialog()
    }
}
