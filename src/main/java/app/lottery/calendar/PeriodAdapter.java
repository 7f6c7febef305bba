/*
 * Lists lottery periods as tappable circles, each labeled with its date string parsed to an int,
 * and highlights the one whose value equals selectedMonth. Despite the field name, selectedMonth
 * holds that parsed period value, written by taps through onPeriodClick and by setSelectedMonth. A
 * tap calls the listener, stores the value and rebinds all items. An empty list still yields one
 * hidden item.
 */
package app.lottery.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import java.util.ArrayList;

import app.api.model.LotteryPeriod;

import kotlin.jvm.internal.Ref;

public final class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodViewHolder> {
    public Context context;
    /**
     * Compared with each period's parsed date value, not with a month index.
     */
    public int selectedMonth;
    public ArrayList<LotteryPeriod> periods;

    public final OnPeriodClickListener listener;

    public interface OnPeriodClickListener {
        void onPeriodSelected(int period);
    }

    public PeriodAdapter(Context mContext,
                         ArrayList<LotteryPeriod> mPeriodList,
                         int mSelectedMonth,
                         OnPeriodClickListener onPeriodClickListener)
    {
        super();
        this.context = mContext;
        this.periods = mPeriodList;
        this.selectedMonth = mSelectedMonth;
        this.listener = onPeriodClickListener;
    }

    public final void setSelectedMonth(int i) {
        // No refresh happens here, so the highlight only moves after the caller triggers a rebind
        // such as notifyDataSetChanged.
        selectedMonth = i;
    }

    @Override
    public int getItemCount() {
        // For an empty list one item is still reported, and onBindViewHolder turns it into an
        // invisible placeholder that stays in the layout.
        if (!periods.isEmpty()) {
            return periods.size();
        }
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PeriodViewHolder holder, int position) {
        if (!periods.isEmpty()) {
            View view = holder.itemView;
            // 0 is View.VISIBLE, which undoes the INVISIBLE state a recycled holder may carry from
            // the empty-list case.
            view.setVisibility(0);
            Ref.IntRef date = new Ref.IntRef();
            // parseInt throws NumberFormatException for a non-numeric date and drops leading
            // zeros, so "05" is shown and compared as 5. The IntRef lets the click lambda capture
            // this value.
            date.element = Integer.parseInt(periods.get(position).getDate());
            TextView textView = holder.getTextView();
            textView.setText(String.valueOf(date.element));
            if (selectedMonth == date.element) {
                TextView textView2 = holder.getTextView();
                textView2.setBackground(context.getDrawable(R.drawable.bg_circle_dark_blue_selected));
                TextView textView3 = holder.getTextView();
                textView3.setTextColor(context.getResources().getColor(R.color.gray393939));
            } else {
                TextView textView4 = holder.getTextView();
                textView4.setBackground(context.getDrawable(R.drawable.bg_circle_light_blue_unselect));
                TextView textView5 = holder.getTextView();
                textView5.setTextColor(context.getResources().getColor(R.color.gray7F94A6));
            }
            holder.getTextView().setOnClickListener(it -> onPeriodClick(this, date, it));
            return;
        }
        // With no periods a single invisible placeholder item is shown
        View view2 = holder.itemView;
        // 4 is View.INVISIBLE, which hides the view but keeps its layout space, unlike GONE.
        view2.setVisibility(4);
    }

    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the month item layout, so PeriodViewHolder looks up the same TextView id as
        // MonthViewHolder.
        View context = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_calendar_month, parent, false);
        return new PeriodViewHolder(context);
    }

    public static void onPeriodClick(final PeriodAdapter adapter, Ref.IntRef date, View it) {
        OnPeriodClickListener onPeriodClickListener = adapter.listener;
        int i = date.element;
        // The listener is told before selectedMonth changes, then the adapter stores the value and
        // rebinds all items so the highlight moves.
        onPeriodClickListener.onPeriodSelected(i);
        adapter.selectedMonth = i;
        adapter.notifyDataSetChanged();
    }

    public final class PeriodViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PeriodViewHolder(View itemView) {
            super(itemView);
            View view = this.itemView;
            View findViewById = view.findViewById(R.id.txvMonth_itemLotteryCalendarMonth);
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
