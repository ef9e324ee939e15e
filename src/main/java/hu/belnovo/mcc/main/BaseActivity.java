package hu.belnovo.mcc.main;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity class.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
