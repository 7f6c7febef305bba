/*
 * Hosts a prebuilt Dialog inside a DialogFragment and forwards cancellation to an optional
 * listener. newInstance clears the dialog's own cancel and dismiss listeners, so cancellation
 * reaches the caller only through the fragment's onCancel. onCreateDialog returns the stored
 * dialog, or, when none is stored, a blank AlertDialog with showsDialog turned off.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public class CancelableDialogFragment extends DialogFragment {
  public Dialog dialog;
  public DialogInterface.OnCancelListener cancelListener;
  public Dialog defaultDialog;

  public static CancelableDialogFragment newInstance(Dialog dialog,
      DialogInterface.OnCancelListener listener) {
    CancelableDialogFragment dialogFragment = new CancelableDialogFragment();
    // A null dialog fails here with the given message before anything is stored on the fragment.
    dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
    dialog.setOnCancelListener(null);
    dialog.setOnDismissListener(null);
    dialogFragment.dialog = dialog;
    if (listener != null) {
      dialogFragment.cancelListener = listener;
    }
    return dialogFragment;
  }

  @Override public void onCancel(DialogInterface dialogInterface) {
    DialogInterface.OnCancelListener listener = cancelListener;
    if (listener != null) {
      listener.onCancel(dialogInterface);
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = this.dialog;
    // When no dialog was stored, for example on an instance created without newInstance, a blank
    // AlertDialog is built once and reused so the method still returns a non-null dialog.
    if(dialog == null){
      setShowsDialog(false);
      if(defaultDialog == null){
        defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
      }
      dialog = defaultDialog;
    }
    return dialog;
  }

  @Override public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }
}
