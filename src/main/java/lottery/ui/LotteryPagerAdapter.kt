/*
 * Pages three fragments and keeps references to them, so the host can ask each page whether it is
 * valid and gather their state into one Bundle. getItem creates each fragment lazily and caches
 * it. instantiateItem also refreshes the cached references when FragmentStatePagerAdapter hands
 * back an existing fragment without calling getItem. Position 0 is scan, 1 is location, and every
 * other position is the agent fragment. isRefreshableAt and collectState throw until the fragments
 * they use exist.
 */
package lottery.ui

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.dratelin.BaseScanFragment
import app.dratelin.DrateLinDetailFragment
import app.dratelin.LocationLotteryFragment
import app.dratelin.ScanMyLotteryFragment

class LotteryPagerAdapter(fm: FragmentManager, private val mTabSurvey: ArrayList<String>): FragmentStatePagerAdapter(fm) {
    private var scanFragment: ScanMyLotteryFragment? = null
    private var locationFragment: LocationLotteryFragment? = null

    private var agentFragment: DrateLinDetailFragment? = null

    override fun getCount(): Int {
        return mTabSurvey.size
    }

    /**
     * Returns false for any page whose fragment has not been created yet.
     */
    fun isScrollableAt(pos: Int): Boolean {
        return when (pos) {
            0 -> {
                scanFragment?.run { validateLotteries() } ?: false
            }
            1 -> {
                locationFragment?.run { hasProvinceSelected() } ?: false
            }
            else -> {
                agentFragment?.run { validateInputs() } ?: false
            }
        }
    }

    /**
     * Positions 0 and anything other than 1 or 2 go to the scan fragment; the !! throws if that
     * fragment is still null.
     */
    fun isRefreshableAt(pos: Int) : Boolean {
        return when (pos) {
            1 -> locationFragment!!.isProvinceSelected
            2 -> agentFragment!!.isResultShown
            else -> scanFragment!!.validateLotteries()
        }
    }

    /**
     * The three bundles are merged in order, so a key repeated by a later fragment overwrites the
     * earlier value.
     */
    fun collectState() : Bundle {
        val bundle = Bundle()
        bundle.run {
            putAll(scanFragment!!.getLotteryBundle())
            putAll(locationFragment!!.placeBundle)
            putAll(agentFragment!!.buildAgentBundle())
        }
        return bundle
    }

    override fun getItem(position: Int): BaseScanFragment {
        return when (position) {
            0 -> {
                scanFragment ?: ScanMyLotteryFragment().also { scanFragment = it }
            }
            1 -> {
                locationFragment ?: LocationLotteryFragment().also { locationFragment = it }
            }
            else -> {
                agentFragment ?: DrateLinDetailFragment().also { agentFragment = it }
            }
        }
    }

    /**
     * When restored state brings back an existing fragment, the super call returns it without
     * calling getItem, so the references are updated here.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is ScanMyLotteryFragment -> scanFragment = fragment
            is LocationLotteryFragment -> locationFragment = fragment
            is DrateLinDetailFragment -> agentFragment = fragment
        }
        return fragment
    }

}
