/*
 * Lists the news items of one category, named by the "id" argument. Items are either fetched from
 * a URL built from that id or rebuilt from JSON strings stored under "saved_news_contents".
 * Fetched data arrives in `processResult` as JSON array text. Each element becomes a
 * `NewsListItem` appended to the shared `items`. Tapping a row opens `WebViewActivity` in
 * news-menu mode, passing the item's URL and raw JSON string.
 */
package hu.belnovo.mcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.main.WebViewActivity;
import hu.belnovo.mcc.model.NewsListItem;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.util.Set;

import me.belnovo.mcc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewListFragment extends ListFragment {
	
	private String id;


    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			id = getArguments().getString("id");
	}

    @Override
    protected void getItems() {
        NetworkHelper.get(ResultType.RESULT_GET_NEWS, String.format(AppConstant.NEWS_LIST_URL, id), this);
    }

    @Override
    protected Set<String> getSavedItems() {
        return PreferenceSingleton.getInstance().getStringSet("saved_news_contents");
    }

    @Override
    protected void getFromPreferences() {
        Set<String> preferences = getSavedItems();

        // With nothing saved, only the empty-state text is shown and the list stays empty.
        if (preferences.isEmpty())
            showEmptyPreferencesText();
        else {
            // Each saved string is parsed on its own, so one that fails is skipped while the rest
            // are still added. The `finally` refreshes the adapter after every entry rather than
            // once at the end.
            for (String item : preferences) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(item);
                    items.add(NewsListItem.newInstance(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void showEmptyPreferencesText() {
        textViewEmpty.setVisibility(View.VISIBLE);
        textViewEmpty.setText(R.string.no_saved_contents);
    }

    @Override
    protected void onItemSelected(int position){
        NewsListItem item = (NewsListItem) items.get(position);
        String url = item.getUrl();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("menu_type", WebViewFragment.NEWS_MENU);
        intent.putExtra("external_link", url);
        // `WebViewFragment` decides whether an item is saved by exact string match against the
        // stored set, so the raw string passed here must be the same one that gets stored.
        intent.putExtra("json_raw_data", item.getRawDataString());
        startActivity(intent);
    }
	
	@Override
	protected void processResult(Object result) {
		try {
			JSONArray array = new JSONArray(result.toString());
            Log.d("ASDASD", array.toString());
            // An empty array only shows a toast and leaves the existing items untouched.
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    items.add(NewsListItem.newInstance(jsonObject));
                }
            }
            else {
                Toast.makeText(getActivity(), "Empty array", Toast.LENGTH_LONG).show();
            }

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The refresh also runs when an element fails to parse partway through, so elements
			// added before the failing one are still shown.
			adapter.notifyDataSetChanged();
		}
	}
}
