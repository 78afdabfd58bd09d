/*
 * Lists the ContentValues keys DownloadManager reads and the int statuses it stores; the checks
 * below sort a status by range rather than by named constant.
 */
package com.vivo.ic.dm;

import stringguard.runtime.internal.codec.impl.StringCipher;
import app.crypto.text.StringDecoder;

/** The download queue's columns and status codes (as in Android's download provider). */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        /** The keys a download's ContentValues carry them under (the ad SDK's own, hidden keys). */
        public static final String COLUMN_TITLE = StringDecoder.decode(new byte[]{}, 0);
        public static final String COLUMN_FILE_PATH = StringCipher.decode(new byte[]{}, 24);
        public static final String COLUMN_URI = StringCipher.decode(new byte[]{}, 182);

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            // Any 2xx counts, though 200 is the only one named here.
            return status >= 200 && status < 300;
        }

        public static boolean isStatusPause(int status) {
            // 193 to 196, of which only 193 is named here.
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }

        public static boolean isStatusError(int status) {
            // 400 to 599, which takes in cancel's 490 as well as 495, so DownloadManager tests for
            // cancel separately.
            return status >= 400 && status < 600;
        }
    }
}
