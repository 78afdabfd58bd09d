package app.cdkey.ui;

import app.crypto.text.Base64CipherKt;

public class ResultDispatcher {
    public static ResultDispatcher instance;
    public ResultListener listener;

    public ResultDispatcher(){
        Base64CipherKt.decryptBase64(new byte[]{}, 79);
        listener = null;
    }

    public static ResultDispatcher getInstance(){
        if(instance == null){
            instance = new ResultDispatcher();
        }
        return instance;
    }

    public void dispatch(boolean action){
        if (listener != null) {
            listener.onResponse(action);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener{
        void onResponse(boolean success);
    }
}
