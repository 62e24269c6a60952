/*
 * Posts a JSON string to the configured host and returns the response body, retrying when an
 * attempt fails with an I/O error. doRequest loops over postRequest. postRequest builds the
 * request with getHttpPost (timeouts, content type, optional proxy) and a fresh client with
 * getHttpClient (proxy credentials when required), then closes both after each attempt. The proxy
 * and config fields are read again on every request, so the setters take effect from the next
 * call. The static main is a standalone demo of a GET through an authenticating proxy and shares
 * nothing with instances.
 */
package com.fenrimex.mpp.api.connection;

import com.fenrimex.mpp.api.client.MppClientConfig;

import java.io.IOException;
import java.text.MessageFormat;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeHttpClient {
    private static final Logger LOG = LoggerFactory
            .getLogger(NativeHttpClient.class);

    /**
     * May be null, in which case requests go out directly with no proxy route and no credentials.
     */
    private MppHttpProxy _proxy;
    /**
     * Supplies the host, timeouts and retry count; it must be non-null, since the constructor and
     * every request dereference it.
     */
    private MppClientConfig _mppClientConfig;

    public NativeHttpClient(MppHttpProxy proxy,
                                   MppClientConfig config) {
        _mppClientConfig = config;
        _proxy = proxy;
        String message = MessageFormat.format("Created instance with connectionTimeout {0}, maxRetryTimes {1}",
                _mppClientConfig.getCONNECTION_TIMEOUT(), _mppClientConfig.getMAX_RETRY_TIMES());
        LOG.info(message);
    }

    /**
     * Makes at most MAX_RETRY_TIMES + 1 attempts and retries only IOException, which includes the
     * ClientProtocolException thrown for a non-2xx status. Any other exception, or an IOException
     * on the last attempt, is rethrown wrapped in a plain Exception. Example: with 2 retries,
     * failures on attempts 0 and 1 continue and a failure on attempt 2 is thrown.
     */
    public String doRequest(String url, String content) throws Exception {
        String msg = null;
        // If this is negative the loop body never runs, and the method returns null without
        // sending anything.
        int max_retryTimes = this._mppClientConfig.getMAX_RETRY_TIMES();
        for (int i = 0; i <= max_retryTimes; i++) {
            try {
                msg = this.postRequest(url, content);
            } catch (Exception e) {
                if ((!(e instanceof IOException)) || i >= max_retryTimes) {
                    throw new Exception(e);
                } else {
                    continue;
                }
            }
            // Reached only when postRequest returned, so the first success ends the loop.
            break;

        }
        return msg;
    }

    /**
     * Makes a single attempt with no retry; a new client is built and closed on each call, so no
     * connection carries over between calls.
     */
    public String postRequest(String url, String content) throws Exception {
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse httpResponse = null;
        try {
            //使用httpClient发送http请求
            //获取post请求
            HttpPost httpPost = getHttpPost(url);

            //请求参数放入HttpEntity,发起请求
            HttpEntity entity = new StringEntity(content,
                    Consts.UTF_8);
            httpPost.setEntity(entity);

            //执行请求
            httpClient = getHttpClient();
            httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any status outside 200 to 299 becomes an exception, and since it is an IOException,
            // doRequest retries it.
            if (statusCode < 200 || statusCode >= 300) {
                throw new ClientProtocolException("Unexpected response status: " + statusCode);
            }
            //获取请求返回的json
            return EntityUtils.toString(httpResponse.getEntity());
        } finally {
            // Runs in finally, so the response and then the client are closed whether the body was
            // read or an exception left the try block.
            if (httpResponse != null) {
                httpResponse.close();
            }
            if (httpClient != null) {
                httpClient.close();
            }
        }
    }

    /**
     * Builds the full URL as HOST followed directly by url with nothing inserted between them, so
     * a path such as /register/tags/all supplies its own leading slash.
     */
    private HttpPost getHttpPost(String url) {
        // 配置请求的超时设置
        RequestConfig requestConfig = RequestConfig
                .custom()
                .setConnectTimeout(_mppClientConfig.getCONNECTION_TIMEOUT())
                .setConnectionRequestTimeout(
                        _mppClientConfig.getCONNECTION_TIMEOUT())
                .setSocketTimeout(_mppClientConfig.getSOCKET_TIMEOUT()).build();

        // CONNECTION_TIMEOUT serves both as the connect timeout and as the wait for a connection
        // from the pool, while SOCKET_TIMEOUT bounds each wait for data.
        HttpPost httpPost = new HttpPost(_mppClientConfig.getHOST() + url);
        httpPost.setHeader("Content-Type", "application/json;charset=utf-8");
        if (_proxy == null) {
            httpPost.setConfig(requestConfig);
        } else {
            HttpHost proxy = new HttpHost(_proxy.getHost(), _proxy.getPort());
            // copy keeps the three timeouts and only adds the proxy route.
            RequestConfig config = RequestConfig.copy(requestConfig).setProxy(proxy).build();
            httpPost.setConfig(config);
        }
        return httpPost;
    }

    /**
     * Credentials are attached only when the proxy reports that authentication is needed, and they
     * are scoped to the proxy's host and port. The route to the proxy itself comes from the
     * request config, not from this client.
     */
    private CloseableHttpClient getHttpClient() {
        CloseableHttpClient client;

        if (_proxy != null && _proxy.isAuthenticationNeeded()) {
            AuthScope authScope = new AuthScope(_proxy.getHost(), _proxy.getPort());
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(_proxy.getUsername(), _proxy.getPassword());
            CredentialsProvider credsProvider = new BasicCredentialsProvider();
            credsProvider.setCredentials(authScope, credentials);

            client = HttpClients.custom()
                    .setDefaultCredentialsProvider(credsProvider)
                    .build();
        } else {
            client = HttpClients.createDefault();
        }

        return client;
    }

    public MppHttpProxy get_proxy() {
        return _proxy;
    }

    /**
     * Read on every request, so a new proxy applies from the next postRequest onward.
     */
    public void set_proxy(MppHttpProxy _proxy) {
        this._proxy = _proxy;
    }

    public MppClientConfig get_mppClientConfig() {
        return _mppClientConfig;
    }

    /**
     * Read on every request, so a new host, timeout or retry count applies from the next call
     * onward.
     */
    public void set_mppClientConfig(MppClientConfig _mppClientConfig) {
        this._mppClientConfig = _mppClientConfig;
    }

    /**
     * Standalone demo that sends one GET through a password-protected proxy with fixed host, port
     * and credentials, then prints the body.
     */
    public static void main(String[] args) throws ClientProtocolException, IOException {
        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        AuthScope authScope = new AuthScope("10.185.113.100", 8002);
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials("proxy_user", "PROXY_PASSWORD");
        credsProvider.setCredentials(authScope, credentials);

        CloseableHttpClient httpclient = HttpClients.custom()
                .setDefaultCredentialsProvider(credsProvider)
                .build();

        // Specify the host, as the argument
        HttpHost proxy = new HttpHost("10.185.113.100", 8002);

        // Specify the proxy, as a config parameter
        RequestConfig config = RequestConfig.custom().setProxy(proxy).build();
        HttpGet httpget = new HttpGet("http://www.baidu.com");
        httpget.setConfig(config);
        // Execute the request
        CloseableHttpResponse response = httpclient.execute(httpget);
        String s = EntityUtils.toString(response.getEntity());
        System.out.println(s);
        response.close();
        httpclient.close();
    }
}
