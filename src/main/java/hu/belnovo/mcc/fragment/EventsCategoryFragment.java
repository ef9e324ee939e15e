/*
 * Event version of the category list: fetches categories from EVENTS_URL, builds EventCategory
 * items, reads favorites from FAVORITE_EVENT_CATEGORIES and shows its own empty-favorites text.
 */
package hu.belnovo.mcc.fragment;

import android.view.View;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.model.EventCategory;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.util.Set;

import me.belnovo.mcc.R;

public class EventsCategoryFragment extends CategoryFragment<EventCategory> {
    @Override
    protected void getItems() {
        NetworkHelper.get(ResultType.RESULT_GET_EVENTS, AppConstant.EVENTS_URL, this);
    }

    @Override
    protected void onItemSelected(int position) {
        // Must be set before the base call, which copies resultType into the launch intent.
        resultType = ResultType.RESULT_GET_EVENTS;
        super.onItemSelected(position);
    }

    @Override
    EventCategory createCategory(String id, String title) {
        return new EventCategory(id, title);
    }

    @Override
    protected Set<String> getSavedItems() {
        return PreferenceSingleton.getInstance().getStringSet(AppConstant.FAVORITE_EVENT_CATEGORIES);
    }

    @Override
    protected void showEmptyPreferencesText() {
        textViewEmpty.setVisibility(View.VISIBLE);
        textViewEmpty.setText(R.string.no_favorite_events);
    }
}
