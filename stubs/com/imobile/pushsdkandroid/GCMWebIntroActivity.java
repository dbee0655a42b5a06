// Stand-in for the push SDK's web view activity, whose servers are not here: an empty Activity.
package com.imobile.pushsdkandroid;

import android.app.Activity;

public class GCMWebIntroActivity extends Activity {
}
