/*
 * Fills a transparent, full-width dialog from a popup model: an optional title, an HTML detail in
 * a WebView, an optional image loaded with Glide, and an OK button that opens the model's link.
 * Construction sets up the window and wires the cancel button, and bindModel must then be called
 * to fill the views. Each part whose model field is null or empty is hidden. Cancel dismisses the
 * dialog, and OK opens the link in another app and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.selvefen.lottery.agent.R;

import app.model.menu.GetPopupModel;
import app.security.HtmlRenderer;
import app.ui.ids.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDialog extends Dialog {

    public PopupDialog(@NonNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        // The same window reference is used for every step, and each step is guarded, so a null
        // window skips the styling but the layout is still inflated.
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Inflated after requestFeature, as Android requires.
        setContentView(R.layout.dialog_popup);

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(false);


        bindViews();
    }

    public final void bindViews() {
        TextView btnCancel = findViewById(ViewIds.btnCancel_popupDialog);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> onCancelClick(this, v));
        }
    }

    /**
     * Call this after construction with the model to show. For example, a model with only a name
     * shows just the title and the cancel button, because the detail, image and OK views are all
     * set to GONE.
     */
    public final void bindModel(final GetPopupModel.Result popupModel) {
        Intrinsics.checkNotNullParameter(popupModel, "popupModel");

        if (popupModel.getName() == null || popupModel.getName().isEmpty()) {
            TextView tvTitle = findViewById(ViewIds.tvTitle_popupDialog);
            if (tvTitle != null) tvTitle.setVisibility(View.GONE);
        } else {
            TextView tvTitle = findViewById(ViewIds.tvTitle_popupDialog);
            if (tvTitle != null) {
                tvTitle.setText(popupModel.getName());
                tvTitle.setVisibility(View.VISIBLE);
            }
        }

        if (popupModel.getDetail() == null || popupModel.getDetail().isEmpty()) {
            WebView tvMsg = findViewById(ViewIds.tvMsg_popupDialog);
            if (tvMsg != null) tvMsg.setVisibility(View.GONE);
        } else {
            HtmlRenderer.Companion loader = HtmlRenderer.companion;
            WebView tvMsg = findViewById(ViewIds.tvMsg_popupDialog);
            // Fails fast if the layout lacks the WebView, since the renderer needs a real view to
            // load into.
            Intrinsics.checkNotNullExpressionValue(tvMsg, "tvMsg_popupDialog");
            // The detail goes through HtmlRenderer's loader into the WebView, so it is rendered as
            // HTML rather than set as plain text.
            loader.loadHtml(tvMsg, popupModel.getDetail());

            if (tvMsg != null) tvMsg.setVisibility(View.VISIBLE);
        }

        if (popupModel.getImage() == null || popupModel.getImage().isEmpty()) {
            ImageView imvBanner = findViewById(ViewIds.imvBanner_popupDialog);
            if (imvBanner != null) imvBanner.setVisibility(View.GONE);
        } else {
            ImageView imvBanner = findViewById(ViewIds.imvBanner_popupDialog);
            // Glide loads the image asynchronously, so the view is made visible right away, before
            // the image arrives.
            Glide.with(getContext()).load(popupModel.getImage()).into(imvBanner);
            if (imvBanner != null) imvBanner.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(ViewIds.btnCancel_popupDialog)).setOnClickListener(v -> this.dismiss());

        // With no link, the OK button is hidden and gets no click handler, which leaves cancel and
        // the back key as the only ways out.
        if ((popupModel.getLink() == null || popupModel.getLink().isEmpty())) {
            TextView btnOk = findViewById(ViewIds.btnOk_popupDialog);
            if (btnOk != null) btnOk.setVisibility(View.GONE);
        } else {
            TextView btnOk = findViewById(ViewIds.btnOk_popupDialog);
            if (btnOk != null) {
                btnOk.setVisibility(View.VISIBLE);
            }
            findViewById(ViewIds.btnOk_popupDialog).setOnClickListener(v -> {
                // The link is parsed as a URI and handed to whatever app handles ACTION_VIEW for
                // it. For example, an http link would open a browser.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupModel.getLink()));
                // NEW_TASK lets the intent start from the dialog's context even when that context
                // is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app can handle the link, the exception is swallowed and the dialog is
                // still dismissed below.
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                this.dismiss();
            });
        }
    }

    public static void onCancelClick(PopupDialog dialog, View view) {
        dialog.dismiss();
    }

}
