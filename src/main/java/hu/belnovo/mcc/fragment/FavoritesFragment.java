/*
 * Two-page favorites screen of news and event categories, built from saved preferences rather than
 * the network. Child order matches the titles.
 */
package hu.belnovo.mcc.fragment;

import java.util.ArrayList;
import java.util.List;

import me.belnovo.mcc.R;

public class FavoritesFragment extends PagerFragment {

    @Override
    String[] getPageTitles() {
        return new String[]{getString(R.string.news), getString(R.string.events)};
    }

    @Override
    boolean isLoadFromPreferences() {
        return true;
    }

    @Override
    List<BaseFragment> getChildren() {
        List<BaseFragment> result = new ArrayList<>();
        result.add(new NewsCategoryFragment());
        result.add(new EventsCategoryFragment());
        return result;
    }
}
