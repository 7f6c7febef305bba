/*
 * Shows menu entries as rows with a title and an icon loaded from a URL, and turns a tap on a row
 * into an action. The adapter holds the entry list, a Context and a listener. onCreateViewHolder
 * inflates each row, onBindViewHolder fills it and attaches a click handler, and onItemClick picks
 * the action from the entry's type. Typed entries call the matching listener method, and login and
 * logout first check values read from SecureStorage. Untyped or unmatched entries open their link
 * in an outside viewer.
 */
package app.menu.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.menu.MenuObject;
import app.menu.MenuType;
import app.security.SecureStorage;

import com.selvefen.lottery.agent.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Stored as passed, not copied, so changes the caller makes show up in getItemCount and later
     * binds; RecyclerView still has to be told to refresh before it redraws.
     */
    public final ArrayList<MenuObject> items;
    /**
     * Used to read SecureStorage, to start Glide loads and to start the activity that opens a
     * link.
     */
    public Context context;
    /**
     * Receives every typed action; the adapter itself only opens links.
     */
    public final MenuListener listener;

    /**
     * Static, with the adapter passed in, so the lambda created at bind time can call it; the View
     * argument is never read. position must still be a valid index into items when the tap
     * happens, or get throws.
     */
    public static final void onItemClick(MenuAdapter adapter, int position, View it) {

        Intrinsics.checkNotNullParameter(adapter, "adapter");
        MenuType type = adapter.items.get(position).getType();
        // Items without a type are treated as plain links
        if (type == null) {
            openLink(adapter, position);
            return;
        }
        // The null check above has to stay before this switch, because switching on a null enum
        // throws NullPointerException.
        switch (type) {
            case COMPLAINT:
                adapter.listener.openComplaint();
                break;
            case RESERVE:
                adapter.listener.openReserve();
                break;
            case SURVEY:
                adapter.listener.openSurvey();
                break;
            case LOGOUT:
                // logout is passed on only when both stored values are non-empty; if either is
                // missing the tap does nothing.
                if (SecureStorage.companion.getString(adapter.context, "authToken").length() > 0 && SecureStorage.companion.getString(adapter.context, "gloId").length() > 0) {
                    adapter.listener.logout();
                }
                break;
            case LOGIN:
                CharSequence authToken = SecureStorage.companion.getString(adapter.context, "authToken");
                // The login screen opens only when no auth token is stored, so tapping this entry
                // while signed in has no effect.
                if (authToken == null || authToken.length() == 0) {
                    adapter.listener.openLogin();
                }
                break;
            case REWARD_LOCATION:
                adapter.listener.openRewardLocation();
                break;
            case LOCATION:
                adapter.listener.openLocation();
                break;
            case TERM_CONDITION:
                adapter.listener.openTermCondition();
                break;
            case CHECKLOTTERY:
                adapter.listener.openCheckLottery();
                break;
            // Any other MenuType value falls back to the item's link, just as a null type does.
            default:
                openLink(adapter, position);
                break;
        }
    }

    /**
     * Does nothing for a null or empty link. FLAG_ACTIVITY_NEW_TASK lets startActivity succeed
     * even when context is not an Activity, such as an application context.
     */
    private static void openLink(MenuAdapter adapter, int position) {
        if (!(adapter.items.get(position).getLink() == null || adapter.items.get(position).getLink().length() == 0)) {
            Intent openURL = new Intent("android.intent.action.VIEW", Uri.parse(adapter.items.get(position).getLink()));
            openURL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(openURL);
        }
    }

    public MenuAdapter(Context mContext, ArrayList<MenuObject> logoList, MenuListener mListener) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(logoList, "logoList");
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        this.context = mContext;
        this.items = logoList;
        this.listener = mListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MenuAdapter.MenuViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getTitleView().setText(this.items.get(position).getName());
        // Loading into the holder's own ImageView lets Glide cancel the earlier request when a row
        // is recycled, so an old icon does not land on a new row.
        Glide.with(this.context).load(this.items.get(position).getImageUrl()).into(holder.getIconView());
        // The lambda keeps the position given at this bind, and onItemClick uses it later to look
        // up the item.
        holder.itemView.setOnClickListener(v -> onItemClick(this, position, v));
    }

    @Override
    public MenuAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MenuAdapter.MenuViewHolder(view);
    }

    /**
     * Finds the icon and title views once per row, so binds do not repeat findViewById.
     */
    public static final class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public MenuViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.imvMenu_itemMenu);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.imvMenu_itemMenu)");
            this.icon = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.txvMenu_itemMenu);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.txvMenu_itemMenu)");
            this.title = (TextView) findViewById2;
        }

        public final ImageView getIconView() {
            return this.icon;
        }

        public final TextView getTitleView() {
            return this.title;
        }
    }

    /**
     * Implemented by the host screen; each method matches exactly one MenuType case in
     * onItemClick.
     */
    public interface MenuListener {
        void openReserve();
        void openLocation();
        void openCheckLottery();
        void openLogin();
        void openComplaint();
        void openSurvey();
        void logout();
        void openRewardLocation();
        void openTermCondition();
    }
}
