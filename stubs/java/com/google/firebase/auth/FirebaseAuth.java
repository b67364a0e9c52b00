/*
 * STAND-IN for Firebase Auth, which no registry serves: no sign-in service stands behind it. Any e-mail
 * signs in; the one signed-in user (an AuthUserImpl) is kept in the app's SharedPreferences, so a restart
 * finds it. Only what the app calls: getInstance(AuthApp), getCurrentUser, getAccessToken(user, false) for
 * the ID token, signIn, updateProfile and signOut. The ID token is a plain "stand-in.<uid>" text.
 */
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import unnamed.AuthApp;
import unnamed.AuthUser;
import unnamed.AuthUserImpl;

public final class FirebaseAuth {
    public final AuthApp app;
    public final SharedPreferences prefs;
    /** The signed-in user, or null. */
    private AuthUser currentUser;

    public FirebaseAuth(AuthApp app) {
        this.app = app;
        this.prefs = app.context.getSharedPreferences("auth_standin", 0);
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new AuthUserImpl(app.name, new AuthUserImpl.Info(uid, prefs.getString("userName", null), prefs.getString("displayName", null), prefs.getString("email", null)));
        }
    }

    public static FirebaseAuth getInstance(AuthApp app) {
        return new FirebaseAuth(app);
    }

    public final AuthUser getCurrentUser() {
        return currentUser;
    }

    /** The user's ID token. */
    public final Task<String> getAccessToken(AuthUser user, boolean forceRefresh) {
        return Tasks.forResult("stand-in." + ((AuthUserImpl) user).info.uid);
    }

    /** Signs in with an e-mail; the same e-mail always gets the same uid. */
    public final Task<AuthUser> signIn(String email) {
        String uid = UUID.nameUUIDFromBytes(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return Tasks.forResult(save(new AuthUserImpl(app.name, new AuthUserImpl.Info(uid, null, null, email.trim()))));
    }

    /** Sets the user's display name. */
    public final Task<AuthUser> updateProfile(AuthUser user, String displayName) {
        AuthUserImpl.Info info = ((AuthUserImpl) user).info;
        return Tasks.forResult(save(new AuthUserImpl(app.name, new AuthUserImpl.Info(info.uid, info.userName, displayName, info.email))));
    }

    public final void signOut() {
        prefs.edit().clear().apply();
        currentUser = null;
    }

    private AuthUser save(AuthUserImpl user) {
        prefs.edit().putString("uid", user.info.uid).putString("userName", user.info.userName)
                .putString("displayName", user.info.displayName).putString("email", user.info.email).apply();
        currentUser = user;
        return user;
    }
}
