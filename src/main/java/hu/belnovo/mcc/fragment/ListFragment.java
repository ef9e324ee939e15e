/*
 * Abstract base for screens that show one list of items. The `items` list is shared with a
 * `GenericAdapter` bound to the layout's `ListView`. On start, an empty list is filled either by
 * `getItems` or by `getFromPreferences`, depending on the boolean "load_preferences" argument.
 * Subclasses supply the loading, the saved-set lookup, the empty-state text and what a tapped row
 * does.
 */
package hu.belnovo.mcc.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hu.belnovo.mcc.adapter.GenericAdapter;
import hu.belnovo.mcc.model.BaseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.belnovo.mcc.R;

public abstract class ListFragment extends BaseFragment {

	/**
	 * The adapter is built around this exact list instance, so subclasses add to it and then call
	 * `notifyDataSetChanged`; assigning a new list would leave the adapter showing the old one.
	 */
	protected List<BaseItem> items = new ArrayList<>();
	protected GenericAdapter adapter;
	protected ListView listView;
    protected TextView textViewEmpty;
    /**
     * Stays false when no arguments were given, so network loading is the default.
     */
    private boolean loadFromPreferences;

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(getArguments() != null){
            loadFromPreferences = getArguments().getBoolean("load_preferences");
        }
	}

    @Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Runs after the base class's view setup, so `listView` and `adapter` exist before
        // `onStart` loads anything.
        setupList(view);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Loading only when the list is empty stops a stop/start cycle from fetching again and
        // appending the same entries a second time.
        if (items.isEmpty()) {
            if(!loadFromPreferences) {
                getItems();
            }

            else {
                getFromPreferences();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_simple_list;

    }

    @Override
    protected void setup(View container) {
        textViewEmpty = (TextView) container.findViewById(R.id.textViewEmpty);
    }

    protected abstract void getItems();

    protected abstract Set<String> getSavedItems();

    protected abstract void getFromPreferences();

    protected abstract void showEmptyPreferencesText();

    protected abstract void onItemSelected(int position);

	protected void setupList(View container){
        listView = (ListView) container.findViewById(R.id.listViewSimpleFragment);
        // If the inflated layout has no list view, neither the adapter nor the click listener is
        // created.
        if (listView != null) {
            adapter = new GenericAdapter<>(getActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes straight into `items`, because the adapter shows
                    // that list in order.
                    onItemSelected(position);
                }
            });
        }
	}
}
