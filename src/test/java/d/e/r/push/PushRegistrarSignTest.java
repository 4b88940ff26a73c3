package d.e.r.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The push registration signs its token upload: the params sorted by key, without any "sign"
 * entry, empty values written as "", joined as key=value| with the secret appended, as MD5 hex.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushRegistrarSignTest {

    @Test
    public void signsSortedParamsWithoutSignAndWithSecret() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("sign", "old");
        params.put("c", "");
        params.put("a", "1");

        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1|b=2|c=|secret".getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%032x", new BigInteger(1, md5));

        assertEquals(expected, PushRegistrar.signParams(params, "secret"));
    }
}
