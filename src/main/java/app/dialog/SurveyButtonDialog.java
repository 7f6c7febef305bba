/*
 * Presents a title, a message, and OK and cancel buttons in a transparent, full-width dialog that
 * neither the back key nor outside taps can cancel. The views are looked up once in bindViews and
 * kept in fields that the setters reuse. Both buttons dismiss by default, and the title view is
 * made visible whenever a title is set, whether from a string or a resource.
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

public final class SurveyButtonDialog extends Dialog {
    public  TextView titleView;
    public  TextView messageView;
    public  TextView okButton;
    public TextView cancelButton;

    public SurveyButtonDialog(@NonNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.dialog_survey_button);

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Not cancelable, so the two buttons are the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();
        // This must follow bindViews because it reads okButton.
        bindOkDismiss();
    }
    public final void bindViews() {
        titleView = findViewById(R.id.AppTextView_PollDialog);
        messageView = findViewById(R.id.AppTextView_Message_PollDialog);
        okButton = findViewById(R.id.btnOk_PollDialog);
        cancelButton = findViewById(R.id.btnCancel_PollDialog);

        TextView btnCancel = cancelButton;
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> onCancelClick(this, v));
        }
    }

    public static void onCancelClick(SurveyButtonDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onOkClick(SurveyButtonDialog dialog, View view) {
        dialog.dismiss();
    }

    public final void bindOkDismiss() {
        View view = this.okButton;
        if (view != null) {
            view.setOnClickListener(v -> onOkClick(this, v));
        }
    }

    /**
     * A view holds only one click listener, so this replaces the dismiss handler from
     * bindOkDismiss instead of adding to it. The given listener must dismiss the dialog itself if
     * the dialog should close.
     */
    public final void setOkListener( View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        View view = this.okButton;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Also shows the title view, so a title view that starts hidden appears only once a title is
     * given.
     */
    public final void setDialogTitle( String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        if (this.titleView != null) {
            this.titleView.setText(title);
        }

        if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the message view's visibility unchanged, unlike the title setters.
     */
    public final void setMessage( String message) {
        Intrinsics.checkNotNullParameter(message, "message");
       if (this.messageView != null) {
            this.messageView.setText(message);
       }

    }


    /**
     * Overrides Dialog's own title handling to write the resource string into the layout's title
     * view, since the window was created without a title bar.
     */
    @Override

    public void setTitle(final int p0) {
        if (this.titleView != null) {
            this.titleView.setText(p0);
        }

        if (this.titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
        }

    }


}
