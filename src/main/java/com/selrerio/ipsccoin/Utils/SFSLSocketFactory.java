package com.selrerio.ipsccoin.Utils;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP(S) 클라이언트와 세션 쿠키. 인증서는 플랫폼이 믿는 것만 믿는다.
 */
public class SFSLSocketFactory {
    private static CookieStore cookieStore = new BasicCookieStore();

    public static HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }

    /**
     * true면 새 쿠키 저장소(로그인), false면 지금의 세션을 이어 간다.
     */
    public static HttpContext getHttpContext(boolean newSession) {
        if (newSession)
            cookieStore = new BasicCookieStore();
        HttpContext context = new BasicHttpContext();
        context.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        return context;
    }
}
