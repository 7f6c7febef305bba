/*
 * Shows one news item fetched by id through NewsDetailPresenter, which is given this activity as
 * its view and answers through showNewsDetail, onError or onNewsHidden. onCreate wires views and
 * listeners first, then starts the load only when an "id" extra is present. The loading view stays
 * visible until one of those callbacks hides it or closes the screen. showNewsDetail fills the
 * title, the Thai-style date, the HTML body, the photo and file lists and the cover, and attaches
 * the text-size toggle. When the "isAgent" extra is true, a hide control is shown that asks for
 * confirmation and then asks the presenter to delete the item.
 */
package com.selvefen.lottery.glolottery.News.NewsDetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FullImageDialog;
import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity;
import com.selvefen.lottery.glolottery.UI.Image.ImageViewRatio;
import com.selvefen.lottery.glolottery.UI.LoadingView;

import app.news.model.GetNewsDetailModel;

import app.security.DateUtils;

import app.content.FileAdapter;
import app.content.PhotoAdapter;

import q6.NewsDetailPresenter;
import q6.NewsDetailView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.ui.ids.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class NewsDetailActivity extends AppCompatActivity implements NewsDetailView, PhotoAdapter.OnPhotoClickListener, FileAdapter.OnFileClickListener {

    /**
     * Views already found, keyed by view id and filled lazily by findCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public NewsDetailPresenter mPresenter;
    public String newsId;
    /**
     * Current text-size step, cycled by the text-size button: 0 is the default sizes, 1 the medium
     * set and 2 the large set.
     */
    public int textSizeIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        initView();
        onClickEvent();

        // Without this extra no presenter is created and nothing is loaded, so the screen keeps
        // its placeholder cover and no presenter callback arrives.
        newsId = getIntent().getStringExtra("id");
        if (newsId != null) {
            ((LoadingView) findCachedView(ViewIds.loading_newsDetail)).setVisibility(View.VISIBLE);
            // The hide button is shown only when the caller passes "isAgent" as true; a missing
            // extra counts as false.
            boolean isAgent = getIntent().getBooleanExtra("isAgent", false);
            ((ImageView) findCachedView(ViewIds.imvHideNews_NewsDetailAct)).setVisibility(isAgent ? View.VISIBLE : View.GONE);
            mPresenter = new NewsDetailPresenter(this, this);
            mPresenter.loadNewsDetail(newsId);
        }
    }

    @Override
    public void initView() {
        // Corner radius in pixels, applied after a centre crop so the rounded edges fall on the
        // cropped image.
        int corner = getBaseContext().getResources().getDimensionPixelSize(R.dimen.round_corner_radius);
        RequestBuilder<Drawable> requestBuilder = Glide.with(getBaseContext())
                .load(R.mipmap.img_default_news)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner)));

        // Placeholder cover until showNewsDetail loads the real one; it stays if the item has no
        // cover data.
        requestBuilder.into((ImageViewRatio) findCachedView(ViewIds.imvNewsCover_newsDetailAct));
    }

    @Override
    public void onClickEvent() {
        ImageView imvBack = (ImageView) findCachedView(ViewIds.imvBack_newsDetailAct);
        if (imvBack != null)
            imvBack.setOnClickListener(view -> {
                onBackPressed();
            });

        ImageView imvHide = (ImageView) findCachedView(ViewIds.imvHideNews_NewsDetailAct);
        if (imvHide != null) {
            imvHide.setOnClickListener(v -> {
                // Deleting needs confirmation first; cancel only closes the dialog.
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setMessageRes(R.string.confirm_delete_agent_news);
                dialog.setOkText(R.string.confirm);
                dialog.setCancelText(R.string.close);
                dialog.setOkListener(view -> {
                    dialog.dismiss();
                    // mPresenter is assigned only when newsId was present in onCreate, so this
                    // check also keeps the call away from an unassigned presenter; onNewsHidden
                    // hides the loading view again.
                    if (newsId != null) {
                        ((LoadingView) findCachedView(ViewIds.loading_newsDetail)).setVisibility(View.VISIBLE);
                        mPresenter.deleteNews(newsId);
                    }
                });
                dialog.setCancelListener(view -> {
                    dialog.dismiss();
                });
                dialog.show();
            });
        }
    }

    @Override
    public void showNewsDetail(GetNewsDetailModel.Result result) {
        ((TextView) findCachedView(ViewIds.txvTitleActionBar_newsDetailAct)).setText(result.getTitle());
        ((TextView) findCachedView(ViewIds.txvTitle_newsDetailAct)).setText(result.getTitle());

        Calendar calendar = Calendar.getInstance();
        // The parsed date is read back field by field below, so only day, month and year matter
        // for display.
        calendar.setTime(DateUtils.instance.parseDefaultDate(result.getDate()));

        final TextView dateView = (TextView) findCachedView(ViewIds.txvDate_newsDetailAct);
        // The day is padded to width two, the month is its long Thai name, and the year moves to
        // the Thai Buddhist era by adding 543. For example, day 5 of a 2020 date prints as " 5",
        // then the month name, then 2563.
        dateView.setText(String.format("%2d %s %d",
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th", "TH")),
                calendar.get(Calendar.YEAR) + 543)
        );

        // Html.fromHtml treats plain newlines as whitespace, so they are turned into <br> to keep
        // the line breaks of the detail text.
        String body = result.getDetail().replace("\n", "<br>");
        // The movement method set after this check lets links in the parsed HTML respond to taps.
        if (findCachedView(ViewIds.txvContent_newsDetailAct) != null)
            ((TextView) findCachedView(ViewIds.txvContent_newsDetailAct)).setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
        ((TextView) findCachedView(ViewIds.txvContent_newsDetailAct)).setMovementMethod(LinkMovementMethod.getInstance());

        // With no images, the album list and its label are both hidden rather than left as an
        // empty strip. Otherwise photos scroll horizontally and taps come back through
        // showPhotoPreview.
        if (!result.getImageData().isEmpty()) {
            ((RecyclerView) findCachedView(ViewIds.recAlbumList_NewsDetailAct))
                    .setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            ((RecyclerView) findCachedView(ViewIds.recAlbumList_NewsDetailAct))
                    .setAdapter(new PhotoAdapter(this, result.getImageData(), this));
        } else {
            ((RecyclerView) findCachedView(ViewIds.recAlbumList_NewsDetailAct)).setVisibility(View.GONE);
            ((TextView) findCachedView(ViewIds.txvAlbumLabel_NewsDetail)).setVisibility(View.GONE);
        }

        // Attachments follow the same rule but are listed vertically; a tap reaches onFileClick.
        if (!result.getFileData().isEmpty()) {
            ((RecyclerView) findCachedView(ViewIds.recFileList_NewsDetailAct))
                    .setLayoutManager(new LinearLayoutManager(this));
            ((RecyclerView) findCachedView(ViewIds.recFileList_NewsDetailAct))
                    .setAdapter(new FileAdapter(this, result.getFileData(), this));
        } else {
            ((RecyclerView) findCachedView(ViewIds.recFileList_NewsDetailAct)).setVisibility(View.GONE);
            ((TextView) findCachedView(ViewIds.txvFileLabel_NewsDetail)).setVisibility(View.GONE);
        }

        int corner = getBaseContext().getResources().getDimensionPixelSize(R.dimen.round_corner_radius);
        // Only the first cover entry is used; with none, the placeholder from initView remains.
        if (!result.getCoverData().isEmpty()) {
            ((ImageViewRatio) findCachedView(ViewIds.imvNewsCover_newsDetailAct)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestBuilder<Drawable> requestBuilder = Glide.with(getBaseContext())
                    .load(result.getCoverData().get(0))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner)));

            requestBuilder.into((ImageViewRatio) findCachedView(ViewIds.imvNewsCover_newsDetailAct));
        }

        ((ImageView) findCachedView(ViewIds.imvShare_NewsDetail)).setOnClickListener(v -> {
        });

        ((ImageView) findCachedView(ViewIds.imvTextSize_NewsDetail)).setOnClickListener(v -> {
            // Each tap advances the step 0 → 1 → 2 → 0. Sizes are read from dimension resources
            // and set in pixels, so step 1 gives the title font22, the album label font20, and the
            // date and body font18.
            textSizeIndex = (textSizeIndex + 1) % 3;

            float titleSize = getResources().getDimension(R.dimen.font18);
            float tabSize = getResources().getDimension(R.dimen.font16);
            float contentSize = getResources().getDimension(R.dimen.font14);
            // Step 0 keeps the font18/16/14 defaults set above; each branch also swaps the button
            // icon to match the size now in use.
            if (textSizeIndex == 1) {
                titleSize = getResources().getDimension(R.dimen.font22);
                tabSize = getResources().getDimension(R.dimen.font20);
                contentSize = getResources().getDimension(R.dimen.font18);
                ((ImageView) findCachedView(ViewIds.imvTextSize_NewsDetail)).setImageResource(R.mipmap.font_size_m);
            } else if (textSizeIndex == 2) {
                titleSize = getResources().getDimension(R.dimen.font26);
                tabSize = getResources().getDimension(R.dimen.font24);
                contentSize = getResources().getDimension(R.dimen.font22);
                ((ImageView) findCachedView(ViewIds.imvTextSize_NewsDetail)).setImageResource(R.mipmap.font_size_l);
            } else {
                ((ImageView) findCachedView(ViewIds.imvTextSize_NewsDetail)).setImageResource(R.mipmap.font_size_s);
            }

            ((TextView) findCachedView(ViewIds.txvTitle_newsDetailAct)).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            ((TextView) findCachedView(ViewIds.txvDate_newsDetailAct)).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            ((TextView) findCachedView(ViewIds.txvContent_newsDetailAct)).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

            ((TextView) findCachedView(ViewIds.txvAlbumLabel_NewsDetail)).setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSize);
        });

        ((LoadingView) findCachedView(ViewIds.loading_newsDetail)).setVisibility(View.GONE);
    }

    @Override
    public void onError(String message, String errorCode) {
        // The dialog always shows the generic not-found text, whatever message and errorCode say.
        // Its button closes the dialog and leaves the screen.
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageResId(R.string.data_not_found);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener(view -> {
            dialog.dismiss();
            onBackPressed();
        });
        dialog.show();
    }

    @Override
    public void onNewsHidden() {
        ((LoadingView) findCachedView(ViewIds.loading_newsDetail)).setVisibility(View.GONE);
        // RESULT_OK tells the launching activity that the item was hidden before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFileClick(GetNewsDetailModel.NewsFile fileData) {
        Intent intent = new Intent(this, PdfViewerActivity.class);
        // The file path is handed to the PDF viewer as its URL, under a generic "file" title.
        intent.putExtra("pdf_url", fileData.getPath());
        intent.putExtra("title", getString(R.string.file));
        startActivity(intent);
    }

    @Override
    public void showPhotoPreview(int pos, ArrayList<String> photo, int invLoc) {
        // The full-screen dialog receives the whole photo list and invLoc as given.
        new FullImageDialog(this, photo, invLoc).show();
    }

    @Override
    public void forceLogout(String message) {
    }

    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View cachedView = viewCache.get(id);
        // Lookups that miss are not stored, so a view that appears in the hierarchy later is still
        // found on a later call; null is returned while the view is absent.
        if (cachedView == null) {
            int it = id;
            View workerCachedView = findViewById(it);
            if (workerCachedView != null) {
                viewCache.put(it, workerCachedView);
                cachedView = workerCachedView;
            } else {
                cachedView = null;
            }
        }
        return cachedView;
    }
}
