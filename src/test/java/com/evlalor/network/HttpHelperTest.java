/*
 * Tests HttpHelper's GET and POST against a local JDK HTTP server that echoes each request back as
 * text. setUp binds the server to the loopback address on a free port, and tearDown stops it after
 * each test. call sends one request with the parameter sticker=42, then polls until the
 * asynchronous handler has written its answer, idling the main looper between checks. The expected
 * strings show where the parameter travelled.
 */
package com.evlalor.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer mServer;
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        // answers "<method> <query> <body>"
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buff = new byte[512];
            // Reads the whole body in 512-byte chunks until end of stream; a GET sends none, so
            // the body part is empty.
            for (int n; (n = in.read(buff)) != -1; ) {
                body.write(buff, 0, n);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the answer, so the client reads the
            // answer in full.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/echo";
    }

    @After
    public void tearDown() {
        // Stops without delay so the next test starts its own server on a fresh port.
        mServer.stop(0);
    }

    private String call(boolean post) throws InterruptedException {
        // A one-element array lets the anonymous handler set a result that this method reads
        // afterwards.
        final String[] answer = new String[1];
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                answer[0] = status + " " + new String(body, StandardCharsets.UTF_8);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                // A failure also becomes text, so it shows in the assert message; a timeout
                // instead leaves null.
                answer[0] = "failed " + error;
            }
        };
        RequestParams params = new RequestParams("sticker", "42");
        if (post) {
            HttpHelper.post(mUrl, params, handler);
        } else {
            HttpHelper.get(mUrl, params, handler);
        }
        // the handler answers on the main looper
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    // GET sends the params in the query, POST in the body; the answer reaches the handler.
    @Test
    public void getAndPostReachLocalServer() throws Exception {
        // A GET puts sticker=42 in the query and sends no body, leaving a trailing space. A POST
        // has no query, so getQuery returns null, printed as the word null, and the parameter
        // travels form-encoded in the body.
        assertEquals("200 GET sticker=42 ", call(false));
        assertEquals("200 POST null sticker=42", call(true));
    }
}
