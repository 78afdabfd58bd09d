/*
 * Builds a JSON error report for a throwable. The report combines fixed event labels, the OS
 * release, the device model, the app and position ids from the static option, three identifiers
 * from DeviceIdManager and a truncated stack trace. One instance lives in the nested Holder and is
 * reached through getInstance. Its option is captured once, when that instance is built, so a
 * later reassignment of the static field is not seen.
 */
package com.vivo.mobilead.antifraud.app.context;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.util.IoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.crypto.text.StringDecoder;
import stringguard.runtime.core.text.codec.StringResolver;

import org.json.JSONObject;

public final class ErrorReporter {
    public static final class Holder {
        /**
         * Created when Holder is first initialised, which happens on the first getInstance call.
         */
        private static final ErrorReporter INSTANCE = new ErrorReporter((byte) 0);

        private Holder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * May be null; each use checks it first.
     */
    private VivoAntiFraud.VivoOption option;

    private ErrorReporter() {
        this.option = VivoAntiFraud.option;
    }

    /**
     * The byte argument is ignored; this only delegates to the private no-argument constructor.
     */
    public ErrorReporter(byte b) {
        this();
    }

    public static ErrorReporter getInstance() {
        return Holder.getInstance();
    }

    /**
     * Fills the same fields as buildErrorJson, but sets no stack trace.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo info = new ReportInfo();
        info.setEventName(StringDecoder.decode(new byte[]{}, 233));
        info.setModuleName(StringResolver.decode(new byte[]{}, 30));
        info.setActionName(StringDecoder.decode(new byte[]{}, 244));
        info.setOsVersion(Build.VERSION.RELEASE);
        info.setDeviceModel(Build.MODEL);
        VivoAntiFraud.VivoOption vivoOption = this.option;
        // When no option is set, the app id and position id stay unset on the report.
        if (vivoOption != null) {
            info.setAppId(vivoOption.getAppId());
            info.setPositionId(this.option.getPositionId());
        }
        info.setImei(DeviceIdManager.getInstance().getHashId());
        info.setOaid(DeviceIdManager.getInstance().getFileId());
        info.setVaid(DeviceIdManager.getInstance().getAnyId());
        return info;
    }

    /**
     * Prints each throwable in the cause chain, one after another, into a single buffer, and keeps
     * at most the first 4096 characters. A null input, or any exception while printing, gives an
     * empty string.
     */
    private static String getStackTraceString(Throwable th) {
        if (th == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            while (true) {
                th.printStackTrace(printWriter);
                th = th.getCause();
                if (th == null) {
                    printWriter.close();
                    String stringWriter2 = stringWriter.toString();
                    // For example, a 5000-character trace is cut to its first 4096 characters.
                    if (stringWriter2.length() > 4096) {
                        return stringWriter2.substring(0, 4096);
                    }
                    return stringWriter2;
                }
            }
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Never throws: any failure while building the report is returned as the failure's toString
     * text instead of JSON.
     */
    public final String buildErrorJson(Throwable th) {
        try {
            ReportInfo info = new ReportInfo();
            info.setEventName(StringDecoder.decode(new byte[]{}, 176));
            info.setModuleName(StringResolver.decode(new byte[]{}, 148));
            info.setActionName(StringDecoder.decode(new byte[]{}, 19));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setDeviceModel(Build.MODEL);
            VivoAntiFraud.VivoOption vivoOption = this.option;
            if (vivoOption != null) {
                info.setAppId(vivoOption.getAppId());
                info.setPositionId(this.option.getPositionId());
            }
            info.setImei(DeviceIdManager.getInstance().getHashId());
            info.setOaid(DeviceIdManager.getInstance().getFileId());
            info.setVaid(DeviceIdManager.getInstance().getAnyId());
            info.setStackTrace(getStackTraceString(th));
            // The report's JSON is turned into bytes with the platform default charset, then
            // passed through IoUtils.encode; the result becomes the payload field of the envelope.
            String data = IoUtils.encode(IoUtils.toJson(info).toString().getBytes());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringResolver.decode(new byte[]{}, 209), info.getEventId());
            jsonObject.put(StringResolver.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 174));
            // The position field is added only when an option exists.
            if (this.option != null) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, 228), this.option.getPositionId());
            }
            // This field is always the constant 1.
            jsonObject.put(StringResolver.decode(new byte[]{}, 148), 1);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 150), data);
            jsonObject.put(StringResolver.decode(new byte[]{}, 130), "");
            jsonObject.put(StringResolver.decode(new byte[]{}, 204), "");
            return jsonObject.toString();
        } catch (Throwable e) {
            return e.toString();
        }
    }
}
