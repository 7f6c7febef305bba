/*
 * Supplies a ViewPager with one ResultCardFragment for each checked result, in list order.
 */
package resultpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.api.model.CheckLotteryResultModel;
import ui.resultcard.ResultCardFragment;

/**
 * The checked numbers of CheckResultActivity, one ResultCardFragment a page, numbered from 1.
 */
public final class ResultPagerAdapter extends FragmentStatePagerAdapter {
    private final List<CheckLotteryResultModel.Result> results;

    public ResultPagerAdapter(FragmentManager manager, List<CheckLotteryResultModel.Result> results) {
        // Only the page on screen is resumed; the other pages go no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each card gets its result, a 1-based page number and the total, so position 0 of three
        // results becomes page 1 of 3.
        return ResultCardFragment.Companion.newInstance(results.get(position), position + 1, results.size());
    }
}
