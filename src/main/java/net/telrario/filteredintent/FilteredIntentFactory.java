/*
 * Finds which activities can handle an intent and returns copies of that intent pinned to specific
 * components. Both static methods query the PackageManager with the source intent and compare each
 * match's package and activity class names against strings using a case-insensitive substring
 * test. Before setting an explicit ComponentName they clone the source, so the caller's intent is
 * never modified. filter keeps the first match, while filtersWithout keeps every match that hits
 * none of the exclusion strings. No state is shared between calls.
 */
package net.telrario.filteredintent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class FilteredIntentFactory {

    public static Intent filter(final Context context, final Intent sourceIntent,
                                final String filterString) {
        if (context == null
                || sourceIntent == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(sourceIntent, 0);

        if (resInfos == null || resInfos.isEmpty()) {
            return null;
        }

        Intent intent = (Intent) sourceIntent.clone();
        for (ResolveInfo resInfo : resInfos) {
            ActivityInfo activityInfo = resInfo.activityInfo;
            // A match on either name counts. For example, filter "mail" selects package
            // "com.example.mailclient". When several activities match, the order PackageManager
            // returns them in decides which one wins.
            if (activityInfo.packageName.toLowerCase().contains(filterString.toLowerCase())
                    || activityInfo.name.toLowerCase().contains(filterString.toLowerCase())) {
                intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                return intent;
            }
        }
        // Returning null here means activities did resolve but none matched, which is the same
        // result the caller gets when nothing resolves at all.
        return null;
    }


    public static ArrayList<Intent> filtersWithout(final Context context, final Intent sourceIntent,
                                                   final String... withoutFilterStrings) {
        if (context == null
                || sourceIntent == null
                || withoutFilterStrings == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sourceIntent, 0);

        if (resolveInfos == null || resolveInfos.isEmpty()) {
            // Null signals that nothing resolves, whereas an empty list comes back when every
            // resolved activity was excluded.
            return null;
        }

        ArrayList<Intent> intents = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;

            String targetClass = activityInfo.name.toLowerCase();
            String packageName = activityInfo.packageName.toLowerCase();

            boolean isRemoved = false;
            // A single hit among the exclusion strings is enough to drop the activity.
            for (String withoutFilterString : withoutFilterStrings) {
                if (targetClass.contains(withoutFilterString.toLowerCase()) || packageName.contains(withoutFilterString.toLowerCase())) {
                    isRemoved = true;
                }
            }

            if (!isRemoved) {
                Intent intent = (Intent) sourceIntent.clone();
                intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                intents.add(intent);
            }
        }

        return  intents;
    }

}
