/*
 * Runs the main screen: a five-tab bottom bar. Each tab click calls selectTab to set that tab's
 * flag, icon and text size, then clearFragments, then a show method that swaps the fragment in
 * rlyContent. onCreate binds the views before the listeners, starts the FCM token request and
 * routes launch extras by typeCode. A logged-out user is sent through LoginActivity with request
 * codes that onActivityResult maps back to tabs. A successful token request creates the
 * AgentPresenter, which reports back through showPopup and showMessage. onResume checks the login
 * state again to show the login icon, resend pending complaints, offer the store-edit dialog and
 * leave the tabs that need a login.
 */
package com.selvefen.lottery.glolottery.Main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.agent.presenter.ProfileFragment;
import app.dialog.OneButtonDialog;
import app.dialog.PopupDialog;
import app.dialog.TwoButtonDialog;
import app.lottery.mvp.MyLotteryFragment;
import app.lottery.prize.LotteryPrizeFragment;
import app.model.menu.GetPopupModel;
import app.news.NewsFragment;
import app.lanlalor.LanlaLorFragment;
import app.security.AuthNavigator;
import utils.NetworkUtils;
import app.security.NotificationPermissionHelper;
import app.security.SecureStorage;
import app.ui.ids.ViewIds;

import agent.presenter.AgentPresenter;
import agent.presenter.AgentPresenterImpl;
import agent.presenter.AgentView;

import analytics.AnalyticsTracker;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Login.LoginActivity;
import com.selvefen.lottery.glolottery.Menu.MenuActivity;
import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity;
import com.selvefen.lottery.glolottery.Profile.EditStore.EditStoreActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.offline.OfflineComplainStore;

import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public final class MainActivity extends AppCompatActivity implements AgentView {
    public static final Companion Companion = new Companion(null);
    /**
     * Only selectTab writes each selected flag: it sets the one for the requested tab and clears
     * the rest. The click handlers read these flags so that clicking the current tab does not
     * reload it.
     */
    public boolean checkRewardSelected;
    public TextView checkRewardMenuText;
    public ImageView checkRewardMenuIcon;
    public LinearLayout checkRewardMenuLayout;
    public final int checkRewardTab;

    /**
     * Null until a token request succeeds; onTokenReceived creates it.
     */
    public AgentPresenter mPresenter;

    public TextView myLotteryMenuText;
    public LinearLayout myLotteryMenuLayout;
    public boolean myLotterySelected;
    public final int myLotteryTab;

    public TextView newsMenuText;
    public LinearLayout newsMenuLayout;
    public boolean newsSelected;
    public final int newsTab;

    public TextView agentProfileMenuText;
    public LinearLayout agentProfileMenuLayout;
    public boolean profileSelected;
    public final int profileTab;

    // Left at its default of 0
    public int homeTab;

    public LinearLayout homeMenuLayout;
    public boolean homeSelected;

    public ImageView moreMenuIcon;
    public ImageView homeMenuIcon;
    public ImageView myLotteryMenuIcon;
    public ImageView newsMenuIcon;
    public ImageView agentProfileMenuIcon;
    public TextView homeMenuText;
    public ViewPager prizeViewPager;

    /**
     * Filled by findCachedView; in this class only the login icon is looked up that way.
     */
    public Map<Integer, View> viewCache;

    public MainActivity() {
        this.viewCache = new LinkedHashMap<>();
        // Post-increment gives consecutive ids after home's 0: checkRewardTab 1, myLotteryTab 2,
        // newsTab 3, profileTab 4. selectTab needs these ids to differ from each other and from
        // homeTab.
        int i = 1;
        this.checkRewardTab = i++;
        this.myLotteryTab = i++;
        this.newsTab = i++;
        this.profileTab = i++;
    }

    public final void initFcm() {
        // Without a network the token is never requested, so mPresenter stays null for this
        // activity instance and no version check or popup happens.
        if (NetworkUtils.isNetworkAvailable(this)) {
            fetchFcmToken();
        } else {
            onFcmUnavailable();
        }
    }

    public final void onFcmUnavailable() {
        // No-op
    }

    public final void fetchFcmToken() {
        // The listener runs once the token task completes, whether it succeeded or failed;
        // onTokenReceived drops the failures.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            onTokenReceived(this, task);
        });
    }
    /**
     * The presenter is created here, so it exists only after a token request completes and passes
     * the task.isSuccessful() check. A new presenter replaces any earlier one.
     */
    public static final void onTokenReceived(MainActivity activity, Task task) {
        if (!task.isSuccessful()) {
            return;
        }

        activity.mPresenter = new AgentPresenterImpl( activity,  activity);
        activity.mPresenter.sendAppVersion();
        activity.mPresenter.loadPopup();

        // The version check and the popup load run for every user; the token update is sent only
        // when a user is logged in.
        String fcmToken = (String) task.getResult();
        if (AuthNavigator.companion.isLoggedIn(activity) && fcmToken != null) {
            activity.mPresenter.updateFcmToken(fcmToken);
        }
    }

    @Override
    public void onTokenUpdated() {
    }

    @Override
    public void showPopup(GetPopupModel.Result popupModel) {
        PopupDialog dialog = new PopupDialog(this);
        dialog.bindModel(popupModel);
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.goto_googleplay);
        // The only button goes to openPlayStore, which also finishes this activity.
        dialog.setPrimaryClickListener(view -> openPlayStore(this, view));
        dialog.show();
    }

    public static final void openPlayStore(MainActivity activity, View v) {
        String packageName = activity.getPackageName();
        // The market: scheme targets the Play Store app. If nothing handles it, startActivity
        // throws ActivityNotFoundException and the https listing page opens instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        // Runs after either branch, so this screen closes whichever store link was opened.
        activity.finish();
    }

    /**
     * Must run after initView, since it reads the menu fields that initView sets; a view missing
     * from the layout leaves its field null and gets no listener.
     */
    public final void bindClickListeners() {
        if (moreMenuIcon != null) {
            moreMenuIcon.setOnClickListener(v -> openMenuActivity(MainActivity.this, v));
        }

        if (homeMenuLayout != null) {
            homeMenuLayout.setOnClickListener(v -> onHomeTabClick(MainActivity.this, v));
        }

        if (checkRewardMenuLayout != null) {
            checkRewardMenuLayout.setOnClickListener(v -> onCheckRewardTabClick(MainActivity.this, v));
        }

        if (myLotteryMenuLayout != null) {
            myLotteryMenuLayout.setOnClickListener(v -> onMyLotteryTabClick(MainActivity.this, v));
        }

        if (newsMenuLayout != null) {
            newsMenuLayout.setOnClickListener(v -> onNewsTabClick(MainActivity.this, v));
        }

        if (agentProfileMenuLayout != null) {
            agentProfileMenuLayout.setOnClickListener(v -> onProfileTabClick(MainActivity.this, v));
        }

        ImageView loginIcon = (ImageView) findCachedView(ViewIds.imvLogin_mainAct);
        if (loginIcon != null) {
            loginIcon.setOnClickListener(v -> onLoginIconClick(MainActivity.this, v));
        }
    }

    /**
     * Removes each attached fragment in its own committed transaction before the caller adds the
     * next fragment to rlyContent.
     */
    public final void clearFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 601 is the request code that onActivityResult treats as a finished login for the My
        // Lottery tab. After success the tab opens unless it is already selected.
        if (resultCode == Activity.RESULT_OK && requestCode == 601) {
            if (!myLotterySelected) {
                selectTab(myLotteryTab);
                clearFragments();
                showMyLotteryFragment();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 602) {
            if (!myLotterySelected) {
                selectTab(myLotteryTab);
                clearFragments();
                String date = "";
                String month = "";
                String year = "";
                String value = data.getStringExtra("myLotteryDate");
                if (value != null) {
                    date = value;
                }
                String value2 = data.getStringExtra("myLotteryMonth");
                if (value2 != null) {
                    month = value2;
                }
                String value3 = data.getStringExtra("myLotteryYear");
                if (value3 != null) {
                    year = value3;
                }
                showMyLotteryFragmentWithDate(date, month, year);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 603) {
            // 603 is the login started for a typeCode 2000 launch. The news id comes back on the
            // result and opens NewsDetailActivity with isAgent set.
            Intent intent = new Intent(this, NewsDetailActivity.class);
            assert data != null;
            intent.putExtra("id", data.getStringExtra("newsId"));
            intent.putExtra("isAgent", true);
            startActivity(intent);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 604) {
            if (!profileSelected) {
                selectTab(profileTab);
                clearFragments();
                showProfileFragment();
            }
        } else {
            // Every other pairing, including a non-OK result for 601 to 604, goes to the fragment
            // now in rlyContent.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rlyContent);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each show method adds its transaction to the back stack. With more than two fragments
        // and a tab other than home, the default back handling runs and can pop one; in every
        // other case, home included, the activity finishes.
        Collection fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 2 && !homeSelected) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must come before bindClickListeners, which reads the fields it fills.
        initView();
        initFcm();
        bindClickListeners();
        new AnalyticsTracker().trackActivity(this);
        // A plain launch without typeCode lands on the home tab with the lottery prize fragment.
        if (!getIntent().hasExtra(("typeCode"))) {
            selectTab(homeTab);
            showLotteryPrizeFragment();
            return;
        }

        // typeCode "1000" opens My Lottery for the given date, "2000" opens a news item
        if (AuthNavigator.companion.isLoggedIn(this)) {
            if (StringsKt.equals(getIntent().getStringExtra("typeCode"), "1000", false)) {
                selectTab(myLotteryTab);
                clearFragments();
                String date = getIntent().getStringExtra("date");
                String month = getIntent().getStringExtra("month");
                String year = getIntent().getStringExtra("year");
                // A missing date part becomes an empty string before it reaches MyLotteryFragment.
                showMyLotteryFragmentWithDate(date == null ? "" : date, month == null ? "" : month, year == null ? "" : year);
                return;
            }
            if (StringsKt.equals(getIntent().getStringExtra("typeCode"), "2000", false)) {
                selectTab(homeTab);
                // Home is loaded first and the news detail opens on top of it.
                showLotteryPrizeFragment();
                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("newsId"));
                intent.putExtra("isAgent", true);
                startActivity(intent);
                return;
            }
            // Any other typeCode falls back to home.
            selectTab(homeTab);
            showLotteryPrizeFragment();
        } else {
            // A logged-out user sees home first. A 1000 or 2000 launch then goes through
            // LoginActivity, and onActivityResult carries on from there after success.
            selectTab(homeTab);
            showLotteryPrizeFragment();
            if (StringsKt.equals(getIntent().getStringExtra("typeCode"), "1000", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("requestCode", 602);
                // The extras are stored under the myLottery* keys, which are the keys
                // onActivityResult reads from the result for request 602.
                intent.putExtra("myLotteryDate", getIntent().getStringExtra("date"));
                intent.putExtra("myLotteryMonth", getIntent().getStringExtra("month"));
                intent.putExtra("myLotteryYear", getIntent().getStringExtra("year"));
                startActivityForResult(intent, 602);
                return;
            }
            if (StringsKt.equals(getIntent().getStringExtra("typeCode"), "2000", false)) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("requestCode", 603);
                intent.putExtra("newsId", getIntent().getStringExtra("newsId"));
                startActivityForResult(intent, 603);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a login or logout made elsewhere shows up here.
        // setVisibility(0) is View.VISIBLE, and 8 in the other branch is View.GONE, so the login
        // icon shows only for a logged-in user.
        if (AuthNavigator.companion.isLoggedIn(this)) {
            ((ImageView) findCachedView(ViewIds.imvLogin_mainAct)).setVisibility(0);
            new OfflineComplainStore().resendPending(this);

            SecureStorage.Companion storage = SecureStorage.companion;
            // The flag is cleared before the dialog shows, so the prompt appears once each time
            // the flag is set, even if the user closes it.
            if (storage.getBoolean(this, "storeExisting")) {
                storage.putBoolean(this, "storeExisting", false);
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setMessageRes(R.string.please_edit_store);
                dialog.setOkText(R.string.goto_save_store);
                dialog.setCancelText(R.string.close);
                dialog.setOkListener(v -> openEditStore(MainActivity.this, dialog, v));
                dialog.show();
            }
        } else {
            ((ImageView) findCachedView(ViewIds.imvLogin_mainAct)).setVisibility(8);
            // My Lottery and profile need a login, so logging out while either one is selected
            // sends the user back home.
            if (myLotterySelected || profileSelected) {
                selectTab(homeTab);
                showLotteryPrizeFragment();
            }
        }

        // TIRAMISU is API 33, where posting notifications needs a runtime permission; the helper
        // is asked on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationPermissionHelper.instance.requestNotificationPermission(this);
        }
    }

    public static final void onHomeTabClick(MainActivity activity, View v) {
        // Clicking the tab that is already selected does nothing, so its fragment is not rebuilt.
        if (!activity.homeSelected) {
            activity.selectTab(activity.homeTab);
            activity.clearFragments();
            activity.showLotteryPrizeFragment();
        }
    }

    public static final void onCheckRewardTabClick(MainActivity activity, View v) {
        if (!activity.checkRewardSelected) {
            activity.selectTab(activity.checkRewardTab);
            activity.clearFragments();
            activity.showCheckRewardFragment();
        }
    }

    public static final void onMyLotteryTabClick(MainActivity activity, View v) {
        // requireLogin is evaluated first; when it returns false the tab does not change here.
        if (AuthNavigator.companion.requireLogin(activity, 601) && !activity.myLotterySelected) {
            activity.selectTab(activity.myLotteryTab);
            activity.clearFragments();
            activity.showMyLotteryFragment();
        }
    }

    public static final void onNewsTabClick(MainActivity activity, View v) {
        if (!activity.newsSelected) {
            activity.selectTab(activity.newsTab);
            activity.clearFragments();
            activity.showNewsFragment();
        }
    }

    public static final void onProfileTabClick(MainActivity activity, View v) {
        // Same pattern as the My Lottery tab, with 604 as the login request code.
        if (AuthNavigator.companion.requireLogin(activity, 604) && !activity.profileSelected) {
            activity.selectTab(activity.profileTab);
            activity.clearFragments();
            activity.showProfileFragment();
        }
    }

    public static final void onLoginIconClick(MainActivity activity, View v) {
        // Unlike the profile tab, this does not call requireLogin. For a logged-out user the click
        // does nothing, and onResume hides the icon in that state anyway.
        if (AuthNavigator.companion.isLoggedIn(activity) && !activity.profileSelected) {
            activity.selectTab(activity.profileTab);
            activity.clearFragments();
            activity.showProfileFragment();
        }
    }

    public static final void openEditStore(MainActivity activity, TwoButtonDialog dialog, View v) {
        // The dialog is dismissed after the editor starts, so it is not still open when the user
        // returns.
        activity.startActivity(new Intent(activity, EditStoreActivity.class));
        dialog.dismiss();
    }

    public final void initView() {
        moreMenuIcon = (ImageView) findViewById(R.id.imvMoreMenu_mainAct);
        homeMenuIcon = (ImageView) findViewById(R.id.imvHomeMenu_mainAct);
        checkRewardMenuIcon = (ImageView) findViewById(R.id.imvCheckRewardMenu_mainAct);
        myLotteryMenuIcon = (ImageView) findViewById(R.id.imvMyLotteryMenu_mainAct);
        newsMenuIcon = (ImageView) findViewById(R.id.imvNewsMenu_mainAct);
        agentProfileMenuIcon = (ImageView) findViewById(R.id.imvAgentProfileMenu_mainAct);

        homeMenuText = (TextView) findViewById(R.id.txvHomeMenu_mainAct);
        checkRewardMenuText = (TextView) findViewById(R.id.txvCheckRewardMenu_mainAct);
        myLotteryMenuText = (TextView) findViewById(R.id.txvMyLotteryMenu_mainAct);
        newsMenuText = (TextView) findViewById(R.id.txvNewsMenu_mainAct);
        agentProfileMenuText = (TextView) findViewById(R.id.txvAgentProfileMenu_mainAct);

        homeMenuLayout = (LinearLayout) findViewById(R.id.llyHomeMenu_mainAct);
        checkRewardMenuLayout = (LinearLayout) findViewById(R.id.llyCheckRewardMenu_mainAct);
        myLotteryMenuLayout = (LinearLayout) findViewById(R.id.llyMyLotteryMenu_mainAct);
        newsMenuLayout = (LinearLayout) findViewById(R.id.llyNewsMenu_mainAct);
        agentProfileMenuLayout = (LinearLayout) findViewById(R.id.llyAgentProfileMenu_mainAct);

        prizeViewPager = (ViewPager) findViewById(R.id.vpgLotteryPrize_lotteryPrizeFrg);
    }

    public final void showCheckRewardFragment() {
        // Each show method replaces whatever is in rlyContent and adds a back-stack entry named
        // after its tag, which the default back handling in onBackPressed can pop.
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, LanlaLorFragment.Companion.newInstance(), "CheckRewardFragment").addToBackStack("CheckRewardFragment").commit();
    }

    public final void showLotteryPrizeFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, LotteryPrizeFragment.Companion.newInstance(), "LotteryPrizeFragment").addToBackStack("LotteryPrizeFragment").commit();
    }

    public final void showMyLotteryFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, MyLotteryFragment.Companion.createInstance(), "MyLotteryFragment").addToBackStack("MyLotteryFragment").commit();
    }

    public final void showMyLotteryFragmentWithDate(String date, String month, String year) {
        // Uses the same MyLotteryFragment tag as showMyLotteryFragment; only the factory differs,
        // since this one takes the date parts.
        MyLotteryFragment nextFragment = MyLotteryFragment.Companion.newInstanceWithDate(date, month, year);
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, nextFragment, "MyLotteryFragment").addToBackStack("MyLotteryFragment").commit();
    }

    public final void showNewsFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, NewsFragment.Companion.create(), "NewsFragment").addToBackStack("NewsFragment").commit();
    }

    public final void showProfileFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.rlyContent, ProfileFragment.Companion.newInstance(), "ProfileFragment").addToBackStack("ProfileFragment").commit();
    }

    public final void selectTab(int type) {
        // Each of the five blocks compares type with one tab id. The matching tab gets its active
        // icon, a 12 dp label and a set flag; every other tab gets its normal icon, a 10 dp label
        // and a cleared flag. Example: selectTab(2) selects My Lottery and clears the other four,
        // while a value outside 0 to 4 clears all five. setTextSize unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP.
        if (type == homeTab) {
            // Choosing home also resends pending offline complaints for a logged-in user, as
            // onResume does.
            if (AuthNavigator.companion.isLoggedIn(this)) {
                new OfflineComplainStore().resendPending(this);
            }

            // When the shared instance is null, only the analytics event is skipped; the tab is
            // still updated.
            Countly countly = Countly.sharedInstance();
            if (countly != null) countly.recordEvent("menu_home");
            this.homeSelected = true;
            if (this.homeMenuIcon != null) {
                this.homeMenuIcon.setImageResource(R.mipmap.menu1_active);
            }
            if (this.homeMenuText != null) {
                this.homeMenuText.setTextSize(1, 12.0f);
            }
        } else {
            this.homeSelected = false;
            if (this.homeMenuIcon != null) {
                this.homeMenuIcon.setImageResource(R.mipmap.menu1_normal);
            }
            if (this.homeMenuText != null) {
                this.homeMenuText.setTextSize(1, 10.0f);
            }
        }
        if (type == this.checkRewardTab) {
            Countly countly = Countly.sharedInstance();
            if (countly != null) countly.recordEvent("menu_check_lottery");
            this.checkRewardSelected = true;
            if (this.checkRewardMenuIcon != null) {
                this.checkRewardMenuIcon.setImageResource(R.mipmap.menu2_active);
            }
            if (this.checkRewardMenuText != null) {
                this.checkRewardMenuText.setTextSize(1, 12.0f);
            }
        } else {
            this.checkRewardSelected = false;
            if (this.checkRewardMenuIcon != null) {
                this.checkRewardMenuIcon.setImageResource(R.mipmap.menu2_normal);
            }
            if (this.checkRewardMenuText != null) {
                this.checkRewardMenuText.setTextSize(1, 10.0f);
            }
        }
        if (type == this.myLotteryTab) {
            Countly countly = Countly.sharedInstance();
            if (countly != null) countly.recordEvent("menu_mylottery");
            this.myLotterySelected = true;
            if (this.myLotteryMenuIcon != null) {
                this.myLotteryMenuIcon.setImageResource(R.mipmap.menu3_active);
            }
            if (this.myLotteryMenuText != null) {
                this.myLotteryMenuText.setTextSize(1, 12.0f);
            }
        } else {
            this.myLotterySelected = false;
            if (this.myLotteryMenuIcon != null) {
                this.myLotteryMenuIcon.setImageResource(R.mipmap.menu3_normal);
            }
            if (this.myLotteryMenuText != null) {
                this.myLotteryMenuText.setTextSize(1, 10.0f);
            }
        }
        if (type == this.newsTab) {
            Countly countly = Countly.sharedInstance();
            if (countly != null) countly.recordEvent("menu_news");
            this.newsSelected = true;
            if (this.newsMenuIcon != null) {
                this.newsMenuIcon.setImageResource(R.mipmap.menu4_active);
            }
            if (this.newsMenuText != null) {
                this.newsMenuText.setTextSize(1, 12.0f);
            }
        } else {
            this.newsSelected = false;
            if (this.newsMenuIcon != null) {
                this.newsMenuIcon.setImageResource(R.mipmap.menu4_normal);
            }
            if (this.newsMenuText != null) {
                this.newsMenuText.setTextSize(1, 10.0f);
            }
        }
        if (type == this.profileTab) {
            Countly countly = Countly.sharedInstance();
            if (countly != null) countly.recordEvent("menu_profile");
            this.profileSelected = true;
            if (this.agentProfileMenuIcon != null) {
                this.agentProfileMenuIcon.setImageResource(R.mipmap.menu5_active);
            }
            if (this.agentProfileMenuText != null) {
                this.agentProfileMenuText.setTextSize(1, 12.0f);
            }
        } else {
            this.profileSelected = false;
            if (this.agentProfileMenuIcon != null) {
                this.agentProfileMenuIcon.setImageResource(R.mipmap.menu5_normal);
            }
            if (this.agentProfileMenuText != null) {
                this.agentProfileMenuText.setTextSize(1, 10.0f);
            }
        }
    }

    public static final void openMenuActivity(MainActivity activity, View v) {
        activity.startActivity(new Intent(activity, MenuActivity.class));
    }

    public View findCachedView(int id) {
        // Found views are cached by id. A miss is not stored, so a later call tries findViewById
        // again.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
            return view;
        }
        return view;
    }


    /**
     * Holds no state; its marker constructor delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
