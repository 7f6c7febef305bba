/*
 * Shows the app menu as a two-column grid and carries out the actions a MenuPresenter requests
 * through the MenuView callbacks. onCreate binds the views and creates the presenter, then
 * loadMenu attaches the adapter and asks the presenter for the menu matching the current login
 * state; showMenus refills the list the adapter reads. Booking and complaints go through
 * AuthNavigator.requireLogin with a request code, and onActivityResult resumes the chosen action
 * when that login returns RESULT_OK. Logout is confirmed in a dialog and handed to the presenter;
 * onLogoutSuccess then clears pending offline complaints and stored credentials and finishes with
 * RESULT_OK.
 */
package com.selvefen.lottery.glolottery.Menu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;
import app.menu.MenuObject;
import app.menu.MenuPresenter;
import app.menu.MenuView;
import app.menu.ui.MenuAdapter;
import app.security.AuthNavigator;
import app.security.SecureStorage;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.AgentLocation.AgentLocationActivity;
import com.selvefen.lottery.glolottery.BookLottery.BookLotteryMainActivity;
import com.selvefen.lottery.glolottery.Complain.ComplainMainActivity;
import com.selvefen.lottery.glolottery.Login.LoginActivity;
import com.selvefen.lottery.glolottery.Poll.PollTopicActivity;
import com.selvefen.lottery.glolottery.TermsOfService.TermsOfServiceActivity;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;
import com.selvefen.lottery.glolottery.VerifyLottery.VerifyLotteryActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import app.offline.OfflineComplainStore;

public final class MenuActivity extends AppCompatActivity implements MenuAdapter.MenuListener, MenuView {
    /**
     * Lets callers read the two location-type strings through getStoreType and getServiceType.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Each of these strings is put as both the extra key and its value when opening
     * AgentLocationActivity.
     */
    public static final String typeService = "TYPE_LOTTERY_SERVICE";
    public static final String typeStore = "TYPE_LOTTERY_STORE";
    /**
     * Request code that openComplaint passes to requireLogin; a RESULT_OK under this code reopens
     * the complaint flow in onActivityResult.
     */
    public static final int complainRequestCode = 701;
    public ImageView closeButton;
    public LoadingViewSmall loadingView;
    /**
     * The same instance is handed to MenuAdapter in setupRecycler, so it is only mutated in place.
     */
    public final ArrayList<MenuObject> menuList = new ArrayList<>();
    public RecyclerView menuRecycler;
    public MenuPresenter presenter;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getStoreType() {
            return MenuActivity.typeStore;
        }

        public final String getServiceType() {
            return MenuActivity.typeService;
        }
    }

    /**
     * Used by showError: dismissing also finishes the activity, so that error closes the menu.
     */
    public static final void closeDialogAndFinish(OneButtonDialog oneButtonDialog, MenuActivity menuActivity, View view) {
        oneButtonDialog.dismiss();
        menuActivity.finish();
    }

    /**
     * OK handler of the logout dialog: shows the spinner (0 is VISIBLE) before presenter.logout;
     * onLogoutSuccess or an error callback hides it again.
     */
    public static final void confirmLogout(MenuActivity menuActivity, View view) {
        LoadingViewSmall loadingViewSmall = menuActivity.loadingView;
        if (loadingViewSmall != null) {
            loadingViewSmall.setVisibility(0);
        }
        MenuPresenter menuPresenter = menuActivity.presenter;
        if (menuPresenter != null) {
            menuPresenter.logout();
        }
    }

    public static final void dismissDialogOnCancel(TwoButtonDialog twoButtonDialog, DialogInterface dialogInterface) {
        twoButtonDialog.dismiss();
    }

    public static final void dismissDialogOnClick(OneButtonDialog oneButtonDialog, View view) {
        oneButtonDialog.dismiss();
    }

    /**
     * The close button acts exactly like Back.
     */
    public static final void onBackClicked(MenuActivity menuActivity, View view) {
        menuActivity.onBackPressed();
    }

    @Override
    public void showError(String message) {
        LoadingViewSmall loadingViewSmall = this.loadingView;
        if (loadingViewSmall != null) {
            // 8 is GONE.
            loadingViewSmall.setVisibility(8);
        }
        OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setMessageText(message);
        oneButtonDialog.setPrimaryButtonText(R.string.close);
        oneButtonDialog.setPrimaryClickListener(view -> closeDialogAndFinish(oneButtonDialog, this, view));
        oneButtonDialog.show();
    }

    @Override
    public void logout() {
        // Only asks for confirmation; the actual logout starts in confirmLogout when OK is
        // pressed, and cancelling just dismisses.
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this);
        twoButtonDialog.setMessageRes(R.string.confirm_logout);
        twoButtonDialog.setCancelText(R.string.cancel);
        twoButtonDialog.setOkText(R.string.confirm);
        twoButtonDialog.setOnCancelListener(dialogInterface -> dismissDialogOnCancel(twoButtonDialog, dialogInterface));
        twoButtonDialog.setOkListener(view -> confirmLogout(this, view));
        twoButtonDialog.show();
    }

    @Override
    public void openReserve() {
        // When requireLogin returns true the booking screen opens now; otherwise a later RESULT_OK
        // for code 705 opens it from onActivityResult.
        if (AuthNavigator.companion.requireLogin(this, 705)) {
            startActivity(new Intent(this, BookLotteryMainActivity.class));
        }
    }

    @Override
    public void openTermCondition() {
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        // Tells the terms screen to open in view-only mode.
        intent.putExtra("isShowOnly", true);
        startActivity(intent);
    }

    @Override
    public void openSurvey() {
        startActivity(new Intent(this, PollTopicActivity.class));
    }

    @Override
    public void openRewardLocation() {
        Intent intent = new Intent(this, AgentLocationActivity.class);
        String str = typeService;
        intent.putExtra(str, str);
        startActivity(intent);
    }

    @Override
    public void openComplaint() {
        // When called again from onActivityResult, requireLogin is re-run before the complaint
        // screen opens.
        if (AuthNavigator.companion.requireLogin(this, complainRequestCode)) {
            startActivity(new Intent(this, ComplainMainActivity.class));
        }
    }

    @Override
    public void showMenus(ArrayList<MenuObject> menuList) {
        // Clearing and refilling the list the adapter already holds lets notifyDataSetChanged show
        // the new items without setting a new adapter.
        this.menuList.clear();
        this.menuList.addAll(menuList);
        LoadingViewSmall loadingViewSmall = this.loadingView;
        if (loadingViewSmall != null) {
            loadingViewSmall.setVisibility(8);
        }
        RecyclerView recyclerView = this.menuRecycler;
        if (recyclerView != null) {
            // The adapter is null only if setupRecycler has not run.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike showError, dismissing this dialog leaves the menu open.
     */
    public final void showErrorDialog(String str) {
        OneButtonDialog oneButtonDialog = new OneButtonDialog(this);
        oneButtonDialog.setMessageText(str);
        oneButtonDialog.setPrimaryButtonText(R.string.close);
        oneButtonDialog.setPrimaryClickListener(view -> dismissDialogOnClick(oneButtonDialog, view));
        oneButtonDialog.show();
    }

    public final void loadMenu() {
        // The adapter must exist before the presenter answers, otherwise showMenus would have
        // nothing to notify.
        setupRecycler();
        LoadingViewSmall loadingViewSmall = this.loadingView;
        if (loadingViewSmall != null) {
            loadingViewSmall.setVisibility(0);
        }
        MenuPresenter menuPresenter = this.presenter;
        if (menuPresenter != null) {
            AuthNavigator.Companion companion2 = AuthNavigator.companion;
            // The fetched menu depends on whether the user is logged in at the time of loading.
            menuPresenter.fetchMenu(companion2.isLoggedIn(this));
        }
    }

    public final void bindCloseButton() {
        ImageView imageView = this.closeButton;
        if (imageView != null) {
            imageView.setOnClickListener(view -> onBackClicked(this, view));
        }
    }

    @Override
    public void openLocation() {
        Countly.sharedInstance().recordEvent("menu_store_location");
        Intent intent = new Intent(this, AgentLocationActivity.class);
        String str = typeStore;
        intent.putExtra(str, str);
        startActivity(intent);
    }

    @Override
    public void openCheckLottery() {
        Countly.sharedInstance().recordEvent("menu_check_real_lottery");
        startActivity(new Intent(this, VerifyLotteryActivity.class));
    }

    public final void setupRecycler() {
        Context baseContext = getBaseContext();
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(baseContext, 2);
        RecyclerView recyclerView = this.menuRecycler;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        RecyclerView recyclerView2 = this.menuRecycler;
        if (recyclerView2 != null) {
            Context baseContext2 = getBaseContext();
            recyclerView2.setAdapter(new MenuAdapter(baseContext2, this.menuList, this));
        }
    }

    /**
     * Must run before bindCloseButton and loadMenu, which read these fields; if a view is missing,
     * their null checks skip it silently.
     */
    public final void initView() {
        this.closeButton = (ImageView) findViewById(R.id.imvClose_settingAct);
        this.menuRecycler = (RecyclerView) findViewById(R.id.rcvMenu_menuAct);
        this.loadingView = (LoadingViewSmall) findViewById(R.id.loading_settingAct);
        this.presenter = new MenuPresenter(this, this);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Example: (701, RESULT_OK) reopens the complaint flow; 601 with any result finishes the
        // menu; (606, 1) forces login with code 605; (705, RESULT_OK) opens booking; (704,
        // RESULT_OK) opens polls; (606, 0) does nothing.
        if (i2 == -1 && i == complainRequestCode) {
            openComplaint();
        } else if (i == 601) {
            finish();
        } else if (i != 606 || i2 != 1) {
            Intent intent2 = null;
            if (i2 == -1 && i == 705) {
                intent2 = new Intent(this, BookLotteryMainActivity.class);
            } else if (i2 == -1 && i == 704) {
                intent2 = new Intent(this, PollTopicActivity.class);
            }
            if (intent2 != null) {
                startActivity(intent2);
            }
        } else {
            AuthNavigator.companion.forceLogin(this, 605);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Order matters: initView sets the fields that bindCloseButton and loadMenu use.
        super.onCreate(bundle);
        setContentView(R.layout.activity_menu);
        initView();
        bindCloseButton();
        loadMenu();
    }

    @Override
    public void onLogoutSuccess() {
        LoadingViewSmall loadingViewSmall = this.loadingView;
        if (loadingViewSmall != null) {
            loadingViewSmall.setVisibility(8);
        }
        // Pending offline complaints are removed together with the stored login keys, so nothing
        // is left behind after logout.
        new OfflineComplainStore().deletePendingRecords(this);
        SecureStorage.Companion companion2 = SecureStorage.companion;
        companion2.remove(this, "storeExisting");
        companion2.remove(this, "authToken");
        companion2.remove(this, "gloId");
        // -1 is RESULT_OK, letting the caller react to the logout.
        setResult(-1);
        finish();
    }

    @Override
    public void openLogin() {
        AuthNavigator.Companion companion2 = AuthNavigator.companion;
        if (!companion2.isLoggedIn(this)) {
            // Request code 601 makes onActivityResult finish the menu after login, whatever the
            // result.
            startActivityForResult(new Intent(this, LoginActivity.class), 601);
        }
    }

    @Override
    public void showConnectionError() {
        LoadingViewSmall loadingViewSmall = this.loadingView;
        if (loadingViewSmall != null) {
            loadingViewSmall.setVisibility(8);
        }
        // Uses showErrorDialog, so a connection failure leaves the menu open.
        String string = getString(R.string.unable_to_connect_sever);
        showErrorDialog(string);
    }
}
