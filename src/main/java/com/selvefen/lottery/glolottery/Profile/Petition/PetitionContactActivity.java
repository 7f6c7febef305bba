/*
 * Lets the user view and edit a mobile and a home phone number and send them as a request. On
 * creation the screen shows a loading view and asks the presenter, an AgentInfoRepository bound to
 * this activity, for data. When the intent carries an "id" extra, it also requests that entry. The
 * presenter answers through the PetitionView callbacks: the current numbers and edit date fill the
 * text views, a detail result pre-fills the edit fields, errors open a dialog, and a forced logout
 * hands off to AuthNavigator. Saving validates the mobile number, asks for confirmation and passes
 * the form to the presenter, and showLoading then ends the screen.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.agent.info.ConfigView;
import app.agent.info.PetitionView;
import app.agent.info.AgentInfoRepository;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import api.response.GetInfoRequestData;
import api.response.GetInfoResultModel;

import kotlin.jvm.internal.Intrinsics;

import app.security.AuthNavigator;
import app.security.FormValidator;
import app.security.DateUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import app.ui.ids.ViewIds;

public final class PetitionContactActivity extends AppCompatActivity implements PetitionView {
    /**
     * Created in onCreate; every later presenter call relies on onCreate having run first,
     * otherwise this is null.
     */
    public ConfigView presenter;
    /**
     * Insertion-ordered cache of views keyed by resource id, filled lazily by findViewCached.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Returns the cached view for the id, or looks it up once and stores it; a lookup that finds
     * nothing is not cached, so later calls search again.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;

        View v = map.get(id);
        if (v != null) return v;

        View found = findViewById(id);
        if (found != null) map.put(id, found);

        return found;
    }

    /**
     * Bound to the menu image in onClickEvent and behaves like the system back button.
     */
    public static final void onBackClick(PetitionContactActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onBackPressed();
    }

    public static final void onSaveClick(PetitionContactActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // The home number is checked first, then the mobile number; only the mobile check's
        // message decides which dialog opens.
        FormValidator.instance.validatePhone(activity, ((EditText) activity.findViewCached(ViewIds.edtTelHomeEdit_petitionContactAct)).getText().toString());
        String checkMobileNumber = FormValidator.instance.validatePhoneLong(activity, ((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).getText().toString());

        // A non-null message means the mobile number failed validation; null lets the send flow
        // continue.
        if (checkMobileNumber != null) {
            final OneButtonDialog dialogError = new OneButtonDialog(activity);
            dialogError.setMessageText(checkMobileNumber);
            dialogError.setPrimaryButtonText(R.string.close);
            dialogError.setPrimaryClickListener((view) -> {
                dialogError.dismiss();
                // After closing, the cursor goes to the last index of the mobile text, so for
                // "0812" it lands at index 3; empty text would give a last index of -1, which is
                // not a valid selection, so 0 is used instead.
                if (((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).getText().length() == 0) {
                    ((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).setSelection(0);
                } else {
                    ((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).setSelection(StringsKt.getLastIndex(((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).getText()));
                }
            });
            dialogError.show();
        } else {
            final TwoButtonDialog dialog = new TwoButtonDialog(activity);
            dialog.setMessageRes(R.string.confirm_send_petition);
            dialog.setOkText(R.string.confirm);
            dialog.setCancelText(R.string.cancel);
            // Nothing is built or sent until the user presses the confirm button.
            dialog.setOkListener((view) -> {

                dialog.dismiss();
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // Same request type that onCreate passes to the presenter for the first load.
                hashMap.put("reqType", "007");
                hashMap.put("mobileNo", ((EditText) activity.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).getText().toString());
                hashMap.put("telNo", ((EditText) activity.findViewCached(ViewIds.edtTelHomeEdit_petitionContactAct)).getText().toString());
                ((LoadingViewSmall) activity.findViewCached(ViewIds.loading_petitionContact)).setVisibility(View.VISIBLE);
                // The boolean tells the presenter whether the screen was opened with an "id"
                // extra; the loading view stays visible until a callback hides it or the screen
                // finishes.
                activity.presenter.showConfig(hashMap, activity.getIntent().hasExtra("id"));

            });
            dialog.show();
        }

    }

    /**
     * Only closes the dialog; onError has already hidden the loading view.
     */
    public static final void onErrorCloseClick(OneButtonDialog dialog, View it) {
        dialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition_contact);
        // Listeners are wired after setContentView because findViewCached needs the inflated
        // layout.
        initView();
        onClickEvent();
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionContact)).setVisibility(View.VISIBLE);
        // The activity is passed as both context and view, so results come back through the
        // overridden callbacks below.
        presenter = new AgentInfoRepository(this, this);
        presenter.showToast("007");
        if (getIntent().hasExtra("id")) {
            String id = getIntent().getStringExtra("id");
            // A present extra whose value is null is sent as an empty string.
            if (id == null) id = "";
            presenter.showErrorMessage(id);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onError(String message, String errorCode) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionContact)).setVisibility(View.GONE);
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener((view) -> this.onErrorCloseClick(dialog, view));
        dialog.show();
    }

    @Override
    public void onClickEvent() {
        ((ImageView) findViewCached(ViewIds.imvMenu_petitionContextAct)).setOnClickListener((view) -> this.onBackClick(this, view));
        ((Button) findViewCached(ViewIds.btnSave_petitionContactAct)).setOnClickListener((view) -> this.onSaveClick(this, view));
    }

    @Override
    public void forceLogout(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ((LoadingViewSmall) findViewCached(ViewIds.loading_petitionContact)).setVisibility(View.GONE);
        // Hides loading first, then forces a new login with the message and the fixed code 605.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message);
    }

    @Override
    public void showPetitionList(GetInfoResultModel.Result result) {


        Intrinsics.checkNotNullParameter(result, "result");

        ((LoadingViewSmall) this.findViewCached(ViewIds.loading_petitionContact)).setVisibility(View.GONE);

        // Null fields leave the layout's existing text in place rather than clearing it.
        if (result.getMobileNo() != null)
            ((TextView) this.findViewCached(ViewIds.txvTelMobile_PetitionContact)).setText(result.getMobileNo());

        if (result.getTelNo() != null)
            ((TextView) this.findViewCached(ViewIds.txvTelHome_PetitionContact)).setText(result.getTelNo());

        // The text is the "last edit" string, a space, then the date formatted by
        // DateUtils.formatDateShort.
        if (result.getCreatedDate() != null)
            ((TextView) this.findViewCached(ViewIds.txvEditedTime_PetitionContact)).setText(this.getString(R.string.last_edit) + " " + DateUtils.instance.formatDateShort(result.getCreatedDate()));
    }

    @Override
    public void showPetitionDetail(GetInfoRequestData.Result result) {
        // A null result or a null field leaves the edit fields as they are, so anything already
        // typed is kept.
        if (result != null) {

            if (result.getMobileNo() != null)
                ((EditText) this.findViewCached(ViewIds.edtTelMobile_petitionContactAct)).setText(result.getMobileNo());

            if (result.getTelNo() != null)
                ((EditText) this.findViewCached(ViewIds.edtTelHomeEdit_petitionContactAct)).setText(result.getTelNo());

        }

    }


    // Petition was sent: close the screen with RESULT_OK.
    @Override
    public void showLoading(boolean shouldShow) {
        this.setResult(-1);
        this.finish();
    }

}
