/*
 * Binds one circular label per entry of the month_short string array and enables or disables each
 * label by comparing its position with the shown year, the current year from Calendar and
 * monthLimit. The position doubles as a zero-based Calendar month index, so it is compared
 * directly with the selected month and with Calendar.MONTH. Year, selected month, monthLimit and
 * yearRange are shared mutable state. updateYear rewrites year and yearRange and clamps the month.
 * A tap goes through onMonthSelected, which tells the listener, stores the month and rebinds every
 * item.
 */
package app.lottery.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder>
{
    public Context context;
    public int year;
    public int month;
    /**
     * Boundary month index: in the current year, positions after it are disabled, and in the
     * earliest allowed year, positions before it are disabled.
     */
    public int monthLimit;
    /**
     * A value of 1 limits the allowed years to the current year minus 2, while null or any other
     * value allows ten years back.
     */
    public Integer yearRange;
    public final OnMonthClickListener monthClickListener;

    public interface OnMonthClickListener {
        void onMonthClick(int month);
    }

    public MonthAdapter(Context mContext, int year, int month, int monthLimit,
                        Integer yearRange, OnMonthClickListener onMonthClickListener)
    {
        super();
        this.context = mContext;
        this.year = year;
        this.month = month;
        this.monthLimit = monthLimit;
        this.yearRange = yearRange;
        monthClickListener = onMonthClickListener;
    }

    // Uses the default yearRange when bit 16 of mask is set
    public MonthAdapter(Context mContext,
                        int year,
                        int month,
                        int monthLimit,
                        Integer yearRange,
                        OnMonthClickListener onMonthClickListener,
                        int mask,
                        DefaultConstructorMarker defaultConstructorMarker)
    {
        this(mContext, year, month, monthLimit, (mask & 16) != 0 ? (Integer) 1 : yearRange, onMonthClickListener);
    }

    @Override
    public int getItemCount() {
        // The item count follows this array's length, so onBindViewHolder can index the same array
        // by position.
        String[] stringArray = context.getResources().getStringArray(R.array.month_short);
        return stringArray.length;
    }

    // Switches to another year and moves the selected month into the range allowed there
    public final int updateYear(int newYear, int newYearRange) {
        year = newYear;
        yearRange = newYearRange;
        Calendar calendar = Calendar.getInstance();
        // Calendar.get(1) is YEAR, and get(2) below is the zero-based MONTH.
        int currentYear = calendar.get(1);
        Integer num = yearRange;
        // Earliest allowed year: with yearRange 1 it is the current year minus 2, otherwise the
        // current year minus 10, the same rule onBindViewHolder uses.
        int lowestYear = currentYear - (((num == null || num.intValue() != 1) ? 1 : 0) != 0 ? 10 : 2);
        Calendar calendar2 = Calendar.getInstance();
        // Example with current month index 5: in the current year a selected month of 8 is pulled
        // back to 5. In the earliest year a selected month of 5 or less moves to 6, and Math.min
        // caps that move at December (11). Years in between keep the month.
        if (currentYear == year && month > calendar2.get(2)) {
            Calendar calendar3 = Calendar.getInstance();
            month = calendar3.get(2);
        } else if (lowestYear == year && month <= calendar2.get(2)) {
            Calendar calendar4 = Calendar.getInstance();
            month = Math.min(calendar4.get(2) + 1, Calendar.DECEMBER);
        }
        // Rebinds every item so the enabled states and the highlight match the new year, and the
        // returned value gives the caller the possibly clamped month.
        notifyDataSetChanged();
        return month;
    }

    public final void bindDisabledMonth(MonthViewHolder monthViewHolder, int position) {
        TextView textView = monthViewHolder.getTextView();
        textView.setEnabled(false);
        TextView textView2 = monthViewHolder.getTextView();
        textView2.setBackground(context.getDrawable(R.drawable.bg_circle_disable));
        TextView textView3 = monthViewHolder.getTextView();
        textView3.setTextColor(context.getResources().getColor(R.color.greyE1E1E1));
        // Replaces any handler left from an earlier binding, because RecyclerView reuses holders
        // and a recycled enabled item would otherwise keep its selection handler.
        monthViewHolder.itemView.setOnClickListener(view -> doNothing(view));
    }

    public final void bindEnabledMonth(MonthViewHolder monthViewHolder, int position) {
        TextView textView = monthViewHolder.getTextView();
        textView.setEnabled(true);
        // Only the position equal to the stored selected month gets the selected style, and every
        // other enabled month gets the unselected style.
        if (month == position) {
            TextView textView2 = monthViewHolder.getTextView();
            textView2.setBackground(context.getDrawable(R.drawable.bg_circle_dark_blue_selected));
            TextView textView3 = monthViewHolder.getTextView();
            textView3.setTextColor(context.getResources().getColor(R.color.gray393939));
        } else {
            TextView textView4 = monthViewHolder.getTextView();
            textView4.setBackground(context.getDrawable(R.drawable.bg_circle_light_blue_unselect));
            TextView textView5 = monthViewHolder.getTextView();
            textView5.setTextColor(context.getResources().getColor(R.color.gray7F94A6));
        }
        // Tapping the item outside its text selects the month, as a tap on the text does.
        monthViewHolder.itemView.setOnClickListener(view -> onMonthSelected(this, position, view));
    }

    public static void doNothing(View it) {
    }

    public static void onMonthSelected(MonthAdapter adapter, int i, View it) {
        adapter.monthClickListener.onMonthClick(i);
        // The listener runs before month is updated, so during the callback adapter.month still
        // holds the previous selection. notifyDataSetChanged then rebinds all items to move the
        // highlight.
        adapter.month = i;
        adapter.notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        TextView textView = holder.getTextView();
        textView.setText(context.getResources().getStringArray(R.array.month_short)[position]);
        Calendar monthLimitCal = Calendar.getInstance();
        int minYear = monthLimitCal.get(1);
        Integer num = yearRange;
        boolean wideRange = num == null || num.intValue() != 1;
        // minYear holds the current year and this holds the earliest allowed year, for example the
        // current year minus 10 when yearRange is not 1.
        int isCurrentYearBound = minYear - (wideRange ? 10 : 2);

        // Current year: months after monthLimit are off; earliest year: months before it; older years: all
        if (minYear == year ? position > monthLimit : isCurrentYearBound == year ? position < monthLimit : year < isCurrentYearBound) {
            bindDisabledMonth(holder, position);
        } else {
            bindEnabledMonth(holder, position);
        }
        holder.getTextView().setOnClickListener(v -> onMonthSelected(this, position, v));
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View context = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_calendar_month, parent, false);
        return new MonthViewHolder(context);
    }

    /**
     * Caches the month TextView, looked up once from the inflated item layout, so binds don't
     * repeat findViewById.
     */
    public final class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.txvMonth_itemLotteryCalendarMonth);
            TextView textView = (TextView) findViewById;
            this.textView = textView;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
