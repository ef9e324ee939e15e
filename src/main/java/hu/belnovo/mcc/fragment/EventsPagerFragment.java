/*
 * Two-page events screen that loads from the network. The second page lists event categories; when
 * their response is processed, the listener collects every category id and passes them to the
 * first page, so the first page fills only after the category list has loaded.
 */
package hu.belnovo.mcc.fragment;

import hu.belnovo.mcc.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

import me.belnovo.mcc.R;

public class EventsPagerFragment extends PagerFragment {

    @Override
    String[] getPageTitles() {
        return new String[]{getString(R.string.all), getString(R.string.places)};
    }

    @Override
    boolean isLoadFromPreferences() {
        return false;
    }

    @Override
    List<BaseFragment> getChildren() {
        // Final so the anonymous listener below can capture it.
        final AllEventsListFragment allEventsListFragment = new AllEventsListFragment();
        EventsCategoryFragment eventsCategoryFragment = new EventsCategoryFragment();
        eventsCategoryFragment.setListProcessListener(new ChildListProcessListener() {
            @Override
            public void onProcessFinished(List<BaseItem> items) {
                List<String> ids = new ArrayList<>();
                for(BaseItem item : items) {
                    // Uses every listed category, in list order, as a source for the first page.
                    ids.add(item.getId());
                }
                allEventsListFragment.getItems(ids);
            }
        });

        // Order must match getPageTitles, because the adapter pairs them by position.
        List<BaseFragment> result = new ArrayList<>();
        result.add(allEventsListFragment);
        result.add(eventsCategoryFragment);
        return result;
    }
}
