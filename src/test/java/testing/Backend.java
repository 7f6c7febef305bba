package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvefen.lottery.glolottery.Login.LoginActivity;
import com.selvefen.lottery.glolottery.Login.OTP.OTPActivity;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.security.SecureStorage;
import app.ui.ids.ViewIds;
import stub.StubServer;

/** The stub server for one test, with the seeded agent signed in on request. */
public final class Backend extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer().start();
        phoneStorage();
        // A new process starts with no province list or draw list cached; Robolectric keeps statics between tests.
        app.lottery.province.ProvinceListPresenter.isDataCached = false;
        app.lottery.province.LotteryMasterLoader.cacheValid = false;
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * External storage as a phone has it: the public folders, DCIM/Camera among them, inside the
     * storage that FileProvider's external-path serves. One fixed folder, as FileProvider keeps its roots.
     */
    public static void phoneStorage() {
        Path storage = Paths.get("target", "storage").toAbsolutePath();
        storage.resolve("DCIM/Camera").toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** Signs the seeded agent in: a session on the server and its token and gloId in the app's storage. */
    public void signIn() {
        server.sessions.put("0123456789abcdef", server.agent("cardNo", "1101700203450"));
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "authToken", "0123456789abcdef");
        SecureStorage.companion.putString(RuntimeEnvironment.getApplication(), "gloId", "GLO0001");
    }

    /** Waits for the dialog that an ended session brings: the session is gone from the app, and the dialog's button opens login. */
    public static void forcedToLogin(Activity activity) throws InterruptedException {
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        org.junit.Assert.assertEquals("", SecureStorage.companion.getString(activity, "gloId"));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        org.junit.Assert.assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the OTP screen, types the OTP the server sent for its reference code, confirms and closes the dialog. */
    public OTPActivity confirmOtp(Intent toOtp) throws InterruptedException {
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        ((EditText) otp.findViewById(ViewIds.edtPin_OTP)).setText((String) server.pendingOtps.get(toOtp.getStringExtra("refCode")).get("otp"));
        ShadowDialog.reset();
        otp.findViewById(ViewIds.btnConfirmOTP_OTP).performClick();
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.AppButton_Dialog_Primary).performClick();
        return otp;
    }
}
