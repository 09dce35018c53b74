package com.ralvirex.premiumapp3.ui.dialogs

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.utils.Bus
import java.io.File
import org.greenrobot.eventbus.Subscribe

/**
 * A bottom sheet for choosing a profile photo: one row per camera app, and a gallery row. The
 * chosen picture is handed to [onImageSelected] as a Uri and the sheet closes.
 */
class CameraBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        private const val CAMERA_FILE = "camera_image.jpg"
        private const val JPEG_QUALITY = 90

        @JvmStatic
        fun handleActivityResult(fragment: CameraBottomSheetDialogFragment, result: ActivityResult) {
            // A cancelled or failed capture delivers nothing and leaves the sheet open; so does a
            // result with no Bitmap in the data extra.
            if (result.resultCode != Activity.RESULT_OK) return
            @Suppress("DEPRECATION")
            val bitmap = result.data?.extras?.get("data") as? Bitmap ?: return
            // Every capture overwrites the same cache file, so a Uri from an earlier capture now
            // points at the newest picture.
            val file = File(fragment.requireContext().cacheDir, CAMERA_FILE)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            fragment.deliver(Uri.fromFile(file))
        }

        @JvmStatic
        fun handleImageUri(fragment: CameraBottomSheetDialogFragment, uri: Uri?) {
            // GetContent gives null when the user backs out, and the sheet then stays open.
            if (uri != null) fragment.deliver(uri)
        }

        @JvmStatic
        fun onResolveInfoClick(fragment: CameraBottomSheetDialogFragment, info: ResolveInfo, view: View) {
            // setClassName makes the intent explicit, so it goes straight to the tapped app's
            // activity.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
            fragment.cameraLauncher.launch(intent)
        }
    }

    var onImageSelected: ((Uri) -> Unit)? = null

    /**
     * Both launchers are registered in field initializers, which run at construction, because
     * registerForActivityResult must be called before the fragment is started.
     */
    @Suppress("UNCHECKED_CAST")
    private val cameraLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CameraBottomSheetResultHandler(this, 0) as ActivityResultCallback<ActivityResult>
    )
    @Suppress("UNCHECKED_CAST")
    private val galleryLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent(),
        CameraBottomSheetResultHandler(this, 1) as ActivityResultCallback<Uri?>
    )

    /**
     * Set only between onCreateView and onDestroyView, so listApps and the event handler do
     * nothing while there is no view.
     */
    private var apps: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Bus.registerSubscriber(this)
    }

    override fun onDestroy() {
        Bus.unregisterSubscriber(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.camera_bottom_sheet, container, false)
        apps = view.findViewById(R.id.cameraSheetApps)
        listApps()
        return view
    }

    override fun onDestroyView() {
        apps = null
        super.onDestroyView()
    }

    /** Lists the camera apps that can take a picture, then the gallery. */
    private fun listApps() {
        val apps = apps ?: return
        // Emptied first so that a rebuild after a permission event does not duplicate rows.
        apps.removeAllViews()
        val packageManager = requireContext().packageManager
        val cameras = packageManager.queryIntentActivities(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)
        for (info in cameras) {
            val row = row(info.loadLabel(packageManager), info.loadIcon(packageManager))
            row.setOnClickListener { view -> onResolveInfoClick(this, info, view) }
            apps.addView(row)
        }
        // The gallery row is added last in every case, even when no camera app is found.
        val gallery = row(getString(R.string.camera_sheet_gallery), null)
        gallery.setOnClickListener { galleryLauncher.launch("image/*") }
        apps.addView(gallery)
    }

    private fun row(label: CharSequence, icon: android.graphics.drawable.Drawable?): TextView {
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_small)
        return TextView(requireContext()).apply {
            text = label
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, R.color.text_body))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_body))
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
            val size = resources.getDimensionPixelSize(R.dimen.icon_size_medium)
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // to an icon_size_medium square; a null icon leaves the row as text only.
            icon?.setBounds(0, 0, size, size)
            setCompoundDrawables(icon, null, null, null)
        }
    }

    private fun deliver(uri: Uri) {
        onImageSelected?.invoke(uri)
        // dismissAllowingStateLoss lets the sheet close even when the result arrives after the
        // activity has saved its state.
        dismissAllowingStateLoss()
    }

    /** A permission was answered: the list of apps may have changed. */
    @Subscribe
    fun handle(event: EVENT_PERMISSION_ACTION_REQUEST) {
        // @Subscribe has no thread mode, so EventBus calls this on the posting thread; post moves
        // listApps to the main thread, and nothing happens once the view is gone.
        apps?.post { listApps() }
    }
}
