/*
 * Shows a fixed dialog layout at full width and content height, with a single button that
 * dismisses it; back also dismisses it, but an outside tap does not. The views are looked up after
 * the content view is set, and only then does the button get its listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

public final class PinNotMatchDialog extends Dialog {
    public TextView messageView;
    public TextView primaryButton;
    public TextView titleView;

    public PinNotMatchDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        window.requestFeature(1);
        setContentView(R.layout.dialog_condition_pin_not_match);
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setBackgroundDrawable(new ColorDrawable(0));
        Window window3 = getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(-1, -2);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        bindViews();
        // If the layout has no view with the primary id, the field stays null and no listener is
        // attached, which leaves back as the only way to close the dialog.
        TextView textView = this.primaryButton;
        if (textView != null) {
            textView.setOnClickListener(view -> onOkClicked(this, view));
        }
    }

    public static final void onOkClicked(PinNotMatchDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    public final void bindViews() {
        this.titleView = (TextView) findViewById(R.id.AppTextView_Dialog_Title);
        this.messageView = (TextView) findViewById(R.id.AppTextView_Dialog_Message);
        this.primaryButton = (TextView) findViewById(R.id.AppButton_Dialog_Primary);
    }
}
