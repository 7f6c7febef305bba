/*
 * Offers a choice between picking a photo and taking one with the camera, and reports the choice
 * to a listener, in a full-screen, transparent dialog. The back key and outside taps cannot cancel
 * it, so it closes only through its own touch targets: the photo row, the camera row or the
 * outside area. Each choice dismisses the dialog first and then calls the listener, while the
 * outside area only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoOptionDialog extends Dialog {
    public LinearLayout photoLayout;
    public LinearLayout cameraLayout;
    public View outsideLayout;
    public final PhotoOptionListener listener;

    public interface PhotoOptionListener {
        void onPhotoSelected();
        void onCameraSelected();
    }

    public PhotoOptionDialog(@NonNull Context context, @NonNull PhotoOptionListener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "mListener");
        this.listener = listener;

        Window window = getWindow();
        // All window setup sits inside this block, with requestFeature kept ahead of
        // setContentView as Android requires.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_photooption);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The layoutOutside view handles outside taps itself, since the dialog's own outside-tap
        // cancel is off.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();
        setListeners();
    }

    public final void bindViews() {
        this.photoLayout = (LinearLayout) findViewById(R.id.llyPhoto);
        this.cameraLayout = (LinearLayout) findViewById(R.id.llyCamera);
        this.outsideLayout = (View) findViewById(R.id.layoutOutside);
    }

    public final void setListeners() {
        // Each listener is attached only if its view was found, so a layout without one of these
        // views simply loses that option.
        if (this.outsideLayout != null) {
            View view = this.outsideLayout;
            if (view != null) {
                view.setOnClickListener(v -> onOutsideClick(this, v));
            }
        }

        if (this.cameraLayout != null) {
            LinearLayout layout = this.cameraLayout;
            if (layout != null) {
                layout.setOnClickListener(v -> onCameraClick(this, v));
            }
        }

        if (this.photoLayout != null) {
            LinearLayout layout = this.photoLayout;
            if (layout != null) {
                layout.setOnClickListener(v -> onPhotoClick(this, v));
            }
        }
    }

    public static void onOutsideClick(PhotoOptionDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses before notifying, so the dialog is already closing when the listener starts its
     * own work.
     */
    public static void onCameraClick(PhotoOptionDialog dialog, View view) {
        dialog.dismiss();
        dialog.listener.onCameraSelected();
    }

    /**
     * Uses the same order as the camera handler: dismiss first, then report the photo choice.
     */
    public static void onPhotoClick(PhotoOptionDialog dialog, View view) {
        dialog.dismiss();
        dialog.listener.onPhotoSelected();
    }
}
