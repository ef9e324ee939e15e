/*
 * Generic category list filled either from a network JSON array through processResult or from
 * saved favorite JSON strings through getFromPreferences. Each entry becomes a T via
 * createCategory and is marked liked when its exact JSON text is in the saved set. Tapping a
 * category opens PageViewActivity with its id, title and resultType. A listener set via
 * setListProcessListener receives the whole item list after each network result.
 */
package hu.belnovo.mcc.fragment;

import android.content.Intent;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.main.PageViewActivity;
import hu.belnovo.mcc.model.Category;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CategoryFragment <T extends Category> extends ListFragment {

    private PagerFragment.ChildListProcessListener processListener;
    /**
     * Package-private; subclasses assign it before calling onItemSelected here, and it is 0 if
     * never set.
     */
    int resultType;

    @Override
    protected void onItemSelected(int position) {
        Category category = (Category) items.get(position);
        String id = category.getId();

        Intent intent = new Intent(activity, PageViewActivity.class);
        intent.putExtra(AppConstant.KEY_ID, id);
        intent.putExtra(AppConstant.KEY_TITLE, category.getTitle());
        intent.putExtra(AppConstant.KEY_RESULT_TYPE, resultType);
        activity.startActivity(intent);
    }

    @Override
    protected void processResult(Object result) {
        Set<String> saved = getSavedItems();
        try {
            JSONArray response = new JSONArray(result.toString());
            for(int i = 0; i < response.length(); ++i) {
                JSONObject subObject = response.getJSONObject(i);
                processJsonObject(saved, subObject);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if(processListener != null) {
                // Called in finally, so the listener also runs after a parse error, with whatever
                // items were added before it.
                processListener.onProcessFinished(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void processJsonObject(Set<String> saved, JSONObject subObject) throws JSONException {
        // A missing id or title throws JSONException. In processResult that stops the remaining
        // entries; in getFromPreferences it skips only that entry.
        String id = subObject.getString(AppConstant.KEY_ID);
        String title = subObject.getString(AppConstant.KEY_TITLE);
        T item = createCategory(id, title);
        // Matching is on the whole JSON text, so a server object differing from the stored string
        // in any field or key order is not marked liked.
        boolean isLiked = saved.contains(subObject.toString());
        item.setLiked(isLiked);
        items.add(item);
    }

    @Override
    protected void getFromPreferences() {
        Set<String> saved = getSavedItems();
        if(saved.isEmpty()) {
            showEmptyPreferencesText();
        }
        // Every entry here comes from the saved set itself, so each one is marked liked. An empty
        // set shows the notice and the loop does nothing.
        for(String item : saved) {
            try {
                JSONObject obj = new JSONObject(item);
                processJsonObject(saved, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    abstract T createCategory(String id, String title);

    public void setListProcessListener(PagerFragment.ChildListProcessListener listener) {
        processListener = listener;
    }
}
