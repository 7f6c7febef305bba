package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EncryptionHelperTest {

    @Test
    public void fieldEncryptedAfterTheR1R2ExchangeDecryptsOnTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer().start();
        try {
            String r1 = "A1B2C3D4E5F60718";
            Request request = new Request.Builder().url(context.getString(com.selvefen.lottery.agent.R.string.url_path) + "encryption/get/r2")
                    .post(new FormBody.Builder().add("r1", r1).build()).build();
            String r2;
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                r2 = new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject()
                        .getAsJsonObject("result").get("r2").getAsString();
            }
            String encrypted = EncryptionHelper.Companion.encryptText(context, r1, r2, "secret-password");
            assertNotEquals("secret-password", encrypted);
            assertEquals("secret-password", server.decrypt(r1, encrypted));
        } finally {
            server.stop();
        }
    }
}
