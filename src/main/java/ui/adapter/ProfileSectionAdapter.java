/*
 * Shows one profile information section as a header row that expands to list the section's title
 * and detail rows. The expanded flag starts false, so only the header appears at first. A tap on
 * the header flips the flag, swaps the arrow icon and calls notifyDataSetChanged, so the count and
 * the binding are computed again with the new size. Item rows map position p to data index p − 1,
 * show a dash for an empty detail and hide the divider on the last row.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import app.api.model.AgentProfileModel;

public final class ProfileSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the section by reference; its group text heads the list and its data list supplies the
     * rows.
     */
    public ProfileSectionAdapter(Context mContext, AgentProfileModel.InformationData section) {
        super();
        this.context = mContext;
        this.section = section;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == 0) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_profile_detail_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            viewHolder = new SectionHeaderViewHolder(view);
        } else {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_profile_detail, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            viewHolder = new SectionItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, type 0; all other positions share type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {

        // Only the header is shown while the section is collapsed
        if (this.expanded && this.section.getData() != null) {
            // Expanded with 2 data entries gives 3 items: the header plus rows 1 and 2. A null
            // data list keeps the count at 1 even when the section is expanded.
            return this.section.getData().size() + 1;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder.getItemViewType() == 0) {
            ProfileSectionAdapter.SectionHeaderViewHolder header = (ProfileSectionAdapter.SectionHeaderViewHolder)holder;
            header.getTitleView().setText(this.section.getGroup());

            // The listener is set on every header bind and reads the flag at tap time, so it
            // always toggles the current state rather than the state at bind time.
            header.itemView.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    // icon_expand2 marks the expanded state and icon_unexpand2 the collapsed one.
                    if (!ProfileSectionAdapter.this.expanded) {
                        ProfileSectionAdapter.this.expanded = true;
                        header.getExpandIcon().setImageResource(R.drawable.icon_expand2);
                    } else {
                        ProfileSectionAdapter.this.expanded = false;
                        header.getExpandIcon().setImageResource(R.drawable.icon_unexpand2);
                    }

                    // A full data-set refresh makes the RecyclerView query the count again, which
                    // adds or removes the data rows.
                    ProfileSectionAdapter.this.notifyDataSetChanged();
                }
            }));
        } else {

            ProfileSectionAdapter.SectionItemViewHolder item = (ProfileSectionAdapter.SectionItemViewHolder)holder;

            // Row position p shows data entry p − 1, so position 1 shows entry 0.
            item.getTitleView().setText(this.section.getData().get(position - 1).getTitle());
            item.getDetailView().setText(this.formatDetail(((AgentProfileModel.Data) this.section.getData().get(position - 1)).getDetail()));
            int itemCount = getItemCount();
            // With 2 data entries the count is 3, so the divider is hidden at position 2, the last
            // row.
            item.getDividerView().setVisibility(position == itemCount - 1 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Same rule as the personal data rows: "-" for a null or zero-length detail, and the text
     * unchanged otherwise.
     */
    public final String formatDetail(String detail) {

        CharSequence it = detail;
        boolean isNullOrEmpty = it == null || it.length() == 0;

        return isNullOrEmpty ? "-" : detail;
    }

    public Context context;

    public AgentProfileModel.InformationData section;

    /**
     * Stays false until the header is tapped; it decides whether getItemCount includes the data
     * rows.
     */
    public boolean expanded;

    public static final  class SectionItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDetailView() {
            return this.detailView;
        }

        public final View getDividerView() {
            return this.dividerView;
        }

        public SectionItemViewHolder(View itemView) {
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

    public static final  class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getExpandIcon() {
            return this.expandIcon;
        }

        /**
         * Finds the section title and the expand icon once per holder; a missing view throws from
         * checkNotNullExpressionValue.
         */
        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.txvHeader_itemEditProfileHeader);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…er_itemEditProfileHeader)");
            this.titleView = (TextView)view;
            view = itemView.findViewById(R.id.imvExpand_itemEditProfileHeader);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…nd_itemEditProfileHeader)");
            this.expandIcon = (ImageView)view;
        }

        public TextView titleView;
        public ImageView expandIcon;
    }


}
