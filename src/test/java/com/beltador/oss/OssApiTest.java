package com.beltador.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beltador.oss.ret.AcquireResult;
import com.beltador.oss.util.NetworkModule;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.CommonParamsCreator;
import com.dalmeto.bfflogin.imp.UserNetworkApi;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffStandIn;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.oss.util.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * The two steps of an upload as Oss makes them (while Oss waits for PCUser): the authorization from the BFF with
 * the md5 extend, then the form post to its address; a file other than the one authorized is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssApiTest {
    private static final MediaType FORM = MediaType.parse("multipart/form-data");
    private BffStandIn standIn;

    @After
    public void tearDown() throws Exception {
        standIn.server.shutdown();
    }

    @Test
    public void authorizedPostStoresTheBytesAndAnotherFileIsRefused() throws Exception {
        standIn = new BffStandIn();
        Bff.init(standIn.builder.build());
        LoginResult login = NetworkModule.createBff(UserNetworkApi.class)
                .passwordLogin("o", "pw", null, "cn", CommonParamsCreator.create()).execute().body().getData();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.txt");
        Files.write(file.toPath(), "hello oss".getBytes());
        long ts = Utils.currentTimeSeconds();
        Result<AcquireResult> auth = NetworkModule.createBff(OssApi.class).acquire(login.getNid(), login.getToken(), "fb",
                "log", "txt", "a", "dev", Utils.getExtendString(file.getPath(), ts), ts, "a.txt", "", "").execute().body();
        AcquireResult acquire = auth.getData();

        Map<String, RequestBody> params = new HashMap<>();
        acquire.getParams().forEach((k, v) -> params.put(k, RequestBody.create(v, FORM)));
        Response<String> other = NetworkModule.create(OssApi.class).putObject(acquire.getAddress(), params,
                MultipartBody.Part.createFormData("file", "a.txt", RequestBody.create("other".getBytes(), FORM)),
                acquire.getAddHeader()).execute();
        assertEquals(400, other.code());
        Response<String> put = NetworkModule.create(OssApi.class).putObject(acquire.getAddress(), params,
                MultipartBody.Part.createFormData("file", "a.txt", RequestBody.create(file, FORM)),
                acquire.getAddHeader()).execute();
        assertEquals(204, put.code());
        String url = acquire.getUrl() + "&versionId=" + put.headers().get("x-oss-version-id");
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals("hello oss".getBytes(), stored);
    }
}
