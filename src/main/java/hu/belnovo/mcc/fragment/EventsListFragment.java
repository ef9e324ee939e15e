/*
 * Lists the events of one category whose id comes from the arguments, either fetched from
 * EVENTS_LIST_URL or rebuilt from the saved event JSON strings. Tapping an item opens
 * WebViewActivity in event menu mode with the item's link and raw JSON. AllEventsListFragment
 * reuses the item handling and replaces the loading.
 */
package hu.belnovo.mcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.constant.PreferenceSingleton;
import hu.belnovo.mcc.main.WebViewActivity;
import hu.belnovo.mcc.model.EventListItem;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.util.Set;

import me.belnovo.mcc.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsListFragment extends ListFragment {

    private String id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Without a KEY_ID argument the id stays null, and String.format then puts the text
            // "null" into the URL.
            id = getArguments().getString(AppConstant.KEY_ID);
        }
    }

    @Override
    protected void getItems() {
        NetworkHelper.get(ResultType.RESULT_GET_EVENTS, String.format(AppConstant.EVENTS_LIST_URL, id), this);
    }

    @Override
    protected Set<String> getSavedItems() {
        return PreferenceSingleton.getInstance().getStringSet(AppConstant.SAVED_EVENT_CONTENTS);
    }

    @Override
    protected void getFromPreferences() {
        Set<String> saved = getSavedItems();
        // An empty saved set only shows the notice; the adapter is not refreshed on this path.
        if(saved.isEmpty()) {
            showEmptyPreferencesText();
        } else {
            for(String item : saved) {
                try {
                    JSONObject obj = new JSONObject(item);
                    EventListItem eventListItem = EventListItem.newInstance(obj);
                    items.add(eventListItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally inside the loop, so the adapter refreshes after every stored
                    // entry, including ones that failed to parse.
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
    protected void onItemSelected(int pos) {
        EventListItem item = (EventListItem) items.get(pos);
        String link = item.getUrl();
        String data = item.getRawDataString();

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(AppConstant.KEY_MENU_TYPE, WebViewFragment.EVENT_MENU);
        intent.putExtra(AppConstant.KEY_EXTERNAL_LINK, link);
        intent.putExtra(AppConstant.KEY_JSON_RAW_DATA, data);
        startActivity(intent);
    }

    @Override
    protected void processResult(Object result) {
        try {
            JSONArray response = new JSONArray(result.toString());
            if(response.length() == 0) {
                // An empty array gives a long toast with fixed text, and the adapter still
                // refreshes in finally.
                Toast.makeText(getActivity(), "Empty array", Toast.LENGTH_LONG).show();
            } else {
                for(int i = 0; i < response.length(); ++i) {
                    JSONObject obj = response.getJSONObject(i);
                    EventListItem eventListItem = EventListItem.newInstance(obj);
                    items.add(eventListItem);
                }
            }
        } catch (JSONException e) {
            // Items parsed before a bad entry stay in the list.
            e.printStackTrace();
        } finally {
            adapter.notifyDataSetChanged();
        }
    }
}
