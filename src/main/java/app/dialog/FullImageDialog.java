/*
 * Shows a list of image URLs in a swipeable pager inside a borderless, transparent dialog that is
 * full width and as tall as its content, starting on a chosen image. A close button dismisses it.
 * The constructor sets up the window and inflates the layout, then binds the views before
 * attaching the close listener, which needs the close button already looked up.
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
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.agent.R;

import ui.fullscreen.UrlPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FullImageDialog extends Dialog {
    public  ViewPager viewPager;
    public  ImageView closeButton;

    public final Context context;
    public final ArrayList<String> urls;
    public final int startIndex;

    public FullImageDialog(
            @NonNull Context mContext,
            @NonNull ArrayList<String> url,
            int index) {
        super(mContext);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(url, "url");

        this.context = mContext;
        this.urls = url;
        this.startIndex = index;

        Window window = getWindow();
        Intrinsics.checkNotNull(window);
        // This must come before setContentView, because the window refuses feature requests after
        // content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_full_image);

        window = getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));

        window = getWindow();
        Intrinsics.checkNotNull(window);
        // Full width but WRAP_CONTENT height, so the dialog is only as tall as its layout.
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        setCancelable(true);
        setCanceledOnTouchOutside(false);


        bindViews();
        setCloseListener();
    }

    public final void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager_FullImage);

        closeButton = (ImageView) findViewById(R.id.imvClose_FullImageDialog);

        if (viewPager != null) {
            viewPager.setAdapter(new UrlPagerAdapter(context, urls));
        }

        if (viewPager != null) {
            // Runs after the adapter is set. startIndex is passed to the pager as is, with no
            // range check here.
            viewPager.setCurrentItem(startIndex);
        }
    }

    public final void setCloseListener() {
        // Throws if the layout has no close image view, so a missing view shows up at
        // construction.
        Intrinsics.checkNotNull((View) closeButton);
        closeButton.setOnClickListener(v -> onCloseClick(this, v));
    }

    public static void onCloseClick(FullImageDialog dialog, View view) {
        dialog.dismiss();
    }
}
