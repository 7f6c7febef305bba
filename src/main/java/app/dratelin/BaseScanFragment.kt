/*
 * Shared base for fragments that launch the QR scanner: it supplies a step callback taken from the
 * host, runtime permission checks for the camera and fine location, and keyboard hiding. A
 * subclass calls checkCameraPermission with a request code. If the camera is not yet granted, the
 * system prompt follows, and onRequestPermissionsResult then starts ScanQRCodeActivity with that
 * same code (501 or 502). The scan result therefore reaches the subclass's onActivityResult under
 * the code it asked for. A denial instead shows a one-button dialog whose button sends the host
 * activity back.
 */
package app.dratelin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity
import app.dialog.OneButtonDialog

abstract class BaseScanFragment : Fragment() {

        /**
         * Set in onAttach from the host context; subclasses call it to report step changes.
         */
        var stepListener: StepListener? = null

        interface StepListener {
                fun onStepChanged(currentState: Int, state: Int)
        }

        override fun onAttach(context: Context) {
                // The host context must implement StepListener, because this plain cast throws
                // ClassCastException for any other context.
                stepListener = context as StepListener?
                super.onAttach(context)
        }

        override fun onDestroyView() {
                super.onDestroyView()
        }

        override fun onRequestPermissionsResult(
                requestCode: Int, permissions: Array<String>,
                grantResults: IntArray
        ) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)

                // Only the first entry is read, since each request made here asks for one
                // permission. A grant leads to a scan only for codes 501 and 502, so a granted 103
                // from checkLocationPermission does nothing here.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 501) {
                                startActivityForResult(
                                        Intent(context, ScanQRCodeActivity::class.java),
                                        501
                                )
                        } else if (requestCode == 502) {
                                startActivityForResult(
                                        Intent(context, ScanQRCodeActivity::class.java),
                                        502
                                )
                        }
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Any denial shows this dialog, whatever the request code; an empty result
                        // array, as from a cancelled request, shows nothing.
                        val errorDialog = OneButtonDialog(requireContext())
                        errorDialog.setMessageResId(R.string.cannot_use_thisfunction_buz_denied)
                        errorDialog.setPrimaryButtonText(R.string.close)
                        errorDialog.setPrimaryClickListener { view: View? ->
                                goBackOnDialogClick(
                                        errorDialog,
                                        this,
                                        view
                                )
                        }
                        errorDialog.show()
                }
        }

        /**
         * Only the fragment argument is used: its context is cast to Activity and sent back.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun goBackOnDialogClick(errorDialog: OneButtonDialog, fragment: BaseScanFragment, view: View?) {
                (fragment.context as Activity).onBackPressed()
        }

        /**
         * ตรวจสอบ Permission สำหรับ GPS, Camera
         */
        fun checkLocationPermission(): Boolean {
                // Returns true at once when already granted; otherwise it starts a request with
                // code 103 and returns false, so the caller must wait for the result callback.
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Through ActivityCompat the result goes to the activity's callback; the
                        // fragment's own requestPermissions in the else branch routes it to
                        // onRequestPermissionsResult here.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ActivityCompat.requestPermissions(
                                        context as Activity,
                                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                        103
                                )
                        } else {
                                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 103)
                        }
                        return false
                } else return true
        }

        /**
         * Returns true only when the camera is already granted. Otherwise it requests it under
         * requestCode and returns false, leaving the scanner launch to onRequestPermissionsResult.
         */
        fun checkCameraPermission(context: Context, requestCode: Int): Boolean {
                var hasPermission = true

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        hasPermission = false
                        // Permission is not granted
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
                }
                return hasPermission
        }

        fun hideKeyboard(context: Activity) { //hide keyboard
                // currentFocus may be null, in which case a null token is passed; any
                // NullPointerException from these calls is caught and ignored.
                try {
                        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        inputManager?.hideSoftInputFromWindow(context.currentFocus?.windowToken, 0)
                } catch (ex: NullPointerException) {
                }
        }

        /**
         * No-op hook that subclasses may override.
         */
        open fun clearViewCache() {}

        companion object

}
