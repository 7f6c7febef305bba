/*
 * Drives CheckResultActivity with a JSON array of results in the lottery_result extra and checks
 * the card built for each result. The result and reward helpers build that JSON, and open builds
 * the activity from it. card then pages the ViewPager and waits for the matching
 * ResultCardFragment's view, so open must run before card. The tests cover the texts for each
 * status, the speaker that reads a result aloud, and the links to the claim steps and the reserve
 * note.
 */
package com.selvefen.lottery.glolottery.LanlaLor.CheckResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.RewardProcedure.RewardProcedureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.speech.TtsHelper;
import testing.Loop;
import ui.resultcard.ResultCardFragment;

@RunWith(RobolectricTestRunner.class)
public class CheckResultActivityTest {
    /**
     * Builds one result object with the fixed date 20261216 and price 80.0. Status picks the kind
     * of card, and rewards is a comma-joined list of reward objects, or empty.
     */
    private static String result(String number, String type, int set, int status, String rewards) {
        return "{\"date\":\"20261216\",\"lotteryType\":\"" + type + "\",\"number\":\"" + number + "\",\"period\":[24],\"price\":80.0,\"set\":" + set
                + ",\"statusType\":" + status + ",\"status_data\":[" + rewards + "],\"extended_url\":\"\",\"extend_url\":\"\"}";
    }

    /**
     * Every reward carries vat 0.01, the rate behind the tax lines asserted below.
     */
    private static String reward(String name, String value) {
        return "{\"reward\":\"" + name + "\",\"value\":\"" + value + "\",\"vat\":\"0.01\"}";
    }

    private CheckResultActivity activity;

    private void open(String... results) {
        // Runs before the activity is built, so TtsHelper is cleared before any card can use it.
        TtsHelper.Companion.clearAll();
        activity = Robolectric.buildActivity(CheckResultActivity.class,
                new Intent().putExtra("lottery_result", "[" + String.join(",", results) + "]")).setup().get();
    }

    /**
     * Positions are 1-based like the counter text: card(2) sets ViewPager item 1 and waits for the
     * fragment whose position field is 2. The one-element array lets the lambda hand the view out.
     */
    private View card(int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.vpgResult_checkResultAct)).setCurrentItem(position - 1);
        View[] found = new View[1];
        Loop.until(() -> {
            // The fragment manager can hold neighbouring pages too, so the position field, not
            // list order, picks the card.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (fragment instanceof ResultCardFragment && ((ResultCardFragment) fragment).position == position) found[0] = fragment.getView();
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCardShowsItsStatus() throws Exception {
        open(result("123456", "สลากกินแบ่งรัฐบาล", 7, 1, reward("รางวัลที่ 1", "6000000")),
                result("654321", "สลากการกุศล", 55, 1, reward("รางวัลเลขท้าย 3 ตัว", "4000") + "," + reward("รางวัลเลขท้าย 2 ตัว", "2000")),
                result("111111", "", -1, 2, ""), result("222222", "", -1, 3, ""), result("333333", "", -1, 5, ""));

        View single = card(1);
        // The counter reads the card's position over the total number of results.
        assertEquals("1/5", text(single, R.id.txvResultNo_resultCardFrg));
        assertEquals("ถูกรางวัลที่ 1", text(single, R.id.txvPrize_resultCardFrg));
        // 6000000 shows with thousands grouping, and the tax line below is 0.01 of it, which is
        // 60,000.
        assertEquals("6,000,000", text(single, R.id.txvReward_resultCardFrg));
        assertEquals("ค่าอากรแสตมป์ 60,000 บาท", text(single, R.id.txvVat_resultCardFrg));
        assertEquals(View.VISIBLE, single.findViewById(R.id.txvRewardProcedure_resultCardFrg).getVisibility());

        View multi = card(2);
        assertEquals("ถูกรางวัล", text(multi, R.id.txvPrize_resultCardFrg));
        // A result with several rewards lists them in a RecyclerView, one item per reward object.
        assertEquals(2, ((RecyclerView) multi.findViewById(R.id.rcvRewardList_resultCardFrg)).getAdapter().getItemCount());
        // The two rewards add up to 4000 + 2000 = 6000, and 0.01 of that gives the 60 shown.
        assertEquals("ภาษีหัก ณ ที่จ่าย 60 บาท", text(multi, R.id.txvVatMulti_resultCardFrg));

        View lose = card(3);
        // statusType 2 gives the lose_lottery text and the thanks line. Its empty lotteryType goes
        // with the type line being gone.
        assertEquals(activity.getString(R.string.lose_lottery), text(lose, R.id.txvPrize_resultCardFrg));
        assertEquals(View.VISIBLE, lose.findViewById(R.id.txvThanks_resultCardFrg).getVisibility());
        assertEquals(View.GONE, lose.findViewById(R.id.txvLotteryType_resultCardFrg).getVisibility());

        View invalid = card(4);
        // statusType 3 gives the invalid_lottery text and shows the contact block.
        assertEquals(activity.getString(R.string.invalid_lottery), text(invalid, R.id.txvPrize_resultCardFrg));
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.llyPleaseContact_resultCardFrg).getVisibility());

        View expired = card(5);
        // statusType 5 gives the expired_lottery text and hides the claim link that the winning
        // card shows.
        assertEquals(activity.getString(R.string.expired_lottery), text(expired, R.id.txvPrize_resultCardFrg));
        assertEquals(View.GONE, expired.findViewById(R.id.txvRewardProcedure_resultCardFrg).getVisibility());
    }

    @Test
    public void theSpeakerReadsTheResultAloudAndStopsIt() throws Exception {
        open(result("123456", "สลากกินแบ่งรัฐบาล", 7, 1, reward("รางวัลที่ 1", "6000000")));
        ImageView speaker = card(1).findViewById(R.id.imvSpeaker_resultCardFrg);
        // The first tap swaps the icon to icon_sound_off, but nothing is spoken until the engine's
        // init listener fires.
        speaker.performClick();
        assertEquals(R.mipmap.icon_sound_off, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        // The speech engine reports that it is ready, as the device's would.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // The spoken text opens with the number and then the draw date, whose day 16 comes from
        // 20261216.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("เลข123456\nงวดประจำวันที่ 16 "));

        // The second tap stops the speech: the icon returns to icon_sound_on and the engine is
        // shut down.
        speaker.performClick();
        assertEquals(R.mipmap.icon_sound_on, shadowOf(speaker.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void theCardLinksToHowToClaimAndTheReserveNote() throws Exception {
        open(result("123456", "สลากกินแบ่งรัฐบาล", 7, 1, reward("รางวัลที่ 1", "6000000")));
        card(1).findViewById(R.id.txvRewardProcedure_resultCardFrg).performClick();
        // Building RewardProcedureActivity from the intent the tap started shows the steps pager
        // with 3 pages.
        Intent procedure = shadowOf(activity).getNextStartedActivity();
        RewardProcedureActivity steps = Robolectric.buildActivity(RewardProcedureActivity.class, procedure).setup().get();
        assertEquals(3, ((ViewPager) steps.findViewById(R.id.vpgProcedure_rewardProcedureAct)).getAdapter().getCount());

        // The reserve note sits on the activity, not on the card, and opens a dialog.
        activity.findViewById(R.id.txvRightReserve_checkResultAct).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
