/*
 * Uses the same paging scheme, but each page comes from a plain URL string, which Glide loads into
 * a zoomable image. Each page's layout is also its key: instantiateItem adds and returns the
 * layout, and destroyItem removes it.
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

class UrlPagerAdapter(mContext : Context, urlList : ArrayList<String>) : PagerAdapter() {

    private val context = mContext
    private val urls = urlList

    override fun getCount(): Int {
        return urls.size
    }

    override fun instantiateItem(collection : ViewGroup, i : Int) : Any {
        val layout : ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_image_fullscreen,collection, false) as ViewGroup

        val imvImage: TouchImageView = layout.findViewById<View>(R.id.imvImage_FullImageDialog) as TouchImageView

        // The URL string is passed to Glide exactly as it is stored; i stays between 0 and
        // getCount minus one.
        val requestBuilder : RequestBuilder<Drawable> = Glide.with(context).load(urls[i])
        requestBuilder.into(imvImage)

        // The page is attached before it is returned so that isViewFromObject can find it among
        // the pager's children.
        collection.addView(layout)
        return layout


    }

    override fun isViewFromObject(view : View, obj : Any): Boolean {
        // The key returned by instantiateItem is the view itself, so comparing the two is enough.
        return view == obj
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
