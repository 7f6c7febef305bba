/*
 * Shows a list of title and detail pairs, one row per list element, with a divider under every row
 * except the last. A null or empty detail appears as a dash. Rows come from one layout whose views
 * the holder finds once, and binding reads the element at the bound position.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.api.model.AgentProfileModel;

public final class PersonalDataAdapter extends RecyclerView.Adapter<PersonalDataAdapter.PersonalDataViewHolder> {



    /**
     * Keeps the caller's list by reference; its size at each call gives the row count.
     */
    public PersonalDataAdapter(Context mContext, List<AgentProfileModel.Data> mDetail) {
        super();
        this.context = mContext;
        this.details = mDetail;
    }


    /**
     * Returns "-" for a null or zero-length detail and the text unchanged otherwise, so
     * whitespace-only text is shown as it is.
     */
    public final String formatDetail(String detail) {
        CharSequence it = detail;
        boolean isNullOrEmpty = it == null || it.length() == 0;

        return isNullOrEmpty ? "-" : detail;
    }

    @Override
    public int getItemCount() {
        return this.details.size();
    }

    @Override
    public void onBindViewHolder(PersonalDataAdapter.PersonalDataViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getTitleView().setText(this.details.get(position).getTitle());
        holder.getDetailView().setText(this.formatDetail(this.details.get(position).getDetail()));
        int itemCount = this.getItemCount();
        // Hides the divider on the final row: with 3 items the divider is gone at position 2 and
        // visible at positions 0 and 1.
        holder.getDividerView().setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public PersonalDataAdapter.PersonalDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_profile_detail, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new PersonalDataAdapter.PersonalDataViewHolder(view);
    }

    public Context context;

    public List<AgentProfileModel.Data> details;



    public static final class PersonalDataViewHolder extends RecyclerView.ViewHolder {

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDetailView() {
            return this.detailView;
        }

        public final View getDividerView() {
            return this.dividerView;
        }

        /**
         * Finds the title, detail and divider views once per holder; a missing view makes
         * checkNotNullExpressionValue throw.
         */
        public PersonalDataViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.txvTitle_itemEditProfile);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…txvTitle_itemEditProfile)");
            this.titleView = (TextView)view;
            view = itemView.findViewById(R.id.txvDetail_itemEditProfile);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…xvDetail_itemEditProfile)");
            this.detailView = (TextView)view;
            view = itemView.findViewById(R.id.divider_itemEditProfile);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.….divider_itemEditProfile)");
            this.dividerView = view;
        }

        public TextView titleView;
        public TextView detailView;
        public View dividerView;
    }
}
