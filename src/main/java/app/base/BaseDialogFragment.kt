package app.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The base of the app's filter and calendar dialogs: a bottom sheet that each dialog fills with its
 * own layout.
 */
open class BaseDialogFragment : BottomSheetDialogFragment()
