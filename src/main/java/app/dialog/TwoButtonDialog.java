/*
 * Builds a transparent, full-width confirmation dialog with a title, a message, and OK and cancel
 * buttons, looked up by id on each call instead of being kept in fields. Cancel dismisses by
 * default, and the setters let a caller change the texts and replace either button's click
 * handling. In the code shown, the OK button gets a handler only from setOkListener. The back key
 * cancels the dialog, but outside taps do not.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ids.ViewIds;

public final class TwoButtonDialog extends Dialog {
    public TwoButtonDialog(@NonNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.dialog_two_button);

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Wires only the cancel button, so OK does nothing until setOkListener is called.
        bindViews();
    }

    public final void bindViews() {

        TextView btnCancel = findViewById(ViewIds.btnCancel_twoButtonDialog);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> onCancelClick(this, v));
        }
    }

    public static void onCancelClick(final TwoButtonDialog dialog, final View view) {
        dialog.dismiss();
    }

    /**
     * Sets a plain string. setMessageRes does the same from a string resource.
     */
    public final void setMessage( final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        TextView tvMsg = findViewById(ViewIds.tvMsg_twoButtonDialog);
        if (tvMsg != null) tvMsg.setText(message);
    }

    /**
     * Takes a string resource id rather than a literal, and the same applies to setOkText.
     */
    public final void setCancelText(final int resId) {
        TextView btnCancel = findViewById(ViewIds.btnCancel_twoButtonDialog);
        if (btnCancel != null) btnCancel.setText(resId);
    }

    public final void setOkText(final int resId) {
        TextView btnOk = findViewById(ViewIds.btnOk_twoButtonDialog);
        if (btnOk != null) btnOk.setText(resId);
    }

    public final void setOkListener( final View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        TextView btnOk = findViewById(ViewIds.btnOk_twoButtonDialog);
        if (btnOk != null) {
            btnOk.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the default dismiss handler, so the given listener must dismiss the dialog itself
     * if the dialog should close.
     */
    public final void setCancelListener( final View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        TextView btnCancel = findViewById(ViewIds.btnCancel_twoButtonDialog);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(listener);
        }
    }

    /**
     * Writes into the layout's own title view and makes it visible, since the window has no title
     * bar and Dialog's built-in title is not used.
     */
    @Override

    public void setTitle(final int p0) {
        TextView title = findViewById(ViewIds.tvTitle_twoButtonDialog);
        if (title != null) title.setText(p0);
        if (title != null) title.setVisibility(View.VISIBLE);
    }

    public final void setMessageRes(final int resId) {
        TextView tvMsg = findViewById(ViewIds.tvMsg_twoButtonDialog);
        if (tvMsg != null) tvMsg.setText(resId);
    }
}
