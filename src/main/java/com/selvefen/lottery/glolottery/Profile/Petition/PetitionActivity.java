/*
 * Lists the agent's petitions and lets the user filter, create, edit and cancel them through
 * PetitionPresenter, which answers through the AgentInfoView callbacks. onCreate binds views,
 * wires listeners, attaches an adapter over the shared petitions list and requests the unfiltered
 * list. Each list result stores the filter codes it was loaded with, so reloads after an edit, a
 * creation or a cancellation repeat the current filter. Filter options are fetched once, on the
 * first filter tap, and cached with a leading "All" entry. The full-screen loader covers list and
 * cancel requests, and the small loader covers the filter fetch.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import app.agent.info.AgentInfoView;
import app.agent.info.PetitionPresenter;

import app.api.model.PetitionFilterModel;
import app.api.model.PetitionListModel;
import app.security.AuthNavigator;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.glolottery.UI.LoadingView;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import app.security.SecureStorage;

import petition.ui.PetitionListAdapter;

import ui.petition.PetitionFilterDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PetitionActivity extends androidx.appcompat.app.AppCompatActivity implements AgentInfoView, PetitionListAdapter.OnPetitionClickListener, PetitionFilterDialog.OnFilterSelectedListener {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public PetitionPresenter presenter;
    public PetitionListAdapter adapter;

    public ImageView menuIcon;
    public TextView titleText;
    public RelativeLayout actionBar;

    public TextView filterText;
    public LinearLayout searchLayout;

    public ImageView createIcon;
    public LinearLayout createPetitionLayout;

    public RecyclerView petitionList;
    public ImageView createIconSmall;
    public RelativeLayout listLayout;
    public LoadingView loadingView;
    public LoadingViewSmall loadingSmallView;
    /**
     * Stays -1 when the intent has no extras. When extras exist without the key, Bundle.getInt
     * returns 0.
     */
    public int agentType = -1;
    /**
     * Filled only by onPetitionFilterLoaded, together with requestTypes. An empty list means the
     * options have not been fetched yet.
     */
    public ArrayList<PetitionFilterModel.Result.StatusType> statusTypes = new ArrayList<>();
    public ArrayList<PetitionFilterModel.Result.RequestType> requestTypes = new ArrayList<>();

    /**
     * An empty string means no filter. The "All" entries added in onPetitionFilterLoaded use the
     * same empty code.
     */
    public String statusType = "";
    public String requestType = "";

    public ArrayList<PetitionListModel.Result> petitions = new ArrayList<>();

    /**
     * Must run before onClickEvent and setupRecyclerView, because both of them read these fields.
     */
    @Override
    public void initView() {

        menuIcon = findViewById(R.id.imvMenu_petitionAct);
        titleText = findViewById(R.id.txvTitleActionBar_petitionAct);
        actionBar = findViewById(R.id.rlyActionBar_petitionAct);

        filterText = findViewById(R.id.imvFilter_petitionAct);
        searchLayout = findViewById(R.id.llySearch_petitionAct);

        createIcon = findViewById(R.id.imvCreatePetition);
        createPetitionLayout = findViewById(R.id.llyCreatePetition_petitionAct);

        petitionList = findViewById(R.id.rcvPetition_petitionAct);
        createIconSmall = findViewById(R.id.imvCreatePetition_petitionAct);
        listLayout = findViewById(R.id.rlyPetitionList_petitionAct);

        loadingView = findViewById(R.id.loading_petitionAct);
        loadingSmallView = findViewById(R.id.loadingSmall_petitionAct);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 comes back from an edit form opened by onDeleteClick, and 202 from the type picker.
        // Both reload with the filter values last stored by onPetitionListLoaded.
        if (resultCode == Activity.RESULT_OK && (requestCode == 201 || requestCode == 202)) {
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (presenter != null) presenter.loadPetitionList(statusType, requestType);
        }
    }

    @Override
    public void onClickEvent() {
        if (menuIcon != null) menuIcon.setOnClickListener((view) -> {
            onBackPressed();
        });

        if(filterText != null) filterText.setOnClickListener(v -> {
            // Filter options are fetched on the first tap, and onPetitionFilterLoaded then opens
            // the dialog. Later taps reuse the cached lists without a request.
            if (requestTypes.isEmpty() || statusTypes.isEmpty()) {
                if (loadingSmallView != null) loadingSmallView.setVisibility(View.VISIBLE);
                if (presenter != null) presenter.loadPetitionFilter();
            } else {
                // The dialog receives the cached lists along with the codes currently in effect.
                // The choice comes back through onFilterApplied.
                PetitionFilterDialog filterDialog = new PetitionFilterDialog(PetitionActivity.this, statusTypes, requestTypes, statusType, requestType, this);
                filterDialog.show(this.getSupportFragmentManager(), filterDialog.getTag());
            }
        });

        if(createIconSmall != null) createIconSmall.setOnClickListener(v -> {
            Intent intent = new Intent(this,AddPetitionTypeActivity.class);
            // AddPetitionTypeActivity returns RESULT_OK whenever a form it opened comes back. That
            // result with code 202 triggers the reload in onActivityResult.
            startActivityForResult(intent, 202);
        });
    }

    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        if(petitionList != null) petitionList.setLayoutManager(layoutManager);
        // petitions is handed over once here, and onPetitionListLoaded only clears and refills it. The
        // field must therefore keep pointing to the same list.
        adapter = new PetitionListAdapter(getBaseContext(), petitions,this);
        if(petitionList != null) petitionList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petition);
        Bundle b = getIntent().getExtras();
        // The key is read only when an extras bundle exists. Without one, agentType keeps its
        // default of -1.
        if(b != null) agentType = b.getInt("agent_type");

        initView();
        onClickEvent();
        setupRecyclerView();


        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        presenter = new PetitionPresenter(this, this);
        // Empty codes mean no filter. onPetitionListLoaded records them as the current filter.
        presenter.loadPetitionList("", "");

    }

    @Override
    public void forceLogout(String errorMessage) {
        // Both loaders are hidden because either a list request or a filter request may be
        // pending. 605 is handed unchanged to AuthNavigator.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadingSmallView != null) loadingSmallView.setVisibility(View.GONE);
        AuthNavigator.companion.forceLoginWithMessage(this, 605, errorMessage);
    }

    @Override
    public void onError(String message, String errorCode) {
        // Any failed request ends here, including list, filter and cancel requests. The dialog
        // only closes and does not retry, so the user must repeat the action.
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadingSmallView != null) loadingSmallView.setVisibility(View.GONE);
        
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onPetitionFilterLoaded(PetitionFilterModel.Result result) {
        if (loadingSmallView != null) loadingSmallView.setVisibility(View.GONE);
        // A null result opens no dialog and leaves the caches empty. The "All" entries go first,
        // with the empty code that loadPetitionList treats as no filter.
        if(result != null){
            requestTypes.add(new PetitionFilterModel.Result.RequestType("", getString(R.string.all)));
            requestTypes.addAll(result.getRequestType());
            statusTypes.add(new PetitionFilterModel.Result.StatusType("", getString(R.string.all)));
            statusTypes.addAll(result.getStatusType());
            //show filter dialog
            PetitionFilterDialog filterDialog = new PetitionFilterDialog(this, statusTypes, requestTypes, statusType, requestType, this);
            filterDialog.show(this.getSupportFragmentManager(), filterDialog.getTag());
        }


    }

    @Override
    public void onPetitionListLoaded(List<PetitionListModel.Result> list, String statusType, String requestType) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        // Every result stores the filter values and replaces the rows. An empty result clears them.
        this.statusType = statusType;
        this.requestType = requestType;
        if (list != null && !list.isEmpty()) {
            if (createPetitionLayout != null) createPetitionLayout.setVisibility(View.GONE);
            petitions.clear();
            petitions.addAll(list);
            if (adapter != null) adapter.notifyDataSetChanged();
            if (petitionList != null) petitionList.setVisibility(View.VISIBLE);
        } else {
            petitions.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            // The create prompt replaces the list only when the unfiltered result is empty. An
            // empty filtered result shows an empty list.
            if (TextUtils.equals(statusType, "") && TextUtils.equals(requestType, "")) {
                if (createPetitionLayout != null) createPetitionLayout.setVisibility(View.VISIBLE);
                if (petitionList != null) petitionList.setVisibility(View.GONE);
            }
        }

    }

    // Opens the edit screen matching the petition's request type.
    @Override
    public void onEditClick(String requestId, String requestType) {
        Intent intent;
        // TextUtils.equals handles null, so a null requestType falls through to the final else and
        // returns without opening anything. That branch is also taken for any code not listed
        // here.
        if (TextUtils.equals(requestType, "001")) {
            boolean isAsso = SecureStorage.companion.getBoolean(this, "isAsso");
            if (isAsso) {
                intent = new Intent(getBaseContext(), PetitionAssosicationNameActivity.class);
            } else {
                intent = new Intent(getBaseContext(), PetitionNameActivity.class);
            }
        } else if (TextUtils.equals(requestType, "002")) {
            intent = new Intent(getBaseContext(), PetitionAddressActivity.class);
        } else if (TextUtils.equals(requestType, "003")) {
            intent = new Intent(getBaseContext(), PetitionStoreActivity.class);
        } else if (TextUtils.equals(requestType, "004")) {
            intent = new Intent(getBaseContext(), PetitionDeliveryAddressActivity.class);
        } else if (TextUtils.equals(requestType, "007")) {
            intent = new Intent(getBaseContext(), PetitionContactActivity.class);
        } else if (TextUtils.equals(requestType, "008")) {
            intent = new Intent(getBaseContext(), PetitionServiceOtherActivity.class);
        } else {
            return;
        }
        // The form receives the petition id under "id". On a RESULT_OK return, code 201 reloads
        // the list in onActivityResult with the stored filter.
        intent.putExtra("id", requestId);
        startActivityForResult(intent, 201);
    }

    @Override
    public void onDeleteClick(String requestId) {


        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setMessage(getBaseContext().getString(R.string.confirm_delete_petition));
        dialog.setOkText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        dialog.setOkListener(v -> {
            dialog.dismiss();
            // The loader shown here is hidden again by onPetitionCancelled or onError.
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            // requestId is captured by the lambda, so the confirmed petition is the one from this
            // click even if other rows are tapped meanwhile.
            if (presenter != null) presenter.cancelPetition(requestId);
        });
        dialog.show();
    }

    @Override
    public void onPetitionCancelled(String message) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        final OneButtonDialog dialog = new OneButtonDialog(this);
        // The shown text always comes from a fixed string resource, not from message.
        dialog.setMessageResId(R.string.delete_petition_success);
        dialog.setPrimaryButtonText(R.string.close);
        // The reload waits until the user closes the success dialog, and it repeats the filter
        // last stored by onPetitionListLoaded.
        dialog.setPrimaryClickListener(v -> {
            dialog.dismiss();
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (presenter != null) presenter.loadPetitionList(statusType, requestType);
        });
        dialog.show();
    }

    @Override
    public void onFilterApplied(String statusType, String requestType) {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // The chosen codes are not stored here. They become the current filter only when
        // onPetitionListLoaded receives them back, so a failed load keeps the previous filter for
        // later reloads.
        if (presenter != null) presenter.loadPetitionList(statusType, requestType);
    }
}
