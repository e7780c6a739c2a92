package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which no reachable registry serves.
 * MenuActivity uses only members of android.app.Activity, so this adds nothing to it.
 */
public class AppCompatActivity extends Activity {
}
