/*
 * Binds a list of reserve history results into RecyclerView rows and forwards row taps to a
 * listener. Each row shows its period date as the day, the full Thai month name and the
 * Buddhist-era year. The mode field decides the rest of the row. Mode 0 shows the pay date, or an
 * unpaid label, on a blue-lined card. Any other mode shows the tracking number on a yellow-lined
 * card.
 */
package app.reserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import app.api.model.ReserveHistoryListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ReserveHistoryAdapter extends RecyclerView.Adapter<ReserveHistoryAdapter.ViewHolder> {

    public List<ReserveHistoryListModel.Result> reserves;
    public Context context;
    /**
     * 0 selects the pay-date layout; every other value selects the tracking-number layout.
     */
    public int mode;
    public OnItemClickListener listener;


    public ReserveHistoryAdapter(Context mContext, List<ReserveHistoryListModel.Result> reserveList, int mode, OnItemClickListener mOnClickListener) {
        this.context = mContext;
        this.reserves = reserveList;
        this.mode = mode;
        this.listener = mOnClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Period and pay dates must be eight digits in year, month, day order. A new formatter is
        // built for each bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            date = simpleDateFormat.parse(reserves.get(position).getPeriodDate());
        } catch (ParseException e) {
            // A period date that does not parse is rethrown unchecked, so the bind fails rather
            // than showing a placeholder.
            throw sneakyThrow(e);
        }
        calendar.setTime(date);
        TextView periodView = holder.getPeriodText();
        Object[] periodArgs = new Object[3];
        periodArgs[0] = calendar.get(Calendar.DATE);
        periodArgs[1] = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th",
                "TH"));
        // Buddhist calendar year
        periodArgs[2] = calendar.get(Calendar.YEAR) + 543;
        // %01d leaves the day unpadded, so day 5 shows as "5". The year printed is the Calendar
        // year plus 543.
        String periodString = String.format("%01d %s %d", Arrays.copyOf(periodArgs, periodArgs.length));
        periodView.setText(periodString);
        if (this.mode == 0) {
            holder.getPaidDateLabel().setText(context.getString(R.string
                    .paid_date));
            // A null pay date shows the unpaid string. A pay date that fails to parse is caught
            // below and shows "-", unlike the period date, which fails the bind.
            if (reserves.get(position).getPayDate() != null) {
                calendar = Calendar.getInstance();
                try {
                    date = simpleDateFormat.parse(reserves.get(position).getPayDate());
                    calendar.setTime(date);
                    TextView payDateView = holder.getDateText();
                    Object[] payDateArgs = new Object[3];
                    payDateArgs[0] = calendar.get(Calendar.DATE);
                    payDateArgs[1] = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG,
                            new Locale
                                    ("th", "TH"));
                    payDateArgs[2] = calendar.get(Calendar.YEAR) + 543;
                    String payDateString = String.format("%01d %s %d", Arrays.copyOf(payDateArgs, payDateArgs.length));
                    payDateView.setText(payDateString);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.getDateText().setText("-");
                }


            } else {
                holder.getDateText().setText(context.getResources().getString(R.string.unpaid));
            }


            holder.getCard().setBackground(context.getDrawable(R.drawable
                    .bg_round_white_side_blue_line));

        } else {
            holder.getPaidDateLabel().setText(context.getString(R.string
                    .tracking_no));
            if (reserves.get(position).getTrackingNo() != null) {
                holder.getDateText().setText(reserves.get(position).getTrackingNo());
            } else {
                holder.getDateText().setText("-");
            }


            holder.getCard().setBackground(context.getDrawable(R.drawable
                    .bg_round_white_side_yellow_line));
        }


        // The lambda keeps this bind's position but reads the list entry and the mode field only
        // when tapped. It therefore reports whatever sits at that index at tap time.
        holder.itemView.setOnClickListener(view -> {
            listener.onClick(reserves.get(position).getPeriodDate(), reserves.get(position)
                    .getPayDate(), mode);
        });
    }

    @Override
    public int getItemCount() {
        return reserves.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resever_history, parent, false);
        return new ViewHolder(root);
    }


    public interface OnItemClickListener {
        void onClick(String periodDate, String payDate, int mode);
    }


    /**
     * Only stores the value; rows already bound keep their look until they are bound again.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original exception is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees that branch end.
        throw (T) thrown;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout card;
        public final TextView dateText;
        public final TextView paidDateLabel;
        public final TextView periodText;


        /**
         * Looks up the four views once per row. Each cast requires item_resever_history to hold a
         * view of that type under that id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            View periodView = itemView.findViewById(R.id.txvPeriod_reserveHistoryItem);
            this.periodText = (TextView) periodView;
            View paidDateLabelView = itemView.findViewById(R.id.txvLabelPaidDate_reserveHistoryItem);
            this.paidDateLabel = (TextView) paidDateLabelView;
            View dateView = itemView.findViewById(R.id.txvDate_reserveHistoryItem);
            this.dateText = (TextView) dateView;
            View cardView = itemView.findViewById(R.id.cxvCard_reserveHistoryItem);
            this.card = (ConstraintLayout) cardView;
        }


        public final ConstraintLayout getCard() {
            return card;
        }


        public final TextView getPaidDateLabel() {
            return paidDateLabel;
        }


        public final TextView getDateText() {
            return dateText;
        }


        public final TextView getPeriodText() {
            return periodText;
        }
    }
}
