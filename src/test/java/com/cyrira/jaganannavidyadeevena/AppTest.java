package com.cyrira.jaganannavidyadeevena;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app in Robolectric against a fresh stub server on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected File uploads;

    /** The port is chosen once per JVM: ConfigUrl reads the roots when it is first loaded. */
    private static int port() throws Exception {
        String root = System.getProperty("services.root");
        if (root == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                root = "http://127.0.0.1:" + socket.getLocalPort();
            }
            System.setProperty("services.root", root);
            System.setProperty("auth.root", root);
        }
        return Integer.parseInt(root.substring(root.lastIndexOf(':') + 1));
    }

    @Before
    public void startServer() throws Exception {
        uploads = Files.createTempDirectory("uploads").toFile();
        server = new StubServer(new File("stubs/data.json"), port(), uploads);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the device would while the network answers. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The app's launcher activity, started as Android starts it. */
    protected static Activity startApp() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens the screen that the activity started last, and waits for what it loads. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        T activity = start(intent);
        waitFor(() -> !progressShowing());
        return activity;
    }

    protected static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The message of the alert on top, or null. */
    protected static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message == null) {
            message = dialog.findViewById(R.id.text_dialog);
        }
        return message == null ? null : message.getText().toString();
    }
}
