package app.cdkey.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.open.manager.AdItem;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ApiRequest {
    public String path;
    public int version;
    public String token;
    public String clientId;
    public String contentType;
    public String operation;
    public int mode;
    public int timeout;
    public int protocol;
    public String payload;
    public String url;
    public int insecure = 1;

    public Map<String, Object> params = new HashMap<>();


    public ApiRequest(String path, int version, String token, String clientId, String contentType, String operation, int mode, int timeout, int protocol, String payload, boolean insecure) {
        this.path = path;
        this.version = version;
        this.token = token;
        this.clientId = clientId;
        this.contentType = contentType;
        this.operation = operation;
        this.mode = mode;
        this.timeout = timeout;
        this.protocol = protocol;
        this.payload = payload;
        this.insecure = (insecure == true) ? 0 : 1;
        this.params.put(StringDecoder.decode(new byte[]{}, 0), this.path);
        this.params.put(Base64CipherKt.decryptBase64(new byte[]{}, 121), this.version);
        this.params.put(StringDecoder.decode(new byte[]{}, 149), this.token);
        this.params.put(StringDecoder.decode(new byte[]{}, 7), this.clientId);
        this.params.put(StringDecoder.decode(new byte[]{}, 220), this.contentType);
        this.params.put(Base64CipherKt.decryptBase64(new byte[]{}, 199), this.operation);
        this.params.put(Base64CipherKt.decryptBase64(new byte[]{}, 117), this.mode);
        this.params.put(StringDecoder.decode(new byte[]{}, 5), this.timeout);
        this.params.put(StringDecoder.decode(new byte[]{}, 93), this.protocol);
        this.params.put(Base64CipherKt.decryptBase64(new byte[]{}, 119), this.payload);
        this.params.put(Base64CipherKt.decryptBase64(new byte[]{}, 97), this.insecure);
        buildUrl();
    }

    public void buildUrl(){
        if(mode == 0){
            if(protocol == AdItem.defaultProtocol) {
                url = StringDecoder.decode(new byte[]{}, 4);
            }else{
                url = Base64CipherKt.decryptBase64(new byte[]{}, 32);
            }

            if(operation.equals(StringDecoder.decode(new byte[]{}, 50))){
                url = Base64CipherKt.decryptBase64(new byte[]{}, 59)+url+StringDecoder.decode(new byte[]{}, 60);
            }else if(operation.equals(Base64CipherKt.decryptBase64(new byte[]{}, 195))){
                url = StringDecoder.decode(new byte[]{}, 34)+url+StringDecoder.decode(new byte[]{}, 1);
            }else if(operation.equals(StringDecoder.decode(new byte[]{}, 237))){
                url = StringDecoder.decode(new byte[]{}, 104)+url+StringDecoder.decode(new byte[]{}, 84);
            }else if(operation.equals(StringDecoder.decode(new byte[]{}, 141))){
                url = StringDecoder.decode(new byte[]{}, 138)+url+Base64CipherKt.decryptBase64(new byte[]{}, 181);
            }else if(operation.equals(Base64CipherKt.decryptBase64(new byte[]{}, 219))){
                url = Base64CipherKt.decryptBase64(new byte[]{}, 151)+url+Base64CipherKt.decryptBase64(new byte[]{}, 247);
            }else if(operation.equals(StringDecoder.decode(new byte[]{}, 201))){
                url = StringDecoder.decode(new byte[]{}, 221)+url+Base64CipherKt.decryptBase64(new byte[]{}, 232);
            }else if(operation.equals(Base64CipherKt.decryptBase64(new byte[]{}, 11))){
                url = StringDecoder.decode(new byte[]{}, 115)+url+StringDecoder.decode(new byte[]{}, 128);
            }else if(operation.equals(Base64CipherKt.decryptBase64(new byte[]{}, 137))){
                url = Base64CipherKt.decryptBase64(new byte[]{}, 250)+url+Base64CipherKt.decryptBase64(new byte[]{}, 121);
            }else if(operation.equals(StringDecoder.decode(new byte[]{}, 251))){
                url = StringDecoder.decode(new byte[]{}, 5)+url+Base64CipherKt.decryptBase64(new byte[]{}, 14);
            }else if(operation.equals(StringDecoder.decode(new byte[]{}, 88))){
                url = Base64CipherKt.decryptBase64(new byte[]{}, 90)+url+Base64CipherKt.decryptBase64(new byte[]{}, 18);
            }else if(operation.equals(Base64CipherKt.decryptBase64(new byte[]{}, 142))){
                url = Base64CipherKt.decryptBase64(new byte[]{}, 205)+url+StringDecoder.decode(new byte[]{}, 229);
            }
        }
        this.params.put(StringDecoder.decode(new byte[]{}, 255), url);
    }

    public String getClientId() {
        return clientId;
    }

    public int getInsecure() {
        return insecure;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }

    public int getVersion() {
        return version;
    }

    public String getOperation() {
        return operation;
    }

    public String getPayload() {
        return payload;
    }

    public String getContentType() {
        return contentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject(this.params);
        return json.toString();
    }

    public ApiRequest(Map<String, Object> params){
        this.params = params;
        this.path = (String) params.get(Base64CipherKt.decryptBase64(new byte[]{}, 205));
        this.version = (int) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 119));
        this.token = (String) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 23));
        this.clientId = (String) this.params.get(StringDecoder.decode(new byte[]{}, 150));
        this.contentType = (String) this.params.get(StringDecoder.decode(new byte[]{}, 66));
        this.operation = (String) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 249));
        this.mode = (int) this.params.get(StringDecoder.decode(new byte[]{}, 12));
        this.timeout = (int) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 98));
        this.protocol = (int) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 33));
        this.payload = (String) this.params.get(StringDecoder.decode(new byte[]{}, 123));
        this.insecure = (int) this.params.get(Base64CipherKt.decryptBase64(new byte[]{}, 43));
        buildUrl();
    }
}
