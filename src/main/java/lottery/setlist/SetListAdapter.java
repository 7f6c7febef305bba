/*
 * Shows one row per booking in a RecyclerView: the set number on top, the booking's labels joined
 * line by line below, and each match of a search keyword highlighted in yellow. onCreateViewHolder
 * inflates a row, and its holder caches the three views once. onBindViewHolder fills those views
 * from the shared list and calls highlight with the current keyword. setKeyword replaces that
 * keyword and makes every row bind again.
 */
package lottery.setlist;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import java.util.ArrayList;

import app.api.model.ReserveHistoryDetailModel;

public final class SetListAdapter extends RecyclerView.Adapter<SetListAdapter.SetViewHolder> {

    /**
     * Stored as the reference the caller passed in, so a caller who changes this list must notify
     * the adapter before the rows will match it.
     */
    public ArrayList<ReserveHistoryDetailModel.Result.Booking> sets;
    public Context context;
    /**
     * The empty default makes highlight do nothing until setKeyword supplies some text.
     */
    public String keyword = "";

    public SetListAdapter(Context context, ArrayList<ReserveHistoryDetailModel.Result.Booking> sets) {
        this.context = context;
        this.sets = sets;
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    @Override
    public void onBindViewHolder(SetViewHolder holder, int position) {
        holder.getSetNumberView().setText(sets.get(position).getSet());
        try {
            String str = "";
            // Labels are joined with a newline between them and none before the first, so ["A",
            // "B"] becomes "A\nB" and an empty list gives "".
            for (int i = 0; i < sets.get(position).getLabel().size(); i++) {
                // The split result is not used.
                sets.get(position).getLabel().get(i).split(" - ");
                str = str + (i != 0 ? "\n" + sets.get(position).getLabel().get(i) : sets.get(position).getLabel().get(i));
            }
            holder.getBookNumberView().setText(str);

            highlight(holder.getBookNumberView(), keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The divider is hidden only under the last row: with 3 items, position 2 gets GONE while
        // 0 and 1 get VISIBLE. Both branches set it because holders are recycled between
        // positions.
        final int index = getItemCount() - 1;
        View dvDivider = holder.getDividerView();
        if (position == index) {
            dvDivider.setVisibility(View.GONE);
        } else {
            dvDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_list, parent, false);
        return new SetViewHolder(view);
    }

    /**
     * The search is case-sensitive and restarts one character past each match start, so
     * overlapping matches are all found. For "aa" in "aaa" it spans 0–2, then 1–3, then returns
     * when indexOf gives -1. Every span goes on one SpannableString, which is set on the view
     * again after each match.
     */
    public final void highlight(TextView tv, String textToHighlight)

    {
        if (textToHighlight.length()>0) {
            String textToWorkOn = tv.getText().toString();
            int ofe = textToWorkOn.indexOf(textToHighlight, 0);

            int ofs = 0;

            SpannableString WordToSpan = new SpannableString(tv.getText());

            for (ofs = 0; ofs < textToWorkOn.length() && ofe != -1; ofs = ofe + 1) {
                ofe = textToWorkOn.indexOf(textToHighlight, ofs);

                if (ofe == -1)
                    return;
                else {
                    WordToSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), ofe, ofe + textToHighlight.length(), 33);
                    tv.setText(WordToSpan, TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which runs highlight again with the new
     * keyword.
     */
    public final void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's views once, when the row is inflated, so each bind reuses them.
     */
    public static final class SetViewHolder extends RecyclerView.ViewHolder {

        public View dividerView;
        public TextView bookNumberView, setNumberView;

        public SetViewHolder(View itemView) {
            super(itemView);
            setNumberView = itemView.findViewById(R.id.txvSetNo_itemSet);
            bookNumberView = itemView.findViewById(R.id.txvBookNo_itemSet);
            dividerView = itemView.findViewById(R.id.divider_itemSet);
        }

        public final View getDividerView() {
            return dividerView;
        }

        public final TextView getBookNumberView() {
            return bookNumberView;
        }

        public final TextView getSetNumberView() {
            return setNumberView;
        }
    }

}
