/*
 * Builds AppActivity through create, start and resume, so its onCreate sets up login and the
 * store, then waits before returning so that work still running can log.
 */
import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here: mvn test -Dtest=AppLauncher.
 * The Android log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws InterruptedException {
        // Set before the activity is built, so the log output of onCreate is shown as well.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        // the store's product query runs on its own thread
        Thread.sleep(1000);
    }
}
