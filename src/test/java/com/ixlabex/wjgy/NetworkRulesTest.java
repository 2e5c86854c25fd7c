/*
 * Checks the network rules that the splash flows rely on. An error envelope from AppServer travels
 * through LoaderUser into a ResponseObserver, and the converter must read a body that is no
 * envelope as its own type. The tests also check the codes that ExceptionEngine gives to each kind
 * of failure and how the user id is cut from the access key. Only the first test contacts
 * AppServer, and it waits with AppTesting.waitFor because the answer arrives on another thread.
 */
package com.ixlabex.wjgy;

import static com.ixlabex.wjgy.AppTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.base.net.exception.ApiException;
import com.android.base.net.converter.CoohuaGsonConverterFactory;
import com.android.base.net.exception.ExceptionEngine;
import com.android.base.net.exception.ServerException;
import com.google.gson.JsonSyntaxException;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.remote.base.ResponseObserver;
import com.ixlabex.wjgy.remote.loader.LoaderUser;
import com.ixlabex.wjgy.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The rules the splash flows rest on: the server's error envelope, the failure codes and the user
 * id in the access key.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void errorEnvelopeReachesTheObserverWithTheServersCodeAndMessageAsAToast() throws Exception {
        AppTesting.useServer();
        AtomicReference<ApiException> failure = new AtomicReference<>();
        // A null composite leaves the observer untracked; AppServer refuses the empty code, so
        // only onFailure may run, and calling super keeps the default toast.
        LoaderUser.getInstance().bindWx("").subscribe(new ResponseObserver<VmAccessKey>(null) {
            @Override
            public void onSuccess(VmAccessKey vm) {
                fail("an empty code is refused");
            }

            @Override
            public void onFailure(ApiException e) {
                super.onFailure(e);
                failure.set(e);
            }
        });
        // The answer arrives on another thread, so waitFor idles the main looper until the failure
        // has been recorded.
        waitFor(() -> failure.get() != null);

        assertEquals(AppServer.CODE_BAD_REQUEST, failure.get().getCode());
        assertEquals("微信授权码为空", failure.get().getDisplayMessage());
        assertEquals("微信授权码为空", ShadowToast.getTextOfLatestToast());
        // The cause is the ServerException built from the envelope, and it keeps the URL of the
        // request that failed.
        assertTrue(((ServerException) failure.get().getCause()).url.endsWith("/user/bindWx"));
    }

    @Test
    public void bodiesThatAreNoEnvelopeAreReadAsTheirOwnType() throws Exception {
        // A JSON array cannot be an envelope, so the converter must parse it straight to String[].
        Converter<ResponseBody, ?> converter = CoohuaGsonConverterFactory.create()
                .responseBodyConverter(String[].class, new Annotation[0], null);
        assertArrayEquals(new String[]{"a"}, (String[]) converter.convert(ResponseBody.create(null, "[\"a\"]")));
    }

    @Test
    public void failuresGetTheCodesTheHandlerKnows() {
        // Parse errors map to 1001, an unknown host or refused connection to 1002, a timeout to
        // 1003 and any other exception to 1000; an HTTP error keeps its status, here 502.
        assertEquals(1001, ExceptionEngine.handleException(new JsonSyntaxException("x")).getCode());
        assertEquals(1002, ExceptionEngine.handleException(new UnknownHostException("x")).getCode());
        assertEquals(1002, ExceptionEngine.handleException(new ConnectException("x")).getCode());
        assertEquals(1003, ExceptionEngine.handleException(new SocketTimeoutException("x")).getCode());
        assertEquals(1000, ExceptionEngine.handleException(new IllegalStateException("x")).getCode());
        HttpException http = new HttpException(Response.error(502, ResponseBody.create(null, "")));
        assertEquals(502, ExceptionEngine.handleException(http).getCode());
    }

    @Test
    public void userIdIsThePartOfTheKeyAfterTheFirstUnderscore() {
        // For "abc_123_x" the id is the text between the first and second underscore, "123". An
        // empty key leaves the earlier id in place, and begin sets the key the same way, giving
        // "456".
        App.user().setAccessKeyAndUserId("abc_123_x");
        assertEquals("123", App.userId());
        App.user().setAccessKeyAndUserId("");
        assertEquals("123", App.userId());
        App.user().begin("def_456", "", "", "", 0, false);
        assertEquals("456", App.userId());
    }
}
