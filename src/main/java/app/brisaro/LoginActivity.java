/*
 * The sign-in screen: an e-mail and a name, signed in through the sign-in stand-in. Its Task answers arrive
 * through DispatchCallback kinds 9 (signed in), 11 (profile saved) and 10 (ID token); then it opens
 * MainActivity and finishes.
 */
package app.brisaro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import unnamed.AuthHelper;
import unnamed.AuthUser;
import unnamed.DispatchCallback;
import unnamed.LoginListener;

/**
 * Builds its form in code, then runs sign-in as a chain of asynchronous steps: signIn starts with
 * the trimmed address, onSignedIn saves the typed name on the returned user, onProfileSaved asks
 * for a token, and onToken leaves for the main screen. Each step is started only from the success
 * of the step before it, so the order cannot be skipped. Every failure is wired to a listener of
 * kind 3, so a failure at any step ends on the same message through onFailed. The fields keep
 * their text, so the driver can tap again.
 */
public final class LoginActivity extends Activity {
    public EditText email;
    public EditText name;
    public TextView message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Colours are signed ARGB ints; -1 is opaque white.
        root.setBackgroundColor(-16052980);
        // These padding values are raw pixels, not dp, so the spacing changes with screen density.
        root.setPadding(48, 96, 48, 48);
        TextView title = new TextView(this);
        title.setText("Quem Vai É Eu — entrar");
        title.setTextColor(-1);
        title.setTextSize(22f);
        email = new EditText(this);
        email.setHint("E-mail");
        email.setTextColor(-1);
        email.setHintTextColor(-8748651);
        name = new EditText(this);
        name.setHint("Seu nome");
        name.setTextColor(-1);
        name.setHintTextColor(-8748651);
        Button enter = new Button(this);
        enter.setText("Entrar");
        enter.setOnClickListener(new LoginListener(this, 4));
        message = new TextView(this);
        message.setTextColor(-6051398);
        root.addView(title);
        root.addView(email);
        root.addView(name);
        root.addView(enter);
        root.addView(message);
        setContentView(root);
    }

    public final void signIn() {
        String address = email.getText().toString().trim();
        // The only check is for an "@": "ana.gmail.com" stops here with the prompt, but "a@" goes
        // on to sign-in.
        if (!address.contains("@")) {
            message.setText("Informe seu e-mail.");
            return;
        }
        message.setText("Entrando…");
        AuthHelper.getAuth(this).signIn(address)
                .addOnSuccessListener(new DispatchCallback(new LoginListener(this, 0), 9))
                .addOnFailureListener(new DispatchCallback(new LoginListener(this, 3), 9));
    }

    public final void onSignedIn(AuthUser user) {
        // The name is not checked, so an empty field saves an empty name.
        AuthHelper.getAuth(this).updateProfile(user, name.getText().toString().trim())
                .addOnSuccessListener(new DispatchCallback(new LoginListener(this, 1), 11))
                .addOnFailureListener(new DispatchCallback(new LoginListener(this, 3), 11));
    }

    public final void onProfileSaved(AuthUser user) {
        AuthHelper.getAuth(this).getAccessToken(user, false)
                .addOnSuccessListener(new DispatchCallback(new LoginListener(this, 2), 10))
                .addOnFailureListener(new DispatchCallback(new LoginListener(this, 3), 10));
    }

    public final void onToken(String token) {
        // The token itself is unused; only its arrival matters. finish() takes this screen off the
        // back stack, so Back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void onFailed() {
        // Nothing is reset, so a new tap starts the whole chain again from signIn.
        message.setText("Não deu para entrar. Tente de novo.");
    }
}
