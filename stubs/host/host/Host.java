/*
 * Stand-in for the part of Android that Robolectric leaves out: Robolectric records
 * startService and startActivity and runs neither. Host plays the device for the app's start
 * and its tests: it runs each service the app starts, waits for the app's worker threads,
 * idles the loopers so broadcasts arrive, and starts each activity intent the app starts
 * (resolved through the manifest), keeping a back stack. Intents that no activity of the app
 * answers (a browser link, a chooser) are kept in others() for the caller to read.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Everything runs on the test's thread: settle repeats step until three passes in a row find
 * nothing to do or sixty seconds pass, rather than the system driving lifecycles and delivery.
 */
public class Host {
    private static final String APP = "com.health.healthmobile";
    private static final Map<Field, Object> freshStatics = new HashMap<>();

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<Intent> others = new ArrayList<>();
    private Activity away;
    private int startId = 0;

    /**
     * A new install: the network and its services in place, and the app's static state (the
     * database, cached cursors, the broadcast manager) as when the app's classes were loaded.
     */
    public Host() {
        Network.install();
        resetStatics();
    }

    /** Starts the launcher activity and runs until the app settles. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(APP);
        start(main);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Intents started by the app that no activity of the app answers, oldest first. */
    public List<Intent> others() {
        return others;
    }

    /** Presses Back on the front activity and settles. */
    public void back() {
        current().onBackPressed();
        settle();
    }

    /** Turns the phone to landscape: the front activity goes through the configuration change. */
    public Activity turn() {
        RuntimeEnvironment.setQualifiers("+land");
        stack.peek().configurationChange();
        settle();
        return current();
    }

    /** The user leaves the app, as with the Home button: the front activity pauses and stops. */
    public void leave() {
        away = current();
        // No saved state is taken here, unlike a device, where an activity left this way also gets
        // onSaveInstanceState.
        stack.peek().pause().stop();
    }

    /**
     * The user comes back to the app: the activity left is resumed, unless the app has put
     * another one in front meanwhile. Returns the front activity once the app settles.
     */
    public Activity comeBack() {
        if (current() == away) {
            stack.peek().restart().resume();
        }
        settle();
        return current();
    }

    /** The system re-creates the front activity from its saved state, as after a process restore. */
    public Activity recreate() {
        stack.peek().recreate();
        settle();
        return current();
    }

    /**
     * Runs services, activity starts, worker threads and loopers until nothing is left to do.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            quiet = step() ? 0 : quiet + 1;
        }
    }

    private boolean step() {
        boolean busy = false;
        Looper main = Looper.getMainLooper();
        for (Looper looper : new ArrayList<>(ShadowLooper.getAllLoopers())) {
            if (looper != main && looper.getThread().isAlive()) {
                try {
                    shadowOf(looper).idle();
                } catch (RuntimeException ignored) {
                    // a looper that quit meanwhile
                }
            }
        }
        shadowOf(main).idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            runService(intent);
            busy = true;
        }
        while ((intent = app.getNextStartedActivity()) != null) {
            startOrKeep(intent);
            busy = true;
        }
        if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            // The activity below is resumed only after the finishing one is destroyed; on a device
            // it resumes before the finishing one stops.
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            busy = true;
        }
        if (workersAlive()) {
            sleep(20);
            busy = true;
        }
        return busy;
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(
                    intent.getComponent().getClassName());
            // Each start builds and creates a new service instance, and none is ever destroyed; on
            // a device a running service only gets onStartCommand again.
            Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void startOrKeep(Intent intent) {
        String name = resolve(intent);
        if (name == null) {
            others.add(intent);
        } else {
            start(intent);
        }
    }

    private static String resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            return component.getClassName();
        }
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null
                || !APP.equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.name;
    }

    /** Starts the activity that the intent resolves to, on top of the back stack. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        String name = resolve(intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                clearTo(type);
            }
            // The activity below is stopped before the new one is created; on a device it stops
            // only after the new one is showing.
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.peek();
                below.pause();
                if (below.get().isFinishing()) {
                    stack.pop().stop().destroy();
                } else {
                    below.stop();
                }
            }
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, intent);
            stack.push(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void clearTo(Class<? extends Activity> type) {
        boolean present = stack.stream().anyMatch(c -> c.get().getClass() == type);
        while (present && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.pop();
            top.pause().stop().destroy();
            present = top.get().getClass() != type;
        }
    }

    private static boolean workersAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(
                t -> t.isAlive() && t.getClass().getName().startsWith(APP));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Puts every static field of the app (and support-v4's broadcast manager) back to its value
     * when the classes were first loaded in this sandbox; lists and maps come back empty.
     */
    private static void resetStatics() {
        ClassLoader loader = Host.class.getClassLoader();
        try {
            if (freshStatics.isEmpty()) {
                List<String> names = new ArrayList<>();
                names.add("android.support.v4.content.LocalBroadcastManager");
                Path classes = Paths.get("target", "classes");
                try (Stream<Path> files = Files.walk(classes.resolve(APP.replace('.', '/')))) {
                    files.map(p -> classes.relativize(p).toString())
                            .filter(p -> p.endsWith(".class") && !p.contains("/R$")
                                    && !p.endsWith("/R.class"))
                            .forEach(p -> names.add(p.substring(0, p.length() - 6)
                                    .replace(File.separatorChar, '.')));
                }
                for (String name : names) {
                    for (Field field : Class.forName(name, true, loader).getDeclaredFields()) {
                        int mods = field.getModifiers();
                        if (Modifier.isStatic(mods) && !Modifier.isFinal(mods)
                                && !field.isSynthetic()) {
                            field.setAccessible(true);
                            freshStatics.put(field, field.get(null));
                        }
                    }
                }
            }
            // Final statics are never reset, and a collection or map comes back as an empty one of
            // its class, even where the class fills it when loaded.
            for (Map.Entry<Field, Object> entry : freshStatics.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Collection || value instanceof Map) {
                    value = value.getClass().getDeclaredConstructor().newInstance();
                }
                entry.getKey().set(null, value);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
