/*
 * Scans a lottery ticket's QR code, looks up the ticket's period and shows the result in a dialog
 * that can read it aloud. The validate button goes through the camera permission check to the
 * scanner activity under request code 501. onActivityResult checks the returned code against a
 * pattern, stores it in scannedCode and, when it matches, shows the loading view and asks
 * LotteryMasterLoader for the period. The loader answers through the LotteryPeriodView callbacks,
 * all of which hide the loading view. onPeriodByLottery builds the result text from scannedCode
 * and the returned period, and onError shows a not-found dialog. Every dialog goes through
 * showDialog, which wires three buttons to speech of the same text.
 */
package com.selvefen.lottery.glolottery.VerifyLottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.ResultDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adapter.FakeLotteryAdapter;
import adapter.TrueLotteryAdapter;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.lottery.province.LotteryMasterLoader;

import app.api.model.LotteryPeriodView;
import app.api.model.LotteryType;
import app.api.model.PeriodGroup;
import app.api.model.LotteryPeriod;

import app.speech.TtsHelper;

public final class VerifyLotteryActivity extends AppCompatActivity implements LotteryPeriodView {
    public static final VerifyLotteryActivity.Companion companion = new VerifyLotteryActivity.Companion((DefaultConstructorMarker)null);
    public Map<Integer, View> viewCache;
    public RecyclerView trueLotteryList;
    public RecyclerView fakeLotteryList;
    public TextView validateButton;
    public ImageView backButton;
    public TrueLotteryAdapter trueAdapter;
    public FakeLotteryAdapter fakeAdapter;
    /**
     * The raw string from the scanner, kept so that showLotteryResult can split it again when the
     * loader answers.
     */
    public String scannedCode;
    /**
     * findViewById may return null if the layout lacks this view, so each use checks it first.
     */
    public LoadingViewSmall loadingView;

    public VerifyLotteryActivity() {
        super();
        this.viewCache = new LinkedHashMap();
    }

    /**
     * ContextCompat.checkSelfPermission returns 0 (PERMISSION_GRANTED) when the camera is allowed.
     * Any other result requests the permission under the given code and returns false, and the
     * scan then continues from onRequestPermissionsResult instead of from the caller.
     */
    public final boolean checkCameraPermission(Context context, int requestCode) {
        Intrinsics.checkNotNullParameter(context, "context");

        boolean result = true;

        boolean cameraAccepted = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0;

        if (cameraAccepted) {
            String[] permissionList = new String[]{"android.permission.CAMERA"};
            requestPermissions(permissionList, requestCode);
            result = false;
        }

        return result;
    }

    /**
     * Builds the result dialog from the stored scan and the period from the loader. The scan is
     * split on hyphens and read by position: part 1 is the period, part 2 the set and part 3 the
     * dialog title. For example, a scan of 01-02-03-123456 gives period 2 (parseInt drops the
     * leading zero), set 03 and title 123456, and getLotteryTypeName receives set 03 and period
     * 02.
     */
    public final void showLotteryResult(LotteryPeriod data) {
        Intrinsics.checkNotNullParameter(data, "data");
        String message;
        if (this.scannedCode != null && !TextUtils.isEmpty((CharSequence)this.scannedCode)) {
            String code = this.scannedCode;
            Intrinsics.checkNotNull(code);
            List codeSplit = StringsKt.split((CharSequence)code, new String[]{"-"}, false, 0);
            message = "";

            // The date is added only when date, month and year are all non-empty; otherwise the
            // first line ends right after its label. The day goes through Integer, so date 05
            // prints as 5, and month 3 prints as the third name in the month array.
            if (!TextUtils.isEmpty((CharSequence)data.getDate()) && !TextUtils.isEmpty((CharSequence)data.getMonth()) && !TextUtils.isEmpty((CharSequence)data.getYear())) {
                StringBuilder builder = new StringBuilder();
                String date = data.getDate();
                builder.append(date != null ? Integer.valueOf(Integer.parseInt(date)) : null).append(' ').append(this.getMonthName(data.getMonth())).append(' ');
                String year = data.getYear();
                Integer yearValue = year != null ? Integer.valueOf(Integer.parseInt(year)) : null;
                Intrinsics.checkNotNull(yearValue);
                // Buddhist calendar year
                message = builder.append(yearValue.intValue() + 543).toString();
            }

            message = "งวดประจำวันที่ " + message + "\n" + "งวดที่ " + Integer.parseInt((String)codeSplit.get(1)) + " " + "ชุดที่ " + (String)codeSplit.get(2) + " " + "ประเภท" + this.getLotteryTypeName(data, (String)codeSplit.get(2), (String)codeSplit.get(1));
            String title = String.valueOf(codeSplit.get(3));
            String btnText = this.getString(R.string.close);
            Intrinsics.checkNotNullExpressionValue(btnText, "getString(R.string.close)");
            this.showDialog(title, message, 8, btnText, ContextCompat.getColor((Context)this, R.color.blue0B6FBB), true);
        } else {
            try {
                message = this.getString(R.string.data_not_found);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.data_not_found)");
                String detail = this.getString(R.string.data_personal_not_found_detail);
                Intrinsics.checkNotNullExpressionValue(detail, "getString(R.string.data_personal_not_found_detail)");
                String btnText = this.getString(R.string.ok);
                Intrinsics.checkNotNullExpressionValue(btnText, "getString(R.string.ok)");
                this.showDialog(message, detail, 8, btnText, ContextCompat.getColor((Context)this, R.color.redFF5285), false);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets up a ResultDialog and computes one speech text that all three buttons share. With
     * withMic, the text is a fixed Thai prefix word, then the title spelled out by TtsHelper, then
     * the message; otherwise it is the title and message joined by a space. The text sits in an
     * ObjectRef so the lambdas can capture it, and right is passed straight to setIconRes.
     */
    public final void showDialog(String title, String message, int right, final String tap, int titleColor, boolean withMic) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "detail");
        Intrinsics.checkNotNullParameter(tap, "textButton");
        ResultDialog dialog = new ResultDialog((Context)this);
        dialog.setTitle(title, titleColor);
        dialog.setMessage(message);
        dialog.setIconRes(right);

        dialog.setButtonText(tap);
        final ObjectRef<String> txt = new ObjectRef<>();
        txt.element = "";

        if (withMic) {
            StringBuilder builder = new StringBuilder();
            builder.append("เลข ");
            final TtsHelper tts = new TtsHelper((Context)this);
            String spelledTitle = tts.spellOut(title);
            txt.element = builder.append(spelledTitle).append(' ').append(message).toString();
        } else {
            txt.element = title + " " + message;
        }

        // The positive button turns speaking on and speaks, the neutral button turns it off and
        // speaks with the flag set to true, and the negative button speaks and then dismisses the
        // dialog.
        dialog.setPositiveButton((v) -> {
            onSpeakClick(dialog, txt, v);
        });
        dialog.setNeutralButton((v) -> {
            onPauseSpeakClick(dialog, txt, v);
        });
        dialog.setNegativeButton((v) -> {
            onSpeakAndDismissClick(dialog, txt, v);
        });
        dialog.show();
    }

    /**
     * Starts the scanner at once only if the permission is already granted; otherwise
     * onRequestPermissionsResult starts it after the user answers, using the same code 501.
     */
    public final void openScanner() {
        boolean result = this.checkCameraPermission((Context)this, 501);
        if (result) {
            Intent intent = new Intent((Context)this, ScanQRCodeActivity.class);
            this.startActivityForResult(intent, 501);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for code 501 are handled; a result with no data or no code extra is ignored
        // and no dialog is shown.
        if (requestCode == 501 && data != null) {
            String code = data.getStringExtra("code");
            if (code != null) {
                // The code is stored before it is checked, so a code that fails the pattern still
                // replaces the previous scan.
                this.scannedCode = code;
                List codeSplit = StringsKt.split((CharSequence)code, new String[]{"-"}, false, 0);
                // The whole string must match: three two-digit groups, then six digits, optionally
                // followed by a hyphen and any text. For example, 01-02-03-123456-X passes and
                // splits into five parts. Only the first four are sent, so the loader gets prefix
                // 01, lottery 02 and code 01-02-03-123456.
                Regex matcher = new Regex("[0-9]{2}-[0-9]{2}-[0-9]{2}-([0-9]{6}-[\\s\\S0-9]*|[0-9]{6})");
                if (matcher.matches(code) && (codeSplit != null ? codeSplit.size() : null) != null && codeSplit.size() >= 4) {
                    this.verifyLottery((String)codeSplit.get(0), (String)codeSplit.get(1), (String)codeSplit.get(0) + "-" + (String)codeSplit.get(1) + "-" + (String)codeSplit.get(2) + "-" + (String)codeSplit.get(3));
                } else {
                    // A code that fails the pattern gets the not-found dialog without any call to
                    // the loader.
                    String title = this.getString(R.string.data_not_found);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.data_not_found)");
                    String message = this.getString(R.string.data_personal_not_found_detail);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.data_personal_not_found_detail)");
                    String btnText = this.getString(R.string.ok);
                    Intrinsics.checkNotNullExpressionValue(btnText, "getString(R.string.ok)");
                    this.showDialog(title, message, 8, btnText, ContextCompat.getColor((Context)this, R.color.redFF5285), false);
                }
            }
        }
    }

    /**
     * The month is a one-based number in text: "1" reads index 0 of the full month name array, and
     * an empty or null month gives an empty string. A number outside 1 to the array's length
     * throws ArrayIndexOutOfBoundsException, and text that is not a number throws
     * NumberFormatException. Only NullPointerException is caught, and it returns null.
     */
    public final String getMonthName(String month) {
        String monthName = null;

        try {
            if (!TextUtils.isEmpty((CharSequence)month)) {
                String[] monthName_array = this.getResources().getStringArray(R.array.month_full_name);
                Intrinsics.checkNotNull(month);
                monthName = monthName_array[Integer.parseInt(month) - 1];
            } else {
                monthName = "";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            monthName = null;
        }

        return monthName;
    }

    // Name of the type in the matching period whose sets contain the given set number
    public final String getLotteryTypeName(LotteryPeriod data, String setLottery, String periodLottery) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(setLottery, "setLottery");
        Intrinsics.checkNotNullParameter(periodLottery, "periodLottery");

        // Walks the groups in order. The first group whose period equals periodLottery as an int,
        // and that has a type whose set list holds setLottery as an int, decides the result. A
        // group whose period matches but whose sets lack the number does not stop the search. For
        // example, period "02" and set "03" match a group with period 2 and a type whose set
        // contains 3, and return that type's name, which may itself be null. With no match, or an
        // empty list, the result is "-".
        if (data.getLists() != null && !data.getLists().isEmpty()) {
            RealmList<PeriodGroup> p = data.getLists();
            Intrinsics.checkNotNull(p);
            int n = p.size();
            for(int i = 0; i < n; ++i) {
                boolean periodMatched = false;
                RealmList<PeriodGroup> groups = data.getLists();
                if (groups != null) {
                    PeriodGroup group = groups.get(i);
                    if (group != null) {
                        Integer period = group.getPeriod();
                        // Both string arguments are parsed inside the loops, so a non-numeric
                        // value throws NumberFormatException instead of returning "-".
                        int periodValue = Integer.parseInt(periodLottery);
                        if (period != null && period.intValue() == periodValue) {
                            periodMatched = true;
                        }
                    }
                }

                if (periodMatched) {
                    RealmList<PeriodGroup> typeGroups = data.getLists();
                    PeriodGroup typeGroup;
                    Collection types;
                    if (typeGroups != null && (typeGroup = typeGroups.get(i)) != null) {
                        types = typeGroup.getTypes();
                    } else {
                        types = null;
                    }

                    // checkNotNull throws if a group with a matching period has null types; an
                    // empty type list just moves the search on to the next group.
                    Intrinsics.checkNotNull(types);
                    if (!types.isEmpty()) {
                        RealmList<PeriodGroup> countGroups = data.getLists();
                        PeriodGroup countGroup;
                        RealmList<LotteryType> typeList;
                        if (countGroups != null && (countGroup = countGroups.get(i)) != null) {
                            typeList = countGroup.getTypes();
                        } else {
                            typeList = null;
                        }

                        Intrinsics.checkNotNull(typeList);
                        int typeCount = typeList.size();
                        for(int j = 0; j < typeCount; ++j) {
                            RealmList<PeriodGroup> setGroups = data.getLists();
                            PeriodGroup setGroup;
                            RealmList<LotteryType> setTypes;
                            LotteryType setType;
                            RealmList<Integer> set;
                            if (setGroups != null && (setGroup = setGroups.get(i)) != null
                                    && (setTypes = setGroup.getTypes()) != null && (setType = setTypes.get(j)) != null) {
                                set = setType.getSet();
                            } else {
                                set = null;
                            }

                            // A type whose set list is null throws here instead of being skipped.
                            Intrinsics.checkNotNull(set);
                            if (set.contains(Integer.parseInt(setLottery))) {
                                RealmList<PeriodGroup> nameGroups = data.getLists();
                                String name = null;
                                if (nameGroups != null) {
                                    PeriodGroup nameGroup = nameGroups.get(i);
                                    if (nameGroup != null) {
                                        RealmList<LotteryType> nameTypes = nameGroup.getTypes();
                                        if (nameTypes != null) {
                                            LotteryType nameType = nameTypes.get(j);
                                            if (nameType != null) {
                                                name = nameType.getName();
                                            }
                                        }
                                    }
                                }

                                return name;
                            }
                        }
                    }
                }
            }
        }

        return "-";
    }

    /**
     * Does nothing when any argument is empty, and the loading view then stays as it was.
     * Otherwise it shows the loading view and starts a new LotteryMasterLoader with this activity
     * as the callback target, and the answer comes back through onPeriodByLottery or onError.
     */
    public final void verifyLottery(String prefix, String lottery, String codeString) {
        if (!TextUtils.isEmpty((CharSequence)prefix) && !TextUtils.isEmpty((CharSequence)lottery) && !TextUtils.isEmpty((CharSequence)codeString)) {
            LoadingViewSmall loading = this.loadingView;
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }

            Context context = (Context)this;
            LotteryMasterLoader loader = new LotteryMasterLoader(context, (LotteryPeriodView)this);
            Intrinsics.checkNotNull(prefix);
            Intrinsics.checkNotNull(lottery);
            Intrinsics.checkNotNull(codeString);
            loader.fetchLotteryMaster(3, prefix, lottery, codeString);
        }

    }

    /**
     * Each button is optional in the layout; a button that was not found simply gets no listener.
     */
    public final void setupClickListeners() {
        View view = this.validateButton;
        if (view != null) {
            view.setOnClickListener((v) -> {
                VerifyLotteryActivity.onValidateClick(this, v);
            });
        }

        view = this.backButton;
        if (view != null) {
            view.setOnClickListener((v) -> {
                VerifyLotteryActivity.onBackClick(this, v);
            });
        }
    }

    public final void setupFakeRecycler() {
        this.fakeAdapter = new FakeLotteryAdapter((Context)this);
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
        RecyclerView recyclerView = this.fakeLotteryList;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        recyclerView = this.fakeLotteryList;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter)this.fakeAdapter);
    }

    public final void setupTrueRecycler() {
        this.trueAdapter = new TrueLotteryAdapter((Context)this);
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
        RecyclerView recyclerView = this.trueLotteryList;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)layoutManager);
        recyclerView = this.trueLotteryList;
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter)this.trueAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_lottery);
        // Order matters here: initView fills the list fields, and the recycler setup methods call
        // checkNotNull on them, so they must run after it.
        this.initView();
        this.setupTrueRecycler();
        this.setupFakeRecycler();
        this.setupClickListeners();
    }

    @Override
    public void initView() {
        this.fakeLotteryList = (RecyclerView)this.findViewById(R.id.rcvFakeLottery_VerifyLotteryAct);
        this.trueLotteryList = (RecyclerView)this.findViewById(R.id.rcvTrueLottery_VerifyLotteryAct);
        this.validateButton = (TextView)this.findViewById(R.id.txvValidate_VerifyLotteryAct);
        this.loadingView = (LoadingViewSmall)this.findViewById(R.id.loading_VerifyLotteryAct);
        this.backButton = (ImageView)this.findViewById(R.id.imvBack_VerifyLotteryAct);
    }

    /**
     * These static methods are the bodies of the dialog button lambdas; the ObjectRef holds the
     * text computed in showDialog.
     */
    public static final void onSpeakClick(ResultDialog $dialog, ObjectRef $txt, View it) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter($txt, "$tts");
        $dialog.setSpeakEnabled(true);
        $dialog.speak((String)$txt.element, false);
    }

    public static final void onPauseSpeakClick(ResultDialog $dialog, ObjectRef $txt, View it) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter($txt, "$tts");
        $dialog.setSpeakEnabled(false);
        $dialog.speak((String)$txt.element, true);
    }

    public static final void onSpeakAndDismissClick(ResultDialog $dialog, ObjectRef $txt, View it) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter($txt, "$tts");
        $dialog.speak((String)$txt.element, false);
        $dialog.dismiss();
    }

    public static final void onValidateClick(VerifyLotteryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.openScanner();
    }

    public static final void onBackClick(VerifyLotteryActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onBackPressed();
    }

    /**
     * The loader callbacks this screen has no use for only hide the loading view.
     */
    @Override
    public void onCurrentPeriod(LotteryPeriod currentPeriod) {
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean noResults;
        // An empty results array, which the platform delivers when the request is interrupted,
        // counts as a denial.
        if (grantResults.length != 0) {
            noResults = false;
        } else {
            noResults = true;
        }

        // Index 0 holds the camera result, because checkCameraPermission asks for only that
        // permission, and 0 is PERMISSION_GRANTED. Reusing the request code sends the scan result
        // back through onActivityResult.
        if (!noResults && grantResults[0] == 0 && requestCode == 501) {
            Intent intent = new Intent((Context)this, ScanQRCodeActivity.class);
            this.startActivityForResult(intent, requestCode);
        }

    }

    @Override
    public void onClickEvent() {
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void forceLogout(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetMonth(ArrayList<LotteryPeriod> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetLast3(ArrayList<LotteryPeriod> subList, String date, String month, String year) {
        Intrinsics.checkNotNullParameter(subList, "subList");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(month, "month");
        Intrinsics.checkNotNullParameter(year, "year");
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String message, String errorCode) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }

        // The loader's message and error code are replaced by the local not-found strings, and an
        // IllegalStateException from showing the dialog is only logged.
        try {
            message = this.getString(R.string.data_not_found);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.data_not_found)");
            String errMsg = this.getString(R.string.data_personal_not_found_detail);
            Intrinsics.checkNotNullExpressionValue(errMsg, "getString(R.string.data_personal_not_found_detail)");
            String btnText = this.getString(R.string.ok);
            Intrinsics.checkNotNullExpressionValue(btnText, "getString(R.string.ok)");
            this.showDialog(message, errMsg, 8, btnText, ContextCompat.getColor((Context)this, R.color.redFF5285), false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPeriodByLottery(LotteryPeriod data, String codeString) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(codeString, "qrcode");
        LoadingViewSmall loading = this.loadingView;
        if (loading != null) {
            int visibility = View.GONE;
            loading.setVisibility(visibility);
        }

        // showLotteryResult reads the stored scannedCode rather than the codeString passed in
        // here.
        this.showLotteryResult(data);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
