/*
 * Shows one news or events list chosen by the launch intent. The "id" extra is handed to the list
 * fragment, "title" becomes the toolbar title, and "res_type" selects which fragment is built. The
 * toolbar is installed before the title is set, because the support action bar exists only after
 * setSupportActionBar.
 */
package hu.belnovo.mcc.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import hu.belnovo.mcc.fragment.EventsListFragment;
import hu.belnovo.mcc.fragment.ListFragment;
import hu.belnovo.mcc.fragment.NewListFragment;
import hu.belnovo.mcc.model.ResultType;

import me.belnovo.mcc.R;

/**
 * News lists activity.
 */

public class PageViewActivity extends BaseActivity {

    private String id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_view);
        setToolbar();

        id = getIntent().getStringExtra("id");
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // A missing "res_type" defaults to -1, which matches neither case, so no fragment is added
        // and the content area stays empty.
        int resultType = getIntent().getIntExtra("res_type", -1);
        // On recreation the fragment manager restores the list, so it is added only on a fresh
        // start.
        if (null == savedInstanceState) {
            addListFragment(resultType);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow reuses the back logic; returning false reports that the up navigation was
        // not handled here.
        this.onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The list fragment itself is on the back stack, so the count is 1 while it alone is
        // shown. Back then finishes the activity instead of popping into an empty container.
        if (1 < getSupportFragmentManager().getBackStackEntryCount()) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Set toolbar.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Add list fragment.
     *
     * @param resultType result type
     */
    private void addListFragment(final int resultType) {
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        ListFragment fragment;

        // 1: news list, 2: events list
        switch (resultType) {
            case ResultType.RESULT_GET_NEWS:
                fragment = new NewListFragment();
                fragment.setArguments(arguments);
                break;
            case ResultType.RESULT_GET_EVENTS:
                fragment = new EventsListFragment();
                fragment.setArguments(arguments);
                break;
            default:
                fragment = null;
                break;
        }

        if (null != fragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The transaction is put on the back stack so that a later fragment can be popped back
            // to this list.
            transaction.replace(R.id.content_main, fragment).addToBackStack(null).commit();
        }
    }

}
