/*
 * Robolectric tests that drive the app's Java side as the game script would. Each test calls
 * LoginControl, Store, StoreUtil, NetPingUtils or ShareUtil, plays the answer of any screen the
 * app started for result through the activity, and then checks the JavaScript that reached the
 * game. Those scripts are read back from the Android log under the bridge's tag, because the
 * bridge stub logs them instead of running them. A fresh activity is built before each test, so
 * its onCreate has already set up login and the store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.android.vending.util.IabHelper;
import com.facebook.login.LoginManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import login.LoginControl;
import store.Store;
import utils.NetPingUtils;
import utils.ShareUtil;
import utils.StoreUtil;

/** Each job, started as the game's script starts it, from AppActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The one failure script the app is expected to send for every failed purchase, whatever the
     * cause.
     */
    private static final String PAY_FAILED = "payCallback({\"code\":1,\"pid\":\"\",\"info\":\"支付失败\"})";
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so AppActivity.onCreate has already called
        // LoginControl.initFaceBook and Store.init before any test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The scripts handed to the game, in order. */
    private static List<String> scripts() {
        // Filtering the log to the bridge's tag leaves only the scripts, in the order they were
        // logged.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().map(item -> item.msg).toList();
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        // With no script sent, the index is -1 and get throws IndexOutOfBoundsException, which
        // fails the test.
        return scripts.get(scripts.size() - 1);
    }

    /** Plays the screen that the app started for result, answering it with resultCode and data. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the next intent started for result; if nothing was started this is null and
        // reading .intent throws NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult looks up the request code the intent was started with and calls
        // onActivityResult with it, so AppActivity hands the answer to LoginControl and Store.
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    @Test
    public void facebookLoginSucceeds() {
        LoginControl.login(1);
        // RESULT_OK with both a user id and a token counts as a success, and the script carries
        // them as puid and token.
        answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "u1")
                .putExtra(LoginManager.EXTRA_TOKEN, "t1"));
        assertEquals("loginCallback({\"state\":\"success\",\"puid\":\"u1\",\"token\":\"t1\"})", lastScript());
    }

    @Test
    public void facebookLoginCancelledOrFailed() {
        LoginControl.login();
        // RESULT_CANCELED with no data is a cancel, and puid and token come back empty.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("loginCallback({\"state\":\"cancel\",\"puid\":\"\",\"token\":\"\"})", lastScript());
        LoginControl.login();
        // Any result code other than OK or cancelled is an error, and the error text "denied" is
        // expected in the puid field.
        answer(Activity.RESULT_FIRST_USER, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals("loginCallback({\"state\":\"faild\",\"puid\":\"denied\",\"token\":\"\"})", lastScript());
    }

    @Test
    public void purchaseIsConsumedAndPaid() {
        // The billing stub's setup always succeeds, so once onCreate has set up the store, buying
        // is expected to be allowed.
        assertTrue(Store.canBuy());
        // spid names the product; the check below expects it to reach the purchase screen as the
        // sku extra.
        Store.buy("{\"orderId\":\"o1\",\"payway\":1,\"spid\":\"item_1\"}");
        String purchase = "{\"productId\":\"item_1\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok1\",\"developerPayload\":\"o1\"}";
        // Response code 0 with purchase data makes the billing stub record the purchase and report
        // success.
        Intent started = answer(Activity.RESULT_OK, new Intent().putExtra(IabHelper.RESPONSE_CODE, 0)
                .putExtra(IabHelper.INAPP_PURCHASE_DATA, purchase));
        assertEquals("item_1", started.getStringExtra(IabHelper.EXTRA_SKU));
        // The callback's info carries pid o1 and the purchase's product id, order id and token,
        // but not its developer payload.
        assertEquals("payCallback({\"code\":0,\"pid\":\"o1\",\"info\":{\"pid\":\"o1\",\"productId\":\"item_1\","
                + "\"orderId\":\"GPA.1\",\"purchaseToken\":\"tok1\"}})", lastScript());
    }

    @Test
    public void purchaseFailsWithoutOrderOrWhenCancelled() {
        // An empty orderId must fail at once: no purchase screen is started and a single failure
        // script is sent.
        Store.buy("{\"orderId\":\"\",\"payway\":1,\"spid\":\"item_1\"}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of(PAY_FAILED), scripts());
        Store.buy("{\"orderId\":\"o2\",\"payway\":1,\"spid\":\"item_2\"}");
        // Cancelling the purchase screen for a valid order sends a second, identical failure
        // script.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(PAY_FAILED, PAY_FAILED), scripts());
    }

    @Test
    public void storeCallbackReachesScript() {
        // The number given to paySuccess is expected verbatim as the callback's first argument.
        StoreUtil.paySuccess(7);
        assertEquals("storeCallback(7, \"success\")", lastScript());
    }

    @Test
    public void pingRanksReachableHostFirst() throws InterruptedException {
        // The result arrives from another thread, so the test polls up to 200 times at 50 ms,
        // about 10 seconds, until any script appears.
        NetPingUtils.cocosPing("[\"host.invalid\",\"localhost\",\"host.invalid\"]", 5);
        for (int i = 0; i < 200 && scripts().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The 5 passed in comes back first, and localhost, the second of the three hosts, must
        // lead the list as 2; the script is the failure message.
        assertTrue(lastScript(), lastScript().startsWith("pingCallback(5, [2,"));
    }

    @Test
    public void smsInviteCarriesContentAndUrl() {
        ShareUtil.sendSMS("Invite", "Join me: ", "http://example.invalid/x");
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The body is the content followed directly by the url, with no separator added.
        assertEquals("Join me: http://example.invalid/x", sms.getStringExtra("sms_body"));
    }

    @Test
    public void iconIsSavedAsPng() throws Exception {
        // Storage is marked mounted first, because saveImage is expected to write a file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = ShareUtil.saveImage(activity, R.drawable.icon);
        assertTrue(path, path.endsWith("/icon.png"));
        // Arrays.copyOf pads a shorter file with zeros, so a file under eight bytes fails the
        // comparison instead of throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(Paths.get(path)), 8);
        // These are the eight bytes of the standard PNG file signature.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
    }
}
