/*
 * Shows news types as a single-choice list of radio buttons and remembers the chosen type's id. A
 * bound row is checked when its item id equals selectedId. Tapping a row stores that row's id and
 * calls notifyDataSetChanged, so every visible row is rebound and only the new choice stays
 * checked. Callers read the result through getSelectedId.
 */
package app.newsfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import app.news.model.NewsTypeModel;

import java.util.ArrayList;

public final class NewsFilterAdapter extends RecyclerView.Adapter<NewsFilterAdapter.FilterViewHolder> {
    public Context context;
    public ArrayList<NewsTypeModel.Result> items;
    /**
     * Id of the checked type, starting as the value the caller passed. Rows compare against it
     * with equals, so a value that matches no item leaves every row unchecked.
     */
    public String selectedId;

    public NewsFilterAdapter(Context mContext, ArrayList<NewsTypeModel.Result> mList, String mType) {
        this.context = mContext;
        this.items = mList;
        this.selectedId = mType;
    }

    // Selects the clicked type and redraws the list when the selection changes.
    public static final void onItemClick(NewsFilterAdapter newsFilterAdapter, int i, View view) {
        // Tapping the row that is already selected changes nothing and skips the full rebind.
        if (!newsFilterAdapter.items.get(i).getId().equals(newsFilterAdapter.selectedId)) {
            newsFilterAdapter.selectedId = newsFilterAdapter.items.get(i).getId();
            // The full rebind unchecks the old choice and checks the new one in the same pass.
            newsFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    public final String getSelectedId() {
        return this.selectedId;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FilterViewHolder filterViewHolder, int i) {
        // Checked state is set on every bind because holders are recycled and could otherwise keep
        // another row's state.
        filterViewHolder.getRadioButton().setChecked(this.items.get(i).getId().equals(this.selectedId));
        filterViewHolder.getRadioButton().setText(this.items.get(i).getName());
        NewsFilterAdapter newsFilterAdapter = this;
        // The listener captures the position at bind time. The rebind after each selection change
        // refreshes it.
        filterViewHolder.itemView.setOnClickListener(view -> onItemClick(newsFilterAdapter, i, view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_filter_type, viewGroup, false);
        return new FilterViewHolder(inflate);
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public FilterViewHolder(View view) {
            super(view);
            // The radio button is looked up once per holder and reused on every bind.
            View findViewById = view.findViewById(R.id.rdoText_NewsFilter);
            this.radioButton = (RadioButton) findViewById;
        }

        public final RadioButton getRadioButton() {
            return this.radioButton;
        }
    }
}
