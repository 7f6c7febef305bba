/*
 * Binds store rows and reports a tapped store to an OnStoreSelectedListener. onCreateViewHolder
 * inflates each row, and StoreHolder finds its four views. onBindViewHolder reads the Store at the
 * row's position and sets the group label and pin tint, the store name and the opening-hours text.
 * A row click goes through notifyStoreSelected, which reads the Store at that index again, parses
 * its text coordinates to doubles and fills in defaults for missing fields before calling the
 * listener. The results and the listener are set in the constructor and never replaced.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import io.realm.RealmResults;

import app.model.Store;

/**
 * Binds store rows from RealmResults of Store. Each row shows the group name with a colored pin, the
 * store name and the opening hours.
 */
public final class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreHolder> {
    public final Context context;
    /**
     * notifyStoreSelected calls this directly on every row click, so the constructor must be given
     * a non-null listener.
     */
    public final OnStoreSelectedListener listener;
    /**
     * Read on every bind and every click; a null or empty result set shows no rows.
     */
    public final RealmResults<Store> stores;

    public interface OnStoreSelectedListener {
        /**
         * Latitude and longitude are parsed from the Store's text fields; a missing coordinate
         * arrives as 0.0, a missing group name or ID as "", and a missing color as the default pin
         * color.
         */
        void onStoreSelected(int index, double latitude, double longitude, String storeGroup, String groupId, String color);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(StoreHolder holder, final int i) {
        RealmResults<Store> realmResults = this.stores;
        if (!(realmResults == null || realmResults.isEmpty())) {
            Store store = (Store) this.stores.get(i);
            // A store with a group name shows that name with its own color; a store without one
            // shows the more_group string with the default pin color, so every row gets a label.
            if (!TextUtils.isEmpty(store != null ? store.getGroupStoreName() : null)) {
                TextView groupNameView = holder.getGroupNameView();
                if (groupNameView != null) {
                    Store store2 = (Store) this.stores.get(i);
                    groupNameView.setText(store2 != null ? store2.getGroupStoreName() : null);
                }
                ImageView pinView3 = holder.getPinView();
                if (pinView3 != null) {
                    Store store3 = (Store) this.stores.get(i);
                    String color3 = store3 != null ? store3.getColor() : null;
                    // A grouped store whose color is null still gets the default tint, for example
                    // group "North" with no color.
                    pinView3.setColorFilter(Color.parseColor(color3 != null ? color3 : "#0475DE"));
                }
            } else {
                TextView groupNameView2 = holder.getGroupNameView();
                if (groupNameView2 != null) {
                    groupNameView2.setText(this.context.getString(R.string.more_group));
                }
                ImageView pinView4 = holder.getPinView();
                if (pinView4 != null) {
                    pinView4.setColorFilter(Color.parseColor("#0475DE"));
                }
            }
            Store store4 = (Store) this.stores.get(i);
            // An empty store name shows "-" so the row does not keep text from an earlier binding;
            // storeNameView and timeView are used without null checks, so the layout must contain
            // both.
            if (!TextUtils.isEmpty(store4.getStoreName())) {
                TextView storeNameView = holder.getStoreNameView();
                storeNameView.setText(((Store) this.stores.get(i)).getStoreName());
            } else {
                TextView storeNameView2 = holder.getStoreNameView();
                storeNameView2.setText("-");
            }
            Store store5 = (Store) this.stores.get(i);
            // The hours text is built only when there is an open time: the open string, a space,
            // the open time, a fixed separator, the close time and a fixed suffix. With "08:00"
            // and "17:00" it reads open text, 08:00, separator, 17:00, suffix.
            if (!TextUtils.isEmpty(store5.getOpenTime())) {
                TextView timeView = holder.getTimeView();
                StringBuilder sb = new StringBuilder();
                sb.append(this.context.getString(R.string.open));
                sb.append(' ');
                Store openStore = (Store) this.stores.get(i);
                StringBuilder sb2 = sb.append(openStore != null ? openStore.getOpenTime() : null);
                sb2.append(" น. - ");
                Store closeStore = (Store) this.stores.get(i);
                timeView.setText(sb2.append(closeStore != null ? closeStore.getCloseTime() : null).append(" น.").toString());
            } else {
                TextView timeView2 = holder.getTimeView();
                timeView2.setText("-");
            }
        }
        // The listener captures this bind's position and passes it to notifyStoreSelected as the
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StoreListAdapter.notifyStoreSelected(StoreListAdapter.this, i, view);
            }
        });
    }

    // Passes the clicked store's position and group details to the listener, with defaults for missing values.
    public static final void notifyStoreSelected(StoreListAdapter adapter, int index, View view) {
        Store store;
        String latitude;
        String longitude;
        String groupId;
        String groupName;
        String color;
        OnStoreSelectedListener onStoreSelectedListener = adapter.listener;
        RealmResults<Store> realmResults = adapter.stores;
        // Each field repeats the null chain of results, store and value and falls back on its own,
        // so one missing field does not reset the others.
        if (realmResults == null || (store = (Store) realmResults.get(index)) == null || (latitude = store.getLatitude()) == null) {
            latitude = "0";
        }
        // A latitude of "13.75" parses to 13.75; a missing one falls back to "0" and parses to
        // 0.0.
        double parseDouble = Double.parseDouble(latitude);
        RealmResults<Store> realmResults2 = adapter.stores;
        if (realmResults2 == null || (store = (Store) realmResults2.get(index)) == null || (longitude = store.getLongitude()) == null) {
            longitude = "0";
        }
        double parseDouble2 = Double.parseDouble(longitude);
        RealmResults<Store> realmResults3 = adapter.stores;
        if (realmResults3 == null || (store = (Store) realmResults3.get(index)) == null || (groupId = store.getGroupStoreId()) == null) {
            groupId = "";
        }
        RealmResults<Store> realmResults4 = adapter.stores;
        if (realmResults4 == null || (store = (Store) realmResults4.get(index)) == null || (groupName = store.getGroupStoreName()) == null) {
            groupName = "";
        }
        RealmResults<Store> realmResults5 = adapter.stores;
        if (realmResults5 == null || (store = (Store) realmResults5.get(index)) == null || (color = store.getColor()) == null) {
            color = "#0475DE";
        }
        // Group name comes before group ID, matching the listener's storeGroup and groupId
        // parameter order.
        onStoreSelectedListener.onStoreSelected(index, parseDouble, parseDouble2, groupName, groupId, color);
    }

    @Override
    public int getItemCount() {
        RealmResults<Store> realmResults = this.stores;
        if (!(realmResults == null || realmResults.isEmpty())) {
            return this.stores.size();
        }
        return 0;
    }

    public StoreListAdapter(Context mContext, RealmResults<Store> stores, OnStoreSelectedListener mOnItemClickListener) {
        this.context = mContext;
        this.stores = stores;
        this.listener = mOnItemClickListener;
    }

    /**
     * Finds the row's four views once when the holder is created, so binding does not search the
     * layout again.
     */
    public final class StoreHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final TextView storeNameView;
        public final TextView groupNameView;
        public final ImageView pinView;

        public final ImageView getPinView() {
            return this.pinView;
        }

        public final TextView getGroupNameView() {
            return this.groupNameView;
        }

        public final TextView getStoreNameView() {
            return this.storeNameView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public StoreHolder(View itemView) {
            super(itemView);
            this.timeView = (TextView) itemView.findViewById(R.id.txvTime_ItemStoreList);
            this.storeNameView = (TextView) itemView.findViewById(R.id.txvStoreName_ItemStoreList);
            this.groupNameView = (TextView) itemView.findViewById(R.id.txvStoreGroupName_ItemStoreList);
            this.pinView = (ImageView) itemView.findViewById(R.id.imvPin_ItemStoreList);
        }
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false);
        return new StoreHolder(itemView);
    }
}
