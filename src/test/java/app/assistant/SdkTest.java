/*
 * Base for the item tests: every test starts with the settings context stored and a resumed host
 * activity recorded by the provider. Helpers fake other installed apps, load configs through the
 * shared registry, and pop the intents the app started, one at a time.
 */
package app.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.sunit.assistanttouch.openapi.AssistantZygoteProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import app.assistant.common.ItemRegistry;

/** Starts the SDK as Android does when the host app starts, then brings up a host activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected Application app;
    protected ActivityController<Activity> hostController;
    protected Activity host;

    @Before
    public void startSdk() {
        // Must come before the activity is built, or its resume would happen before the callbacks
        // exist and no host would be recorded.
        Robolectric.setupContentProvider(AssistantZygoteProvider.class);
        app = RuntimeEnvironment.getApplication();
        hostController = Robolectric.buildActivity(Activity.class).setup();
        host = hostController.get();
    }

    /** Installs another app whose activity handles action (on scheme, when given), as on a device. */
    protected void installApp(String packageName, String action, String scheme) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity intents only match filters with the default category, so without it
        // the fake app would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Loads an item config, written with ' for ", through the registry. */
    protected ItemRegistry load(String config) {
        // The registry is one per process, so each load replaces what an earlier one in the same
        // test left.
        ItemRegistry.getInstance().loadItems(host, config.replace('\'', '"'));
        return ItemRegistry.getInstance();
    }

    protected Intent nextStartedActivity() {
        // Null once no started intent is left.
        return shadowOf(app).getNextStartedActivity();
    }
}
