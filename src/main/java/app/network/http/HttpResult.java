/*
 * Mutable holder filled field by field by HttpClientManager. Its defaults let a request that got
 * no response still read as code 500 with empty message and content.
 */
package app.network.http;

/**
 * HTTP请求结果
 */
public class HttpResult {
    /**
     * Stays 500 when a synchronous call fails before a response arrives.
     */
    public int code = 500;
    public String message = "";
    public String content = "";
    /**
     * Filled only by HttpClientManager.post3 and null otherwise; the other paths fill content
     * instead.
     */
    public byte[] rawBody;
    /**
     * No setter exists, so it stays 0 unless assigned directly.
     */
    public long elapsed = 0L;

    public String getMessage() {
        return message;
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    /**
     * Same value as getContent.
     */
    public String getBody() {
        return content;
    }

    public void setRawBody(byte[] rawBody) {
        this.rawBody = rawBody;
    }

    public int getCode() {
        return code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 67) + content + '\'' + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 202) + code + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.o0O0OO0_2.o0O0OO0(new byte[]{}, 233) + elapsed + o0ooO0OO.oooO0OO.oooO0OO.o0O0OO0.o0O0OO0.oooO0OO_2.o0O0OO0(new byte[]{}, 177) + message + '\'' + '}';
    }
}
