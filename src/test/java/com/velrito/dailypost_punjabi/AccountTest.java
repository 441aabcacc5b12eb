/*
 * Robolectric tests that drive the sign-in, sign-up and forgot-password screens as a user would,
 * through AppTestBase's click, wait and toast helpers. AppTestBase routes the app's requests to
 * the local NewsService. The tests check each validation toast in the order the screens test their
 * fields. They also check the activity started next and the user id, name and login flag saved in
 * shared preferences after a successful account call.
 */
package com.velrito.dailypost_punjabi;

import android.app.Activity;
import android.widget.TextView;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Under Robolectric the activities run on the JVM, and shadows record their toasts and started
 * intents.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * Sets a field's text directly, without key events, since only the text the activity reads on
     * click matters.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signinRefusesBadInputAndStoresTheUser() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the first click.
        Signin activity = Robolectric.buildActivity(Signin.class).setup().get();
        // An empty form is refused first, with the blank-fields message, before the email is
        // looked at.
        click(activity.findViewById(R.id.login));
        assertEquals(Constants.BlankCheckMsg, toast());
        // This address has no top-level part after the domain. The screen rejects it on click,
        // which is why the toast is read at once with no wait.
        type(activity, R.id.email, "harpreet@example");
        type(activity, R.id.password, "secret1");
        click(activity.findViewById(R.id.login));
        assertEquals("Please Enter Valid Email", toast());
        type(activity, R.id.email, "harpreet@example.com");
        // A well-formed but wrong login reaches the service, so its toast arrives later and
        // waitFor runs the looper until it shows.
        type(activity, R.id.password, "wrong");
        click(activity.findViewById(R.id.login));
        waitFor(() -> "Invalid email or password".equals(toast()));
        // A failed sign-in starts no screen and leaves the login flag false.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(SharedPreference.getInstance(app).getBoolean(Constants.LoginCheck, false));

        type(activity, R.id.password, "secret1");
        click(activity.findViewById(R.id.login));
        // Success shows as the login flag, which is set once the service's reply is saved.
        waitFor(() -> SharedPreference.getInstance(app).getBoolean(Constants.LoginCheck, false));
        started(MainActivity.class);
        // 501 and Harpreet Singh are the service's record for this email, the same values
        // AppTestBase.signIn stores.
        assertEquals("501", SharedPreference.getInstance(app).getString(Constants.USERID, ""));
        assertEquals("Harpreet Singh", SharedPreference.getInstance(app).getString(Constants.USERNAME, ""));
        click(activity.findViewById(R.id.forgot));
        // getNextStartedActivity hands out each started intent once, so each check sees only the
        // screen the preceding click opened.
        started(ForgotPassword.class);
        click(activity.findViewById(R.id.signup));
        started(SignUp.class);
    }

    @Test
    public void signUpRefusesBadInputAndStoresTheNewUser() {
        SignUp activity = Robolectric.buildActivity(SignUp.class).setup().get();
        type(activity, R.id.name, "Simran Kaur");
        type(activity, R.id.email, "simran@example.com");
        type(activity, R.id.password, "pass12");
        // With the confirm password still empty, the mandatory-fields message comes before every
        // other check.
        click(activity.findViewById(R.id.submit));
        assertEquals("All fields are mandatory", toast());
        type(activity, R.id.conpassword, "pass13");
        click(activity.findViewById(R.id.submit));
        assertEquals("Confirm Password & Password do not match", toast());
        // The passwords still differ here, so getting the email message shows that the email is
        // checked before the password match.
        type(activity, R.id.email, "simran@example");
        click(activity.findViewById(R.id.submit));
        assertEquals("Please enter valid email", toast());
        type(activity, R.id.email, "simran@example.com");
        type(activity, R.id.conpassword, "pass12");
        click(activity.findViewById(R.id.submit));
        // With every field valid, the unticked terms box is the last thing refused.
        assertEquals("Accept the terms & condition to SignUp", toast());

        // A click on the checkbox ticks it.
        click(activity.findViewById(R.id.checkbox));
        click(activity.findViewById(R.id.submit));
        waitFor(() -> SharedPreference.getInstance(app).getBoolean(Constants.LoginCheck, false));
        started(MainActivity.class);
        assertEquals("Simran Kaur", SharedPreference.getInstance(app).getString(Constants.USERNAME, ""));
        // The service assigns the new user's id, so the test only checks that it has at least two
        // characters.
        assertTrue(SharedPreference.getInstance(app).getString(Constants.USERID, "").length() > 1);

        // The form still holds the same details, so this second submit registers the same email
        // again and the service refuses it.
        click(activity.findViewById(R.id.submit));
        waitFor(() -> "Email already registered".equals(toast()));
        click(activity.findViewById(R.id.conditions));
        started(TermsOfUse.class);
    }

    @Test
    public void aNameAndPasswordWithAmpersandAndHashReachTheServiceWhole() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Both name and password carry & and #, which split or cut off a URL query when sent
        // unescaped. Signing in later with this password and reading back this exact name proves
        // that both reached the service whole.
        type(signUp, R.id.name, "Jas & Kaur #1");
        type(signUp, R.id.email, "jas@example.com");
        type(signUp, R.id.password, "kaur#77&x");
        type(signUp, R.id.conpassword, "kaur#77&x");
        click(signUp.findViewById(R.id.checkbox));
        click(signUp.findViewById(R.id.submit));
        waitFor(() -> SharedPreference.getInstance(app).getBoolean(Constants.LoginCheck, false));
        started(MainActivity.class);
        // The flag and name are cleared so that the sign-in below must set them again from the
        // service's reply.
        SharedPreference.getInstance(app).putBoolean(Constants.LoginCheck, false);
        SharedPreference.getInstance(app).putString(Constants.USERNAME, "");

        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        type(signin, R.id.email, "jas@example.com");
        type(signin, R.id.password, "kaur#77&x");
        click(signin.findViewById(R.id.login));
        waitFor(() -> SharedPreference.getInstance(app).getBoolean(Constants.LoginCheck, false));
        // The stored name comes from the service's sign-in reply, so an exact match shows the name
        // was saved whole at sign-up.
        assertEquals("Jas & Kaur #1", SharedPreference.getInstance(app).getString(Constants.USERNAME, ""));
    }

    @Test
    public void forgotPasswordShowsTheServicesMessage() {
        ForgotPassword activity = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(activity, R.id.email, "harpreet@example.com");
        click(activity.findViewById(R.id.frgtsubmit));
        // The service's reply carries the email in its message, and the screen shows that message
        // as the toast.
        waitFor(() -> "Password reset mail sent to harpreet@example.com".equals(toast()));
        type(activity, R.id.email, "nobody@example.com");
        click(activity.findViewById(R.id.frgtsubmit));
        // An unknown email gets the service's error message through the same toast.
        waitFor(() -> "No user with this email".equals(toast()));
    }
}
