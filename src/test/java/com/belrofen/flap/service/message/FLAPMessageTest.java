/*
 * Robolectric tests of FLAPMessage shown over a FLAPUnityActivity, with a local HttpServer
 * answering the report URIs and image requests. The server queues every path it answers. A test
 * can then wait for the view or click report, which FLAPMessageReportService sends from its own
 * thread, or check that none arrives within half a second. The delegate records its callbacks in
 * calls and takes its handlesActionReporting answer from delegateReports.
 */
package com.belrofen.flap.service.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrofen.flap.unity.FLAPUnityActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Job 13: a message shown by the game's side over a launched FLAP activity. */
@RunWith(RobolectricTestRunner.class)
public class FLAPMessageTest {
    private HttpServer server;
    /**
     * Filled by the server's threads and read by the test thread, so it has to be a thread-safe
     * blocking queue.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
    private final List<String> calls = new ArrayList<String>();
    private boolean delegateReports;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        final byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable/notification_icon.png"));
        // Port 0 takes any free port, read back later in url(); a backlog of 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /icon.png gets a body, the bytes of the app's notification icon; every other
            // path gets an empty one.
            byte[] body = path.equals("/icon.png") ? icon : new byte[0];
            // /missing.png answers 404 so that the image fallback can be tested; a length of -1
            // tells HttpServer there is no body.
            exchange.sendResponseHeaders(path.equals("/missing.png") ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Added after the response is sent, so a path in the queue means the request was fully
            // answered.
            requests.add(path);
        });
        server.start();
        activity = Robolectric.setupActivity(FLAPUnityActivity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Every message gets the same title, text, buttons and report URIs, and only the action
     * differs; tests change other fields afterwards.
     */
    private FLAPMessageData data(FLAPMessageActionType actionType, String action) {
        FLAPMessageData data = new FLAPMessageData();
        data.titleString = "Sale";
        data.textString = "Gems half price";
        data.confirmString = "Buy";
        data.cancelString = "Later";
        data.actionType = actionType;
        data.action = action;
        data.viewURI = url("/view");
        data.clickURI = url("/click");
        return data;
    }

    private FLAPMessage show(FLAPMessageData data) {
        FLAPMessage message = new FLAPMessage(data);
        message.setMessageDelegate(new FLAPMessageDelegate() {
            public void messageConfirmed() { calls.add("confirmed"); }
            public void messageCancelled() { calls.add("cancelled"); }
            // The field is read at call time, so setting delegateReports later also affects
            // messages that were already built.
            public boolean handlesActionReporting() { return delegateReports; }
            public void handleAction(String action) { calls.add("action " + action); }
        });
        message.show(activity);
        return message;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int button) {
        // AlertDialog calls its button listeners through posted handler messages, so the looper is
        // idled to run them before the asserts.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that the message added to the dialog, or null. */
    private static View customView() {
        ViewGroup custom = (ViewGroup) dialog().findViewById(android.R.id.custom);
        // android.R.id.custom is the frame that holds the content AlertDialog gets through
        // setView.
        return custom.getChildCount() == 0 ? null : custom.getChildAt(0);
    }

    private String nextRequest() throws InterruptedException {
        // Waits up to five seconds because reports come from another thread; null means none
        // arrived.
        return requests.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void showsOnceAndConfirmOpensTheBrowserAction() {
        FLAPMessage message = show(data(FLAPMessageActionType.EXTERNAL_BROWSER, "http://127.0.0.1/gems"));
        AlertDialog dialog = dialog();
        // A second show of the same message must not open a new dialog, so the latest dialog stays
        // the same one.
        message.show(activity);

        assertSame(dialog, dialog());
        assertEquals("Sale", shadowOf(dialog).getTitle());
        assertEquals("Gems half price", shadowOf(dialog).getMessage());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(AlertDialog.BUTTON_POSITIVE);

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/gems", view.getDataString());
        // A browser action doesn't go through handleAction; only confirmed is recorded.
        assertEquals(List.of("confirmed"), calls);
    }

    @Test
    public void browserActionWithoutUriStartsNothing() {
        // An empty action with a browser type must start no activity, yet confirm is still
        // reported.
        show(data(FLAPMessageActionType.INTERNAL_BROWSER, ""));
        click(AlertDialog.BUTTON_POSITIVE);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("confirmed"), calls);
    }

    @Test
    public void appSpecificConfirmReportsTheClickUnlessTheDelegateDoes() throws Exception {
        show(data(FLAPMessageActionType.APP_SPECIFIC, "level:7"));
        click(AlertDialog.BUTTON_POSITIVE);
        // With handlesActionReporting false, the click URI is requested when the user confirms.
        assertEquals("/click", nextRequest());
        assertEquals(List.of("action level:7", "confirmed"), calls);

        delegateReports = true;
        show(data(FLAPMessageActionType.APP_SPECIFIC, "level:8"));
        click(AlertDialog.BUTTON_POSITIVE);
        // Half a second with no request counts as no click report once the delegate reports clicks
        // itself.
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void forcedActionRunsAtEveryShowAndNotAtConfirm() {
        FLAPMessageData data = data(FLAPMessageActionType.APP_SPECIFIC, "gift");
        // The action runs at every show, so two shows give two action calls and confirm adds none.
        data.forceAction = true;
        delegateReports = true;
        FLAPMessage message = show(data);
        message.show(activity);
        click(AlertDialog.BUTTON_POSITIVE);

        assertEquals(List.of("action gift", "action gift", "confirmed"), calls);
    }

    @Test
    public void cancelButtonReportsTheViewAndBackDoesNot() throws Exception {
        show(data(FLAPMessageActionType.NONE, null));
        // The cancel button reports the view URI, not the click URI.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("/view", nextRequest());
        assertEquals(List.of("cancelled"), calls);

        FLAPMessageData data = data(FLAPMessageActionType.NONE, null);
        // An empty confirm string and a null cancel string must each hide their button.
        data.confirmString = "";
        data.cancelString = null;
        FLAPMessage message = show(data);
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // A dialog cancel still gives cancelled but sends no view report, even though
        // hasReportedAction is then true.
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("cancelled", "cancelled"), calls);
        assertTrue(message.hasReportedAction());
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void imageStyleShowsTheServedImageOrFallsBackToText() {
        FLAPMessageData data = data(FLAPMessageActionType.NONE, null);
        data.style = FLAPMessageStyle.IMAGE;
        data.imageURI = url("/icon.png");
        show(data);
        ImageView image = (ImageView) customView();
        // The icon from the drawable folder is expected to decode at 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The same data object is reused with a 404 image. No custom view is added, and the text
        // shows as the dialog's plain message instead.
        data.imageURI = url("/missing.png");
        show(data);
        assertNull(customView());
        assertEquals("Gems half price", shadowOf(dialog()).getMessage());
    }

    private String expiryShownFor(long secondsLeft) {
        FLAPMessageData data = data(FLAPMessageActionType.NONE, null);
        // Expiry is in Unix seconds, so the current time is divided down from milliseconds before
        // the time left is added.
        data.expiresUnixTimestamp = System.currentTimeMillis() / 1000L + secondsLeft;
        show(data);
        LinearLayout wrapper = (LinearLayout) customView();
        // The expiry line is the wrapper's last child and must be yellow.
        TextView expires = (TextView) wrapper.getChildAt(wrapper.getChildCount() - 1);
        assertEquals(Color.YELLOW, expires.getCurrentTextColor());
        return expires.getText().toString();
    }

    @Test
    public void expiringMessageShowsTheTimeLeft() {
        // 27 hours and 100 seconds reads as 1 day, 3 hours, with the spare seconds dropped. 49
        // hours and 100 seconds shows the plural "days" beside the singular "hour". 1800 seconds
        // gives the soon text.
        assertEquals("Expires in 1 day, 3 hours!", expiryShownFor(27 * 3600 + 100));
        assertEquals("Expires in 2 days, 1 hour!", expiryShownFor(49 * 3600 + 100));
        assertEquals("Expires soon!", expiryShownFor(1800));
    }
}
