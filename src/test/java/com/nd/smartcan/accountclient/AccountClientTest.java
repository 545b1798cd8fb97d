/*
 * Runs UCManager against an in-process HTTP server on loopback. The handler records each request
 * as method, URI and body, then answers by prefix: user creation gets 201, an SMS send gets 409
 * with an error body, the read of user 7 gets 200, and anything else 404. Setup clears
 * http.proxyHost and binds UCBaseUrl to the server's port; teardown puts the property back. The
 * single test makes its calls in a fixed order because it reads the recorded requests by index.
 */
package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * UCManager against a loopback account server: Restlet calls with JSON converters, error bodies
 * mapped to AccountException codes, and a user read through the data layer (ds/UserDetail.json,
 * HttpWrapper, cache tables).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountClientTest {

    private HttpServer server;
    private String proxyHost;
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back later through getAddress; the second
        // 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/v0.3/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Method, full URI with query, and body joined by spaces, so prefixes can match on
                // an exact path and query.
                String call = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + read(ex.getRequestBody());
                requests.add(call);
                // The trailing space makes this match /v0.3/users exactly and not /v0.3/users/7.
                if (call.startsWith("POST /v0.3/users ")) {
                    answer(ex, 201, "{\"user_id\":100001,\"user_name\":\"13800000000\",\"nick_name\":\"nick\"}");
                } else if (call.startsWith("POST /v0.3/smses ")) {
                    // A 409 with code PHONE_HAS_REGISTER is what the test expects to come back as
                    // an AccountException carrying that Code.
                    answer(ex, 409, "{\"code\":\"PHONE_HAS_REGISTER\",\"message\":\"registered\",\"request_id\":\"1\","
                            + "\"host_id\":\"h\",\"server_time\":\"2015-01-01T00:00:00.000+0800\"}");
                } else if (call.startsWith("GET /v0.3/users/7?realm=r ")) {
                    // Answers only when realm=r is the exact query; any other query falls through
                    // to 404.
                    answer(ex, 200, "{\"user_id\":7,\"user_name\":\"u7\",\"nick_name\":\"Seven\"}");
                } else {
                    answer(ex, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"no\"}");
                }
            }
        });
        server.start();
        // Restlet's Apache connector takes http.proxyHost (set by the build) and ignores nonProxyHosts.
        proxyHost = System.clearProperty("http.proxyHost");
        UCManager.getInstance();
        // The base URL ends in /v0.3/, the context path the handler is registered on.
        GlobalHttpConfig.bindArgument("UCBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.3/");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
        // clearProperty returned null when no proxy was set, and then nothing is restored.
        if (proxyHost != null) {
            System.setProperty("http.proxyHost", proxyHost);
        }
    }

    @Test
    public void registersMapsErrorCodesAndReadsUserThroughDataLayer() {
        User user = UCManager.getInstance().registeUser("13800000000", "secret", "123456");
        assertEquals(100001L, user.getUid());
        assertEquals("nick", user.getNickName());

        try {
            UCManager.getInstance().sendSMSCodeToUser("13800000000", SMSOpType.REGISTER);
            fail("expected AccountException");
        } catch (AccountException e) {
            assertEquals(Code.PHONE_HAS_REGISTER, e.getCode());
            assertEquals("PHONE_HAS_REGISTER", e.getCode().getDescription());
        }
        // Registration was request 0, so index 1 is the SMS call; its body must carry op_type 0
        // for REGISTER.
        assertTrue(requests.toString(), requests.get(1).endsWith("{\"mobile\":\"13800000000\",\"op_type\":\"0\"}"));

        // The cache tables are created on a background thread at start.
        for (long end = System.currentTimeMillis() + 10000; !DbManager.instance().existTable("cp_detail_cache")
                && System.currentTimeMillis() < end;) {
            // Waits at most 10 s; if the table never appears the loop ends and the read below runs
            // anyway.
            Thread.yield();
        }
        // The realm argument goes out as the realm query parameter, which the handler matches
        // exactly.
        User seven = UCManager.getInstance().getUserById(7, "r");
        assertEquals(7L, seven.getUid());
        assertEquals("Seven", seven.getNickName());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads to end of stream so the whole body is recorded.
        for (int n; (n = in.read(buf)) != -1;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        // Giving the exact length sends a fixed Content-Length; closing the body stream completes
        // the exchange.
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
