package app.base

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The base of the app's filter and calendar dialogs: a bottom sheet that each dialog fills with its
 * own layout.
 */
open class BaseDialogFragment : BottomSheetDialogFragment() {

    /**
     * A dialog that the system re-creates after a rotation or a restored process (through its
     * no-argument constructor) has none of the data or listener it was opened with, so it closes
     * before its view is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }
}
