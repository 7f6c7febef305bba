/*
 * Supplies pages for a looping view pager of news banners, each showing the banner's first cover
 * image and its title. Tapping a page opens a full-image dialog given the whole banner list and
 * the tapped position. When a banner is chosen in that dialog, a non-empty id goes to the shared
 * item listener; otherwise a non-empty link is opened with an ACTION_VIEW intent.
 */
package app.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.asksira.loopingviewpager.LoopingPagerAdapter;

import app.dialog.FullImageBannerDialog;

import app.news.model.NewsBannerModel;

import com.selvefen.lottery.agent.R;

import com.bumptech.glide.Glide;

import java.util.List;

public final class BannerAdapter extends LoopingPagerAdapter<NewsBannerModel.Result> {
   public final Context context;
   public final List<NewsBannerModel.Result> banners;
   public final NewsAdapter.OnItemClickListener listener;

   public BannerAdapter(final Context mContext, final List<NewsBannerModel.Result> mBannerList, final NewsAdapter.OnItemClickListener mListener) {
      super(mContext, mBannerList, true);
      this.context = mContext;
      this.banners = mBannerList;
      this.listener = mListener;
   }

   @Override
   public void destroyItem(final ViewGroup container, final int position, final Object object) {
      View view = (View)object;
      ((ViewPager)container).removeView(view);
   }

   @Override
   public void bindView(final View convertView, final int position, final int mLayoutCount) {
      ImageView coverView = (ImageView)convertView.findViewById(R.id.imvNewsCover_itemBannerList);
      TextView titleView = (TextView)convertView.findViewById(R.id.txvTitle_itemBannerList);
      List<?> covers = this.banners.get(position).getCoverData();
      // Without a cover the pending Glide request is cleared so a reused page does not keep the
      // previous banner's image.
      if (!covers.isEmpty()) {
         Glide.with(this.context).load((String)covers.get(0)).into(coverView);
      } else {
         Glide.with(this.context).clear(coverView);
      }
      titleView.setText(this.banners.get(position).getTitle());
      // Each bind replaces the click listener, so the tap always reports the position this view
      // was last bound to.
      convertView.setOnClickListener(clicked -> new FullImageBannerDialog(this.context, this.banners, position, new FullImageBannerDialog.BannerClickListener() {
         @Override
         public void onBannerClick(NewsBannerModel.Result item) {
            CharSequence id = item.getId();
            // The id takes precedence over the link; when both are null or empty the tap does
            // nothing.
            if (id != null && id.length() != 0) {
               getListener().onItemSelected(item.getId());
            } else {
               CharSequence link = item.getLink();
               if (link != null && link.length() != 0) {
                  getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.getLink())));
               }
            }
         }
      }).show());
   }

   @Override
   public View inflateView(int position, ViewGroup container, int object) {
      // Inflated with no parent, so the view comes back unattached and the pager adds it itself.
      View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_list, null);
      return view;
   }

   /**
    * Accessors used by the anonymous dialog listener to reach the context and item listener.
    */
   public final Context getContext() {
      return this.context;
   }

   public final NewsAdapter.OnItemClickListener getListener() {
      return this.listener;
   }
}
