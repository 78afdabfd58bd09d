/*
 * Builds an HTTP request whose parameters are filled with device information at construction,
 * optionally encrypted when the payload is first built, and whose response body is decoded to JSON
 * and handed to a ResponseParser. getPayload takes one of two paths by request type. Type 1 puts
 * the parameters into the URL and encrypts that URL. Any other type keeps the payload and merges
 * encrypted parameters into the shared params map. The params map, the cached result and the sign
 * flags are the state shared by the constructor, getPayload and getParams.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.parser.ResponseParser;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.SignHelper;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends BaseRequest {

    /**
     * Public and mutable. The constructor adds device entries, and getPayload adds encrypted
     * entries and removes plaintext keys, so callers see the map change after getPayload runs.
     */
    public HashMap<String, String> params;

    /**
     * Cache of the built payload or URL. Only a non-empty value stops getPayload from rebuilding,
     * so an empty payload is rebuilt and params re-encrypted on every call.
     */
    private String result;
    private ResponseParser parser;
    private boolean signEnabled;
    /**
     * After a build this is true when encryption succeeded or was not attempted, and false only
     * when encryption threw.
     */
    private boolean signResult;

    public EncryptedRequest(int method, String url, HashMap<String, String> params, RequestConfig requestConfig, ResponseParser parser) {
        super(method, url, requestConfig);
        this.params = params;
        this.parser = parser;
        setSignEnabled(true);
        // A null map is replaced so fillDeviceInfo and later puts have somewhere to write; a map
        // passed in is mutated in place.
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        DeviceParams.fillDeviceInfo(this.params);
    }


    @Override
    public Object parseResponse(ResponseData rd) throws RequestException {
        try {
            byte[] bytes = new byte[0];
            try {
                // If reading fails, the trace is printed and decoding continues with the empty
                // array, leaving the JSON step below to fail on it.
                bytes = HttpUtils.readAllBytes(rd.content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String rt = new String(bytes, HttpUtils.parseHeaderParam(rd.headers, Base64CipherKt.decryptBase64(new byte[]{}, 83)));
            String decode;
            JSONObject js;
            try {
                decode = HttpUtils.identity(rt);
                js = new JSONObject(decode);
                Logger.d(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 3) + decode);
            } catch (JSONException e) {
                Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 230), e);
                // Malformed JSON is reported with code 402120, and any other decoding failure with
                // 402121.
                throw new RequestException(402120, StringDecoder.decode(new byte[]{}, 91));
            } catch (Exception e) {
                Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 185), e);
                throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 66));
            }
            if (parser != null) {
                return parser.parse(js);
            }
            // With no parser, the body is still read and checked as JSON, but null is returned.
            return null;
        } catch (UnsupportedEncodingException e) {
            // The charset name taken from the headers can be rejected by the String constructor.
            // This, and a JSONException raised by parser.parse, both end in the 402121 exception
            // below.
            Logger.e(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 201), e);
        } catch (JSONException e) {
            Logger.e(Base64CipherKt.decryptBase64(new byte[]{}, 243), Base64CipherKt.decryptBase64(new byte[]{}, 246), e);
        }
        throw new RequestException(402121, Base64CipherKt.decryptBase64(new byte[]{}, 64));
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getPayload() {
        // Built only once while the result is non-empty, so repeated calls do not encrypt again or
        // call requestAndStore again.
        if (TextUtils.isEmpty(result)) {
            SignHelper signHelper = SignHelper.getInstance();
            String payload = super.getPayload();
            boolean isSetSignResult = true;
            if (getRequestType() == 1) {
                // 参数拼接到url上
                payload = DeviceParams.replacePlaceholders(payload, params);
                String pEncryParams = "";
                if (isSignEnabled()) {
                    try {
                        // A fresh key is generated for each build. Any Throwable, not just an
                        // Exception, clears the encrypted URL and sends control to the unencrypted
                        // branch.
                        pEncryParams = signHelper.encryptUrl(payload, signHelper.generateKey());
                    } catch (Throwable e) {
                        VOpenLog.w(Base64CipherKt.decryptBase64(new byte[]{}, 183), Base64CipherKt.decryptBase64(new byte[]{}, 109) + e.getMessage());
                        pEncryParams = "";
                        isSetSignResult = false;
                    }
                }
                // 加密失败时使用未加密的url
                String url;
                // The boolean passed to sendRequest differs between the branches: false with the
                // encrypted URL, true with the plain payload. The returned value is then appended
                // under a different parameter name in each case.
                if (isSignEnabled() && isSetSignResult) {
                    String sign = HttpUtils.sendRequest(payload, false, pEncryParams, false);
                    url = HttpUtils.appendParam(pEncryParams, StringDecoder.decode(new byte[]{}, 83), sign);
                } else {
                    String sign = HttpUtils.sendRequest(payload, true, "", false);
                    url = HttpUtils.appendParam(payload, StringDecoder.decode(new byte[]{}, 86), sign);
                }
                Logger.d(StringDecoder.decode(new byte[]{}, 238), Base64CipherKt.decryptBase64(new byte[]{}, 35) + url);
                result = url;
            } else {
                result = payload;
                if (isSignEnabled()) {
                    try {
                        byte[] key = signHelper.generateKey();
                        // Only the keys listed by getEmptyArray are encrypted. The returned
                        // entries are merged into params, and a null or empty result leaves params
                        // unchanged.
                        Map<String, String> encrypted = signHelper.encryptParams(DeviceParams.filterKeys(params, DeviceParams.getEmptyArray()), key);
                        if (encrypted != null && encrypted.size() > 0) {
                            params.putAll(encrypted);
                        }
                    } catch (Throwable e) {
                        // On failure, three params are read for the error report. Missing keys
                        // give null rather than the empty defaults.
                        isSetSignResult = false;
                        String token = "";
                        String project = "";
                        String sceneId = "";
                        if (params != null) {
                            token = params.get(StringDecoder.decode(new byte[]{}, 169));
                            project = params.get(StringDecoder.decode(new byte[]{}, 96));
                            sceneId = params.get(Base64CipherKt.decryptBase64(new byte[]{}, 229));
                        }
                        ErrorReporter.getInstance().reportError(e, true, token, project, sceneId);
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 141), Base64CipherKt.decryptBase64(new byte[]{}, 19) + e.getMessage());
                    }
                }
                // Called before the plaintext keys are removed, so it receives params holding both
                // the plain and the encrypted entries.
                HttpUtils.requestAndStore(result, params);
                // 加密成功后移除明文参数
                if (isSignEnabled() && isSetSignResult) {
                    for (String emptyArray : DeviceParams.getEmptyArray()) {
                        params.remove(emptyArray);
                    }
                }
            }
            // Recorded even when signing is disabled, in which case it stays true.
            setSignResult(isSetSignResult);
        }
        return result;
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

    public void setSignEnabled(boolean signEnabled) {
        this.signEnabled = signEnabled;
    }

    public void setSignResult(boolean signResult) {
        this.signResult = signResult;
    }

}
