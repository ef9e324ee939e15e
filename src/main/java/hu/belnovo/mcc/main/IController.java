package hu.belnovo.mcc.main;

import android.content.Intent;
import android.os.Bundle;

/**
 * Controller interface.
 */

public interface IController {

    /**
     * Init.
     * @param activity activity
     */
    void init(BaseActivity activity);

    /**
     * Create.
     * @param savedInstanceState bundle
     * @param intent intent
     */
    void create(Bundle savedInstanceState, Intent intent);

    /**
     * New intent.
     * @param intent new intent
     */
    void newIntent(Intent intent);

    /**
     * Start.
     */
    void start();

    /**
     * Restart.
     */
    void restart();

    /**
     * Resume.
     */
    void resume();

    /**
     * Pause.
     */
    void pause();

    /**
     * Stop.
     */
    void stop();

    /**
     * Destroy.
     */
    void destroy();

}
