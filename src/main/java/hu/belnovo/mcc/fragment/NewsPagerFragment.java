/*
 * Two-tab pager that pairs an all-news list with the news categories. When the category tab
 * reports its processed list, the ids of those items are collected and handed to the all-news tab,
 * so the first tab's content waits on the second tab's result. Children always load over the
 * network, never from preferences.
 */
package hu.belnovo.mcc.fragment;

import hu.belnovo.mcc.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

import me.belnovo.mcc.R;

public class NewsPagerFragment extends PagerFragment {

    @Override
    String[] getPageTitles() {
        return new String[]{getString(R.string.all), getString(R.string.trainings)};
    }


    @Override
    List<BaseFragment> getChildren() {
        // Declared final so the anonymous listener below can call it once the category list is
        // ready.
        final AllNewsListFragment allNewsListFragment = new AllNewsListFragment();
        NewsCategoryFragment newsCategoryFragment = new NewsCategoryFragment();

        newsCategoryFragment.setListProcessListener(new ChildListProcessListener() {
            @Override
            public void onProcessFinished(List<BaseItem> items) {
                List<String> stringList = new ArrayList<String>();

                for (BaseItem item : items) {
                    // Only ids are forwarded; the all-news fragment receives a plain string list,
                    // not the category objects.
                    stringList.add(item.getId());
                }

                allNewsListFragment.getItems(stringList);
            }
        });

        // Children are added in the same order as `getPageTitles`, because the pager pairs titles
        // and pages by position.
        List<BaseFragment> list = new ArrayList<>();
        list.add(allNewsListFragment);
        list.add(newsCategoryFragment);
        return list;
    }

    @Override
    boolean isLoadFromPreferences() {
        return false;
    }
}
