/*
 * Builds one merged list of events from several categories. getItems(ids) sends one GET per id,
 * and each response reaches processResult, which adds the items not already listed. When the
 * number of handled responses equals the number of ids, it sorts the list newest first by created
 * date and refreshes the adapter once. The no-argument loader is empty because EventsPagerFragment
 * supplies the ids after the category page loads.
 */
package hu.belnovo.mcc.fragment;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.model.EventListItem;
import hu.belnovo.mcc.model.ResultType;
import hu.belnovo.mcc.network.NetworkHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllEventsListFragment extends EventsListFragment {

    /**
     * Number of responses expected from the latest getItems call.
     */
    private int resultCount;
    /**
     * Responses handled so far, counting ones whose JSON failed to parse.
     */
    private int currentResultIndex;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void getItems() {
        // not needed
    }

    public void getItems(List<String> ids) {
        // With an empty list no request is sent, processResult never runs, and the list is neither
        // sorted nor refreshed.
        resultCount = ids.size();
        for (String id : ids) {
            NetworkHelper.get(ResultType.RESULT_GET_EVENTS, String.format(AppConstant.EVENTS_LIST_URL, id), this);
        }
    }

    @Override
    protected void processResult(Object result) {
        // Locking on the fragment makes the counter increment, the merge and the completion check
        // one step when responses are handled concurrently.
        synchronized (this) {
            currentResultIndex++;
            try {
                JSONArray response = new JSONArray(result.toString());
                for(int i = 0; i < response.length(); ++i) {
                    EventListItem item = EventListItem.newInstance(response.getJSONObject(i));
                    // Skips null results and items equal, by EventListItem.equals, to one already
                    // merged from another category.
                    if(item != null && !items.contains(item)) {
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Kept in finally so a malformed response still counts toward completion; with
                // three ids, the sort and refresh run on the third handled response only.
                if(currentResultIndex == resultCount) {
                    sortList();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void sortList() {
        // Exchange sort in descending date order: each later item dated after position i swaps
        // into i. For example, Jan, Mar, Feb becomes Mar, Jan, Feb at i=0, then Mar, Feb, Jan at
        // i=1.
        for(int i = 0; i < items.size() - 1; ++i) {
            for(int j = i + 1; j < items.size(); ++j) {
                EventListItem current = (EventListItem) items.get(i);
                Date currentParsed;
                String currentDate = current.getCreated();

                EventListItem next = (EventListItem) items.get(j);
                Date nextParsed;
                String nextDate = next.getCreated();

                try {
                    currentParsed = dateFormat.parse(currentDate);
                    nextParsed = dateFormat.parse(nextDate);
                    if(currentParsed.compareTo(nextParsed) < 0) {
                        // The item moving forward is a new instance built from its raw data, while
                        // the displaced item moves back as the same object.
                        EventListItem clone = EventListItem.newInstance(next.getRawData());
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
