/*
 * Builds one tutorial page for each image in FullscreenImageAdapter's pageImages, inflating it
 * into the ViewPager's container when the pager asks for it and removing it when it leaves. Only
 * the final page shows the start button. Tapping it stores the showTutorial flag in SecureStorage,
 * opens MainActivity with the storeExisting value passed to the constructor, and finishes the
 * hosting activity.
 */
package tutorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.gallery.FullscreenImageAdapter
import app.security.SecureStorage
import com.selvefen.lottery.glolottery.Main.MainActivity
import com.selvefen.lottery.agent.R

/**
 * The tutorial's pages, the app's page images; the last page's start button marks the tutorial
 * as seen and opens the main screen.
 */
class TutorialPagerAdapter(private val context: Context, private val storeExisting: Boolean) : PagerAdapter() {
    private val pages = FullscreenImageAdapter(context).pageImages

    override fun getCount() = pages.size

    /**
     * instantiateItem returns the page view itself as its key, so an identity check matches a view
     * to its key.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.item_tutorial, container, false)
        page.findViewById<ImageView>(R.id.imvPage_itemTutorial)!!.setImageResource(pages[position])
        val start = page.findViewById<View>(R.id.txvStart_itemTutorial)!!
        // With four images, only position 3 shows the start button; on the other pages it is gone.
        start.visibility = if (position == pages.size - 1) View.VISIBLE else View.GONE
        start.setOnClickListener {
            SecureStorage.companion.putBoolean(context, "showTutorial", true)
            context.startActivity(Intent(context, MainActivity::class.java).putExtra("storeExisting", storeExisting))
            (context as Activity).finish()
        }
        // The page must be added to the container here, because the pager shows only views that
        // instantiateItem attaches.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
