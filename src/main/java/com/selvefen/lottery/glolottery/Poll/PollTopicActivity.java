/*
 * Lists poll topics loaded by PollTopicPresenter and routes the user to a poll, either by picking
 * a topic or by scanning a QR code. Both paths end the same way: a web link opens in the browser,
 * and anything else goes as a poll id to PollFormActivity under request code 501. initView must
 * run before onClickEvent and the presenter callbacks, since they use the view fields it binds.
 * Loading is shown on start and hidden by showPollTopics or onError.
 */
package com.selvefen.lottery.glolottery.Poll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.OneButtonDialog;
import app.dialog.SurveyButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import app.model.menu.PollListResponse;

import app.poll.PollTopicPresenter;
import app.poll.PollTopicView;

import app.poll.adapter.PollTypeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.ids.ViewIds;

public final class PollTopicActivity extends AppCompatActivity implements PollTopicView, PollTypeAdapter.OnTypeSelectedListener {

    /**
     * Views found by findCachedView, keyed by id. This cache is separate from the fields bound in
     * initView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public PollTopicPresenter mPresenter;

    /**
     * Bound once in initView. Each may be null if the layout lacks that id, which is why the code
     * null-checks them before use.
     */
    public ImageView backButton;
    public TextView titleView;
    public RelativeLayout actionBar;
    public RecyclerView pollList;
    public ImageView qrButton;
    public LoadingViewSmall loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_type);

        initView();

        onClickEvent();

        ((LoadingViewSmall) findCachedView(ViewIds.loading_PollTypeAct)).setVisibility(View.VISIBLE);
        mPresenter = new PollTopicPresenter(this, this);
        mPresenter.loadPollTopics();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.imvBack_PollTypeAct);
        titleView = findViewById(R.id.txvTitleActionBar_PollTypeAct);
        actionBar = findViewById(R.id.rlyActionBar_PollTypeAct);
        pollList = findViewById(R.id.recPollType_PollTypeAct);
        qrButton = findViewById(R.id.imvPollQr_PollTypeAct);
        loadingView = findViewById(R.id.loading_PollTypeAct);
    }

    @Override
    public void onClickEvent() {
        if (backButton != null)
            backButton.setOnClickListener(v -> {
                onBackPressed();
            });

        // Request code 502 marks the scanner, so onActivityResult can tell its result apart from
        // the poll form's 501.
        if (qrButton != null)
            qrButton.setOnClickListener(v -> {
                //Open qr scanner for survey
                startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 502);
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scanner results are acted on; results for request 501 pass through with nothing
        // done here.
        super.onActivityResult(requestCode, resultCode, data);
        //User scan for poll successfully. We will make new poll form for user
        if (requestCode == 502 && resultCode == RESULT_OK && data != null && data.hasExtra("code")) {
            String link = data.getStringExtra("code");
            // A missing code becomes an empty string, which fails the http test and is sent on as
            // an empty poll id.
            if (link == null) link = "";
            if (link.startsWith("http")) {
                //We will open the link in browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } else {
                Intent intent = new Intent(this, PollFormActivity.class);
                intent.putExtra("id", link);
                startActivityForResult(intent, 501);
            }
        }
    }

    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        RecyclerView pollTypeList = (RecyclerView) findCachedView(ViewIds.recPollType_PollTypeAct);
        // Code 80001 brings up a dialog that also leaves the screen, but only while no list has
        // been shown. Once a list exists, the same code only closes the dialog, so the loaded
        // topics stay visible.
        if (errorCode.equals("80001") && (pollTypeList == null || pollTypeList.getAdapter() == null)) {
            //No any poll list. Show dialog!
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setMessageText(message);
            dialog.setPrimaryButtonText(R.string.close);
            dialog.setPrimaryClickListener(view1 -> {
                onBackPressed();
                dialog.dismiss();
            });
            dialog.show();
        } else {
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setMessageText(message);
            dialog.setPrimaryButtonText(R.string.close);
            dialog.setPrimaryClickListener(view1 -> {
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    @Override
    public void showPollTopics(ArrayList<PollListResponse.Result> listType) {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        // Each call sets a new layout manager and adapter, replacing any earlier list.
        if (pollList != null)
            pollList.setLayoutManager(new LinearLayoutManager(this));
        if (pollList != null)
            pollList.setAdapter(new PollTypeAdapter(this, listType, this));
    }

    @Override
    public void onTypeSelected(int position, PollListResponse.Result result) {
        //Show dialog for user confirm before start poll form
        if (result.getTitlePoll() != null && result.getDetailPoll() != null) {
            // The confirmation dialog appears only when both title and detail are non-null.
            // Otherwise the topic opens at once with the same routing.
            SurveyButtonDialog dialog = new SurveyButtonDialog(this);
            dialog.setDialogTitle(result.getTitlePoll());
            dialog.setMessage(result.getDetailPoll());
            dialog.setOkListener(view -> {
                dialog.dismiss();
                // A null or empty external URL means the in-app form; any other value is opened in
                // the browser.
                if (result.getExUrl() == null || result.getExUrl().isEmpty()) {
                    Intent intent = new Intent(this, PollFormActivity.class);
                    intent.putExtra("id", result.getId());
                    startActivityForResult(intent, 501);
                } else {
                    //We will open the link in browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getExUrl())));
                }
            });
            dialog.show();
        } else {
            if (result.getExUrl() == null || result.getExUrl().isEmpty()) {
                Intent intent = new Intent(this, PollFormActivity.class);
                intent.putExtra("id", result.getId());
                startActivityForResult(intent, 501);
            } else {
                //We will open the link in browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getExUrl())));
            }
        }
    }

    @Override
    public void forceLogout(String message) {
    }

    public View findCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View cachedView = viewCache.get(id);
        // As with the news screen, misses are not cached, so an absent view is looked up again on
        // each call and null is returned.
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
