/*
 * RecyclerView adapter showing one row per petition result with title, Thai-formatted creation
 * date, status text and edit and delete icons. onCreateViewHolder inflates the row and
 * PetitionViewHolder caches its five views; onBindViewHolder fills them from the item at the given
 * position. Edit and delete clicks are reported through OnPetitionClickListener with the item's
 * ids, and the item's status code decides whether those icons show.
 */
package petition.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.PetitionListModel;

import com.selvefen.lottery.agent.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class PetitionListAdapter extends RecyclerView.Adapter<PetitionListAdapter.PetitionViewHolder> {

    public  OnPetitionClickListener listener;

    public Context context;
    /**
     * Held by reference, not copied; getItemCount and binding read it live.
     */
    public ArrayList<PetitionListModel.Result> petitions;

    public PetitionListAdapter(Context mContext, ArrayList<PetitionListModel.Result> petitionList, OnPetitionClickListener mOnClickListener) {
        context = mContext;
        petitions = petitionList;
        listener = mOnClickListener;
    }

    @Override
    public int getItemCount() {
        return petitions.size();
    }

    @Override
    public void onBindViewHolder(PetitionListAdapter.PetitionViewHolder holder, int position) {
        try {
            holder.getTitleView().setText(petitions.get(position).getReqTypeName());
            // The date text is set when a created date is present and cleared otherwise; it is
            // expected as yyyyMMdd.
            if (!TextUtils.isEmpty(petitions.get(position).getCreatedDate())) {
                try {
                    // A string that cannot be parsed throws into the catch below, which blanks the
                    // date.
                    SimpleDateFormat sdff = new SimpleDateFormat("yyyyMMdd");
                    Date date = sdff.parse(petitions.get(position).getCreatedDate());
                    Calendar cal = Calendar.getInstance();
                    // %01d prints the day without zero padding, so day 5 shows as 5; the month
                    // name uses the Thai locale whatever the device locale is.
                    cal.setTime(date);

                    // Thai month name and Buddhist era year (Gregorian year + 543)
                    holder.getDateView().setText(String.format("%01d %s %d",
                            cal.get(Calendar.DATE), cal.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th", "TH")), cal.get(Calendar.YEAR) + 543));
                } catch (Exception e) {
                    // Any parse or formatting failure is logged and the date cleared, so a
                    // recycled row does not keep the previous item's date.
                    e.printStackTrace();
                    holder.getDateView().setText("");
                }
            } else {
                holder.getDateView().setText("");
            }
            holder.getStatusView().setText(petitions.get(position).getStatusTypeName());

            // The lambdas capture this bind's position, so a click reports the ids of whatever
            // item sits at that index when clicked.
            holder.getDeleteButton().setOnClickListener(v -> {
                listener.onDeleteClick(petitions.get(position).getId());
            });
            holder.getEditButton().setOnClickListener(v -> {
                listener.onEditClick(petitions.get(position).getId(), petitions.get(position).getReqTypeId());

            });

            // Only codes 001, 002 and 005 show edit and delete; any other value, including null,
            // hides both. Both branches set visibility because rows are recycled.
            String statusTypeId = petitions.get(position).getStatusTypeId();
            if (TextUtils.equals(statusTypeId, "001")
                    || TextUtils.equals(statusTypeId, "002")
                    || TextUtils.equals(statusTypeId, "005")) {
                holder.getEditButton().setVisibility(View.VISIBLE);
                holder.getDeleteButton().setVisibility(View.VISIBLE);
            } else {
                holder.getEditButton().setVisibility(View.GONE);
                holder.getDeleteButton().setVisibility(View.GONE);

            }

        } catch (Exception e) {
            // Any other failure while binding is logged and ends this bind early, leaving the
            // remaining views untouched.
            e.printStackTrace();
        }

    }

    @Override
    public PetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_petition_list, parent, false);
        return new PetitionViewHolder(view);

    }

    public final class PetitionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView statusView;
        public ImageView editButton;
        public ImageView deleteButton;

        /**
         * Looks up the five row views once per holder so binding does not search the hierarchy
         * again.
         */
        public PetitionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txvPetitionTitle_petitionItem);
            dateView = itemView.findViewById(R.id.txvPetitionDate_petitionItem);
            statusView = itemView.findViewById(R.id.txvStatus_petitionItem);
            editButton = itemView.findViewById(R.id.imvEdit_petitionItem);
            deleteButton = itemView.findViewById(R.id.imvDelete_petitionItem);

        }

        public final ImageView getDeleteButton() {
            return deleteButton;
        }

        public final ImageView getEditButton() {
            return editButton;
        }

        public final TextView getDateView() {
            return dateView;
        }

        public final TextView getStatusView() {
            return statusView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * Receives row actions: delete with the item's id, edit with its id and request type id.
     */
    public interface OnPetitionClickListener {
        void onDeleteClick(String petitionId);

        void onEditClick(String petitionId, String reqTypeId);

    }
}
