/*
 * Gives callers one shared HomeApi instance, which ProxyFactory builds from the annotated
 * interface methods below. Each method is bound to a server path for home configuration, tools,
 * tutorials or feature authorization.
 */
package com.smart.scan.homepage.home.api;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.homepage.tutorial.data.TutorialInfoData;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.GET;
import com.smart.scan.library.http.HEADER;
import com.smart.scan.library.http.JsonBody;
import com.smart.scan.library.http.POST;
import com.smart.scan.library.http.POSTJSON;
import com.smart.scan.library.http.ProxyFactory;
import com.smart.scan.library.http.RequestParamsNoEncrypt;
import com.smart.scan.library.http.bean.Response;

import java.util.Map;

/**
 * 首页配置相关接口
 */
public class HomeApiHolder {

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the proxy, only on the
     * first getHomeApi call. Class initialization makes that happen once even when callers arrive
     * concurrently.
     */
    private static class HomeApiInstance {
        public static final HomeApi api = new ProxyFactory.Builder().build().create(HomeApi.class);
    }

    public static HomeApi getHomeApi() {
        return HomeApiInstance.api;
    }

    public interface HomeApi {
        @POSTJSON
        @POST("/app/feature/auth")
        @RequestParamsNoEncrypt
        Call<Response<Object>> featureAuth(@HEADER Map<String, String> header, @JsonBody String params);

        @GET("/app/config/index")
        Call<Response<HomeInfoEntity>> getHomeConfigInfo();
        @GET("/app/config/tools")
        Call<Response<ToolInfoEntity>> getToolsInfo();
        @GET("/app/config/tutorials")
        Call<Response<TutorialInfoData>> getTutorialInfo();
    }
}
