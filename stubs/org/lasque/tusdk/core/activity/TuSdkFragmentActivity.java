// Stands in for the TuSDK renderer (not served): the activity TuSDK components are shown in.
package org.lasque.tusdk.core.activity;

import androidx.appcompat.app.AppCompatActivity;

public class TuSdkFragmentActivity extends AppCompatActivity {
}
