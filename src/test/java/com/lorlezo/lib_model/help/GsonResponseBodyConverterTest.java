package com.lorlezo.lib_model.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import java.lang.reflect.Type;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the server's status codes reach the callers. */
@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {
    private static final Type LIST = new TypeToken<BaseObjectDto<List<String>>>() {}.getType();

    private static <T> T convert(Type type, String body) throws Exception {
        GsonResponseBodyConverter<T> converter = new GsonResponseBodyConverter<>(new Gson(), type);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void successKeepsDataAndFailureDropsIt() throws Exception {
        BaseObjectDto<List<String>> ok = convert(LIST, "{\"code\":\"200\",\"data\":[\"a\",\"b\"],\"message\":\"\",\"server_time\":\"1\"}");
        assertEquals(2, ok.getData().size());

        // a failure's data may have any shape: it is removed before the typed parse
        BaseObjectDto<List<String>> failed = convert(LIST, "{\"code\":\"500\",\"data\":{\"x\":1},\"message\":\"no\"}");
        assertEquals("500", failed.getCode());
        assertEquals("no", failed.getMessage());
        assertNull(failed.getData());
    }

    @Test
    public void bodyThatIsNoJsonObjectBecomesCode208() throws Exception {
        BaseObjectDto<List<String>> dto = convert(LIST, "<html>502</html>");
        assertEquals("208", dto.getCode());
        assertNull(dto.getData());
    }

    @Test
    public void stringCallerGetsTheRawBody() throws Exception {
        String raw = "{\"code\":\"500\",\"data\":1}";
        assertEquals(raw, convert(String.class, raw));
    }
}
