/*
 * Holds one lazily built proxy for the two login endpoints. The nested holder class is
 * initialized, and the proxy created, on the first getLoginApi call, and JVM class initialization
 * makes that creation happen once even across threads.
 */
package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.GET;
import com.smart.scan.library.http.ProxyFactory;
import com.smart.scan.library.http.bean.Response;

public class LoginApiHolder {
    private LoginApiHolder() {
    }

    /***
     * 获取账号相关接口
     * @return api
     */

    public static LoginApi getLoginApi() {
        return LazyApiHolder.getApi();
    }

    private static class LazyApiHolder {
        private static final LoginApi api = new ProxyFactory.Builder()
                .build()
                .create(LoginApi.class);

        static LoginApi getApi() {
            return api;
        }
    }

    /**
     * Each method maps to a GET path, and the returned Call is enqueued by the caller.
     */
    public interface LoginApi {
        @GET("/app/user/info")
        Call<Response<UserInfoEntity>> getUserInfo();

        @GET("/app/user/logout")
        Call<Response<Object>> userLoginOut();
    }
}
