/*
 * Merges news articles from several categories into one newest-first list, in the same way as the
 * event version: one request per id, a synchronized counter, and sorting plus refresh after the
 * last response. An article that arrives again from another category is not added twice; its id is
 * recorded instead. After sorting, the first listed article with each recorded id has its subtitle
 * hidden.
 */
package hu.belnovo.mcc.fragment;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.model.BaseItem;
import hu.belnovo.mcc.model.NewsListItem;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllNewsListFragment extends NewListFragment {

    private int resultCount;
    private int currentResultIndex;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Ids of articles seen again after their first arrival; an article in three categories appears
     * here twice.
     */
    private List<String> duplicatedIds = new ArrayList<>();

    @Override
    protected void getItems() {
        // not needed here
    }

    public void getItems(List<String> ids) {
        resultCount = ids.size();
        for (String id : ids) {
            NetworkHelper.get(ResultType.RESULT_GET_NEWS, String.format(AppConstant.NEWS_LIST_URL, id), this);
        }
    }

    @Override
    protected void processResult(Object result) {
        synchronized (this) {
            currentResultIndex++;
            try {
                JSONArray response = new JSONArray(result.toString());
                for(int i = 0; i < response.length(); ++i) {
                    NewsListItem item = NewsListItem.newInstance(response.getJSONObject(i));
                    if(item != null) {
                        // Duplicate detection relies on NewsListItem.equals, while the later
                        // lookup matches ids ignoring case.
                        if (!items.contains(item)) {
                            items.add(item);
                        } else {
                            duplicatedIds.add(item.getId());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs once, when the handled response count reaches the number of requested ids,
                // even if the last response failed to parse.
                if(currentResultIndex == resultCount) {
                    sortList();
                    // Hiding runs after sortList because the sort puts newly built instances into
                    // the list, so the flag must land on the objects that stay. For example,
                    // article "7" in two categories is listed once and shown without its subtitle.
                    for (int i = 0; i < duplicatedIds.size(); ++i) {
                        String id = duplicatedIds.get(i);
                        for (BaseItem baseItem : items) {
                            NewsListItem item = (NewsListItem) baseItem;
                            if (item.getId().equalsIgnoreCase(id)) {
                                item.hideSubtitle(true);
                                // Stops at the first match, since the list holds at most one item
                                // per duplicate.
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void sortList() {
        // Same descending exchange sort as for events: a later item with a newer created date
        // swaps into position i. Pairs whose dates fail to parse keep their order.
        for(int i = 0; i < items.size() - 1; ++i) {
            for(int j = i + 1; j < items.size(); ++j) {
                NewsListItem current = (NewsListItem) items.get(i);
                Date currentParsed;
                String currentDate = current.getCreated();

                NewsListItem next = (NewsListItem) items.get(j);
                Date nextParsed;
                String nextDate = next.getCreated();

                try {
                    currentParsed = dateFormat.parse(currentDate);
                    nextParsed = dateFormat.parse(nextDate);
                    if(currentParsed.compareTo(nextParsed) < 0) {
                        NewsListItem clone = NewsListItem.newInstance(next.getRawData());
                        items.set(i, clone);
                        items.set(j, current);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
