/*
 * ViewPager adapter that shows one zoomable full-screen image for each banner result, loading each
 * banner's first cover entry with Glide. Each page's layout also serves as its key:
 * instantiateItem adds the layout and returns it, isViewFromObject compares against it, and
 * destroyItem removes it.
 */
package ui.fullscreen

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.UI.TouchImageView

import app.news.model.NewsBannerModel

class ImagePagerAdapter(mContext : Context, urlList : List<NewsBannerModel.Result>) : PagerAdapter() {

    private val context = mContext
    private val urls = urlList

    override fun getCount(): Int {
        return urls.size
    }

    override fun instantiateItem(collection : ViewGroup, i : Int) : Any {
        // attachToRoot is false so that inflate returns the page itself rather than the container;
        // the page is added explicitly further down.
        val layout : ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_image_fullscreen,collection, false) as ViewGroup

        val imvImage: TouchImageView = layout.findViewById<View>(R.id.imvImage_FullImageDialog) as TouchImageView

        // A banner without a cover entry leaves the page empty.
        val requestBuilder : RequestBuilder<Drawable> = Glide.with(context).load(urls[i].coverData.firstOrNull())
        requestBuilder.into(imvImage)

        // The page is added before it is returned, because the ViewPager matches its child views
        // against the returned key.
        collection.addView(layout)
        return layout


    }

    override fun isViewFromObject(view : View, obj : Any): Boolean {
        // The key is the page layout itself, so comparing the two is enough.
        return view == obj
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // This removes exactly the layout that instantiateItem added.
        collection.removeView(view as View)
    }
}
