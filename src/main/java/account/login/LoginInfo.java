/*
 * Holds the three account values that a login reports, filled in through setters. toString renders
 * them as labelled, single-quoted fields closed by a brace.
 */
package account.login;

import app.crypto.text.StringDecoder;
import app.crypto.text.codec.impl.TextDecoder;
import app.sdk.core.base.service.api.listener.AccountInfo;

public class LoginInfo implements AccountInfo {

    public String authToken;
    public String userName;
    public String openId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Each value follows a decoded label and is wrapped in single quotes. A field that was
        // never set prints as null.
        return StringDecoder.getStringNo(new byte[]{}, 118) + authToken + '\'' +
                StringDecoder.getStringNo(new byte[]{}, 242) + openId + '\'' +
                TextDecoder.decode(new byte[]{},218) + userName + '\'' +
                '}';
    }
}
