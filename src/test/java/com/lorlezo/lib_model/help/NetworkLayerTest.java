/*
 * Checks the app's network path against a MockWebServer and against the response converter on its
 * own. The first test queues AES-encrypted answers and calls the user model's group list. It then
 * decrypts the recorded request's ceb816 parameter to check its fields and MD5 sign. A second,
 * failing answer must surface as an exception whose message WebManager extracts. The second test
 * feeds raw bodies straight to the Gson converter. The aes helper serves both directions, so
 * queued answers and recorded requests share one cipher setup.
 */
package com.lorlezo.lib_model.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The network layer: requests signed and encrypted, answers decrypted, their codes handed on as the converter means. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    // the key and IV of the app's DataEncryptInterceptor (AES/CBC/PKCS5Padding, Base64 text)
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    /**
     * The anonymous TypeToken subclass keeps the generic argument at runtime, so the converter is
     * asked for BaseObjectDto<List<String>> rather than a raw BaseObjectDto.
     */
    private static final Type LIST = new TypeToken<BaseObjectDto<List<String>>>() {}.getType();

    @Test
    public void aRequestGoesOutSignedAndEncryptedAndItsAnswersCodeReachesTheCaller() throws Exception {
        // The mock server binds to the port of the lorlezo.server property, default 8642;
        // takeRequest below only sees a request if the app's model sends to this host and port.
        URI api = URI.create(System.getProperty("lorlezo.server", "http://127.0.0.1:8642/"));
        MockWebServer web = new MockWebServer();
        web.start(InetAddress.getByName("127.0.0.1"), api.getPort());
        try {
            // The answer is queued as Base64 AES ciphertext, the form the app's decrypting step
            // reads, not as plain JSON.
            web.enqueue(new MockResponse().setBody(aes(Cipher.ENCRYPT_MODE,
                    "{\"code\":\"200\",\"data\":[{\"id\":\"7\",\"name\":\"考研\",\"category\":[]}],\"message\":\"\"}")));
            ArrayList<TiKuGroupBean> groups = AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst();
            assertEquals("考研", groups.get(0).getName());

            // the parameters travel only inside ceb816, encrypted, and are signed (MD5 of the sorted pairs and the bank's salt)
            RecordedRequest request = web.takeRequest();
            // Each pair is split at its first '=', so a value that itself holds '=' stays whole;
            // the values are not URL-decoded.
            String packed = request.getRequestUrl().queryParameter("ceb816");
            // A TreeMap keeps the keys in natural String order, which the sign check below relies
            // on when it concatenates them.
            Map<String, String> params = new TreeMap<>();
            for (String pair : aes(Cipher.DECRYPT_MODE, packed).split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            assertEquals("Zhuanshuo", params.get("app_type"));
            assertEquals(null, request.getRequestUrl().queryParameter("app_type"));
            // Pairs are joined with no separator, skipping sign; for example a=1, b=2 and sign=x
            // give "a=1b=2".
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!e.getKey().equals("sign")) {
                    signed.append(e.getKey()).append('=').append(e.getValue());
                }
            }
            assertEquals(Md5Util.MD5Encode(signed.toString()), params.get("sign"));

            // a failure's code and message reach the caller; its data, whatever its shape, is dropped
            web.enqueue(new MockResponse().setBody(aes(Cipher.ENCRYPT_MODE,
                    "{\"code\":\"500\",\"data\":{\"x\":1},\"message\":\"服务器忙\"}")));
            // blockingFirst rethrows a RuntimeException as it is but wraps a checked one, so the
            // cause is handed to setThrowable whenever there is one.
            try {
                AllModelSingleton.INSTANCE.getUserModel().getTiKuGroupList().blockingFirst();
                fail("a failure answer passed as a result");
            } catch (RuntimeException e) {
                assertEquals("服务器忙", WebManager.INSTANCE.setThrowable(e.getCause() != null ? e.getCause() : e));
            }
        } finally {
            // Shutdown sits in finally so the fixed port is freed even when an assertion fails.
            web.shutdown();
        }
    }

    @Test
    public void aBodyThatIsNoJsonObjectBecomesCode208AndAStringCallerGetsItRaw() throws Exception {
        // "<html>502</html>" is not a JSON object, so the converter yields code "208" with null
        // data instead of throwing.
        BaseObjectDto<List<String>> dto = convert(LIST, "<html>502</html>");
        assertEquals("208", dto.getCode());
        assertNull(dto.getData());

        String raw = "{\"code\":\"500\",\"data\":1}";
        // With String as the target type, the body comes back unchanged, even a failure body with
        // code 500.
        assertEquals(raw, convert(String.class, raw));
    }

    /**
     * Builds the converter over a plain Gson and wraps the text as an application/json body, so no
     * network is involved.
     */
    private static <T> T convert(Type type, String body) throws Exception {
        GsonResponseBodyConverter<T> converter = new GsonResponseBodyConverter<>(new Gson(), type);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /**
     * The same bytes serve as key and IV. Encryption returns Base64 ciphertext. Decryption trims
     * the text first, because the java.util Base64 decoder rejects a trailing newline.
     */
    private static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
        return mode == Cipher.ENCRYPT_MODE
                ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }
}
