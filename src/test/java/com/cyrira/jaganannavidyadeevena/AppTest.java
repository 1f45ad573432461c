package com.cyrira.jaganannavidyadeevena;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
        // The device's shared storage, with Download inside it; each test has its own, and
        // FileProvider keeps the roots it has seen, so they are cleared.
        Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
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

    /** Signs in as the volunteer of secretariat 10190001 from the app's start and returns Home. */
    protected static Activity home() throws Exception {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.aadhaaredittxt)).setText("234567890123");
        login.findViewById(R.id.loginlayout).performClick();
        waitFor(login::isFinishing);
        return next(login);
    }

    /** Taps the view and opens the screen it starts. */
    protected static <T extends Activity> T tap(Activity activity, int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        return next(activity);
    }

    /** The student ids a list screen shows. */
    protected static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.ricecard_rec_view);
        List<String> ids = new ArrayList<>();
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            ids.add(((TextView) row(recycler, i).findViewById(R.id.studentidtxt)).getText().toString());
        }
        return ids;
    }

    /** Taps the list's row of that student and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity list, String studentId) throws Exception {
        RecyclerView recycler = list.findViewById(R.id.ricecard_rec_view);
        row(recycler, rows(list).indexOf(studentId)).findViewById(R.id.layout).performClick();
        return next(list);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView recycler, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The device's part: the user allows the camera, storage and location, and the device has a position. */
    protected static void allowDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("emulated");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(16.3067);
        here.setLongitude(80.4365);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** A photo of a page, as a camera writes it. */
    protected static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Picks the option of the list dialog on top. */
    protected static void choose(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (option.equals(options.getItemAtPosition(i).toString())) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The camera's part: writes a photo where the app asked for it and answers OK. */
    protected static void camera(Activity activity, int color) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = context().getContentResolver().openOutputStream(output)) {
            out.write(jpeg(color));
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** The gallery's part: answers with a picture file. */
    protected static void gallery(Activity activity, int color) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        File picture = File.createTempFile("gallery", ".jpg");
        Files.write(picture.toPath(), jpeg(color));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Picks the row of the pop-up list on top, as the bank, branch and IFSC pickers show them. */
    protected static void pick(String text) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks a bank, branch and IFSC code as the user does (null: leaves that picker), each list loaded after the one before. */
    protected static void pickAccount(Activity screen, String bank, String branch, String ifsc) throws Exception {
        String[] choices = {bank, branch, ifsc};
        int[] pickers = {R.id.banknameedittxt, R.id.branchnameedittxt, R.id.ifscedittxt};
        for (int i = 0; i < 3; i++) {
            if (choices[i] != null) {
                screen.findViewById(pickers[i]).performClick();
                pick(choices[i]);
                waitFor(() -> !progressShowing());
            }
        }
    }

    /** The message of the alert on top, or null. */
    protected static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.text_dialog);
        if (message == null) {
            message = dialog.findViewById(android.R.id.message);
        }
        return message == null ? null : message.getText().toString();
    }
}
