/*
 * Pager for saved content. It uses the same two child types as the news pager, but with the
 * load-from-preferences flag on, and it does not link the category tab to the all-news tab.
 */
package hu.belnovo.mcc.fragment;

import java.util.ArrayList;
import java.util.List;

import me.belnovo.mcc.R;

public class SavedContentsFragment extends PagerFragment {
    @Override
    String[] getPageTitles() {
        return new String[]{getString(R.string.all), getString(R.string.news)};
    }

    @Override
    List<BaseFragment> getChildren() {
        List<BaseFragment> list = new ArrayList<>();
        list.add(new AllNewsListFragment());
        list.add(new NewsCategoryFragment());
        return list;
    }

    @Override
    boolean isLoadFromPreferences() {
        return true;
    }
}
