/*
 * RecyclerView adapter that shows each string in items as a radio button row and keeps a single
 * selection in selectedIndex. onCreateViewHolder inflates the row layout and the view holder finds
 * its RadioButton; onBindViewHolder checks the button only for the selected position and wires a
 * row click to selectItem. A click on a new position updates selectedIndex and redraws every row,
 * which unchecks the old one.
 */
package lottery.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class NewsFilterAdapter
extends RecyclerView.Adapter<NewsFilterAdapter.NewsFilterViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied; changes to this list show only after the adapter is notified.
     */
    public ArrayList<String> items;
    /**
     * A value outside 0 to size minus 1, such as -1, leaves no row checked.
     */
    public int selectedIndex;

    public NewsFilterAdapter(Context context, ArrayList<String> mList, int selectedIndex) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(mList, "mList");
        this.context = context;
        this.items = mList;
        this.selectedIndex = selectedIndex;
    }

    // Selects the clicked position and refreshes the list when the selection changes.
    public static final void selectItem(int position, NewsFilterAdapter newsFilterAdapter, View view) {
        Intrinsics.checkNotNullParameter(newsFilterAdapter, "newsFilterAdapter");
        if (position != newsFilterAdapter.selectedIndex) {
            newsFilterAdapter.selectedIndex = position;
            newsFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public void onBindViewHolder(NewsFilterViewHolder newsFilterViewHolder, int position) {
        Intrinsics.checkNotNullParameter((Object)newsFilterViewHolder, "holder");
        // Set on every bind, true or false, because a reused holder may still carry a checked
        // state from another row.
        newsFilterViewHolder.getRadioButton().setChecked(position == this.selectedIndex);
        newsFilterViewHolder.getRadioButton().setText((CharSequence)this.items.get(position));
        // The lambda captures this bind's position; notifyDataSetChanged rebinds every row, so the
        // captured values are refreshed.
        newsFilterViewHolder.itemView.setOnClickListener(view -> selectItem(position, this, view));
    }

    @Override
    public NewsFilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter((Object)viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so its
        // layout params apply.
        View view = LayoutInflater.from((Context)viewGroup.getContext()).inflate(R.layout.item_news_filter_type, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue((Object)view, "view");
        return new NewsFilterViewHolder(view);
    }

    public final class NewsFilterViewHolder
    extends RecyclerView.ViewHolder {
        public RadioButton radioButton;

        public NewsFilterViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter((Object)view, "itemView");
            // The row layout must contain rdoText_NewsFilter as a RadioButton: a missing id fails
            // the null check and another view type fails the cast.
            view = view.findViewById(R.id.rdoText_NewsFilter);
            Intrinsics.checkNotNullExpressionValue((Object)view, "itemView!!.findViewById(R.id.rdoText_NewsFilter)");
            this.radioButton = (RadioButton)view;
        }

        public final RadioButton getRadioButton() {
            return this.radioButton;
        }
    }

}
