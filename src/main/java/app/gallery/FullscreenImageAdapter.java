/*
 * Supplies a ViewPager with six fixed full-screen image pages, one for each mipmap resource in
 * pageImages. For each position the pager asks for, instantiateItem inflates the full-screen image
 * layout, sets that position's image, adds the view to the container and returns the view itself
 * as the page key. Because the key is the view, isViewFromObject is an identity check and
 * destroyItem just removes that same view.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selvefen.lottery.agent.R;

public final class FullscreenImageAdapter extends PagerAdapter {

    public final Context context;
    /**
     * Array order is page order and getCount returns its length, so adding an entry adds a page.
     */
    public final int[] pageImages;

    public FullscreenImageAdapter(Context mContext) {
        context = mContext;
        pageImages = new int[] {
                R.mipmap.app_page_01,
                R.mipmap.app_page_02,
                R.mipmap.app_page_03,
                R.mipmap.app_page_04,
                R.mipmap.app_page_05,
                R.mipmap.app_page_06
        };
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {

        // attachToRoot is false so that addView below does the single attach; attaching here as
        // well would make addView fail because the view would already have a parent.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_image_fullscreen, collection, false);
        ImageView imvImage = (ImageView) layout.findViewById(R.id.imvImage_FullImageDialog);

        imvImage.setImageResource(pageImages[position]);

        collection.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (view == object);
    }
}
