/*
 * Shows one lottery-check result as a card. The companion's newInstance packs a result, its
 * position and the total count into arguments; onCreate unpacks them; onViewCreated then looks up
 * the views, wires the click handlers and fills the card, in that order. bindResultViews chooses
 * images, texts and visibilities by the result's status type, and it hands every status other than
 * 0, 1, 2 and 5 to showRewardDetails. Fee lines come from the prize values and the first entry's
 * rate. The speaker icon flips the shared speaking flag and passes buildShareText output to
 * toggleSpeech, and the TTS callbacks reset that flag when speech ends.
 */
package ui.resultcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.CheckLotteryResultModel;
import app.speech.TtsHelper;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.PDF.PdfViewerActivity;
import com.selvefen.lottery.glolottery.RewardProcedure.RewardProcedureActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapter.RewardAdapter;

/**
 * Implements TtsHelper.TtsListener because toggleSpeech registers this fragment with the helper,
 * so speech start, end and error events come back to the three callbacks near the end of the
 * class.
 */
public final class ResultCardFragment extends Fragment implements TtsHelper.TtsListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by onCreateView; onViewCreated binds only when it is non-null, and initView reads every
     * widget from it.
     */
    public View rootView;
    /**
     * Restored from the arguments in onCreate; nearly every binding method asserts it is non-null
     * and throws if it is missing.
     */
    public CheckLotteryResultModel.Result result;
    /**
     * Shown together with resultSize in the card-number text, but only when resultSize is above 1.
     */
    public int position;

    public int resultSize;

    /**
     * True while speech started from the speaker icon is meant to be running; onSpeakerClick flips
     * it and onSpeechDone sets it back to false.
     */
    public Boolean speaking = false;

    public ImageView resultImage;
    public LinearLayout multiPrizeLayout;
    public LinearLayout rewardLayout;
    public TextView resultNoText;
    public TextView lotteryNumberText;
    public TextView lotteryTypeText;
    public TextView roundDateText;
    public TextView prizeText;
    public TextView vatText;
    public TextView vatMultiText;
    public TextView invalidPrizeText;
    public TextView rewardText;
    public LinearLayout contactLayout;
    public TextView thanksText;
    public TextView tryAgainText;
    public TextView rewardProcedureText;
    public RecyclerView rewardList;
    public TextView rewardProcedureLink;
    public ImageView speakerImage;

    public Button showPdfButton;

    /**
     * Insertion-ordered map that clearViewCache empties when the fragment's view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();



    /**
     * Factory holder exposed through the static Companion field, so callers build the fragment
     * with Companion.newInstance.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the values under the keys result, position and result_size, which onCreate reads
         * back, so the keys must stay in step. The result goes in as a Serializable, so the
         * fragment can rebuild itself from its arguments when it is recreated.
         */
        public final ResultCardFragment newInstance(CheckLotteryResultModel.Result result, int position, int resultSize) {
            Intrinsics.checkNotNullParameter(result, "result");
            ResultCardFragment fragment = new ResultCardFragment();
            Bundle args = new Bundle();
            args.putSerializable("result", result);
            args.putInt("position", position);
            args.putInt("result_size", resultSize);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle it = getArguments();


        if (it != null) {
            this.result = (CheckLotteryResultModel.Result) it.getSerializable("result");
            this.position = it.getInt("position");
            this.resultSize = it.getInt("result_size");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_result_card, container, false);
        this.rootView = inflate;
        return inflate;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView fills the widget fields that setClickListeners and
        // bindResultViews read. A view whose id is not found stays null and is skipped later.
        if (this.rootView != null) {
            initView();
            setClickListeners();
            bindResultViews();
        }

    }


    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Status 1 returns from inside its own branch on every path. The procedure-text hiding and the
     * final status text at the end of this method therefore run only for the other statuses.
     */
    public final void bindResultViews() {
        // The card number appears only when there are several results. For example, position 2 and
        // resultSize 3 fill the two arguments of reward_card_no with 2 and 3.
        if (resultSize > 1) {
            if (resultNoText != null) resultNoText.setVisibility(View.VISIBLE);

            TextView textView = resultNoText;
            if (textView != null) {
                String format = getResources().getString(R.string.reward_card_no);
                Intrinsics.checkNotNullExpressionValue(format, "resources.getString(R.string.reward_card_no)");
                String result = String.format(format, Arrays.copyOf(new Object[]{position, resultSize}, 2));
                Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
                textView.setText(result);
            }
        } else {
            if (resultNoText != null) resultNoText.setVisibility(View.GONE);
        }

        // Throws if the arguments carried no result, because everything below dereferences it.
        Intrinsics.checkNotNull(result);

        if (lotteryNumberText != null) lotteryNumberText.setText(result.getNumber());

        TextView dateView = roundDateText;
        // The result's date must be an eight-digit yyyyMMdd string. It is turned into a
        // Thai-locale day and month name with a Buddhist-era year.
        String formatRoundDate = formatRoundDate();
        if (dateView != null) {
            String format = getResources().getString(R.string.reward_card_period_date_set);
            Intrinsics.checkNotNullExpressionValue(format, "resources.getString(R.st\u2026ard_card_period_date_set)");
            String dateSet = String.format(format, Arrays.copyOf(new Object[]{formatRoundDate}, 1));
            Intrinsics.checkNotNullExpressionValue(dateSet, "format(format, *args)");
            dateView.setText(dateSet);
        }

        // A set of -1 means no lottery type is shown, so the label is cleared and hidden.
        // Otherwise a fixed Thai prefix is joined to the type with no space, while buildShareText
        // adds one.
        if (result.getSet() != -1) {
            if (lotteryTypeText != null) lotteryTypeText.setText("ประเภท" + result.getLotteryType());

            if (lotteryTypeText != null) lotteryTypeText.setVisibility(View.VISIBLE);
        } else {
            if (lotteryTypeText != null) lotteryTypeText.setText("");

            if (lotteryTypeText != null) lotteryTypeText.setVisibility(View.GONE);
        }

        // The image comes from getResultImage by status. For statuses handled by showRewardDetails
        // it may be replaced again later.
        if (resultImage != null) resultImage.setImageResource(getResultImage(result.getStatusType()));

        // Status 1 (a prize) hides the PDF button and fills the prize text and fee line. With null
        // or empty statusData it returns with nothing more set.
        if (result.getStatusType() == 1) {
            if (showPdfButton != null) showPdfButton.setVisibility(View.GONE);

            if (result.getStatusData() != null) {
                if (!result.getStatusData().isEmpty()) {
                    // With more than one prize entry the list is shown, the single-reward layout
                    // is hidden, and the fee is computed on the sum of all entry values.
                    if (result.getStatusData().size() > 1) {
                        if (prizeText != null) prizeText.setText("ถูกรางวัล");

                        if (multiPrizeLayout != null) multiPrizeLayout.setVisibility(View.VISIBLE);

                        if (rewardLayout != null) rewardLayout.setVisibility(View.GONE);

                        setupRewardList(result.getStatusData());
                        double totalPrize = totalPrizeValue();

                        // Only the first entry's vat string is used as the rate for the whole sum.
                        // For example, values 100000 and 20000 at rate 0.01 give 120000 * 0.01 =
                        // 1200. The int cast drops any fraction, so 1234.9 would show as 1234.
                        double vatRate = Double.parseDouble(result.getStatusData().get(0).getVat());

                       double vatValue = totalPrize * vatRate;
                        TextView target = vatMultiText;
                        Intrinsics.checkNotNull(result);

                        // Without a lottery type the fee line is blanked and the method ends.
                        if (result.getSet() == -1) {
                            target = vatMultiText;
                            if (target == null) return;

                            target.setText("");
                            return;
                        } else {
                            Intrinsics.checkNotNull(result);

                            // A match on this fixed Thai lottery-type name uses the stamp_fee
                            // format; any other type uses vat_fee. Both formats take the truncated
                            // fee as their single integer argument.
                            if (TextUtils.equals("สลากกินแบ่งรัฐบาล", result.getLotteryType())) {
                                if (target == null) return;

                                String format2 = getString(R.string.stamp_fee);
                                Intrinsics.checkNotNullExpressionValue(format2, "getString(R.string.stamp_fee)");
                                String result2 = String.format(format2, Arrays.copyOf(new Object[]{(int) vatValue}, 1));
                                Intrinsics.checkNotNullExpressionValue(result2, "format(format, *args)");
                                target.setText(result2);
                            } else {
                                if (target == null) return;

                                String format3 = getString(R.string.vat_fee);
                                Intrinsics.checkNotNullExpressionValue(format3, "getString(R.string.vat_fee)");
                                String result3 = String.format(format3, Arrays.copyOf(new Object[]{(int) vatValue}, 1));
                                Intrinsics.checkNotNullExpressionValue(result3, "format(format, *args)");
                                target.setText(result3);
                            }
                        }
                    } else {
                        // With a single entry, prizeText is the correct string followed by that
                        // entry's reward, and rewardLayout shows the amount.
                        TextView textView5 = prizeText;
                        if (textView5 != null) {
                            textView5.setText(getString(R.string.correct) + result.getStatusData().get(0).getReward());
                        }
                        if (multiPrizeLayout != null) multiPrizeLayout.setVisibility(View.GONE);

                        if (rewardLayout != null) rewardLayout.setVisibility(View.VISIBLE);

                        TextView textView6 = rewardText;

                        if (textView6 != null) {
                            // The value must parse as an int. It is printed with grouping
                            // separators, so 1000000 becomes 1,000,000 in a locale that groups
                            // with commas.
                            String format2 = String.format("%,d", Arrays.copyOf(new Object[]{Integer.parseInt(result.getStatusData().get(0).getValue())}, 1));
                            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                            textView6.setText(format2);
                        }
                        // The fee for one entry is its value times its own rate, e.g. 6000000 *
                        // 0.01 = 60000. The local named totalPrize holds that fee, not a prize.
                        double rewardValue = Double.parseDouble(result.getStatusData().get(0).getValue());
                        double totalPrize = rewardValue * Double.parseDouble(result.getStatusData().get(0).getVat());
                        TextView target = vatText;
                        // Same set and lottery-type rules as the multi-entry branch, but the text
                        // goes to vatText instead of vatMultiText.
                        if (result.getSet() == -1) {
                            target = vatText;
                            if (target == null) return;

                            target.setText("");
                            return;
                        } else {
                            Intrinsics.checkNotNull(result);

                            if (TextUtils.equals("สลากกินแบ่งรัฐบาล", result.getLotteryType())) {
                                if (target == null) return;

                                String str3 = getString(R.string.stamp_fee);
                                Intrinsics.checkNotNullExpressionValue(str3, "getString(R.string.stamp_fee)");
                                String result4 = String.format(str3, Arrays.copyOf(new Object[]{(int) totalPrize}, 1));
                                Intrinsics.checkNotNullExpressionValue(result4, "format(format, *args)");
                                target.setText(result4);
                            } else {
                                if (target == null) return;

                                String str5 = getString(R.string.vat_fee);
                                Intrinsics.checkNotNullExpressionValue(str5, "getString(R.string.vat_fee)");
                                String result5 = String.format(str5, Arrays.copyOf(new Object[]{(int) totalPrize}, 1));
                                Intrinsics.checkNotNullExpressionValue(result5, "format(format, *args)");
                                target.setText(result5);
                            }
                        }
                    }
                    return;
                }
                return;

            }
            return;
        } else if (result.getStatusType() == 0) {
            if (thanksText != null) thanksText.setVisibility(View.GONE);
            if (tryAgainText != null) tryAgainText.setVisibility(View.VISIBLE);
            if (contactLayout != null) contactLayout.setVisibility(View.GONE);
            if (showPdfButton != null) showPdfButton.setVisibility(View.GONE);
        } else if (result.getStatusType() == 2) {
            if (thanksText != null) thanksText.setVisibility(View.VISIBLE);
            if (tryAgainText != null) tryAgainText.setVisibility(View.GONE);
            if (contactLayout != null) contactLayout.setVisibility(View.GONE);
            if (showPdfButton != null) showPdfButton.setVisibility(View.GONE);
        } else if (result.getStatusType() == 5) {
            if (thanksText != null) thanksText.setVisibility(View.GONE);
            if (tryAgainText != null) tryAgainText.setVisibility(View.GONE);
            if (contactLayout != null) contactLayout.setVisibility(View.GONE);
            if (showPdfButton != null) showPdfButton.setVisibility(View.GONE);
        } else {
            // Every other status (3, 4 or any unknown value) shows the contact block and goes
            // through showRewardDetails. That method may swap the image and texts depending on the
            // prize entries.
            if (thanksText != null) thanksText.setVisibility(View.GONE);

            if (tryAgainText != null) tryAgainText.setVisibility(View.GONE);

            if (contactLayout != null) contactLayout.setVisibility(View.VISIBLE);

            Intrinsics.checkNotNull(result);
            // The PDF button needs both status 4 and a non-empty extend_url. This button opens
            // extend_url, while the procedure link uses extended_url; these are two separate
            // getters.
            if (result.getStatusType() == 4 && !TextUtils.isEmpty(result.getExtend_url())) {
                if (showPdfButton != null) showPdfButton.setVisibility(View.VISIBLE);


                View view25 = showPdfButton;
                if (view25 != null) {
                    // The listener is attached only when the button is made visible, and it routes
                    // through the static openPdfViewer.
                    view25.setOnClickListener(v -> openPdfViewer(this, v));
                }
            } else {
                if (showPdfButton != null) showPdfButton.setVisibility(View.GONE);
            }
            showRewardDetails();
        }

        TextView textView7 = rewardProcedureText;
        // Runs after showRewardDetails and keeps the procedure text it made visible; otherwise the
        // text is hidden. rewardProcedureLink is the same view (same id), so the link follows.
        if (textView7 != null && (result.getStatusType() == 0 || result.getStatusType() == 2
                || result.getStatusType() == 5 || TextUtils.isEmpty(result.getExtended_url()))) {
            textView7.setVisibility(View.GONE);
        }

        TextView textView8 = prizeText;
        if (textView8 != null) {
            Intrinsics.checkNotNull(result);

            // Non-prize statuses end with prizeText set from getStatusText, which overwrites
            // anything showRewardDetails put there. An unknown status gives an empty string.
            textView8.setText(getStatusText(result.getStatusType()));
        }
    }

    /**
     * Starts the PDF viewer with the result's extend_url and the show_pdf_status4 string as its
     * title. The fragment is passed in explicitly because the method is static.
     */
    public static final void openPdfViewer(ResultCardFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent intent = new Intent(fragment.getActivity(), PdfViewerActivity.class);
        Intrinsics.checkNotNull(fragment.result);

        intent.putExtra("pdf_url", fragment.result.getExtend_url());
        intent.putExtra("title", fragment.getString(R.string.show_pdf_status4));
        fragment.startActivity(intent);
    }

    /**
     * Must run after initView. A view missing from the layout simply gets no listener.
     */
    public final void setClickListeners() {
        View view = rewardProcedureLink;
        if (view != null) {
            view.setOnClickListener(v -> onStatusButtonClick(this,v));
        }
        View view2 = speakerImage;
        if (view2 != null) {
            view2.setOnClickListener(v -> onSpeakerClick(this, v));
        }
    }

    /**
     * Statuses 3 and 4 fall through both checks and open the PDF viewer with extended_url and no
     * title extra. Every other status opens the reward procedure screen with no extras. The
     * fragment must be attached, because its context is asserted non-null.
     */
    public static final void onStatusButtonClick(ResultCardFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNull(fragment.result);
        Intent intent;
        if (fragment.result.getStatusType() != 3) {
            Intrinsics.checkNotNull(fragment.result);
            if (fragment.result.getStatusType() != 4) {
                Context this_apply = fragment.getContext();
                Intrinsics.checkNotNull(this_apply);
                intent = new Intent(this_apply, RewardProcedureActivity.class);
                fragment.startActivity(intent);
                return;
            }
        }
        Context this_apply2 = fragment.getContext();
        Intrinsics.checkNotNull(this_apply2);
        intent = new Intent(this_apply2, PdfViewerActivity.class);
        Intrinsics.checkNotNull(fragment.result);
        intent.putExtra("pdf_url", fragment.result.getExtended_url());
        fragment.startActivity(intent);
    }

    /**
     * Flips speaking and swaps the icon: starting shows icon_sound_off and stopping shows
     * icon_sound_on. buildShareText runs in both cases, but toggleSpeech ignores the text when
     * stopping.
     */
    public static final void onSpeakerClick(ResultCardFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNull(fragment.speaking);

        String shareText = "";
        boolean isSpeaking = false;
        if (!fragment.speaking) {
            fragment.speaking = true;

            ImageView imageView = fragment.speakerImage;
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.icon_sound_off);
            }

            shareText = fragment.buildShareText();
            isSpeaking = true;
        } else {
            fragment.speaking = false;

            ImageView imageView = fragment.speakerImage;
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.icon_sound_on);
            }

            shareText = fragment.buildShareText();
            isSpeaking = false;
        }

        // When speech ends on its own, onSpeechDone resets speaking and the icon, so the next tap
        // starts speech again instead of stopping it.
        fragment.toggleSpeech(shareText,isSpeaking);
    }

    /**
     * Orientation 1 is LinearLayoutManager's vertical orientation, and the layout is not reversed.
     * Each call installs a fresh RewardAdapter over the given entries and needs an attached
     * context.
     */
    public final void setupRewardList(List<CheckLotteryResultModel.Result.StatusData> statusData) {
          Context context = getContext();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        RecyclerView recyclerView = rewardList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView2 = rewardList;
        if (recyclerView2 != null) {
            Context adapterContext = getContext();
            Intrinsics.checkNotNull(adapterContext);
            recyclerView2.setAdapter(new RewardAdapter(adapterContext, statusData));
        }
    }

    /**
     * Called from bindResultViews only for statuses other than 0, 1, 2 and 5. It first sets
     * invalidPrizeText's visibility, or falls back to the no-prize card when there are no entries.
     * It then shows the procedure text if extended_url is set. Finally it switches to the prize
     * image and texts when entries exist. Its returns end only this method, and bindResultViews
     * carries on afterwards.
     */
    public final void showRewardDetails() {
        Intrinsics.checkNotNull(result);

        // Status 3 hides the invalid-prize text here. Other statuses show it when there are
        // entries.
        if (result.getStatusType() == 3) {
            if (invalidPrizeText != null) invalidPrizeText.setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNull(result);

            if (!result.getStatusData().isEmpty()) {
                if (invalidPrizeText != null) invalidPrizeText.setVisibility(View.VISIBLE);
            } else {

                // With no entries the card takes status 2's image and text and shows the thanks
                // line, overriding the contact block that bindResultViews just showed.
                if (resultImage != null) {
                    resultImage.setImageResource(getResultImage(2));
                }

                if (invalidPrizeText != null) {
                    invalidPrizeText.setText(getStatusText(2));
                }
                if (prizeText != null) {
                    prizeText.setText(getStatusText(2));
                }

                if (invalidPrizeText != null) invalidPrizeText.setVisibility(View.GONE);

                if (thanksText != null) thanksText.setVisibility(View.VISIBLE);

                if (tryAgainText != null) tryAgainText.setVisibility(View.GONE);

                if (contactLayout != null) contactLayout.setVisibility(View.GONE);
            }
        }
        Intrinsics.checkNotNull(result);

        // This block only makes the procedure text visible and never hides it; hiding is left to
        // the last step of bindResultViews.
        if (!TextUtils.isEmpty(result.getExtended_url())) {

            if (rewardProcedureText != null) rewardProcedureText.setVisibility(View.VISIBLE);

            if (rewardProcedureText != null) rewardProcedureText.setText(R.string.hold_reward_annouce);
        }

        Intrinsics.checkNotNull(result);

        if (result.getStatusData() != null) {

            Intrinsics.checkNotNull(result);
            if (!result.getStatusData().isEmpty()) {

                // With entries the image switches to the jackpot card even though the status is
                // not 1.
                if (resultImage != null) {
                    resultImage.setImageResource(getResultImage(1));
                }

                Intrinsics.checkNotNull(result);

                // Same multi-entry fee computation as in bindResultViews, except that the label is
                // put on invalidPrizeText instead of prizeText.
                if (result.getStatusData().size() > 1) {

                    if (invalidPrizeText != null) {
                        invalidPrizeText.setText("ถูกรางวัล");
                    }

                    if (multiPrizeLayout != null) {
                        multiPrizeLayout.setVisibility(View.VISIBLE);
                    }

                    if (rewardLayout != null) {
                        rewardLayout.setVisibility(View.GONE);
                    }

                    setupRewardList(result.getStatusData());

                    double totalPrize = totalPrizeValue();
                    Intrinsics.checkNotNull(result);
                    double vatRate = Double.parseDouble(result.getStatusData().get(0).getVat());

                    double vatValue = totalPrize * vatRate;

                    // The empty string blanks the fee line when set is -1.
                    String vatText = "";
                    Intrinsics.checkNotNull(result);

                    if (!(result.getSet() == -1)) {
                        Intrinsics.checkNotNull(result);


                        if (TextUtils.equals("สลากกินแบ่งรัฐบาล", result.getLotteryType())) {
                            String str1 = getString(R.string.stamp_fee);
                            Intrinsics.checkNotNullExpressionValue(str1, "getString(R.string.stamp_fee)");
                            String format = String.format(str1, Arrays.copyOf(new Object[]{(int) vatValue}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

                            if (this.vatMultiText != null) {
                                this.vatMultiText.setText(format);
                                return;
                            }
                            return;
                        } else {
                            String str2 = getString(R.string.vat_fee);
                            Intrinsics.checkNotNullExpressionValue(str2, "getString(R.string.vat_fee)");
                            String format = String.format(str2, Arrays.copyOf(new Object[]{(int) vatValue}, 1));
                            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

                            if (this.vatMultiText != null) {
                                this.vatMultiText.setText(format);
                                return;
                            }
                            return;
                        }
                    } else {

                        if (this.vatMultiText != null) {
                            this.vatMultiText.setText(vatText);
                            return;
                        }

                        return;
                    }
                } else {

                    // With a single entry, the reward text goes on invalidPrizeText and both prize
                    // layouts are hidden; the status 1 path instead shows rewardLayout.
                    if (invalidPrizeText != null) {

                        String str = getString(R.string.correct);

                        Intrinsics.checkNotNull(result);
                        invalidPrizeText.setText(str + result.getStatusData().get(0).getReward());
                    }


                    if (multiPrizeLayout != null) {
                        multiPrizeLayout.setVisibility(View.GONE);
                    }


                    if (rewardLayout != null) {
                        rewardLayout.setVisibility(View.GONE);
                    }
                    return;
                }

            }
            return;
        }
        return;
    }

    /**
     * Sums every entry's value parsed as a double, e.g. 100000 and 20000 give 120000.0. An empty
     * list gives 0.0, and a value that does not parse propagates NumberFormatException.
     */
    public final double totalPrizeValue() {
        Intrinsics.checkNotNull(result);
        double totalPrize = 0.0d;
        for (CheckLotteryResultModel.Result.StatusData it : result.getStatusData()) {
            totalPrize += Double.parseDouble(it.getValue());
        }
        return totalPrize;
    }


    /**
     * Maps status to a string resource: 0 to wait_for_prize, 2 to lose_lottery, 3 and 4 to
     * invalid_lottery, 5 to expired_lottery. Status 1 and any other value give an empty string.
     */
    public final String getStatusText(int statusType) {
        String text;
        if (statusType == 0) {
            text = getString(R.string.wait_for_prize);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.wait_for_prize)");
        } else if (statusType == 2) {
            text = getString(R.string.lose_lottery);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.lose_lottery)");
        } else if (statusType == 3 || statusType == 4) {
            text = getString(R.string.invalid_lottery);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.invalid_lottery)");
        } else if (statusType != 5) {
            return "";
        } else {
            text = getString(R.string.expired_lottery);
            Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.expired_lottery)");
        }
        return text;
    }

    /**
     * Parses the result's date with the pattern yyyyMMdd in the default locale and time zone, then
     * formats the day and full month name in Thai.
     */
    public final String formatRoundDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date targetdate = null;
        try {
            Intrinsics.checkNotNull(result);

            targetdate = dateFormat.parse(result.getDate());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(targetdate);
        // Thai Buddhist-era year
        int targetyearthai = calendar.get(Calendar.YEAR) + 543;

        // The year is concatenated into the pattern. Digits are not pattern letters, so
        // SimpleDateFormat copies them through literally and the computed year appears as is.
        SimpleDateFormat targetdf = new SimpleDateFormat("d MMMM " + targetyearthai, new Locale("th", "TH"));
        String targetdatevalue = targetdf.format(targetdate);
        Intrinsics.checkNotNullExpressionValue(targetdatevalue, "targetdatevalue");
        return targetdatevalue;
    }

    /**
     * 0 gives the waiting card, 1 the jackpot card, 3, 4 and 5 the error card, and 2 or any other
     * value the fail card.
     */
    public final int getResultImage(int statusType) {
        if (statusType == 0) {
            return R.mipmap.card_lottery_waiting;
        }
        if (statusType != 1) {
            return (statusType == 3 || statusType == 4 || statusType == 5) ? R.mipmap.card_lottery_error : R.mipmap.card_lottery_fail;
        }
        return R.mipmap.card_lottery_jackpot;
    }





    @Override
    public void onSpeechStart() {
        Log.e("onTSSStart","onTSSStart");

    }

    @Override
    public void onSpeechDone() {
        Log.e("onTSSDone","onTSSDone");

        speaking = false;
        if (speakerImage != null) {
            speakerImage.setImageResource(R.mipmap.icon_sound_on);
        }
    }

    @Override
    public void onSpeechError() {
        Log.e("onTSSError","onTSSError");

    }

    /**
     * Looks up every widget by id from rootView, which must already be set. Ids missing from the
     * layout leave the field null, and the binding code checks for that before each use.
     */
    public final void initView() {
        View view = rootView;
        Intrinsics.checkNotNull(view);
        this.resultImage = view.findViewById(R.id.imvResult_resultCardFrg);
        View view2 = rootView;
        Intrinsics.checkNotNull(view2);
        this.multiPrizeLayout = view2.findViewById(R.id.llyMultiPrize_resultCardFrg);
        View view3 = rootView;
        Intrinsics.checkNotNull(view3);
        this.rewardLayout = view3.findViewById(R.id.llyReward_resultCardFrg);
        View view4 = rootView;
        Intrinsics.checkNotNull(view4);
        this.resultNoText = view4.findViewById(R.id.txvResultNo_resultCardFrg);
        View view5 = rootView;
        Intrinsics.checkNotNull(view5);
        this.lotteryNumberText = view5.findViewById(R.id.txvLotteryNumber_resultCardFrg);
        View view6 = rootView;
        Intrinsics.checkNotNull(view6);
        this.roundDateText = view6.findViewById(R.id.txvRoundDateSet_resultCardFrg);
        View view7 = rootView;
        Intrinsics.checkNotNull(view7);
        this.lotteryTypeText = view7.findViewById(R.id.txvLotteryType_resultCardFrg);
        View view8 = rootView;
        Intrinsics.checkNotNull(view8);
        this.prizeText = view8.findViewById(R.id.txvPrize_resultCardFrg);
        View view9 = rootView;
        Intrinsics.checkNotNull(view9);
        this.vatText = view9.findViewById(R.id.txvVat_resultCardFrg);
        View view10 = rootView;
        Intrinsics.checkNotNull(view10);
        this.rewardText = view10.findViewById(R.id.txvReward_resultCardFrg);
        View view11 = rootView;
        Intrinsics.checkNotNull(view11);
        this.contactLayout = view11.findViewById(R.id.llyPleaseContact_resultCardFrg);
        View view12 = rootView;
        Intrinsics.checkNotNull(view12);
        this.thanksText = view12.findViewById(R.id.txvThanks_resultCardFrg);
        View view13 = rootView;
        Intrinsics.checkNotNull(view13);
        this.tryAgainText = view13.findViewById(R.id.txvTryAgain_resultCardFrg);
        View view14 = rootView;
        Intrinsics.checkNotNull(view14);
        this.rewardProcedureText = view14.findViewById(R.id.txvRewardProcedure_resultCardFrg);
        View view15 = rootView;
        Intrinsics.checkNotNull(view15);
        this.rewardList = view15.findViewById(R.id.rcvRewardList_resultCardFrg);
        View view16 = rootView;
        Intrinsics.checkNotNull(view16);
        this.rewardProcedureLink = view16.findViewById(R.id.txvRewardProcedure_resultCardFrg);
        View view17 = rootView;
        Intrinsics.checkNotNull(view17);
        this.speakerImage = view17.findViewById(R.id.imvSpeaker_resultCardFrg);
        View view18 = rootView;
        Intrinsics.checkNotNull(view18);
        this.showPdfButton = view18.findViewById(R.id.btnShowPDFStatus4_resultCardFrg);
        View view19 = rootView;
        Intrinsics.checkNotNull(view19);
        vatMultiText = view19.findViewById(R.id.txvVatMulti_resultCardFrg);
        View view20 = rootView;
        Intrinsics.checkNotNull(view20);
        this.invalidPrizeText = view20.findViewById(R.id.txvInvalidPrize_resultCardFrg);
    }

    /**
     * Builds the spoken text from the number, the Thai round date and the optional type. Status 1
     * adds the first entry's reward. Statuses 3 and 4 add the status text plus either the first
     * reward or, for 4 with no entries, the lose text. Statuses 0 and 2 use the final one-line
     * form. Status 5 and unknown values give an empty string.
     */
    public final String buildShareText() {
        Intrinsics.checkNotNull(result);
        int statusType = result.getStatusType();
        String lotteryTypeText = "";

        // The local lotteryTypeText is a string that hides the view field of the same name. It
        // stays empty when set is -1.
        if (!(result.getSet() == -1)) {

            Intrinsics.checkNotNull(result);
            lotteryTypeText = "ประเภท " + result.getLotteryType();
        }

        if (statusType != 0) {
            if (statusType == 1) {
                Intrinsics.checkNotNull(result);
                String number = result.getNumber();

                String roundDate = formatRoundDate();

                String correctText = getString(R.string.correct);

                Intrinsics.checkNotNull(result);
                return "เลข" + number + "\nงวดประจำวันที่ " + roundDate + "\n" + lotteryTypeText + " " + correctText + result.getStatusData().get(0).getReward();
            }
            if (statusType != 2) {
                if (statusType != 3 && statusType != 4) {
                    return "";
                }

                Intrinsics.checkNotNull(result);
                String number = result.getNumber();

                String roundDate = formatRoundDate();

                Intrinsics.checkNotNull(result);
                String statusText = getStatusText(result.getStatusType());
                String text = "เลข" + number + "\nงวดประจำวันที่ " + roundDate + "\n" + lotteryTypeText + " เป็น" + statusText;

                Intrinsics.checkNotNull(result);

                if (result.getStatusData() != null) {

                    Intrinsics.checkNotNull(result);

                    // true ^ x is the negation of x, so this branch runs when there are entries.
                    if (true ^ result.getStatusData().isEmpty()) {

                        String correctText = getString(R.string.correct);
                        Intrinsics.checkNotNull(result);
                        return text + correctText + result.getStatusData().get(0).getReward();
                    }
                }

                // Status 3 with no entries returns the base text. Status 4 with no entries also
                // appends the lose_lottery text.
                if (statusType != 4) {
                    return text;
                }

                return text + getStatusText(2);
            }
        }

        // Reached for statuses 0 and 2 only. Here the number and the date are joined by a space
        // rather than a newline.
        Intrinsics.checkNotNull(result);
        String number = result.getNumber();

        String roundDate = formatRoundDate();

        Intrinsics.checkNotNull(result);
        return "เลข" + number + " งวดประจำวันที่ " + roundDate + "\n" + lotteryTypeText + " " + getStatusText(result.getStatusType());
    }

    /**
     * true speaks the text with the Google TTS engine in Thai, and empty text skips speaking.
     * false shuts down the engine of the helper from getOrCreate and ignores the text.
     */
    public final void toggleSpeech(String text,boolean toggle) {
        if (toggle) {
            if (!TextUtils.isEmpty(text)) {
                TtsHelper.Companion companion = TtsHelper.Companion;
                Context context = getContext();

                Intrinsics.checkNotNull(context);
                // This fragment is passed as the listener, so onSpeechDone and the other callbacks
                // land here.
                TtsHelper tts = companion.getOrCreate(context, this)
                        .setPackageName("com.google.android.tts")
                          .setLocale(new Locale("th"));
                tts.speak(text);
            }
        } else {
            TtsHelper.Companion companion2 = TtsHelper.Companion;
            Context context2 = getContext();

            Intrinsics.checkNotNull(context2);
            // Stopping makes the same getOrCreate call and force-shuts that helper's engine.
            companion2.getOrCreate(context2, this).forceShutdown();
        }
    }



}
