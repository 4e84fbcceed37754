package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry serves for this build. The
 * app's screens call only Activity and FragmentActivity members on it, so it is support-v4 r7's
 * FragmentActivity under the v7 name; setContentView before super.onCreate works as on Activity.
 */
public class AppCompatActivity extends FragmentActivity {
}
