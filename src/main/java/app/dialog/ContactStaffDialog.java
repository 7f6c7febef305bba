/*
 * Shows a fixed staff-contact layout in a full-screen, untitled dialog with a transparent window
 * background. The close icon or the back button dismisses it, but an outside tap does not.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selvefen.lottery.agent.R;

import app.ui.ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ContactStaffDialog extends Dialog {
    public final Context context;

    public ContactStaffDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // FEATURE_NO_TITLE must be requested before setContentView, as in the other dialogs.
        window.requestFeature(1);
        setContentView(R.layout.dialog_contact_staff);
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setBackgroundDrawable(new ColorDrawable(0));
        Window window3 = getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(-1, -1);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    public final void initViews() {
    }

    /**
     * The listener only dismisses this dialog; it needs the content view, so it is bound last.
     */
    public final void bindListeners() {
        ((ImageView) findViewById(ViewIds.imvClose_ContactStaffdDialog)).setOnClickListener(view -> onCloseClicked(this, view));
    }

    public static final void onCloseClicked(ContactStaffDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }
}
