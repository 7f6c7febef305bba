/*
 * Shows store groups as checkable rows in a RecyclerView and keeps track of which group IDs the
 * user has ticked. onCreateViewHolder inflates a row, and FilterHolder finds its check text and
 * pin icon. onBindViewHolder fills in the name, tints the pin with the group color and picks the
 * on or off checkbox drawable from selectedGroupIds. A row click calls toggleSelection, which
 * flips that group's ID in the list and rebinds the row, so clicks and binding share this one
 * list. Callers read the choice with getSelectedIds and reset it with clearSelection.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import java.util.ArrayList;

import app.api.model.ResultStoreGroup;

public final class AgentLocationAdapter extends RecyclerView.Adapter<AgentLocationAdapter.FilterHolder> {
    public final Context context;
    public final ArrayList<ResultStoreGroup.Result> groups;
    /**
     * IDs of ticked groups in the order they were ticked; toggleSelection only adds an ID that is
     * absent, so each ID appears at most once.
     */
    public final ArrayList<String> selectedGroupIds = new ArrayList<>();

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so RecyclerView never asks to bind a
        // position for a null list.
        ArrayList<ResultStoreGroup.Result> arrayList = this.groups;
        if (!(arrayList == null || arrayList.isEmpty())) {
            return this.groups.size();
        }
        return 0;
    }

    public AgentLocationAdapter(Context mContext, ArrayList<ResultStoreGroup.Result> groups) {
        this.context = mContext;
        this.groups = groups;
    }

    /**
     * Looks up the row's views once per inflated row; either field is null if the layout has no
     * such ID, which is why the binding code null-checks them.
     */
    public final class FilterHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView checkBox;
        public final ImageView pinIcon;

        public final CheckedTextView getCheckBox() {
            return this.checkBox;
        }

        public final ImageView getPinIcon() {
            return this.pinIcon;
        }

        public FilterHolder(View itemView) {
            super(itemView);
            this.checkBox = (CheckedTextView) itemView.findViewById(R.id.chkFilter_AgentLocationFilter);
            this.pinIcon = (ImageView) itemView.findViewById(R.id.imvIconPin_AgentLocationFilter);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(FilterHolder holder, final int position) {
        ResultStoreGroup.Result groupStore;
        String groupId;
        ArrayList<ResultStoreGroup.Result> arrayList = this.groups;
        // When there is data, an empty name still writes "" so a recycled row does not keep the
        // name of the group it showed before.
        if (!(arrayList == null || arrayList.isEmpty())) {
            if (!TextUtils.isEmpty(this.groups.get(position).getGroupStoreName())) {
                CheckedTextView checkBox = holder.getCheckBox();
                if (checkBox != null) {
                    checkBox.setText(this.groups.get(position).getGroupStoreName());
                }
            } else {
                CheckedTextView checkBox2 = holder.getCheckBox();
                if (checkBox2 != null) {
                    checkBox2.setText("");
                }
            }
        }
        // The listener captures this bind's position; toggleSelection calls notifyItemChanged, so
        // the row is rebound and gets a fresh listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AgentLocationAdapter.toggleSelection(AgentLocationAdapter.this, position, view);
            }
        });
        ImageView pinIcon = holder.getPinIcon();
        if (pinIcon != null) {
            String color;
            ArrayList<ResultStoreGroup.Result> arrayList2 = this.groups;
            // Falls back to the fixed default color when the list, the item or its color is null;
            // a group with "#FF0000" gets that tint, a group with no color gets "#0475DE".
            if (arrayList2 == null || (groupStore = arrayList2.get(position)) == null || (color = groupStore.getGroupStoreColor()) == null) {
                color = "#0475DE";
            }
            pinIcon.setColorFilter(Color.parseColor(color));
        }
        ArrayList<ResultStoreGroup.Result> arrayList3 = this.groups;
        // toggleSelection never adds a null ID, so a row whose group has no ID always shows the
        // unchecked drawable.
        if (arrayList3 == null || (groupStore = arrayList3.get(position)) == null) {
            groupId = null;
        } else {
            groupId = groupStore.getGroupStoreID();
        }
        CheckedTextView checkBox3 = holder.getCheckBox();
        if (checkBox3 != null) {
            // The check state is drawn as the end drawable rather than through CheckedTextView's
            // checked flag.
            checkBox3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, this.selectedGroupIds.contains(groupId) ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off, 0);
        }
    }

    // Adds the clicked group to the selection, or removes it when it is already selected.
    public static final void toggleSelection(AgentLocationAdapter adapter, int position, View view) {
        ArrayList<ResultStoreGroup.Result> arrayList = adapter.groups;
        ResultStoreGroup.Result groupStore;
        // The ID is read from the adapter's list at click time, not at bind time.
        String groupId = (arrayList == null || (groupStore = arrayList.get(position)) == null) ? null : groupStore.getGroupStoreID();
        // A group without an ID cannot be selected, so the click does nothing.
        if (groupId == null) {
            return;
        }
        if (adapter.selectedGroupIds.contains(groupId)) {
            adapter.selectedGroupIds.remove(groupId);
        } else {
            adapter.selectedGroupIds.add(groupId);
        }
        // Rebinds only this row so its drawable switches; clicking an unchecked row with ID "7"
        // adds "7", and the rebind then shows ic_checkbox_on.
        adapter.notifyItemChanged(position);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemfilter_agentlocation, parent, false);
        return new FilterHolder(view);
    }

    /**
     * Returns the adapter's own list, so clicks made later change what the caller holds.
     */
    public final ArrayList<String> getSelectedIds() {
        return this.selectedGroupIds;
    }

    public final void clearSelection() {
        this.selectedGroupIds.clear();
        // Every row may have been ticked, so the whole list is rebound.
        notifyDataSetChanged();
    }
}
