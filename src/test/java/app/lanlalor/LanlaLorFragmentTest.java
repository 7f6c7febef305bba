/*
 * Robolectric tests of the LanlaLor tab's ticket check, run against the fake backend. open grants
 * the camera permission, hosts a new tab and waits for the draw date label to fill. drawn reads a
 * prize number from draw 4 of the backend, so the expected wins follow the served data rather than
 * fixed numbers. A successful check starts CheckResultActivity, and checked decodes the list it
 * was given. Format errors are read from the message of the latest dialog.
 */
package app.lanlalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.LanlaLor.CheckResult.CheckResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.api.model.CheckLotteryResultModel;
import testing.Backend;
import testing.Loop;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class LanlaLorFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    private AppCompatActivity activity;
    private LanlaLorFragment tab;

    private void open() throws InterruptedException {
        // The permission is granted before the tab is added, so the tab finds it already granted
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab = LanlaLorFragment.Companion.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Loop.until(() -> ((TextView) activity.findViewById(R.id.txvDate_lanlaLorFrg)).getText().length() > 0);
    }

    /**
     * Follows the served JSON of draw 4, the draw the tab shows, down to the first number value of
     * the named prize.
     */
    private String drawn(String prize) {
        return backend.server.draws.get(4).getAsJsonObject().getAsJsonObject("data").getAsJsonObject(prize)
                .getAsJsonArray("number").get(0).getAsJsonObject().get("value").getAsString();
    }

    /** The results the tab handed to the result screen, once it has. */
    private List<CheckLotteryResultModel.Result> checked() throws InterruptedException {
        Intent started = Screen.started(activity);
        assertEquals(CheckResultActivity.class.getName(), started.getComponent().getClassName());
        // The results travel as a JSON string extra, lottery_result, so Gson with a TypeToken
        // rebuilds the typed list.
        return new Gson().fromJson(started.getStringExtra("lottery_result"), new TypeToken<List<CheckLotteryResultModel.Result>>() {}.getType());
    }

    private EditText row(int index) {
        // Each child of the number list is a row whose first child is that row's EditText.
        return (EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.llyMyLotteryNumber_lanlaLorFrg)).getChildAt(index)).getChildAt(0);
    }

    @Test
    public void typedNumbersAreCheckedAgainstTheLastDraw() throws Exception {
        open();
        assertEquals("16 ธันวาคม 2569", ((TextView) activity.findViewById(R.id.txvDate_lanlaLorFrg)).getText().toString());
        // Choosing the input radio button switches the tab to typed numbers before any row is
        // filled.
        activity.findViewById(R.id.rdoInput_lanlaLorFrg).performClick();
        row(0).setText(drawn("first"));
        activity.findViewById(R.id.imvAddMoreLottery_lanlaLorFrg).performClick();
        // The second row must lose: it takes 000000, or 000001 when the first prize happens to be
        // 000000.
        row(1).setText("000000".equals(drawn("first")) ? "000001" : "000000");
        activity.findViewById(R.id.txvCheckReward_lanlaLorFrg).performClick();

        List<CheckLotteryResultModel.Result> results = checked();
        assertEquals(2, results.size());
        // The tests do not rely on the order of the results; the winning one is found by its
        // number.
        CheckLotteryResultModel.Result win = results.get(0).getNumber().equals(drawn("first")) ? results.get(0) : results.get(1);
        assertEquals(1, win.getStatusType());
        assertEquals("รางวัลที่ 1", win.getStatusData().get(0).getReward());
        assertEquals("20261216", win.getDate());
    }

    @Test
    public void aRowThatIsNotSixDigitsStopsTheCheck() throws Exception {
        open();
        activity.findViewById(R.id.rdoInput_lanlaLorFrg).performClick();
        row(0).setText("123");
        // Earlier dialogs are cleared, so the latest dialog is the one this click opens.
        ShadowDialog.reset();
        activity.findViewById(R.id.txvCheckReward_lanlaLorFrg).performClick();
        assertEquals(activity.getString(R.string.format_lottery),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.AppTextView_Dialog_Message)).getText().toString());
        // No activity was started, so the bad row stopped the check before the result screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aScannedTicketIsCheckedWithItsSetAndType() throws Exception {
        open();
        // In the scanned text, the third field 07 comes back as set 7, and the last field is draw
        // 4's second prize number.
        tab.handleResult(new Result("69-24-07-" + drawn("second"), null, null, BarcodeFormat.DATA_MATRIX));
        CheckLotteryResultModel.Result result = checked().get(0);
        assertEquals(1, result.getStatusType());
        assertEquals(7, result.getSet());
        assertEquals("สลากกินแบ่งรัฐบาล", result.getLotteryType());
        assertEquals("รางวัลที่ 2", result.getStatusData().get(0).getReward());
    }

    @Test
    public void aScannedCodeThatIsNotATicketShowsTheFormatMessage() throws Exception {
        open();
        ShadowDialog.reset();
        // A QR code that holds a link instead of ticket fields gets the same format message as a
        // bad typed row.
        tab.handleResult(new Result("https://example.com/x", null, null, BarcodeFormat.QR_CODE));
        assertEquals(activity.getString(R.string.format_lottery),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.AppTextView_Dialog_Message)).getText().toString());
    }
}
