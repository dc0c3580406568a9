/*
 * A runner rather than a check: it asserts nothing and only prints. Each tap replaces the current
 * activity with the one the click started, so the next text is searched on the new screen. A text
 * that no visible TextView shows ends the run with an exception.
 */
package com.fenrovex.stickypixels;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here: the manifest's launcher activity, started by the launcher
 * intent on a phone-sized screen, and prints what its screen shows. -Dtap="EASY,Mix" taps the views with those texts in
 * turn, printing each screen that opens. Run by `mvn test -Dtest=Launch` only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Resolving ACTION_MAIN with CATEGORY_LAUNCHER inside the app's own package finds the
        // activity the manifest marks as the entry point.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = start(Class.forName(launcher.activityInfo.name), intent);
        // With no property the empty default splits into one empty element, which the check below
        // skips.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.isEmpty())
                continue;
            System.out.println("tap: " + text);
            // find returns null when no text view matches, and the loop below then throws.
            View view = find(activity.getWindow().getDecorView(), text);
            // Climbs from the matched text to the nearest ancestor with a click listener, because
            // the label often sits inside a clickable layout. If no ancestor has one, the climb
            // ends in an exception.
            while (!view.hasOnClickListeners())
                view = (View) view.getParent();
            view.performClick();
            // Idling the main looper runs work the click posted before the test looks for a
            // started activity.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null)
                activity = start(Class.forName(next.getComponent().getClassName()), next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> activityClass, Intent intent) {
        // The class comes from a name string, so the unchecked cast is the only way to hand it to
        // buildActivity.
        Activity activity = Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
        System.out.println("== " + activityClass.getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only ids with the 0x7f package byte, the app's own resources, get a name. Framework ids
        // and views without ids print none.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // TickerView is not a TextView, so its text is read separately.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof TickerView ? ((TickerView) view).getText() : "";
        // A view with neither an app id nor text prints nothing, but its children are still
        // visited.
        if (!id.isEmpty() || text.length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text.length() > 0 ? " \"" + text + "\"" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    private static View find(View view, String text) {
        // The comparison uses trimmed text and returns the first match in depth-first order, so
        // duplicate labels resolve to the earliest one.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
