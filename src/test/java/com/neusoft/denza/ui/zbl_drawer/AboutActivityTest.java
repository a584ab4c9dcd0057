/*
 * Tests AboutActivity under Robolectric, with an account logged in through DrawerUser before each
 * test and logged out after. open() builds the activity and waits for the new-version mark set by
 * the check made on open. One test taps each row and checks which activity starts or which pop-up
 * shows with which image. The other runs the update path end to end. It registers DownLoadReceiver
 * and a FileProvider, accepts the UpdateDialog and checks the DownloadManager request. It then
 * does the system's part, fetching the file and broadcasting completion. Last it checks the
 * install intent and what the provider reports for the file.
 */
package com.neusoft.denza.ui.zbl_drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;
import com.neusoft.denza.service.DownLoadReceiver;
import com.neusoft.denza.ui.AgreementActivity;
import com.neusoft.denza.ui.StatementActivity;
import com.neusoft.denza.ui.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The About screen: its pages and pop-ups, and the update check, download and install (as user xu). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    static {
        StandIn.start();
    }

    /**
     * Must match the provider authority in the manifest; it resolves the ProviderInfo and is
     * compared with the install intent's URI.
     */
    private static final String AUTHORITY = "com.neusoft.denza.fileprovider";

    @Before
    public void setUp() {
        StandIn.installProviders();
        // Sets the static session in ActionConst and the preferences DrawerUser writes; tearDown
        // resets only the static session.
        DrawerUser.logIn("xu", "xu123456");
    }

    @After
    public void tearDown() {
        DrawerUser.logOut();
    }

    /** Opens the screen; its silent check on open shows the new-version mark once the stand-in answers. */
    private static AboutActivity open() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View mark = activity.findViewById(R.id.new_version);
        // Waiting here means every test starts after the check's reply is handled, so later
        // dialogs come from the taps and not from that check.
        StandIn.await(() -> mark.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void rowsOpenThePrivacyAndDisclaimerPagesAndTheTermsPopUps() {
        AboutActivity activity = open();
        assertEquals("当前版本 V1.0", ((TextView) activity.findViewById(R.id.version_number)).getText().toString());
        // The check on open only shows the mark; no dialog appears until a row is tapped.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        activity.findViewById(R.id.privacy_policy).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read right
        // after that tap.
        assertEquals(AgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.disclaimer).performClick();
        assertEquals(StatementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.subscribe).performClick();
        Dialog subscribe = ShadowDialog.getLatestDialog();
        assertTrue(subscribe instanceof CustomPopDialog_Subscribe);
        // getCreatedFromResId checks that the pop-up's image was loaded from exactly this drawable
        // resource.
        assertEquals(R.drawable.subscribe, shadowOf(((ImageView) subscribe.findViewById(R.id.pop_img)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.service).performClick();
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(service instanceof CustomPopDialog_Service);
        assertEquals(R.drawable.service, shadowOf(((ImageView) service.findViewById(R.id.pop_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void updateIsFoundDownloadedAndHandedToTheInstaller() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // the side menu's host registers the receiver for finished downloads, as MainActivity does
        app.registerReceiver(new DownLoadReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // GET_META_DATA brings the provider's meta-data, where FileProvider finds its path
        // configuration; the provider must exist for the final content query to be answered.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(info);

        AboutActivity activity = open();
        activity.findViewById(R.id.version_update).performClick();
        // The update check replies asynchronously, so the test waits until the newest dialog is
        // the UpdateDialog.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        update.findViewById(R.id.sure_btn).performClick();
        assertFalse(update.isShowing());

        // the app asked the system to download the stand-in's package
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        // The app keeps the enqueued id in default preferences under downloadId; -1 means nothing
        // was stored, and the assertNotNull then fails.
        long id = android.preference.PreferenceManager.getDefaultSharedPreferences(app).getLong("downloadId", -1);
        DownloadManager.Request request = downloads.getRequest(id);
        assertNotNull(request);
        Uri url = shadowOf(request).getUri();
        // The URL is passed as the failure message, so a mismatch shows what was requested.
        assertTrue(url.toString(), url.toString().endsWith("/denza/app/download/denza-1.1.apk"));
        assertEquals("Denza", shadowOf(request).getTitle().toString());

        // the system's part: fetch the file to the request's destination, mark it done and say so
        byte[] apk = fetch(url.toString());
        File file = new File(shadowOf(request).getDestination().getPath());
        // The destination directory may not exist in the test file system, so it is created before
        // writing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is delivered on the main looper, so it must be idled before
        // DownLoadReceiver's started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();

        // the downloaded package goes to the package installer through the app's FileProvider
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(AUTHORITY, install.getData().getAuthority());
        // The read grant lets the installer open the content URI, and NEW_TASK is needed to start
        // an activity from a non-activity context such as a receiver.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Equality with the URI built for the same file shows the receiver handed over the
        // downloaded file itself.
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, file), install.getData());
        // the provider serves the installer that file: the package as downloaded
        assertEquals("Stand-in update package of the app, version 1.1\n", new String(apk, StandardCharsets.UTF_8));
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // FileProvider reports the file's name and length, so this checks that the destination
            // file is named Denza and holds exactly the fetched bytes.
            assertEquals("Denza", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Disconnecting in finally releases the connection whether reading succeeds or throws.
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            return read(in);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until -1 and writes only the n bytes each read filled, so a
        // short last read adds no stale buffer bytes.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
