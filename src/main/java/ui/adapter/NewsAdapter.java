/*
 * Binds a list of news topics into RecyclerView rows, each showing a rounded cover image, the
 * title and the creation date written in Thai. Rows are inflated from one layout, and the view
 * holder looks up its three views once. onBindViewHolder fills those views from the item at the
 * position and wires a click that passes the item's id to the listener. The list is held by
 * reference, so its size at each call decides the item count.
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

import app.news.model.GetNewsTopicModel;
import app.security.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsItemViewHolder> {

    /**
     * Keeps the caller's list object itself; later changes to it appear once the caller notifies
     * the adapter.
     */
    public NewsAdapter(Context mContext, ArrayList<GetNewsTopicModel.Result> mObjects, NewsAdapter.OnItemClickListener mOnItemClickListener) {
        super();
        this.context = mContext;
        this.items = mObjects;
        this.listener = mOnItemClickListener;
    }


    @Override
    public NewsAdapter.NewsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agent_news_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new NewsItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(NewsAdapter.NewsItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only the first cover URL is loaded, center-cropped and then rounded by the dimension
        // resource. With no covers, the holder's image is cleared so that a recycled row does not
        // keep the previous item's picture.
        if (items.get(position).getCoverData().size() > 0) {
            int cornerRadius = this.context.getResources().getDimensionPixelSize(R.dimen.round_corner_radius);
            Glide.with(this.context).load((String) items.get(position).getCoverData().get(0)).apply((new RequestOptions()).transform(new CenterCrop(), new RoundedCorners(cornerRadius))).into(holder.getCoverView());
        } else {
            Glide.with(this.context).clear(holder.getCoverView());
        }

        holder.getTitleView().setText(this.items.get(position).getTitle());
        Calendar calendar = Calendar.getInstance();
        // The created-date string is parsed by DateUtils into a calendar that uses the device's
        // default time zone.
        calendar.setTime(DateUtils.instance.parseDefaultDate(this.items.get(position).getCreatedDate()));

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month name comes from the Thai locale, so the final text reads day, full Thai month
        // name, then the year offset by 543.
        String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("th", "TH"));
        int thaiYear = calendar.get(Calendar.YEAR) + 543; // Convert to Thai Buddhist year

        String formattedDate = String.format("%d %s %d", day, monthName, thaiYear);
        Intrinsics.checkNotNullExpressionValue(formattedDate, "format(format, *args)");

        holder.getDateView().setText(formattedDate);


        // The listener captures the bound position, looks the item up again when tapped and
        // reports its id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NewsAdapter.this.listener.onItemSelected(NewsAdapter.this.items.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final Context context;

    public final ArrayList<GetNewsTopicModel.Result> items;

    public final OnItemClickListener listener;

    /**
     * Receives the id of the tapped news item.
     */
    public interface OnItemClickListener {

        void onItemSelected(String id);
    }


    public static final class NewsItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView getCoverView() {
            return this.imageCover;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        /**
         * Looks up the cover, title and date views once per holder; if the layout lacks any of
         * them, checkNotNullExpressionValue throws.
         */
        public NewsItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.imvAgentNewsCover_itemAgentNewsList);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…sCover_itemAgentNewsList)");
            this.imageCover = (ImageView) view;
            view = itemView.findViewById(R.id.txvTitle_itemAgentNewsList);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…vTitle_itemAgentNewsList)");
            this.titleView = (TextView) view;
            view = itemView.findViewById(R.id.txvDate_itemAgentNewsList);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.…xvDate_itemAgentNewsList)");
            this.dateView = (TextView) view;
        }

        public final ImageView imageCover;

        public final TextView titleView;

        public final TextView dateView;
    }
}
