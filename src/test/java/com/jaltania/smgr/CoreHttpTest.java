/*
 * Checks the framework's HTTP and SOAP clients against a real HttpServer that each test starts on
 * a free local port and stops afterwards. The server's handler records the last request's body and
 * SOAPAction header in fields and answers by path, so a test can assert both what a client sent
 * and what it handed back. Clients report through callbacks named by string on a Caller object;
 * results arrive asynchronously, so answered polls until the result flag is set before any
 * assertion.
 */
package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cn.jaltania.android.core.communication.httpServiceClient.HttpServiceClient;
import com.cn.jaltania.android.core.communication.restHttpServiceClient.RestHttpServiceClient;
import com.cn.jaltania.android.core.communication.webServieClient.WebServiceCall;
import com.cn.jaltania.android.core.communication.webServieClient.WebServiceCallBack;
import com.cn.jaltania.android.core.communication.webServieClient.WebServiceClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The framework's HTTP client (GET, form POST, JSON POST, upload) and its SOAP calls against a server on 127.0.0.1. */
public class CoreHttpTest extends AppHarness {

    /**
     * Used by the SOAP clients and in the canned EchoResponse, so replies parse under the
     * namespace the call used.
     */
    private static final String NS = "http://tempuri.org/";
    private HttpServer server;
    private String base;
    /** Body and SOAPAction of the last request the server got. */
    private volatile String lastBody;
    /**
     * Both are volatile because the server's handler thread writes them and the test thread reads
     * them.
     */
    private volatile String lastAction;

    /** What a caller supplies: public callback methods named in the call. */
    public static class Caller {
        /**
         * Volatile because callbacks may run on another thread than the test; ok stays null until
         * a result callback sets it last, so once ok is non-null the other fields are already
         * visible.
         */
        public volatile boolean pre;
        public volatile Boolean ok;
        public volatile ArrayList<String> lines;
        public volatile String err;
        public volatile SoapSerializationEnvelope envelope;
        public volatile Object cache;

        public void before() {
            pre = true;
        }

        public void after(ArrayList<String> returnObj, Boolean sendResult, String errMsg) {
            lines = returnObj;
            err = errMsg;
            ok = sendResult;
        }

        public void soap(SoapSerializationEnvelope env, Boolean sendResult, String errMsg) {
            envelope = env;
            err = errMsg;
            ok = sendResult;
        }

        /**
         * chObj is the extra object given to callWebService, handed back as it was, e.g. row1.
         */
        public void soapCached(Object chObj, SoapSerializationEnvelope env, Boolean sendResult, String errMsg) {
            cache = chObj;
            soap(env, sendResult, errMsg);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** /err answers 500; /soap answers a SOAP reply echoing its first parameter, or a Fault for method Fail; others echo the body. */
    private void answer(HttpExchange ex) throws java.io.IOException {
        lastBody = read(ex.getRequestBody());
        lastAction = ex.getRequestHeaders().getFirst("SOAPAction");
        String path = ex.getRequestURI().getPath();
        int code = 200;
        // The default reply is the method, then the body on the next line, which the HTTP tests
        // compare against.
        String reply = ex.getRequestMethod() + "\n" + lastBody;
        if (path.equals("/err")) {
            code = 500;
            reply = "broken";
        } else if (path.equals("/soap")) {
            String env = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>";
            // A body holding a Fail element gets a SOAP Fault with status 500.
            if (lastBody.contains("<Fail")) {
                code = 500;
                reply = env + "<s:Fault><faultcode>s:Server</faultcode><faultstring>no such user</faultstring></s:Fault></s:Body></s:Envelope>";
            } else {
                // Takes the text of an <a> element; with the greedy leading .* it is the last one,
                // so param("hello") yields EchoResult hello.
                String a = lastBody.replaceAll("(?s).*<a[^>]*>([^<]*)</a>.*", "$1");
                reply = env + "<EchoResponse xmlns=\"" + NS + "\"><EchoResult>" + a + "</EchoResult></EchoResponse></s:Body></s:Envelope>";
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 reply, not its char count.
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // buffers stays whole.
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answered(final Caller c) throws Exception {
        waitFor("callback", new Callable<Boolean>() {
            // Waits for ok, the field each result callback sets last.
            public Boolean call() { return c.ok != null; }
        });
    }

    @Test
    public void httpClientGetPostJsonAndUploadAnswerThroughTheirCallbacks() throws Exception {
        Caller get = new Caller();
        new HttpServiceClient(base + "/get?x=1").doGetRequest(get, "before", "after");
        answered(get);
        assertTrue(get.pre);
        assertTrue(get.ok);
        // The GET reply's first line is the method.
        assertEquals("GET", get.lines.get(0));

        Caller form = new Caller();
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("name", "张三");
        params.put("n", 3);
        new HttpServiceClient(base + "/form").doPostRequest(form, params, "before", "after");
        answered(form);
        assertTrue(form.ok);
        // Parameters go in map order, the name percent-encoded as UTF-8 and the integer as its
        // decimal text.
        assertEquals("POST\nname=%E5%BC%A0%E4%B8%89&n=3", form.lines.get(0));

        // JSON posts and their replies are UTF-8, as every other call of the framework
        Caller json = new Caller();
        // A null pre-callback name means no before call is made.
        new HttpServiceClient(base + "/json").doPostJson(json, new JSONObject().put("gate", "北门"), null, "after");
        answered(json);
        assertTrue(json.ok);
        assertEquals("POST\n{\"gate\":\"北门\"}", json.lines.get(0));
        Caller rest = new Caller();
        // The Rest client posts the JSON the same way.
        new RestHttpServiceClient(base + "/json").doPostJson(rest, new JSONObject().put("gate", "北门"), null, "after");
        answered(rest);
        assertEquals("POST\n{\"gate\":\"北门\"}", rest.lines.get(0));

        // the upload without a parameter map sends the file too
        File f = new File(Files.createTempDirectory("up").toFile(), "巡检-01.txt");
        Files.write(f.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        Caller up = new Caller();
        new HttpServiceClient(base + "/upload").doUploadFile(up, f.getPath(), null, "after");
        answered(up);
        assertTrue(up.ok);
        // Multipart body: the part named files carries the file's name and content, and the name
        // also ends a line of its own.
        assertTrue(lastBody, lastBody.contains("name=\"files\"; filename=\"巡检-01.txt\"") && lastBody.contains("巡检-01.txt\r\n")
                && lastBody.contains("file body"));

        Caller upWith = new Caller();
        params.clear();
        params.put("kind", "王五");
        // The overload with a parameter map adds a kind part next to the file.
        new HttpServiceClient(base + "/upload").doUploadFile(upWith, params, f.getPath(), null, "after");
        answered(upWith);
        assertTrue(lastBody, lastBody.contains("name=\"kind\"") && lastBody.contains("王五") && lastBody.contains("file body"));
    }

    @Test
    public void httpClientReportsAFailureWhenTheServerAnswersAnError() throws Exception {
        Caller get = new Caller();
        new HttpServiceClient(base + "/err").doGetRequest(get, null, "after");
        Caller form = new Caller();
        // Both requests start before either is awaited, so they run at the same time.
        new HttpServiceClient(base + "/err").doPostRequest(form, new LinkedHashMap<String, Object>(), null, "after");
        answered(get);
        answered(form);
        assertFalse(get.ok);
        assertTrue(get.err, get.err.contains("500"));
        assertFalse(form.ok);
        // The form client's message is the status code followed by a fixed text.
        assertEquals("500:通讯失败，请检查网络！", form.err);
    }

    private static ArrayList<PropertyInfo> param(String value) {
        PropertyInfo p = new PropertyInfo();
        // Named a, the element the server's regex reads.
        p.name = "a";
        p.value = value;
        ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
        list.add(p);
        return list;
    }

    @Test
    public void soapCallsPostTheEnvelopeAndHandBackTheReply() throws Exception {
        Caller c = new Caller();
        new WebServiceClient(base + "/soap", NS).callWebService(c, "before", "soap", "Echo", param("hello"), NS + "Echo");
        answered(c);
        assertTrue(c.pre);
        assertTrue(c.err, c.ok);
        assertEquals(NS + "Echo", lastAction);
        assertTrue(lastBody, lastBody.contains("<Echo xmlns=\"" + NS + "\"><a>hello</a></Echo>"));
        // bodyIn's string form shows the parsed response object with its single property.
        assertEquals("EchoResponse{EchoResult=hello; }", String.valueOf(c.envelope.bodyIn));

        Caller cached = new Caller();
        // This client has a 5000 timeout and no before callback, and passes row1 as soapCached's
        // first argument.
        new WebServiceClient(base + "/soap", NS, 5000).callWebService(cached, "row1", null, "soapCached", "Echo", param("x"), NS + "Echo");
        answered(cached);
        assertEquals("row1", cached.cache);

        // a caller's own WebServiceCallBack sends the SOAP header with its user
        final Caller api = new Caller();
        WebServiceCallBack cb = new WebServiceCallBack() {
            {
                // The instance initializer sets the callback's inherited endpoint fields and
                // credentials.
                URL = base + "/soap";
                NAME_SPACE = NS;
                userID = "u1";
                passWord = "p1";
            }

            @Override
            public void onPreExecute() {
                api.before();
            }

            @Override
            public void onPostExecute(SoapSerializationEnvelope envelope, boolean sendResult, String errMsg) {
                api.soap(envelope, sendResult, errMsg);
            }
        };
        // callWebServiceApi puts the credentials in a SoapHeader, which the assertion below finds
        // in the body.
        cb.callWebServiceApi("Echo", param("h"), NS + "Echo", 5000);
        answered(api);
        assertTrue(api.ok);
        assertTrue(lastBody, lastBody.contains("Header><n0:SoapHeader xmlns:n0=\"" + NS + "\"><n0:userId>u1</n0:userId><n0:passWord>p1</n0:passWord>"));
        assertEquals("EchoResponse{EchoResult=h; }", String.valueOf(api.envelope.bodyIn));

        // WebServiceCall is synchronous and returns the reply envelope directly.
        SoapSerializationEnvelope env = new WebServiceCall(base + "/soap", NS).doSendMsgToWS("Echo", param("sync"), NS + "Echo");
        assertEquals("EchoResponse{EchoResult=sync; }", String.valueOf(env.bodyIn));
    }

    @Test
    public void soapFaultIsReportedAsAFailure() throws Exception {
        Caller c = new Caller();
        new WebServiceClient(base + "/soap", NS).callWebService(c, null, "soap", "Fail", param("x"), NS + "Fail");
        answered(c);
        // A fault reaches the callback as a failure with the faultstring in err, while the
        // synchronous call, here given null parameters, returns null.
        assertFalse(c.ok);
        assertTrue(c.err, c.err.contains("no such user"));
        assertNull(new WebServiceCall(base + "/soap", NS).doSendMsgToWS("Fail", null, NS + "Fail"));
    }
}
