/*
 * Shows the details of one over-price complaint, including the selling place and agent. onCreate
 * inflates the layout, binds views through initView, attaches the back listener, reads the "id"
 * extra and asks a new ComplainDetailPresenterImpl to load it; the activity passes itself in as
 * the ComplainDetailView. showComplainDetail fills each field only when its value is non-empty,
 * and builds the place address from its parts. forceLogout opens login with request code 605.
 * onActivityResult then rebinds the views and reloads with the same presenter and id, or closes
 * the screen.
 */
package com.selvefen.lottery.glolottery.Complain.ComplainDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import adapter.PhotoAdapter;

import complaindetail.ComplainDetailPresenter;
import complaindetail.ComplainDetailPresenterImpl;
import complaindetail.ComplainDetailView;

import app.dialog.OneButtonDialog;

import app.complain2.ComplainDetailModel;

import app.security.AuthNavigator;
import app.security.DateUtils;

import java.util.Calendar;
import java.util.Date;

import kotlin.text.StringsKt;

public final class OverPriceComplainDetailActivity
        extends AppCompatActivity
        implements ComplainDetailView {
    public ComplainDetailPresenter presenter;
    public View loadingView;
    public View backButton;
    public NestedScrollView scrollView;
    public TextView complainNoView;
    public TextView complainDateView;
    public TextView complainTypeView;
    public TextView statusView;
    public TextView detailView;
    public TextView placeNameView;
    public TextView placeDetailView;
    public TextView placeAddressView;
    public TextView agentCodeView;
    public TextView agentNameView;
    public TextView agentDetailView;
    public TextView resultDetailView;

    public RecyclerView photoList;
    public TextView photoLabelView;
    public View photoLineView;
    /**
     * Starts as "" and stays "" when the intent has no "id" extra. The reload after login reuses
     * this value.
     */
    public String complainId = "";

    /**
     * Hides the loading view, then opens login with request code 605. onActivityResult matches
     * that code to either reload or finish.
     */
    @Override
    public void forceLogout(String reason) {
        View loadingView = OverPriceComplainDetailActivity.this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        AuthNavigator.companion.forceLoginWithMessage(OverPriceComplainDetailActivity.this, 605, reason);
    }

    /**
     * Only looks up views and starts no request, so calling it again after login just rebinds the
     * fields to the same layout. Loading is started separately in onCreate and onActivityResult.
     */
    @Override
    public void initView() {
        loadingView = findViewById(R.id.loadingView_ComplainOverPriceDetail);
        backButton = findViewById(R.id.imvBack_ComplainOverPriceDetail);

        photoLineView = findViewById(R.id.viewLinePhoto_ComplainOverPriceDetail);
        scrollView = findViewById(R.id.nestedScrollView_ComplainOverPriceDetail);

        complainNoView = findViewById(R.id.txvNumberComplain_ComplainOverPriceDetail);
        complainDateView = findViewById(R.id.txvDateCompain_ComplainOverPriceDetail);
        complainTypeView = findViewById(R.id.txvType_ComplainOverPriceDetail);
        statusView = findViewById(R.id.txvStatus_ComplainOverPriceDetail);
        detailView = findViewById(R.id.txvDetail_ComplainOverPriceDetail);
        placeNameView = findViewById(R.id.txvPlaceName_ComplainOverPriceDetail);
        placeDetailView = findViewById(R.id.txvLocationDetailComplain_ComplainOverPriceDetail);
        photoList = findViewById(R.id.recPhoto_ComplainOverPriceDetail);
        photoLabelView = findViewById(R.id.txvPhotoLabel_ComplainOverPriceDetail);
        placeAddressView = findViewById(R.id.txvDetailLocation_ComplainOverPriceDetail);
        agentCodeView = findViewById(R.id.txvAgentNumber_ComplainOverPriceDetail);
        agentNameView = findViewById(R.id.txvAgentName_ComplainOverPriceDetail);
        agentDetailView = findViewById(R.id.txvAgentDetail_ComplainOverPriceDetail);
        resultDetailView = findViewById(R.id.txvDetailResult_ComplainOverPriceDetail);
    }

    @Override
    public void showComplainDetail(ComplainDetailModel.Result data) {
        // Hides the loading view before the null check, so it disappears even when data is null.
        // With null data the scroll view is not made visible.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (data == null) return;
        if (scrollView != null) scrollView.setVisibility(View.VISIBLE);

        final ComplainDetailModel.Result.ComplainData complainData = data.getComplainData();
        if (complainNoView != null) {
            complainNoView.setText(complainData.getComplainNo());
        }

        final Date dateCreated = DateUtils.instance.parseDefaultDate(data.getDataAsOf());
        final Calendar cal = Calendar.getInstance();
        cal.setTime(dateCreated);
        if (complainDateView != null) {
            // Calendar.MONTH is zero-based, hence the +1. For example, day 5 with MONTH index 2
            // prints as "05/03/" followed by the adjusted year.
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR) + 543; // convert to Buddhist year (BE)

            complainDateView.setText(String.format("%02d/%02d/%d", day, month, year));

        }


        // Each text field is set only when its value is non-null and non-empty. Otherwise the view
        // keeps whatever text it already had, such as the layout default.
        if (complainData.getTypeName() != null && !complainData.getTypeName().isEmpty()) {
            if (complainTypeView != null) {
                complainTypeView.setText(complainData.getTypeName());
            }
        }

        if (complainData.getStatusName() != null && !complainData.getStatusName().isEmpty()) {
            if (statusView != null) {
                statusView.setText(complainData.getStatusName());
            }
        }

        if (complainData.getDetail() != null && !complainData.getDetail().isEmpty()) {
            if (detailView != null) {
                detailView.setText(complainData.getDetail());
            }
        }

        // Place and agent fields come from the lottery part of the result; complaint fields come
        // from complainData.
        final ComplainDetailModel.Result.LotteryData lotteryData = data.getLotteryData();
        if (lotteryData.getPlaceName() != null && !lotteryData.getPlaceName().isEmpty()) {
            if (placeNameView != null) {
                placeNameView.setText(lotteryData.getPlaceName());
            }
        }

        if (lotteryData.getPlaceDetail() != null && !lotteryData.getPlaceDetail().isEmpty()) {
            if (placeDetailView != null) {
                placeDetailView.setText(lotteryData.getPlaceDetail());
            }
        }

        LinearLayoutManager managerImage = new LinearLayoutManager(OverPriceComplainDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        if (photoList != null) {
            photoList.setLayoutManager(managerImage);
        }

        // With images, the adapter gets the image list, the value 1 and the list's own size. The
        // label, list and divider line are then shown; with no images all three are hidden.
        if (!data.getComplainData().getImage().isEmpty()) {
            if (photoList != null) {
                photoList.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(OverPriceComplainDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
            if (photoList != null) {
                photoList.setLayoutManager(layoutManager);
                photoList.setAdapter(new PhotoAdapter(OverPriceComplainDetailActivity.this, data.getComplainData().getImage(), 1, data.getComplainData().getImage().size(), null));
            }

            if (photoLabelView != null) {
                photoLabelView.setVisibility(View.VISIBLE);
            }
            if (photoList != null) {
                photoList.setVisibility(View.VISIBLE);
            }
            if (photoLineView != null) {
                photoLineView.setVisibility(View.VISIBLE);
            }

        } else {
            if (photoLabelView != null) {
                photoLabelView.setVisibility(View.GONE);
            }
            if (photoList != null) {
                photoList.setVisibility(View.GONE);
            }
            if (photoLineView != null) {
                photoLineView.setVisibility(View.GONE);
            }
        }

        // The address is built only when a province is present. Outside the matched province,
        // subdistrict "A", district "B", province "C" and postcode "P" give the short subdistrict
        // label + "A ", the short district label + "B ", the short province label, then "C P". A
        // missing subdistrict or district is skipped along with its label.
        StringBuilder placeAddress = new StringBuilder();
        if (lotteryData.getPlaceProvince() != null && !lotteryData.getPlaceProvince().isEmpty()) {
            // Outside Bangkok the address parts get their short prefixes
            if (!StringsKt.contains(lotteryData.getPlaceProvince(), "กรุงเทพ", false)) {
                if (lotteryData.getPlaceSubdistrict() != null && !lotteryData.getPlaceSubdistrict().isEmpty()) {
                    placeAddress.append(getString(R.string.subdistrict_short1));
                    placeAddress.append(lotteryData.getPlaceSubdistrict());
                    placeAddress.append(" ");
                }

                if (lotteryData.getPlaceDistrict() != null && !lotteryData.getPlaceDistrict().isEmpty()) {
                    placeAddress.append(getString(R.string.district_short1));
                    placeAddress.append(lotteryData.getPlaceDistrict());
                    placeAddress.append(" ");
                }

                placeAddress.append(getString(R.string.province_short));
            } else {
                // Inside the matched province no labels are added, so the same input gives "A B C
                // P".
                if (lotteryData.getPlaceSubdistrict() != null && !lotteryData.getPlaceSubdistrict().isEmpty()) {
                    placeAddress.append(lotteryData.getPlaceSubdistrict());
                    placeAddress.append(" ");
                }

                if (lotteryData.getPlaceDistrict() != null && !lotteryData.getPlaceDistrict().isEmpty()) {
                    placeAddress.append(lotteryData.getPlaceDistrict());
                    placeAddress.append(" ");
                }
            }

            // Province and postcode are appended in both branches, separated by one space.
            placeAddress.append(lotteryData.getPlaceProvince());
            placeAddress.append(" ");
            placeAddress.append(lotteryData.getPlacePostcode());
        }

        // With no province the builder stays empty and the address view keeps its previous text.
        if (!placeAddress.toString().isEmpty()) {
            if (placeAddressView != null) {
                placeAddressView.setText(placeAddress);
            }
        }

        if (lotteryData.getAgentCode() != null && !lotteryData.getAgentCode().isEmpty()) {
            if (agentCodeView != null) {
                agentCodeView.setText(lotteryData.getAgentCode());
            }
        }

        if (lotteryData.getAgentName() != null && !lotteryData.getAgentName().isEmpty()) {
            if (agentNameView != null) {
                agentNameView.setText(lotteryData.getAgentName());
            }
        }

        if (lotteryData.getAgentDetail() != null && !lotteryData.getAgentDetail().isEmpty()) {
            if (agentDetailView != null) {
                agentDetailView.setText(lotteryData.getAgentDetail());
            }
        }

        // Unlike the normal complaint screen, an empty result detail is left unset rather than
        // shown as "-".
        if (data.getResultDetail() != null && !data.getResultDetail().isEmpty()) {
            if (resultDetailView != null) {
                resultDetailView.setText(data.getResultDetail());
            }
        }
    }

    /**
     * The presenter and complainId used for the reload come from onCreate, which always runs
     * before this result can arrive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 605) {
            if (resultCode == RESULT_OK) {
                // On successful login, the views are looked up again and the detail is requested
                // again. Any other result closes the screen.
                initView();
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                presenter.loadDetail(complainId);
            } else {
                finish();
            }
        }
    }

    /**
     * Depends on backButton being found by initView first, which is why onCreate calls this after
     * initView. With no back view, nothing is attached.
     */
    @Override
    public void onClickEvent() {
        if (backButton != null) {
            final OverPriceComplainDetailActivity activity = this;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * setContentView must come before initView for the lookups to find views. The request starts
     * only after complainId is read from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_price_complain_detail);
        initView();
        onClickEvent();

        if (getIntent().hasExtra("id")) {
            String id = getIntent().getStringExtra("id");
            complainId = id == null ? "" : id;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // The activity passes itself in as the ComplainDetailView; onActivityResult reuses this
        // same presenter for the reload after login.
        presenter = new ComplainDetailPresenterImpl(this, this);
        presenter.loadDetail(complainId);
    }

    /**
     * A non-empty errorCode is added on its own line in brackets: message "Timeout" with code "E1"
     * shows "Timeout\n[E1]". The close button only dismisses the dialog.
     */
    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        final OneButtonDialog dialog = new OneButtonDialog(OverPriceComplainDetailActivity.this);
        String updatedMessage = message;
        if (!errorCode.isEmpty()) {
            updatedMessage = message + "\n[" + errorCode + "]";
        }
        dialog.setMessageText(updatedMessage);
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
