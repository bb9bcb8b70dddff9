package com.mitavel.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the app under Robolectric, as Android does on a device: starts each
 * activity that the app starts, destroys each one that has finished, and runs the main looper and its clock, the app's delays included.
 * With echo on, it prints each screen it reaches and the texts that the screen shows.
 */
public class AppHost {

    /**
     * Settled: nothing started for 6 s of the app's clock and 200 ms of real time, and no request
     * to the API under way.
     */
    private static final int QUIET_STEPS = 60;
    private static final long QUIET_MILLIS = 200;
    private static final long STEP_MILLIS = 100;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final boolean mEcho;
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private final List<Intent> mOtherApps = new ArrayList<>();

    public AppHost(boolean echo) {
        mEcho = echo;
    }

    /** Starts the activity as the launcher does and lets the app run until it settles. */
    public Activity launch(Class<? extends Activity> activity) {
        open(new Intent(mApp, activity).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return settle();
    }

    /** Starts an activity from an intent, such as a notification's, and lets the app run. */
    public Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /** Runs the app, starting what it starts, until it settles; answers the screen on top. */
    public Activity settle() {
        int quietSteps = 0;
        long quietSince = System.currentTimeMillis();
        while (quietSteps < QUIET_STEPS || System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            destroyFinished();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (requestUnderWay()) {
                // The app's clock runs at the real pace while it waits for the API.
                sleep(STEP_MILLIS);
            } else {
                quietSteps++;
                sleep(5);
                continue;
            }
            quietSteps = 0;
            quietSince = System.currentTimeMillis();
        }
        print(current());
        return current();
    }

    /** The screen on top: the last one started that has not finished. */
    public Activity current() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (!mActivities.get(i).get().isFinishing()) {
                return mActivities.get(i).get();
            }
        }
        return null;
    }

    /** Android destroys a screen soon after it finishes; this does so before the app runs on. */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : mActivities) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Intents for other apps, such as the dialer, which the host does not run. */
    public List<Intent> otherApps() {
        return mOtherApps;
    }

    /** The texts that a view shows, an empty field's hint in brackets. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView instanceof EditText && textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** OkHttp names the thread that runs a call after the call's URL until the call is done. */
    private static boolean requestUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private void open(Intent intent) {
        // The screen being left, which may have finished itself already.
        if (!mActivities.isEmpty()) {
            print(mActivities.get(mActivities.size() - 1).get());
        }
        if (intent.getComponent() == null) {
            mOtherApps.add(intent);
            echo("-> other app: " + intent.getAction() + " " + intent.getData());
            return;
        }
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            echo("-> " + activity.getSimpleName());
            mActivities.add(Robolectric.buildActivity(activity, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(Activity screen) {
        if (screen != null) {
            echo("== " + screen.getClass().getSimpleName() + " ==");
            for (String text : texts(screen.getWindow().getDecorView())) {
                echo("   " + text);
            }
        }
    }

    private void echo(String line) {
        if (mEcho) {
            System.out.println(line);
        }
    }
}
