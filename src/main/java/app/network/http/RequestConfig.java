/*
 * Default client settings read by HttpClientManager's constructor. The three timeouts are in
 * seconds, since the manager passes them with TimeUnit.SECONDS, and headers starts empty.
 */
package app.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求配置类
 */
public class RequestConfig {
  public Map<String, String> headers;
  public int connectTimeout;
  public int writeTimeout;
  public int readTimeout;

  public RequestConfig() {
    this.connectTimeout = 60;
    this.writeTimeout = 60;
    this.readTimeout = 60;
    // LinkedHashMap keeps insertion order, so toString lists headers in the order they were added.
    this.headers = new LinkedHashMap<>();
  }

  @Override
  public String toString() {
    return o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 186) + connectTimeout + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 69) + headers + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 52) + readTimeout + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 202) + writeTimeout + '}';
  }
}
