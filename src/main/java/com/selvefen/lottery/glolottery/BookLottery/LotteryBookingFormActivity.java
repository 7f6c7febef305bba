/*
 * Booking form screen that shows a lottery round's prices, lets the user pick an amount and
 * submits a reservation through ReservingPresenter. onCreate binds the views, attaches listeners,
 * creates the presenter, shows the loading view and asks the presenter to load the form data. The
 * presenter answers through the ReservingView callbacks showReservingData, showRefCode,
 * forceLogout and onError, and each of them hides the loading view. The booking button opens a
 * confirmation dialog whose OK button reserves the selected amount. A returned reference code
 * opens the detail screen, and when that screen returns RESULT_OK this one also finishes with
 * RESULT_OK.
 */
package com.selvefen.lottery.glolottery.BookLottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import app.booking.model.GetLotteryReservingData;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.BookLottery.BookLotteryDetail.BookLotteryDetailActivity;
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.security.AuthNavigator;
import app.security.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import spinner.NumberSpinnerAdapter;

import app.reservation.ReservingPresenter;
import app.reservation.ReservingPresenterImpl;
import app.reservation.ReservingView;

public final class LotteryBookingFormActivity extends AppCompatActivity implements ReservingView {
    public RelativeLayout actionBarLayout;
    public Button bookingButton;
    public Spinner amountSpinner;
    public LoadingViewSmall loadingView;
    /**
     * Stays null until showReservingData receives a result; the spinner listener and
     * confirmBooking check it before using it.
     */
    public GetLotteryReservingData.Result bookingInfo;
    public ImageView backButton;
    public ReservingPresenter presenter;
    public TextView titleText;
    public TextView totalPerBookText;
    public TextView feeText;
    public TextView totalText;
    public TextView periodText;
    public TextView pricePerBookText;

    public Map<Integer, View> viewsById = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView( R.layout.activity_lottery_booking_form);

        this.initView();
        this.onClickEvent();

        this.presenter = new ReservingPresenterImpl(this, this);
        LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        this.presenter.loadReservingData();
    }

    @Override
    public void showRefCode(String refCode) {
        Intrinsics.checkNotNullParameter(refCode, "refCode");

        LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        Intent intent = new Intent(this, BookLotteryDetailActivity.class);
        intent.putExtra("REF_CODE", refCode);
        this.startActivityForResult(intent, 501);
    }

    @Override
    public void forceLogout( String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        AuthNavigator.companion.forceLoginWithMessage(this, 605, message);
    }

    @Override
    public void initView() {
        backButton = (ImageView) this.findViewById(R.id.imvBack_BookFormAct );
        this.titleText = (TextView) this.findViewById(R.id.txvTitleActionBar_BookFormAct );
        this.actionBarLayout = (RelativeLayout) this.findViewById(R.id.rlyActionBar_BookFormAct );
        this.periodText = (TextView) this.findViewById(R.id.txvPeriod_BookFormAct );
        this.pricePerBookText = (TextView) this.findViewById(R.id.txvPricePerBook_BookFormAct );
        this.feeText = (TextView) this.findViewById( R.id.txvFee_BookFormAct );
        this.totalPerBookText = (TextView) this.findViewById(R.id.txvTotalPerBook_BookFormAct );
        this.amountSpinner = (Spinner) this.findViewById( R.id.spinner_BookFormAct);
        this.totalText = (TextView) this.findViewById( R.id.txvTotal_BookFormAct );
        this.bookingButton = (Button) this.findViewById( R.id.btnBooking_BookFormAct);
        this.loadingView = (LoadingViewSmall) this.findViewById(R.id.loading_BookFormAct);
    }

    @Override
    public void showReservingData(GetLotteryReservingData.Result result, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (result == null) {
            OneButtonDialog dialog = new OneButtonDialog(this);
            dialog.setMessageText( message );
            dialog.setPrimaryButtonText( R.string.close );
            dialog.setPrimaryClickListener(view -> closeAndFinish(dialog, this, view));

            dialog.show();

        } else {
            this.bookingInfo = result;
            Spinner spinner = this.amountSpinner;
            if (spinner != null) {
                spinner.setAdapter( new NumberSpinnerAdapter(this, result.getAmountList()) );
            }

            TextView textView = this.pricePerBookText;
            if (textView != null) {
                StringCompanionObject strings = StringCompanionObject.INSTANCE;

                // "%,.0f" groups thousands and rounds to a whole number; in a locale that uses
                // commas, a price of 1234.5 shows as "1,235" followed by the baht string.
                String format = "%,.0f %s";

                Object[] args = new Object[]{result.getPricePerUnit(), this.getString( R.string.baht)};
                String text = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");

                textView.setText( text );
            }

            textView = this.feeText;
            if (textView != null) {
                StringCompanionObject strings = StringCompanionObject.INSTANCE;

                String format = "%,.0f %s";

                Object[] args = new Object[]{result.getPriceOther(), this.getString( R.string.baht)};
                format = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

                textView.setText( format);
            }

            textView = this.totalPerBookText;
            if (textView != null) {
                StringCompanionObject strings = StringCompanionObject.INSTANCE;

                String format = "%,.0f %s";

                // The per-book total is the unit price plus the other price, for example 80 + 20 =
                // 100.
                Object[] args = new Object[]{result.getPricePerUnit() + result.getPriceOther(), this.getString( R.string.baht)};
                format = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");

                textView.setText(format);
            }

            textView = this.totalText;
            if (textView != null) {
                // The grand total shows "-" until the spinner's selection listener computes it.
                textView.setText("-");
            }

            DateUtils.Formatter dateUtils = DateUtils.instance;
            String period = result.getPeriod();

            // If the period string does not parse as yyyyMMdd and parseDate returns null, the
            // period label keeps its layout text.
            Date date = dateUtils.parseDate(period, "yyyyMMdd" );


            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime( date );

                // Day and full month name are formatted in Thai; the year is added separately
                // because this pattern leaves it out.
                SimpleDateFormat format = new SimpleDateFormat("d MMMM", new Locale("th" , "TH"));

                String sdate = format.format( date );

                TextView periodText = this.periodText;

                if (periodText != null) {
                    // Shown in the Buddhist calendar year
                    periodText.setText( this.getString( R.string.round_no) + " " + sdate + " " + (calendar.get(Calendar.YEAR) + 543));
                }
            }
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            this.setResult(-1);
            this.finish();
        }
    }

    @Override
    public void onClickEvent() {
        Spinner spinner = this.amountSpinner;

        if (spinner != null) {
            spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    GetLotteryReservingData.Result result = LotteryBookingFormActivity.getBookingInfo(LotteryBookingFormActivity.this);
                    if (result != null) {
                        TextView textView = LotteryBookingFormActivity.getTotalText(LotteryBookingFormActivity.this);

                        if (textView != null) {
                            StringCompanionObject strings = StringCompanionObject.INSTANCE;
                            String format = "%,.0f %s";
                            Object[] args = new Object[2];
                            args[0] =  result.getPricePerUnit() * ((Number) result.getAmountList()
                                    .get(position)).doubleValue() + result.getPriceOther();
                            args[1] = LotteryBookingFormActivity.this.getString(R.string.baht);
                            format = String.format(format, Arrays.copyOf(args, args.length));
                            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                            textView.setText(format);
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        Button button = this.bookingButton;

        if (button != null) {
            // The booking button only opens the confirmation dialog; the reservation is sent from
            // its OK button.
            button.setOnClickListener( (view) -> showBookingConfirm(this, view) );
        }

        View backButton = this.backButton;

        if (backButton != null) {
            backButton.setOnClickListener( (view) -> navigateBack(this, view));
        }

    }

    /**
     * Close handler for the null-result dialog: dismisses it, then finishes the activity, since
     * the form has no data to show.
     */
    public static final void closeAndFinish(OneButtonDialog dialog, LotteryBookingFormActivity activity, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "activity");
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onError(String message, String errorCode) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");

        LoadingViewSmall loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        OneButtonDialog dialog = new OneButtonDialog(this);
        dialog.setMessageText( message );
        dialog.setPrimaryButtonText( R.string.close);
        dialog.setPrimaryClickListener( (view) -> closeErrorDialog(dialog, view));
        dialog.show();
    }

    /**
     * Static accessors used by the anonymous spinner listener to read this activity's fields.
     */
    public static final TextView getTotalText(LotteryBookingFormActivity activity) {
        return activity.totalText;
    }

    public static final GetLotteryReservingData.Result getBookingInfo(LotteryBookingFormActivity activity) {
        return activity.bookingInfo;
    }

    public static final void closeErrorDialog(OneButtonDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    public static final void navigateBack(LotteryBookingFormActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onBackPressed();
    }

    /**
     * OK and cancel both dismiss the dialog; only OK goes on to confirmBooking.
     */
    public static final void showBookingConfirm(LotteryBookingFormActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setMessageRes(R.string.comfirm_booklottery);
        dialog.setOkText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        dialog.setCancelListener( (dialogView) -> dismissDialog(dialog, dialogView) );
        dialog.setOkListener( (dialogView) -> confirmBooking(dialog, activity, dialogView));
        dialog.show();
    }

    public static final void dismissDialog(TwoButtonDialog twoDialog, View view) {
        Intrinsics.checkNotNullParameter(twoDialog, "$dialog");
        twoDialog.dismiss();
    }

    /**
     * Always dismisses the dialog. It shows the loading view and sends a request only when the
     * presenter and bookingInfo are set. The amount sent is the amountList entry at the spinner's
     * selected position, converted with intValue.
     */
    public static final void confirmBooking(TwoButtonDialog twoDialog, LotteryBookingFormActivity activity, View view) {
        Intrinsics.checkNotNullParameter(twoDialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "activity");
        twoDialog.dismiss();
        ReservingPresenter presenter = activity.presenter;
        if (presenter != null && activity.bookingInfo != null) {
            LoadingViewSmall loadingView = activity.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (activity.amountSpinner != null) {
                GetLotteryReservingData.Result bookingInfo = activity.bookingInfo;
                Intrinsics.checkNotNull(bookingInfo);
                ArrayList<Integer> amountList = bookingInfo.getAmountList();

                Spinner amountSpinner = activity.amountSpinner;
                Intrinsics.checkNotNull(amountSpinner);
                Object amount = amountList.get(amountSpinner.getSelectedItemPosition());
                Intrinsics.checkNotNullExpressionValue(amount, "mResult!!.amountList[spi…t!!.selectedItemPosition]");
                presenter.reserveLottery(((Number) amount).intValue());
            }
        }


    }
}
