/*
 * Binds a list of news topics into a RecyclerView, one row per item with a cover image, a title
 * and a creation date formatted in Thai. onCreateViewHolder inflates a row and NewsViewHolder
 * looks up its views once; onBindViewHolder fills them and makes a row tap send the item's id to
 * the listener. The items list is kept by reference, so whoever changes it must notify the adapter
 * for rows to refresh.
 */
package app.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvefen.lottery.agent.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.news.model.GetNewsTopicModel;

import app.security.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
   public Context context;
   public ArrayList<GetNewsTopicModel.Result> items;
   public OnItemClickListener listener;

   public NewsAdapter(Context mContext, ArrayList<GetNewsTopicModel.Result> mObjects, OnItemClickListener mOnItemClickListener) {
      super();
      this.context = mContext;
      this.items = mObjects;
      this.listener = mOnItemClickListener;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list, parent, false);
      return new NewsAdapter.NewsViewHolder(view);
   }

   @Override
   public void onBindViewHolder(NewsAdapter.NewsViewHolder holder, int position) {
      // Holders are recycled, so both branches set every cover property: with a cover the first
      // URL is loaded and clipped to the rounded-top outline, without one the request is cleared,
      // the drawable removed and clipping turned off so no earlier row's image or shape remains.
      if (this.items.get(position).getCoverData().size() > 0) {
         RequestBuilder<Drawable> request = Glide.with(this.context).load((String)this.items.get(position).getCoverData().get(0));
         ImageView coverView = holder.getCoverView();
         request.into(coverView);
         holder.getCoverView().setOutlineProvider(new CoverOutlineProvider());
         holder.getCoverView().setClipToOutline(true);
      } else {
         Glide.with(this.context).clear(holder.getCoverView());
         holder.getCoverView().setImageDrawable(null);
         holder.getCoverView().setClipToOutline(false);
      }

      TextView titleView = holder.getTitleView();
      titleView.setText(this.items.get(position).getTitle());
      Calendar calendar = Calendar.getInstance();
      // The created-date string is converted by DateUtils.parseDefaultDate before the calendar is
      // read.
      calendar.setTime(DateUtils.instance.parseDefaultDate(this.items.get(position).getCreatedDate()));
      TextView dateView = holder.getDateView();
      // Day, Thai month name and Buddhist-era year
      String date = String.format("%d %s %d", calendar.get(5), calendar.getDisplayName(2, 2, new Locale("th", "TH")), calendar.get(1) + 543);
      // Field 5 is the day of month, display name 2,2 is the long month name, and field 1 plus 543
      // converts the Gregorian year, so a year of 2000 shows as 2543.
      dateView.setText(date);
      LinearLayout layout = holder.getLayout();
      // findViewById returns null when the row layout lacks that id; the row is then left without
      // a click listener.
      if (layout != null) {
         // The lambda captures the position given at bind time and reads that item's id when
         // tapped.
         layout.setOnClickListener(clicked -> this.listener.onItemSelected(this.items.get(position).getId()));
      }

   }

   /**
    * Caches the row's layout, title, date and cover views so binding avoids repeated lookups.
    */
   public static final class NewsViewHolder extends RecyclerView.ViewHolder {
      public ImageView coverView;
      public TextView titleView;
      public TextView dateView;
      public LinearLayout layout;

      public NewsViewHolder(View itemView) {
         super(itemView);
         this.layout = (LinearLayout)itemView.findViewById(R.id.llyNews_itemNewsList);
         this.titleView = (TextView)itemView.findViewById(R.id.txvTitle_NewsList);
         this.dateView = (TextView)itemView.findViewById(R.id.txvDate_NewsList);
         this.coverView = (ImageView)itemView.findViewById(R.id.imvNewsCover_itemNewsList);
      }

      public final ImageView getCoverView() {
         return this.coverView;
      }

      public final LinearLayout getLayout() {
         return this.layout;
      }

      public final TextView getDateView() {
         return this.dateView;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }
   }

   /**
    * Receives the id of a tapped news item; BannerAdapter also reports banner ids through it.
    */
   public interface OnItemClickListener {
      void onItemSelected(String id);
   }
}
