/*
 * Lets the user scan a lottery ticket's QR code to start an over-price complaint, or switch to
 * typing the details by hand. onCreate finds the views and starts the camera, binds the clicks,
 * checks the camera permission and then creates LotteryMasterLoader. A code of the right shape
 * stops the camera, shows the loading view and asks the presenter for the ticket's period data.
 * The presenter answers through onPeriodByLottery, which opens ComplainOverPriceFormActivity with
 * the date, the set and the number from the code. The camera stops in onPause and restarts in
 * onResume, after an error and once permission is granted. A form result of RESULT_OK or
 * RESULT_FIRST_USER is passed back and closes this screen.
 */
package com.selvefen.lottery.glolottery.Complain.CreateComplain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.model.LotteryPeriod;
import app.api.model.LotteryPeriodView;
import app.dialog.OneButtonDialog;
import app.lottery.province.LotteryMasterLoader;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import com.google.zxing.Result;

public final class OverPriceWithLotteryScanActivity extends AppCompatActivity
        implements ZXingScannerView.ResultHandler, LotteryPeriodView {

    public static final Companion Companion = new Companion();

    public OverPriceWithLotteryScanActivity() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_price_with_lottery_scan);

        initView();
        onClickEvent();
        checkCameraPermission();

        // The presenter is assigned last; handleScanResult skips the fetch while this field is
        // still null.
        presenter = new LotteryMasterLoader(this, this);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.imvBack_ComplainOverPriceScan);
        titleText = findViewById(R.id.txvTitleActionBar_ComplainOverPriceScan);
        actionBar = findViewById(R.id.rlyActionBar_ComplainOverPriceScan);
        scanRadio = findViewById(R.id.rdoScan_ComplainOverPriceScan);
        inputRadio = findViewById(R.id.rdoInput_ComplainOverPriceScan);
        inputTypeGroup = findViewById(R.id.rdgInputType_ComplainOverPriceScan);
        scannerView = findViewById(R.id.scnCamera_ComplainOverPriceScan);
        scanLayout = findViewById(R.id.conScan_ComplainOverPriceScan);
        loadingView = findViewById(R.id.loadingView_ComplainOverPriceScan);

        // The camera is started here, before onCreate checks the permission;
        // onRequestPermissionsResult starts it again once the permission is granted.
        startScanner();
    }

    @Override
    public void onClickEvent() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverPriceWithLotteryScanActivity.this.onBackClicked(v);
                }
            });
        }

        // Only the manual-input radio has a listener. The scan radio is checked again in
        // onActivityResult when the form is cancelled.
        if (inputRadio != null) {
            inputRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverPriceWithLotteryScanActivity.this.onInputModeClicked(v);
                }
            });
        }
    }

    /**
     * The camera is stopped before the form opens, and onResume starts it again on return. The
     * form gets isHaveLottery true but none of the ticket fields that the scan path sends.
     */
    private void onInputModeClicked(View v) {
        stopScanner();
        Intent intent = new Intent(this, ComplainOverPriceFormActivity.class);
        intent.putExtra("isHaveLottery", true);
        startActivityForResult(intent, 1);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    // ===== Permission =====

    public final boolean checkCameraPermission() {
        // When the permission is missing, the request is made with code 503 and the answer arrives
        // in onRequestPermissionsResult, which does not check the request code.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // ขอ permission
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION
            );

            return false;
        }
        return true;
    }

    public final void stopScanner() {
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    /**
     * Each step checks for null on its own. setResultHandler(this) sends decoded codes to
     * handleResult.
     */
    public final void startScanner() {
        if (scannerView != null) {
            scannerView.setLaserEnabled(true);
        }
        if (scannerView != null) {
            scannerView.setResultHandler(this);
        }
        if (scannerView != null) {
            scannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause, so it is not held while the screen is in
        // the background.
        stopScanner();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanner();
    }

    @Override
    public void handleResult(Result result) {
        // Objects.requireNonNull throws NullPointerException if the scanner passes a null result.
        String text = ((Result) Objects.requireNonNull(result)).getText().toString();
        handleScanResult(text);
    }

    public final void handleScanResult(String result) {
        if (result.length() == 0) {
            return;
        }

        try {
            // The split has no limit, so a code with a suffix gives more than four parts. Only the
            // first four are used below.
            List parts = StringsKt.split(result, new String[]{"-"}, false, 0);
            // ตรวจรูปแบบข้อความจาก QR code
            Regex regex = new Regex("[0-9]{2}-[0-9]{2}-[0-9]{2}-([0-9]{6}-[\\s\\S0-9]*|[0-9]{6})");

            if (regex.matches(result)) {
                scanHandled = true;
                loadingView.setVisibility(View.VISIBLE);
                stopScanner();

                if (presenter != null) {
                    presenter.fetchLotteryMaster(
                            3,
                            (String) parts.get(0),
                            (String) parts.get(1),
                            (String) parts.get(0) + "-"
                                    + parts.get(1) + "-"
                                    + parts.get(2) + "-"
                                    + parts.get(3)
                    );
                }
            } else {
                OneButtonDialog dialog = new OneButtonDialog(this);
                dialog.setMessageResId(R.string.format_lottery);
                dialog.setPrimaryButtonText(R.string.close);
                dialog.show();
                // After a code that does not match, the preview is resumed so the scanner can
                // deliver another code.
                if (scannerView != null) {
                    scannerView.resumeCameraPreview(this);
                }
            }
        } catch (Exception e) {
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setMessageResId(R.string.format_lottery);
            dialog.setPrimaryButtonText(R.string.close);
            dialog.show();
        }
    }

    // ===== onActivityResult สำหรับตัว OverPriceWithLotteryScan =====

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_FIRST_USER has the value 1, the same code the parent screens check, so both codes
        // pass up the chain. Any other result, such as a cancelled form, keeps this screen and
        // sets the radios back to scan mode.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_FIRST_USER) {
            setResult(RESULT_FIRST_USER);
            finish();
        } else {
            if (inputRadio != null) {
                inputRadio.setChecked(false);
            }
            if (scanRadio != null) {
                scanRadio.setChecked(true);
            }
        }
    }

    // ===== LotteryPeriodView methods =====

    @Override
    public void onCurrentPeriod(LotteryPeriod data) {
    }

    /**
     * Only a dialog is shown here; the screen stays open and the camera is not restarted.
     */
    @Override
    public void forceLogout(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.show();
    }

    @Override
    public void onGetLast3(
            ArrayList<LotteryPeriod> subList,
            String date,
            String month,
            String year
    ) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grantResults[0] of 0 is PERMISSION_GRANTED. An empty array, which is what a cancelled
        // request returns, counts as a denial, and closing that dialog finishes the screen.
        if (grantResults.length != 0 && grantResults[0] == 0) {
            startScanner();
        } else {
            // ไม่ได้รับสิทธิ์ใช้กล้อง
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setMessageResId(R.string.permission_deny_camera);
            dialog.setPrimaryButtonText(R.string.close);
            dialog.setPrimaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverPriceWithLotteryScanActivity.this.onPermissionDialogClosed(dialog, v);
                }
            });
            dialog.show();
        }
    }

    private void onPermissionDialogClosed(OneButtonDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    /**
     * The camera was stopped when a code matched, so it is restarted here to let the user scan
     * again after reading the error.
     */
    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.show();

        startScanner();
    }

    @Override
    public void onGetMonth(ArrayList<LotteryPeriod> result) {
        // ไว้ว่าง
    }

    // ===== Periods by lottery =====

    @Override
    public void onPeriodByLottery(LotteryPeriod data, String qrcode) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The code arrives as the four parts rebuilt in handleScanResult, so the check below
        // expects exactly four. For example, "12-34-56-123456" gives set "56", period "34" and
        // number "123456".
        List points = StringsKt.split(qrcode, new String[]{"-"}, false, 0);

        // The code must give exactly four entries, and the last must be six characters long with a
        // number as its value. Anything else shows the format message.
        if (!points.isEmpty() && points.size() == 4) {
            if (((String) points.get(3)).length() == 6 && StringsKt.toIntOrNull((String) points.get(3)) != null) {
                Intent intent = new Intent(OverPriceWithLotteryScanActivity.this, ComplainOverPriceFormActivity.class);
                intent.putExtra("isHaveLottery", true);
                // Each date part from the period data is parsed to an int, so "05" becomes 5. A
                // null value passes a null extra, and text that is not a number throws
                // NumberFormatException, which is not caught here.
                String date = data.getDate();
                intent.putExtra(
                        "date",
                        date != null ? Integer.valueOf(Integer.parseInt(date)) : null
                );
                String month = data.getMonth();
                intent.putExtra(
                        "month",
                        month != null ? Integer.valueOf(Integer.parseInt(month)) : null
                );
                String year = data.getYear();
                intent.putExtra(
                        "year",
                        year != null ? Integer.valueOf(Integer.parseInt(year)) : null
                );
                intent.putExtra("set", (String) points.get(2));
                intent.putExtra("period", (String) points.get(1));
                intent.putExtra("number", (String) points.get(3));
                // Request code 2 is never compared; onActivityResult handles every result the same
                // way.
                startActivityForResult(intent, 2);
                return;
            }
        }

        // This point is reached only when the check above fails; the loading view was already
        // hidden at the top of this method.
        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageResId(R.string.format_lottery);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.show();
    }

    // ============= inner types / fields ==============

    public static final class Companion {
    }

    /**
     * These view fields are set once in initView from the layout.
     */
    public ZXingScannerView scannerView;
    public ConstraintLayout scanLayout;
    public RadioGroup inputTypeGroup;
    public RadioButton inputRadio;
    public RadioButton scanRadio;
    public RelativeLayout actionBar;
    public TextView titleText;
    public ImageView backButton;
    /**
     * This is assigned at the end of onCreate and passes its answers back through the
     * LotteryPeriodView methods of this activity.
     */
    public LotteryMasterLoader presenter;
    public LoadingViewSmall loadingView;

    public boolean scanHandled;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * This is the request code passed to requestPermissions in checkCameraPermission.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 503;
}
