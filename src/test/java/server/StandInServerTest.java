package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.tm.me.Launcher;
import org.junit.BeforeClass;

/** The stand-in answers at the app's own URLs, reached through the hosts file, the proxy and the trust store. */
public class StandInServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(Launcher.standInFolder());
    }

    private static JsonNode call(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new ObjectMapper().readTree(in);
    }

    @org.junit.Test
    public void answersAtTheAppsUrls() throws Exception {
        JsonNode update = call("GET", "http://demo.example/update/updateService.html", null);
        assertEquals(200, update.get("code").asInt());
        assertEquals(2, update.get("data").get("version").asInt());
        assertEquals("me.apk", update.get("data").get("url").asText());

        JsonNode hall = call("GET", "http://203.0.113.17/webroot/MEGameServer/server.php", null);
        assertEquals("[\"cook.zip\",\"pig.zip\",\"zoo.zip\"]", hall.get("data").toString());

        String user = "{\"userId\":4242";
        call("POST", "http://api.service.example/android/v1/message/changestatus", user + ",\"messageId\":1}");
        JsonNode unread = call("POST", "http://api.service.example/android/v1/message/usermessages", user + "}");
        assertEquals(1, unread.get("data").get("mesList").size());
        assertEquals(2, unread.get("data").get("mesList").get(0).get("id").asInt());

        JsonNode wrongCode = call("POST", "https://aqapi.account.example/v0.3/users",
                "{\"mobile\":\"13800000001\",\"password\":\"x\",\"mobile_code\":\"000000x\"}");
        assertEquals("INVALID_SMS_CODE", wrongCode.get("code").asText());
        assertTrue(call("GET", "https://aqapi.account.example/v0.3/server/time", null).has("server_time"));
    }
}
