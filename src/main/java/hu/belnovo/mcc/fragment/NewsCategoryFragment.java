/*
 * News-specific `CategoryFragment`. It supplies how `NewsCategory` objects are built, which
 * preference set holds favourite categories, the empty-state text, and the URL the category list
 * is fetched from. Both the fetch and row selection use `RESULT_GET_NEWS`.
 */
package hu.belnovo.mcc.fragment;

import android.view.View;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.model.NewsCategory;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.util.Set;

import me.belnovo.mcc.R;

public class NewsCategoryFragment extends CategoryFragment<NewsCategory> {

    @Override
    protected void onItemSelected(int position) {
        // `resultType` is set before calling super, so it is already in place when the
        // superclass's selection handling runs.
        resultType = ResultType.RESULT_GET_NEWS;
        super.onItemSelected(position);
    }

    @Override
    NewsCategory createCategory(String id, String title) {
        return new NewsCategory(id, title);
    }

    @Override
    protected Set<String> getSavedItems() {
        // Favourite categories live in their own set, separate from the saved news contents used
        // by `NewListFragment`.
        return PreferenceSingleton.getInstance().getStringSet("fav_news_categories");
    }

    @Override
    protected void showEmptyPreferencesText() {
        textViewEmpty.setVisibility(View.VISIBLE);
        textViewEmpty.setText(R.string.no_favorite_news);
    }

    @Override
	protected void getItems() {
		NetworkHelper.get(ResultType.RESULT_GET_NEWS, AppConstant.NEWS_CATEG_URL, this);
	}
}
