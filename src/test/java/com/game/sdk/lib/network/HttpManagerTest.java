/*
 * Robolectric tests for HttpManager's domain handling. Requests go to the current entry of the
 * base data's domain list, and a failed request moves the next one to the following entry,
 * wrapping at the end. Base data that is empty or not valid JSON leaves the previous list in
 * place. Each test gets its own stub server, and a server started and stopped at once supplies an
 * unreachable address.
 */
package com.game.sdk.lib.network;

import com.game.sdk.lib.GameSDKHelper;
import com.game.sdk.lib.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;
import stub.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Requests go to BaseData.thirdDomainList's current domain (the Application has run GameSDKHelper.init). */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private SdkServer server;

    @Before
    public void setUp() {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void httpErrorMovesTheNextRequestToTheNextDomain() {
        // The first entry is a path the stub does not serve and the second is the stub root, so
        // the first register below gets 404 and the retry reaches the stub.
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "missing/\",\""
                + server.baseUrl() + "\"]}");
        Map<String, Object> account = new HashMap<>();
        account.put("userName", "domain");
        account.put("password", "secret");
        try {
            // Without the transformer, blockingFirst rethrows Retrofit's HttpException as it is,
            // so its status can be checked.
            HttpManager.getInstance().register(account).blockingFirst();
            fail("the first domain has no API");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
        // This succeeds only if the 404 moved the current domain forward; the transformed stream
        // yields the registered user.
        assertEquals("domain", HttpManager.getInstance().register(account)
                .compose(Utils.transformRequest()).blockingFirst().getUserName());

        // an unreachable domain moves the next request on as well
        SdkServer down = SdkServer.start();
        // Stopping right after start leaves a port with nothing listening, which gives a
        // connection failure rather than an HTTP status.
        down.stop();
        // The current position carries over from the step above: the next request goes to the
        // second entry, the stopped server, and the one after wraps back to the first.
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "\",\""
                + down.baseUrl() + "\"]}");
        account.put("userName", "reachable");
        try {
            HttpManager.getInstance().register(account).blockingFirst();
            fail("the second domain is down");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
        assertEquals("reachable", HttpManager.getInstance().register(account)
                .compose(Utils.transformRequest()).blockingFirst().getUserName());
    }

    @Test
    public void malformedBaseDataKeepsThePreviousDomains() {
        // Sets a valid list, then an empty string, then truncated JSON; only the first may take
        // effect.
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":[\"" + server.baseUrl() + "\"]}");
        GameSDKHelper.getInstance().setBaseData("");
        GameSDKHelper.getInstance().setBaseData("{\"thirdDomainList\":");
        // the server answers: no session yet
        assertEquals(401, HttpManager.getInstance().getUserInfo().blockingFirst().getCode());
    }
}
