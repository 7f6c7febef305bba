/*
 * Shows the details of one booking, identified by the REF_CODE intent extra, and lets the user
 * cancel it while it awaits payment. onCreate inflates the layout. initView then binds the views,
 * creates the presenter and at once asks it for the booking detail, and onClickEvent wires the
 * back, back-to-main and cancel buttons. The presenter answers through the BookingDetailView
 * callbacks: showBookDetail fills the screen, while onError, showErrorDialog and forceLogout hide
 * the loading view and show a one-button dialog. For a booking still waiting for payment, a QR
 * bitmap is drawn from the returned code and a CountDownTimer counts down the remaining time until
 * onDestroy cancels it.
 */
package com.selvefen.lottery.glolottery.BookLottery.BookLotteryDetail;

import presenter.BookingDetailPresenter;
import presenter.BookingDetailPresenterImpl;
import presenter.BookingDetailView;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.booking.model.BookingDetailResult;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import app.security.DateUtils;

import com.bumptech.glide.Glide;
import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements BookingDetailView so the presenter can push results back to this screen. Every view
 * field is null-checked before use, so a layout lacking one of the ids still renders the rest.
 */
public final class BookLotteryDetailActivity extends AppCompatActivity implements BookingDetailView {

    public BookingDetailPresenter mPresenter;
    public ImageView imvBack, imvBookStatus, imvQRCode;
    public CardView cardContent;
    public RelativeLayout rlyActionBar, rlyContent;
    public TextView txvTitle, txvBookStatus, txvBookPeriod, txvRefCode, txvName, txvIdCard, txvBookCount,
            txvBookPrice, txvOtherFee, txvTotalPrice, txvPleasePayLabel, txvCountDown;
    /**
     * Kept in a field so onDestroy can cancel it. It is only assigned when a status-3 booking is
     * shown, so otherwise it stays null.
     */
    public CountDownTimer countDownTimer;
    public LinearLayout llyCountDown, llyBtn;
    public Button btnCancel, btnBackToMain;
    public ConstraintLayout csvQRCode;

    public LoadingViewSmall loadingView;
    /**
     * Starts empty rather than null, so the presenter receives a non-null reference even when the
     * extra is absent.
     */
    public String refCode = "";
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view
        // set here.
        setContentView(R.layout.activity_book_lottery_detail);
        initView();
        // Runs after initView, so the cancel listener uses a presenter that already exists.
        onClickEvent();
    }

    @Override
    public void initView() {
        imvBack = (ImageView) findViewById(R.id.imvBack_bookLotteryDetailAct);
        txvTitle = (TextView) findViewById(R.id.txvTitleActionBar_bookLotteryDetailAct);
        rlyActionBar = (RelativeLayout) findViewById(R.id.rlyActionBar_bookLotteryDetailAct);
        imvBookStatus = (ImageView) findViewById(R.id.imvBookStatus_bookLotteryDetailAct);
        txvBookStatus = (TextView) findViewById(R.id.txvBookStatus_bookLotteryDetailAct);
        txvBookPeriod = (TextView) findViewById(R.id.txvBookPeriod_bookLotteryDetailAct);
        txvRefCode = (TextView) findViewById(R.id.txvRefNo_bookLotteryDetailAct);
        txvName = (TextView) findViewById(R.id.txvName_bookLotteryDetailAct);
        txvIdCard = (TextView) findViewById(R.id.txvIdCard_bookLotteryDetailAct);
        txvBookCount = (TextView) findViewById(R.id.txvBookCount_bookLotteryDetailAct);
        txvBookPrice = (TextView) findViewById(R.id.txvBookPrice_bookLotteryDetailAct);
        txvOtherFee = (TextView) findViewById(R.id.txvOtherFee_bookLotteryDetailAct);
        txvTotalPrice = (TextView) findViewById(R.id.txvTotalPrice_bookLotteryDetailAct);
        txvPleasePayLabel = (TextView) findViewById(R.id.txvPleasePayLabel_bookLotteryDetailAct);
        txvCountDown = (TextView) findViewById(R.id.txvCountDown_bookLotteryDetailAct);
        llyCountDown = (LinearLayout) findViewById(R.id.llyCountDown_bookLotteryDetailAct);
        imvQRCode = (ImageView) findViewById(R.id.imvQRCode_bookLotteryDetailAct);
        csvQRCode = (ConstraintLayout) findViewById(R.id.csvQRCode_bookLotteryDetailAct);
        cardContent = (CardView) findViewById(R.id.cardViewContent_bookLotteryDetailAct);
        rlyContent = (RelativeLayout) findViewById(R.id.rlyContent_bookLotteryDetailAct);
        btnCancel = (Button) findViewById(R.id.btnCancel_bookLotteryDetailAct);
        btnBackToMain = (Button) findViewById(R.id.btnBackToMain_bookLotteryDetailAct);
        llyBtn = (LinearLayout) findViewById(R.id.llyBtn_bookLotteryDetailAct);
        loadingView = (LoadingViewSmall) findViewById(R.id.loading_bookLotteryDetailAct);

        if (getIntent().hasExtra("REF_CODE")) {
            refCode = getIntent().getStringExtra("REF_CODE");
            // getStringExtra can still return null when the key exists but holds a null or
            // non-String value. This fallback keeps refCode non-null.
            if (refCode == null) {
                refCode = "";
            }
        }
        mPresenter = new BookingDetailPresenterImpl(this,this);
        // The loading view stays visible until one of the view callbacks hides it. The request is
        // sent right after the presenter is built.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        mPresenter.getBookingDetail(refCode);
    }

    @Override
    public void onClickEvent() {
        if (imvBack != null) {
            imvBack.setOnClickListener(v -> {
                // Both back paths report RESULT_OK, so the calling screen sees the same result
                // whichever button closed this one.
                setResult(RESULT_OK);
                finish();
            });
        }
        if (btnBackToMain != null) {
            btnBackToMain.setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> {
                final TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setMessageRes(R.string.confirm_cancel_booking);
                dialog.setOkText(R.string.confirm);
                // The confirmation dialog is dismissed before the request starts. The loading view
                // is shown again, and the outcome comes back through the same view callbacks as
                // the initial load.
                dialog.setOkListener(v1 -> {
                    dialog.dismiss();
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    mPresenter.cancelBooking(refCode);
                });
                dialog.setCancelText(R.string.cancel);
                dialog.show();
            });
        }
    }

    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Unlike showErrorDialog, closing this dialog leaves the user on this screen.
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void showBookDetail(BookingDetailResult.Result result) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (rlyContent != null) {
            rlyContent.setVisibility(View.VISIBLE);
        }
        if (llyBtn != null) {
            llyBtn.setVisibility(View.VISIBLE);
        }
        // The status code selects the layout: 1 paid, 2 failed, 3 waiting for payment, 4
        // cancelled. Any other value only sets the status text to a dash and leaves the QR area,
        // cancel button and icon as the layout defines them.
        if (result.getStatus() == 1) {// ซื้อ
            if (csvQRCode != null) {
                csvQRCode.setVisibility(View.GONE);
            }
            if (btnCancel != null) {
                btnCancel.setVisibility(View.GONE);
            }
            if (txvBookStatus != null) {
                txvBookStatus.setText(getString(R.string.booking_status_paid_success));
            }
            if (imvBookStatus != null) {
                imvBookStatus.setImageResource(R.mipmap.ic_b_complete);
            }
        } else if (result.getStatus() == 2) {
            if (csvQRCode != null) {
                csvQRCode.setVisibility(View.GONE);
            }
            if (btnCancel != null) {
                btnCancel.setVisibility(View.GONE);
            }
            if (txvBookStatus != null) {
                txvBookStatus.setText(getString(R.string.booking_status_failed));
            }
            if (imvBookStatus != null) {
                imvBookStatus.setImageResource(R.mipmap.ic_b_fail);
            }
        } else if (result.getStatus() == 3) {// จอง
            if (txvBookStatus != null) {
                txvBookStatus.setText(getString(R.string.booking_status_waiting));
            }
            if (imvBookStatus != null) {
                imvBookStatus.setImageResource(R.mipmap.ic_b_wait);
            }
            if (csvQRCode != null) {
                csvQRCode.setVisibility(View.VISIBLE);
            }
            if (btnCancel != null) {
                btnCancel.setVisibility(View.VISIBLE);
            }
            if (txvPleasePayLabel != null) {
                txvPleasePayLabel.setVisibility(View.VISIBLE);
            }
            if (txvPleasePayLabel != null) {
                // Replaces the label's text with the pay-before string returned for the booking.
                txvPleasePayLabel.setText(result.getPayBefore());
            }
            // The remaining time is a string of whole seconds. A null or non-numeric value makes
            // Long.parseLong throw NumberFormatException, and the method then stops before the QR
            // code and the detail fields are filled.
            startCountDown(Long.parseLong(result.getRemainingTime()));
            result.getQrCode();

            if (imvQRCode != null) {
                // The bitmap is built synchronously on the main thread; Glide is used only to put
                // it into the image view.
                Bitmap bitmap = createQrBitmap(result.getQrCode());
                Glide.with(this).load(bitmap).into(imvQRCode);
            }
        } else if (result.getStatus() == 4) {// ยกเลิก
            if (csvQRCode != null) {
                csvQRCode.setVisibility(View.GONE);
            }
            if (btnCancel != null) {
                btnCancel.setVisibility(View.GONE);
            }
            if (txvBookStatus != null) {
                txvBookStatus.setText(getString(R.string.booking_status_cancel));
            }
            if (imvBookStatus != null) {
                imvBookStatus.setImageResource(R.mipmap.ic_b_cancel);
            }
        } else {
            if (txvBookStatus != null) {
                txvBookStatus.setText("-");
            }
        }

        DateUtils.Formatter dateUtils = DateUtils.instance;
        // The lottery date arrives as yyyyMMdd. When parsing yields null, the period text keeps
        // its layout value.
        Date date = dateUtils.parseDate(result.getLotteryDate(), "yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
            // The Thai locale gives Thai month names. The pattern has no year because the year is
            // appended separately from the calendar.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMMM", new Locale("th", "TH"));
            String dateFormat = simpleDateFormat.format(date);
            if (txvBookPeriod != null) {
                // Buddhist era year
                txvBookPeriod.setText(getString(R.string.round_no) + " " + dateFormat + " " + (calendar.get(Calendar.YEAR) + 543));
            }
        }

        if (txvRefCode != null) {
            txvRefCode.setText(result.getRefCode());
        }
        if (txvName != null) {
            txvName.setText(result.getName());
        }
        if (txvIdCard != null) {
            txvIdCard.setText(result.getCardNo());
        }
        if (txvBookCount != null) {
            // Grouping follows the default locale: an amount of 1500 becomes "1,500" followed by
            // the book unit string.
            String amount = String.format("%,d %s", result.getAmount(), getString(R.string.book));
            txvBookCount.setText(amount);
        }
        if (txvBookPrice != null) {
            // %,.0f drops decimals with half-up rounding, so 1234.5 prints as "1,235" followed by
            // the baht string. The fee and total use the same pattern.
            String pricePerUnit = String.format("%,.0f %s", result.getPricePerUnit(), getString(R.string.baht));
            txvBookPrice.setText(pricePerUnit);
        }
        if (txvOtherFee != null) {
            String priceOther = String.format("%,.0f %s", result.getPriceOther(), getString(R.string.baht));
            txvOtherFee.setText(priceOther);
        }
        if (txvTotalPrice != null) {
            String total = String.format("%,.0f %s", result.getTotal(), getString(R.string.baht));
            txvTotalPrice.setText(total);
        }
    }

    @Override
    public void forceLogout(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        // Here the dialog only dismisses, and the activity remains open.
        dialog.setPrimaryClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void showErrorDialog(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        final OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        // Closing this dialog also finishes the activity with RESULT_OK and returns to the caller.
        dialog.setPrimaryClickListener(v -> {
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
        });
        dialog.show();
    }

    /**
     * Encodes qrCode as a square QR matrix sized by the qrCode_size dimension, read in pixels and
     * truncated to int. It copies the matrix pixel by pixel into an RGB_565 bitmap, black for set
     * modules and white otherwise. Any failure, including encoder exceptions, is rethrown
     * unchanged to the caller.
     */
    public final Bitmap createQrBitmap(String qrCode) {
        try {
            int size = (int) getResources().getDimension(R.dimen.qrCode_size);
            int width = (int) size;
            int height = (int) size;
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, width, height);

            Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Throwable throwable) {
            // sneakyThrow never returns. Writing throw in front of the call tells the compiler
            // this path cannot fall through without a return value.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Takes seconds, converts them to milliseconds and ticks once per second. The timer is stored
     * in countDownTimer so onDestroy can cancel it.
     */
    public final void startCountDown(long time) {
        long miliTime = time * 1000;

        countDownTimer = new CountDownTimer(miliTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each field subtracts the larger units already shown. For 3,725,000 ms, hours is
                // 1, minutes is 62 - 60 = 2 and seconds is 3725 - 3720 = 5, giving "01 : 02 : 05".
                String hms = String.format("%02d : %02d : %02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                if (txvCountDown != null) {
                    txvCountDown.setText(hms);
                }
            }

            public void onFinish() {
                if (txvCountDown != null) {
                    // Set explicitly so the display ends at zero whatever the last tick showed.
                    txvCountDown.setText("00 : 00 : 00");
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to views after the activity is destroyed.
        // The timer is null when no waiting booking was shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic T is erased, so the cast does nothing at runtime and the original throwable,
        // checked or not, propagates as is.
        throw (T) thrown;
    }
}
