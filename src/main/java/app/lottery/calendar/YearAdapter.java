/*
 * Lists years counting down from startYear, one per position, shows each in the Buddhist era and
 * highlights the one equal to selectedYear. yearMode sets the count: 3 years when it is 1,
 * otherwise 11, which spans the same 2 or 10 years back that MonthAdapter allows from the current
 * year. A tap calls the listener, stores the year and rebinds all items. setYearMode also rebinds
 * because the item count depends on it.
 */
package app.lottery.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

public final class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {
    public Context context;
    /**
     * Stored as a Gregorian year, so the label adds 543 but comparisons use this raw value.
     */
    public int selectedYear;
    public int startYear;
    /**
     * Null or any value other than 1 gives the long list of 11 years.
     */
    public Integer yearMode;
    public final OnYearClickListener listener;

    public YearAdapter(Context context,
                        int selectedYear,
                        int startYear,
                       Integer yearMode,
                       OnYearClickListener mOnYearClickListerner)
    {
        super();
        this.context = context;
        this.selectedYear = selectedYear;
        this.startYear = startYear;
        this.yearMode = yearMode;
        this.listener = mOnYearClickListerner;
    }

    // Uses the default yearMode when bit 8 of flag is set
    public YearAdapter(Context context,
                       int selectedYear,
                       int startYear,
                       Integer yearMode,
                       OnYearClickListener yearClickListener,
                       int flag,
                       DefaultConstructorMarker defaultConstructorMarker)
    {
        // Bit 8 makes yearMode 1, which selects the short three-year list.
        this(context, selectedYear, startYear, (flag & 8) != 0 ? Integer.valueOf(1) : yearMode, yearClickListener);
    }

    public final int getSelectedYear() {
        return this.selectedYear;
    }

    public final void setYearMode(int i) {
        this.yearMode = i;
        // A full refresh is needed here because getItemCount depends on yearMode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Integer num = yearMode;
        // With startYear S, the 11 items run from S down to S - 10, and the 3 items run from S
        // down to S - 2.
        return (num == null || num.intValue() != 1) ? 11 : 3;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(YearViewHolder holder, int position) {
        Ref.IntRef year = new Ref.IntRef();
        int i = startYear;
        // Position 0 is startYear and each later position is one year earlier, for example
        // position 2 is startYear - 2. The IntRef lets the click lambda capture this year.
        year.element = i - position;
        TextView textView = holder.getTextView();
        // Shown in the Buddhist calendar (Gregorian year + 543)
        textView.setText(String.valueOf(year.element + 543));
        if (selectedYear == year.element) {
            TextView textView2 = holder.getTextView();
            textView2.setBackground(context.getDrawable(R.drawable.bg_yellow_round_corner));
            TextView textView3 = holder.getTextView();
            textView3.setTextColor(context.getResources().getColor(R.color.gray393939));
        } else {
            TextView textView4 = holder.getTextView();
            textView4.setBackground(context.getDrawable(R.drawable.bg_gray_round_corner));
            TextView textView5 = holder.getTextView();
            textView5.setTextColor(context.getResources().getColor(R.color.gray7F94A6));
        }
        holder.getTextView().setOnClickListener(it -> onYearClick(this, year, it));
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View context = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_calendar_year, parent, false);
        return new YearViewHolder(context);
    }

    public static void onYearClick(final YearAdapter adapter, Ref.IntRef year, View it) {
        // The listener receives the Gregorian year, not the displayed Buddhist one, and runs
        // before selectedYear changes.
        adapter.listener.onYearSelected(year.element);
        adapter.selectedYear = year.element;
        adapter.notifyDataSetChanged();
    }

    public final class YearViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public YearViewHolder(View itemView) {
            super(itemView);
            View view = this.itemView;
            View findViewById = view.findViewById(R.id.txvYear_itemLotteryYear);
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }

    public interface OnYearClickListener {
        void onYearSelected(int year);
    }
}
