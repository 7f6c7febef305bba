/*
 * Exercises the app shell: the splash gate, the tutorial hand-off, MainActivity's tabs, deep links
 * from push extras, start-up side effects and the menu screen. Tests read the fragment in the
 * content container through shown, sign in through the Backend rule when a screen needs a session,
 * and play the login screen's part by feeding a result back with receiveResult. Dialog checks go
 * through ShadowDialog, and message reads a dialog's message view.
 */
package com.selvefen.lottery.glolottery.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Complain.ComplainMainActivity;
import com.selvefen.lottery.glolottery.Login.LoginActivity;
import com.selvefen.lottery.glolottery.Menu.MenuActivity;
import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity;
import com.selvefen.lottery.glolottery.Profile.EditStore.EditStoreActivity;
import com.selvefen.lottery.glolottery.Tutorial.TutorialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.lottery.mvp.MyLotteryFragment;
import app.lottery.prize.LotteryPrizeFragment;
import app.news.NewsFragment;
import app.security.SecureStorage;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Runs queued fragment transactions first, since tab clicks commit later and findFragmentById
     * would otherwise still return the old screen.
     */
    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.rlyContent);
    }

    /**
     * Expects the dialog to have the shared message view; the start-up test checks for that view
     * before calling.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.AppTextView_Dialog_Message)).getText().toString();
    }

    @Test
    public void theLaunchGateRefusesThisBuildAndItsButtonClosesTheApp() {
        // The refusal dialog appears during setup alone, with no network wait, and its primary
        // button finishes the splash without starting another screen.
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        refusal.findViewById(R.id.AppButton_Dialog_Primary).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theTutorialEndsOnTheMainScreen() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewPager_Tutorial);
        // Page 5 holds the start button clicked below; idling the main looper lets the pager
        // settle on that page first.
        pager.setCurrentItem(5);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.findViewWithTag(null);
        tutorial.findViewById(R.id.txvStart_itemTutorial).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // The flag reads true once the tutorial has been left through its start button.
        assertTrue(SecureStorage.companion.getBoolean(tutorial, "showTutorial"));
    }

    @Test
    public void theTabsPutTheirScreensInPlaceAndTheGatedOnesAskForLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof LotteryPrizeFragment);
        main.findViewById(R.id.llyNewsMenu_mainAct).performClick();
        assertTrue(shown(main) instanceof NewsFragment);
        main.findViewById(R.id.llyMyLotteryMenu_mainAct).performClick();
        // My lottery needs a session, so without one the news screen stays in place and a
        // two-button login prompt is shown instead.
        assertTrue(shown(main) instanceof NewsFragment);
        ShadowDialog.getLatestDialog().findViewById(app.ui.ids.ViewIds.btnOk_twoButtonDialog).performClick();
        Intent login = Screen.started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        backend.signIn();
        // Signing in on the server, then returning RESULT_OK for the login intent, lets the
        // activity finish the tab switch it held back.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTrue(shown(main) instanceof MyLotteryFragment);
        main.findViewById(R.id.imvMoreMenu_mainAct).performClick();
        assertEquals(MenuActivity.class.getName(), Screen.started(main).getComponent().getClassName());
    }

    @Test
    public void pushDeepLinksOpenTheDrawsTicketsAndTheNewsItemAfterLogin() throws Exception {
        backend.signIn();
        // typeCode 1000 with date, month and year opens the ticket tab scoped to that draw,
        // passing the date parts on as fragment arguments.
        MainActivity tickets = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("typeCode", "1000").putExtra("date", "16").putExtra("month", "12").putExtra("year", "2026")).setup().get();
        assertTrue(shown(tickets) instanceof MyLotteryFragment);
        assertEquals("16", shown(tickets).getArguments().getString("date"));

        // typeCode 2000 with newsId opens the news item directly, the id moved into the id extra.
        MainActivity news = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("typeCode", "2000").putExtra("newsId", "N001")).setup().get();
        Intent detail = Screen.started(news);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("N001", detail.getStringExtra("id"));

        // Without the token the same ticket link must go through login first.
        SecureStorage.companion.remove(RuntimeEnvironment.getApplication(), "authToken");
        MainActivity later = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("typeCode", "1000").putExtra("date", "16").putExtra("month", "12").putExtra("year", "2026")).setup().get();
        Intent login = Screen.started(later);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        backend.signIn();
        // The login result carries the original extras back, as the login screen echoes them, and
        // the activity resumes the deep link from them.
        shadowOf(later).receiveResult(login, Activity.RESULT_OK, new Intent().putExtras(login.getExtras()));
        assertTrue(shown(later) instanceof MyLotteryFragment);
        assertEquals("2026", shown(later).getArguments().getString("year"));
    }

    @Test
    public void startUpSendsTheVersionShowsThePopupUploadsTheTokenAndAsksForTheStore() throws Exception {
        backend.signIn();
        // With this minimum version set, start-up shows the update message; the two loops wait for
        // the token upload and that dialog, which both come after setup.
        backend.server.minAppVersion = "2.0";
        // storeExisting set to true is the state in which this start-up asks the agent about the
        // store.
        SecureStorage.companion.putBoolean(RuntimeEnvironment.getApplication(), "storeExisting", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loop.until(() -> backend.server.agent("cardNo", "1101700203450").has("fcmToken"));
        Loop.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.findViewById(R.id.AppTextView_Dialog_Message) != null && message(dialog).equals("กรุณาอัปเดตแอปเป็นเวอร์ชันใหม่")) return true;
            return false;
        });
        boolean popup = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) popup |= dialog instanceof app.dialog.PopupDialog;
        assertTrue(popup);

        boolean storePrompt = false;
        // The OK of every two-button dialog is clicked; the assertions after the loop expect that
        // to start EditStoreActivity.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof app.dialog.TwoButtonDialog) {
                storePrompt = true;
                dialog.findViewById(app.ui.ids.ViewIds.btnOk_twoButtonDialog).performClick();
            }
        assertTrue(storePrompt);
        assertEquals(EditStoreActivity.class.getName(), Screen.started(main).getComponent().getClassName());
    }

    @Test
    public void theMenuOpensItsScreensAndLogsOut() throws Exception {
        backend.signIn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView grid = menu.findViewById(R.id.rcvMenu_menuAct);
        // All nine entries must be loaded before positions up to 7 are clicked, and layout gives
        // the grid the view holders to find.
        Loop.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
        Screen.layout(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ComplainMainActivity.class.getName(), Screen.started(menu).getComponent().getClassName());
        // The store locator in store mode, then in service mode.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Only the presence of the typeService extra tells positions 3 and 4 apart.
        assertTrue(!shadowOf(menu).getNextStartedActivity().hasExtra(MenuActivity.typeService));
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().hasExtra(MenuActivity.typeService));

        // Position 7 logs out after its confirm dialog: the screen finishes with RESULT_OK, both
        // stored keys read back empty and the server holds no session.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(app.ui.ids.ViewIds.btnOk_twoButtonDialog).performClick();
        Loop.until(menu::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals("", SecureStorage.companion.getString(menu, "authToken"));
        assertEquals("", SecureStorage.companion.getString(menu, "gloId"));
        assertTrue(backend.server.sessions.isEmpty());
    }
}
