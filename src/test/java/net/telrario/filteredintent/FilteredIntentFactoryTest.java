/*
 * Tests, under Robolectric, the static helpers that aim a share intent at installed activities
 * whose names match given words, ignoring case. Setup registers three activities that answer the
 * same plain-text send filter and builds one send intent. Each test then resolves that intent
 * against them and checks three things: which components are picked, that the returned intents
 * keep the action, type and extra, and which inputs give null or an empty list.
 */
package net.telrario.filteredintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilteredIntentFactoryTest {

    private static final ComponentName TWITTER =
            new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
    private static final ComponentName FACEBOOK =
            new ComponentName("com.facebook.katana", "com.facebook.ShareActivity");
    private static final ComponentName MAIL =
            new ComponentName("org.example.mail", "org.example.mail.Compose");

    private Context context;
    private Intent send;

    @Before
    public void installShareActivities() throws Exception {
        context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // The tests expect results in this registration order, both for the first match and for
        // list positions 0 and 1.
        for (ComponentName component : new ComponentName[] {TWITTER, FACEBOOK, MAIL}) {
            pm.addActivityIfNotPresent(component);
            pm.addIntentFilterForActivity(component, filter);
        }
        // The text extra gives assertShares a payload to check, showing that returned intents
        // carry extras across.
        send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
    }

    private void assertShares(ComponentName component, Intent intent) {
        assertEquals(component, intent.getComponent());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void filterAimsACloneAtTheFirstActivityWhoseNamesMatchIgnoringCase() {
        assertShares(TWITTER, FilteredIntentFactory.filter(context, send, "Twitter"));
        // The lowercase word matches only the second component's class name, so matching ignores
        // case and looks beyond the package name.
        assertEquals(FACEBOOK, FilteredIntentFactory.filter(context, send, "shareactivity").getComponent());
    }

    @Test
    public void filtersWithoutClonesTheIntentForEachActivityNotExcludedIgnoringCase() {
        List<Intent> intents = FilteredIntentFactory.filtersWithout(context, send, "Facebook");
        assertEquals(2, intents.size());
        assertShares(TWITTER, intents.get(0));
        assertShares(MAIL, intents.get(1));
        // The original intent still has no component, so each list entry is a separate copy rather
        // than the mutated input.
        assertNull(send.getComponent());
    }

    @Test
    public void documentedNullAndEmptyResults() {
        // No activity is registered for this action, so resolution finds nothing and both helpers
        // return null.
        Intent unresolved = new Intent("net.telrario.NOTHING");
        assertNull(FilteredIntentFactory.filter(null, send, "twitter"));
        assertNull(FilteredIntentFactory.filter(context, unresolved, "twitter"));
        assertNull(FilteredIntentFactory.filter(context, send, "instagram"));
        assertNull(FilteredIntentFactory.filtersWithout(null, send, "facebook"));
        assertNull(FilteredIntentFactory.filtersWithout(context, unresolved, "facebook"));
        // A null exclusion array gives null, while excluding every component gives an empty list,
        // so callers must tell the two cases apart.
        assertNull(FilteredIntentFactory.filtersWithout(context, send, (String[]) null));
        assertTrue(FilteredIntentFactory.filtersWithout(context, send, "twitter", "facebook", "mail").isEmpty());
    }
}
