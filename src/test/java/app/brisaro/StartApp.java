package app.brisaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AuthHelper;
import unnamed.WebBridge;

/** Starts the app in its host: `mvn -B -q test -Dtest=StartApp`. Signs in through the sign-in stand-in, opens the main screen as the launcher does and prints what it holds. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        OutsideServices.start();
        Application app = RuntimeEnvironment.getApplication();
        AuthHelper.getAuth(app).signIn("motorista@example.com");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebBridge bridge = (WebBridge) shadowOf(screen.webView).getJavascriptInterface("BrisaRoNative");
        System.out.println("Page: " + shadowOf(screen.webView).getLastLoadedUrl());
        System.out.println("Status: " + bridge.status());
    }
}
