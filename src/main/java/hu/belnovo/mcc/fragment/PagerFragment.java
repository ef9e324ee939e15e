/*
 * Abstract base that builds a tabbed pager. `setup` creates a `ViewPagerAdapter` on the child
 * fragment manager and fills it with the subclass's titles, child fragments and
 * load-from-preferences flag. It then attaches the adapter to the `ViewPager` and links the
 * `TabLayout` to it. Titles and children are matched by index. Network results are ignored here.
 */
package hu.belnovo.mcc.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import hu.belnovo.mcc.adapter.ViewPagerAdapter;
import hu.belnovo.mcc.model.BaseItem;

import java.util.List;

import me.belnovo.mcc.R;

public abstract class PagerFragment extends BaseFragment{

    @Override
    protected int getLayout() {
        return R.layout.fragment_news_pager;
    }

    @Override
    protected void setup(View view) {

        // The child fragment manager keeps the page fragments nested inside this fragment's
        // lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.setPageTitles(getPageTitles());
        adapter.setItems(getChildren());
        // The flag is handed to the adapter, which is where the children learn whether to load
        // saved content.
        adapter.setLoadFromPreferences(isLoadFromPreferences());

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void processResult(Object result) {

    }

    abstract String[] getPageTitles();

    abstract List<BaseFragment> getChildren();

    abstract boolean isLoadFromPreferences();

    /**
     * Lets one child hand its finished item list to another, as `NewsPagerFragment` does from
     * categories to all news.
     */
    public interface ChildListProcessListener {
        void onProcessFinished(List<BaseItem> items);
    }
}
