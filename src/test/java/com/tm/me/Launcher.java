package com.tm.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the app as the launcher does, beside the stand-in server (folder: -Dstandin.folder): fires MAIN/LAUNCHER,
 * runs the main looper, starts each activity that the app starts, prints its name and saves a picture of the last
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * ActivityGroup's LocalActivityManager (MainWrapperController hosts the home screen that way) asks the system
     * context about SDK-sandbox activities, which Robolectric's ActivityThread lacks: turn that platform flag off.
     */
    public static void hostActivityGroups() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    private static final Map<String, Service> services = new HashMap<>();

    /** As Android would: the app's services are created when first bound or started, and get their start intents. */
    public static void hostServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Intent intent = new Intent().setClassName(app, info.name);
            Service service = service(info.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        }
    }

    private static Service service(String name) throws Exception {
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.setupService(Class.forName(name).asSubclass(Service.class)));
        }
        return services.get(name);
    }

    /** Hands each intent that the app started a service with to that service. */
    public static void deliverStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service(intent.getComponent().getClassName()).onStartCommand(intent, 0, 1);
        }
    }

    /** The stand-in server's folder: -Dstandin.folder, else the tests' own. */
    public static File standInFolder() {
        return new File(System.getProperty("standin.folder", "src/test/resources/standin"));
    }

    /** Runs the main looper until check gives something other than null or false (20 s at most), and returns it. */
    public static <T> T await(Callable<T> check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Runs the app from its launcher intent for at most the given time; returns the activities that came up. */
    public static List<Activity> launch(long millis) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        hostActivityGroups();
        hostServices();
        StandInServer.start(standInFolder());
        List<Activity> started = new ArrayList<>();
        Intent next = main;
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (next != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("activity: " + activity.getClass().getName());
                started.add(activity);
            }
            shadowOf(Looper.getMainLooper()).idle();
            deliverStartedServices();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        return started;
    }

    public static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void startsTheAppFromTheLauncher() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MEApplication);
        List<Activity> started = launch(Long.getLong("launch.millis", 3000));
        assertTrue(!started.isEmpty());
        savePicture(started.get(started.size() - 1), new File("target/screen.png"));
    }
}
