/*
 * Shows one news or event entry in a WebViewFragment, built from the intent extras
 * "external_link", "json_raw_data" and "menu_type", where menu_type defaults to NO_MENU.
 * MainController sends these extras when it opens an entry.
 */
package hu.belnovo.mcc.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import hu.belnovo.mcc.fragment.WebViewFragment;

import me.belnovo.mcc.R;

/**
 * WebViewActivity.
 */

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_view);
        setToolbar();

        String externalLink = getIntent().getStringExtra("external_link");
        String jsonRawData = getIntent().getStringExtra("json_raw_data");
        int menuType = getIntent().getIntExtra("menu_type", WebViewFragment.NO_MENU);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WebViewFragment fragment = WebViewFragment.newInstance(jsonRawData, externalLink, menuType);
        // The transaction goes on the back stack, but both back and up finish the activity
        // directly, so this entry is never popped on its own.
        transaction.add(R.id.content_main, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back.
        this.onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity instead of calling super, so back never removes just the fragment
        // and leaves an empty screen.
        finish();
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
}
