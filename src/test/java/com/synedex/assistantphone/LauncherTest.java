/*
 * Resolves whichever activity the manifest marks as MAIN/LAUNCHER for this package, starts it, and
 * checks that its mobile and code fields are visible and enabled. The entry point is found by its
 * launcher role, not by class name.
 */
package com.synedex.assistantphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsMobileAndCodeFields() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // asSubclass throws if the resolved class is not an Activity, so a wrong launcher entry
        // fails here.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        EditText mobile = activity.findViewById(R.id.et_mobile);
        EditText code = activity.findViewById(R.id.et_code);
        assertEquals(View.VISIBLE, mobile.getVisibility());
        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(mobile.isEnabled() && code.isEnabled());
    }
}
