/*
 * Shows a fixed informational dialog from its layout, borderless, full width and as tall as its
 * content, with a close image that dismisses it. The back key also cancels it, but outside taps do
 * not.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

public final class RightReserveDialog extends Dialog {
    public ImageView closeButton;

    public RightReserveDialog(@NonNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // Requested before setContentView, as Android requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_right_reserve);
        Window window2 = getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setBackgroundDrawable(new ColorDrawable(0));
        Window window3 = getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        bindViews();
        bindCloseListener();
    }

    public final void bindViews() {
        this.closeButton = findViewById(R.id.imvClose_rightReserveDialog);
    }

    public final void bindCloseListener() {
        // The close listener is attached only when the layout has the close view. Without it, the
        // back key is the only way to close the dialog.
        View view = this.closeButton;
        if (view != null) {
            view.setOnClickListener(v -> onCloseClick(this, v));
        }
    }

    public static void onCloseClick(RightReserveDialog dialog, View view) {
        dialog.dismiss();
    }
}
