/*
 * start() and bound() set the static state that run() reads after each stretch of main-looper
 * time, and run() uses it to deliver unbinds, rebinds and queued starts.
 */
package com.zenneren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's part of the app's process under Robolectric, used by AppStart and the tests: what
 * the manifest's start-up provider does when the process starts, its media player, and the app's
 * services, which the device creates for the clients that bind or start them.
 */
public final class AppProcess {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static ServiceController<? extends Service> bound;
    private static boolean clients;
    private static boolean rebind;
    private static int unbinds;
    private static int startId;

    private AppProcess() {
    }

    /**
     * androidx.startup's InitializationProvider runs WorkManagerInitializer: WorkManager with the
     * default configuration, in the app's own process. Robolectric creates no manifest provider,
     * and WorkManager keeps its instance in a static that outlives an earlier test's application,
     * so the new process's instance is set here. The device's package manager names the app's
     * process after its package when the manifest names none; Robolectric leaves it unnamed.
     */
    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        services.clear();
        bound = null;
        app.getApplicationInfo().processName = app.getPackageName();
        // The device runs the app in a process of its own, with its id.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // The device's media player plays any clip the app hands it, each for a second here; a
        // clip in a file is known by its place in it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataSource.setFileDescriptorTransform((file, offset) -> "file at " + offset);
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Creates the service and hands its binder to each client that binds it. */
    public static <T extends Service> T bound(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        bound = Robolectric.buildService(type, new Intent(app, type)).create();
        services.put(type.getName(), bound);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), bound.get().onBind(bound.getIntent()));
        clients = false;
        rebind = false;
        unbinds = shadowOf(app).getUnboundServiceConnections().size();
        return type.cast(bound.get());
    }

    /**
     * What the device does after the app has run: the bound service hears onUnbind once its last
     * client has unbound and onRebind when one binds again (if onUnbind asked for it), and each
     * intent the app started a service with reaches that service, created on its first.
     */
    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        boolean now = !shadowOf(app).getBoundServiceConnections().isEmpty();
        boolean left = shadowOf(app).getUnboundServiceConnections().size() > unbinds;
        unbinds = shadowOf(app).getUnboundServiceConnections().size();
        if (bound != null && left) {
            rebind = bound.get().onUnbind(bound.getIntent());
        }
        if (bound != null && now && (left || !clients) && rebind) {
            bound.get().onRebind(bound.getIntent());
        }
        clients = now;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // A service is created once per class name and then reused, even after stopSelf; the
            // device destroys a stopped service that has no clients and creates a new one.
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass(intent.getComponent().getClassName()), intent).create();
                services.put(intent.getComponent().getClassName(), controller);
            }
            // startId counts across all services, and flags are always 0; on the device each
            // service numbers its own starts.
            controller.get().onStartCommand(intent, 0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service " + name, e);
        }
    }
}
