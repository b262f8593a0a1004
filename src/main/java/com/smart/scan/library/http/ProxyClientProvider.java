/*
 * Hands out one static client, built at class load with the debug flag then set.
 */
package com.smart.scan.library.http;

public class ProxyClientProvider {

    private static ProxyClient client =  new com.smart.scan.library.http.wrap.OkHttpProxyClient(ProxyFactory.isDebug());

    public static ProxyClient getClient(){
        return client;
    }

}
