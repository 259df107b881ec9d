/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry here serves: a plain
 * Activity, enough for the screens that extend it.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * A plain Activity here; the library's class extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
