/*
 * Shows the details of one complaint. onCreate inflates the layout and calls initView. initView
 * binds the views, reads the "id" extra, shows the loading view and asks a new
 * ComplainDetailPresenterImpl to load that id; the activity passes itself in as the
 * ComplainDetailView. showComplainDetail, onError and forceLogout handle the outcomes. forceLogout
 * starts login with request code 605, and onActivityResult reruns initView on RESULT_OK or closes
 * the screen otherwise.
 */
package com.selvefen.lottery.glolottery.Complain.ComplainDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import adapter.PhotoAdapter;

import base.BaseActivity;

import complaindetail.ComplainDetailPresenter;
import complaindetail.ComplainDetailPresenterImpl;
import complaindetail.ComplainDetailView;

import app.dialog.OneButtonDialog;

import app.complain2.ComplainDetailModel;

import app.security.AuthNavigator;
import app.security.DateUtils;

import java.util.Calendar;
import java.util.Date;

public final class NormalComplainDetailActivity
        extends BaseActivity
        implements ComplainDetailView {
    public ComplainDetailPresenter presenter;
    public View loadingView;
    public View backButton;
    public TextView complainRefNoView;
    public TextView complainDateView;
    public TextView complainTypeView;
    public TextView statusView;
    public TextView allowContactView;
    public TextView detailView;
    public TextView resultDetailView;
    public TextView photoLabelView;
    public RecyclerView photoList;
    public NestedScrollView scrollView;
    public View photoLineView;
    /**
     * Starts as "" and stays "" when the intent has no "id" extra, so loadDetail then receives an
     * empty id.
     */
    public String complainId = "";

    /**
     * Returns "-" for null or zero-length input and the value itself otherwise, so an empty field
     * still shows a visible placeholder.
     */
    public final String displayOrDash(String value) {
        return (value == null || value.length() == 0) ? "-" : value;
    }

    @Override
    public void refreshPhotoList() {
    }

    /**
     * Hides the loading view so it does not stay over the screen, then opens login with request
     * code 605. onActivityResult matches that same code to decide whether to reload or close.
     */
    @Override
    public void forceLogout(String reason) {
        View loadingView = NormalComplainDetailActivity.this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        AuthNavigator.companion.forceLoginWithMessage(NormalComplainDetailActivity.this, 605, reason);
    }

    /**
     * Does both the view lookup and the first load. It must run after setContentView, or
     * findViewById finds nothing. Because onActivityResult calls it again after login, each call
     * builds a new presenter and requests the detail again.
     */
    @Override
    public void initView() {
        this.loadingView = findViewById(R.id.loading_normalComplainDetailAct);
        this.backButton = findViewById(R.id.imvBack_normalComplainDetailAct);
        this.complainRefNoView = findViewById(R.id.txvComplainRefNo_normalComplainDetailAct);
        this.complainDateView = findViewById(R.id.txvComplainDate_normalComplainDetailAct);
        this.complainTypeView = findViewById(R.id.txvComplainType_normalComplainDetailAct);
        this.statusView = findViewById(R.id.txvStatus_normalComplainDetailAct);
        this.allowContactView = findViewById(R.id.txvAllowContact_normalComplainDetailAct);
        this.detailView = findViewById(R.id.txvDetail_normalComplainDetailAct);
        this.resultDetailView = findViewById(R.id.txvResultDetail_normalComplainDetailAct);
        this.photoLabelView = findViewById(R.id.txvPhotoLabel_normalComplainDetailAct);
        this.photoList = findViewById(R.id.rcvPhotoList_normalComplainDetailAct);
        this.scrollView = findViewById(R.id.nestedScrollView_normalComplainDetail);
        this.photoLineView = findViewById(R.id.line4);

        // A present extra whose value is null is turned into "", so complainId is never null.
        if (getIntent().hasExtra("id")) {
            String id = getIntent().getStringExtra("id");
            if (id == null) id = "";
            complainId = id;
        }

        // The loading view shows while the request runs; each of the three outcome callbacks hides
        // it again.
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        presenter = new ComplainDetailPresenterImpl(this, this);
        presenter.loadDetail(complainId);
    }

    @Override
    public void showComplainDetail(ComplainDetailModel.Result data) {
        // Hides the loading view before the null check so it disappears even for null data. With
        // null data the method returns before the scroll view is made visible.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (data == null) return;
        if (scrollView != null) scrollView.setVisibility(View.VISIBLE);

        if (complainRefNoView != null) {
            complainRefNoView.setText(data.getComplainData().getComplainNo());
        }

        // If the date cannot be parsed into a Date, the date view keeps its layout text.
        Date reportDate = DateUtils.instance.parseDefaultDate(data.getDataAsOf());
        if (reportDate != null) {
            Calendar reportDateCalendar = Calendar.getInstance();
            reportDateCalendar.setTime(reportDate);
            if (complainDateView != null) {
                int day = reportDateCalendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, hence the +1. For example, day 5 with MONTH index
                // 2 prints as "05/03/" followed by the year plus 543.
                int month = reportDateCalendar.get(Calendar.MONTH) + 1;
                int year = reportDateCalendar.get(Calendar.YEAR) + 543;
                complainDateView.setText(String.format("%02d/%02d/%d", day, month, year));
            }
        }

        if (complainTypeView != null) {
            complainTypeView.setText(data.getComplainData().getTypeName());
        }
        if (statusView != null) {
            statusView.setText(data.getComplainData().getStatusName());
        }
        if (allowContactView != null) {
            allowContactView.setText(data.getComplainData().getContactTel());
        }
        if (detailView != null) {
            detailView.setText(data.getComplainData().getDetail());
        }

        if (resultDetailView != null) {
            // Only the result detail goes through displayOrDash; the other fields are set as
            // received.
            resultDetailView.setText(displayOrDash(data.getResultDetail()));
        }

        // The photo label and its divider line are shown or hidden together, depending on whether
        // the complaint has any images.
        if (!data.getComplainData().getImage().isEmpty()) {
            if (photoLabelView != null) photoLabelView.setVisibility(View.VISIBLE);
            if (photoLineView != null) photoLineView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(NormalComplainDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
            if (photoList != null) photoList.setLayoutManager(layoutManager);

            if (photoList != null) {
                photoList.setAdapter(new PhotoAdapter(NormalComplainDetailActivity.this, data.getComplainData().getImage(), 1, getPhotoList().size(), null));
            }
        } else {
            if (photoLabelView != null) photoLabelView.setVisibility(View.GONE);
            if (photoLineView != null) photoLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 605 is the request code forceLogout passes to login; other request codes are ignored
        // here.
        if (requestCode == 605) {
            if (resultCode == RESULT_OK) {
                initView();
            } else {
                finish();
            }
        }
    }

    /**
     * Uses backButton as set by initView, which is why onCreate calls this only after initView.
     * With no back view found, no listener is attached.
     */
    @Override
    public void onClickEvent() {
        if (backButton != null) {
            final NormalComplainDetailActivity activity = this;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_complain_detail);
        initView();
        onClickEvent();
    }

    /**
     * Shows only the message and ignores errorCode. The close button just dismisses the dialog and
     * leaves the screen open.
     */
    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        final OneButtonDialog dialog = new OneButtonDialog(NormalComplainDetailActivity.this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
