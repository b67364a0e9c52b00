/*
 * Follows a user from the sign-in gate through LoginActivity to the main screen and back out, and
 * checks what the page bridge reports as the account label and the plan. MainActivity is launched
 * through MainScreenTest, and the page's calls are made directly on its WebBridge. The signed-in
 * user is kept in preferences the auth helper reads, and plan data in the brisaro_plan
 * preferences. Tests therefore change state by writing preferences or calling the auth helper,
 * then asking the bridge again.
 */
package app.brisaro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AuthHelper;
import unnamed.KmStore;
import unnamed.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    Application app;

    @BeforeClass
    public static void services() throws Exception {
        OutsideServices.start();
    }

    @Before
    public void clear() {
        // The listener list is static, so it is emptied before each test to keep activities from
        // earlier tests from receiving store changes.
        KmStore.listeners.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        MainScreenTest.closeAll();
    }

    MainActivity main() throws Exception {
        return MainScreenTest.launch(new Intent(app, MainActivity.class));
    }

    static String who(MainActivity a) throws Exception {
        // The bridge's account call returns JSON whose who field is the label the page shows.
        return new JSONObject(MainScreenTest.bridge(a).account()).getString("who");
    }

    @Test
    public void signInOpensMainScreenAndItStaysOpen() throws Exception {
        MainActivity gate = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).create().get();
        // With nobody signed in, MainActivity finishes at once and hands over to LoginActivity.
        assertTrue(gate.isFinishing());
        Intent toLogin = shadowOf(gate).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The enter button is the fourth child of the e-mail field's parent.
        View enter = ((android.view.ViewGroup) login.email.getParent()).getChildAt(3);
        login.email.setText("sem-arroba");
        enter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An address without @ is refused: no activity starts and the message asks for the e-mail.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("Informe seu e-mail.", login.message.getText().toString());

        login.email.setText("ana@example.com");
        login.name.setText("Ana");
        enter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A valid e-mail and a name sign in, finish the login screen and start MainActivity, where
        // the typed name becomes the account label.
        assertTrue(login.isFinishing());
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = MainScreenTest.launch(toMain);
        assertEquals("file:///android_asset/www/index.html", shadowOf(main.webView).getLastLoadedUrl());
        assertEquals("Ana", who(main));
        // The session check of onResume (token, premium-expiry fetch, checkLogin) keeps a signed-in user here;
        // the replacement of the premium server refuses, so no expiry is stored.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(app.getSharedPreferences("brisaro_plan", 0).getAll().isEmpty());
        // Signed out while the check (here from refreshPlan) runs: checkLogin, after the fetch, hands over to LoginActivity.
        int fetches = MainScreenTest.planFetches();
        MainScreenTest.bridge(main).refreshPlan();
        AuthHelper.getAuth(app).signOut();
        MainScreenTest.awaitPlanFetch(fetches);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        AuthHelper.getAuth(app).signIn("ana@example.com");
        MainActivity main = main();
        MainScreenTest.bridge(main).logout();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(AuthHelper.getAuth(app).getCurrentUser());
        // After logout the bridge reports an empty label.
        assertEquals("", who(main));
    }

    @Test
    public void accountLabelOrder() throws Exception {
        SharedPreferences user = app.getSharedPreferences("auth_standin", 0);
        user.edit().putString("uid", "u1").putString("userName", "ana_r").putString("displayName", "Ana").putString("email", "ana@example.com").commit();
        MainActivity main = main();
        // The label prefers userName, then displayName, then email, then a fixed fallback; a
        // userName of one space counts as missing.
        assertEquals("ana_r", who(main));
        user.edit().putString("userName", " ").commit();
        assertEquals("Ana", who(main));
        user.edit().remove("displayName").commit();
        assertEquals("ana@example.com", who(main));
        user.edit().remove("email").commit();
        assertEquals("Conta Quem Vai É Eu", who(main));
    }

    @Test
    public void planFollowsTesterSwitchAndPremiumExpiry() throws Exception {
        AuthHelper.getAuth(app).signIn("ana@example.com");
        WebBridge bridge = MainScreenTest.bridge(main());
        JSONObject plan = new JSONObject(bridge.plan());
        assertFalse(plan.getBoolean("premium"));
        assertFalse(plan.getBoolean("admin"));
        assertFalse(bridge.billingReady());
        // The admin-free switch leaves a non-admin user without premium.
        bridge.setAdminFree(true);
        assertFalse(new JSONObject(bridge.plan()).getBoolean("premium"));

        SharedPreferences store = app.getSharedPreferences("brisaro_plan", 0);
        store.edit().putBoolean("tester_premium", true).commit();
        // The tester flag alone makes the plan premium, and setTesterPremium(false) turns it off
        // again.
        assertTrue(new JSONObject(bridge.plan()).getBoolean("premium"));
        bridge.setTesterPremium(false);
        assertFalse(new JSONObject(bridge.plan()).getBoolean("premium"));

        // A manual grant is keyed by the user's uid and holds an end time in milliseconds: a
        // minute in the past is expired, a minute ahead is active.
        String key = "manual_until_" + plan.getString("uid");
        store.edit().putLong(key, System.currentTimeMillis() - 60000).commit();
        assertFalse(new JSONObject(bridge.plan()).getBoolean("premium"));
        store.edit().putLong(key, System.currentTimeMillis() + 60000).commit();
        assertTrue(new JSONObject(bridge.plan()).getBoolean("premium"));
    }
}
