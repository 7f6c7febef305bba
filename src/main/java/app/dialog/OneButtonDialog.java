/*
 * Builds a full-width, content-height dialog with a title, a message and one button, which callers
 * fill through the setters before showing it. Because the dialog is not cancelable, back and
 * outside taps do nothing and the button is the only way out; by default it dismisses, but
 * setPrimaryClickListener replaces that. Every view access is null-guarded, so if the layout lacks
 * a view, the related setter does nothing.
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

public final class OneButtonDialog extends Dialog {
    public TextView messageView;
    public TextView primaryButton;
    public TextView titleView;

    public OneButtonDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Window window = getWindow();
        // Unlike the other dialogs, a null window is tolerated here: the setup step is skipped
        // instead of throwing.
        if (window != null) {
            window.requestFeature(1);
        }
        setContentView(R.layout.dialog_one_button);
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        Window window3 = getWindow();
        if (window3 != null) {
            window3.setLayout(-1, -2);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // bindViews must run first, because bindPrimaryClick reads primaryButton and would attach
        // nothing while it is still null.
        bindViews();
        bindPrimaryClick();
    }

    public final void bindPrimaryClick() {
        View view = this.primaryButton;
        if (view != null) {
            view.setOnClickListener(clicked -> onPrimaryClicked(this, clicked));
        }
    }

    public static final void onPrimaryClicked(OneButtonDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
    }

    /**
     * Also makes the title visible (0 is View.VISIBLE), whatever its state in the layout.
     */
    @Override
    public void setTitle(int id) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(id);
        }
        TextView textView2 = this.titleView;
        if (textView2 != null) {
            textView2.setVisibility(0);
        }
    }

    public final void setMessageText(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(message);
        }
    }

    public final void setMessageResId(int id) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(id);
        }
    }

    public final void setPrimaryButtonText(int id) {
        TextView textView = this.primaryButton;
        if (textView != null) {
            textView.setText(id);
        }
    }

    /**
     * A View keeps a single click listener, so this replaces the default dismiss; the new listener
     * has to dismiss the dialog itself if that is wanted.
     */
    public final void setPrimaryClickListener(View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        TextView textView = this.primaryButton;
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }

    public final void bindViews() {
        this.titleView = (TextView) findViewById(R.id.AppTextView_Dialog_Title);
        this.messageView = (TextView) findViewById(R.id.AppTextView_Dialog_Message);
        this.primaryButton = (TextView) findViewById(R.id.AppButton_Dialog_Primary);
    }
}
