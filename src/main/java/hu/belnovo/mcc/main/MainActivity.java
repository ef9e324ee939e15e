/*
 * Hosts the navigation-drawer screen and passes its lifecycle events to a MainController, which
 * builds the toolbar, drawer and content fragments. The controller is created and bound to this
 * activity in the constructor, so it exists before onCreate runs.
 */
package hu.belnovo.mcc.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import hu.belnovo.mcc.constant.PreferenceSingleton;

import me.belnovo.mcc.R;

/**
 * MainActivity: main activity.
 */

public class MainActivity extends BaseActivity {

    private IController selfController;

    /**
     * Creae controller.
     */
    public MainActivity() {
        selfController = new MainController();
        selfController.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and preferences must be ready before create, because the controller looks up
        // views by id and reads a preference flag there.
        setContentView(R.layout.activity_main);
        PreferenceSingleton.getInstance().initialize(this);
        selfController.create(savedInstanceState, getIntent());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        selfController.newIntent(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Otherwise it pops only while more than one back-stack
        // entry exists, so with a count of 1 the activity finishes instead of emptying the content
        // area.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (1 < getSupportFragmentManager().getBackStackEntryCount()) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

}
