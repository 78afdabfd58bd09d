/*
 * Serves as the crash SDK's client callback. Stats and restart events are only logged. Each
 * generated crash log's file name is recorded through CrashLogRecorder, and logs pass to upload
 * unchanged. onGetCallbackInfo reads three static fields of a class looked up by name: a stack
 * list, a UMCrashCallback and a Context. It then answers one of three logInfo keys with a JSON
 * document of those stacks, the string from a static method called with the Context, or the
 * callback's own text capped at 256 bytes. Unknown keys and any thrown error give null.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.ad.log.Logger;
import app.core.report.crash.CrashLogRecorder;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashClientImpl implements ICrashClient {
   @Override
   //新增crash回调
   public void onAddCrashStats(String key, int addStatsCount, int newStatsCount) {
       // Only writes the stats key and both counts to the debug log; no state is kept.
       Logger.logDebug(
               Base64CipherKt.decryptBase64(new byte[]{}, 195),
               StringDecoder.decode(new byte[]{}, 218)
                       + key
                       + Base64CipherKt.decryptBase64(new byte[]{}, 130)
                       + addStatsCount
                       + StringDecoder.decode(new byte[]{}, 81)
                       + newStatsCount);
   }

   @Override
   //crash发生后回调
   public void onCrashRestarting(boolean isIterationEnd) {
       // isIterationEnd is only logged; nothing here acts on a restart.
       Logger.logDebug(
               StringDecoder.decode(new byte[]{}, 210),
               Base64CipherKt.decryptBase64(new byte[]{}, 88)
                       + isIterationEnd);
   }

   @Override
   //获取日志回调信息
   public String onGetCallbackInfo(String logInfo, boolean full) {
       // Wrapping the whole body in a Throwable catch means a missing class, field or method, or a
       // failed cast, returns null instead of throwing back into the crash SDK.
       try {
           //通过反射读取内部类的数据
           Class<?> coreClass = Class.forName(
                   Base64CipherKt.decryptBase64(new byte[]{}, 158));

           //获取缓存列表
           Field mAllStackListField = coreClass.getDeclaredField(
                   StringDecoder.decode(new byte[]{}, 56));
           // setAccessible lets a non-public field be read, and get(null) works only for a static
           // field; an instance field makes get throw, which the outer catch turns into null.
           mAllStackListField.setAccessible(true);
           ArrayList<String> mAllStackList = (ArrayList<String>) mAllStackListField.get(null);

           //获取回调对象
           Field mCallbackField = coreClass.getDeclaredField(
                   StringDecoder.decode(new byte[]{}, 254));
           mCallbackField.setAccessible(true);
           UMCrashCallback crashCallback = (UMCrashCallback) mCallbackField.get(null);

           //获取全局上下文对象
           Field mContextField = coreClass.getDeclaredField(
                   Base64CipherKt.decryptBase64(new byte[]{}, 168));
           mContextField.setAccessible(true);
           Context mContext = (Context) mContextField.get(null);

           //调试内容
           Logger.logDebug(
                   Base64CipherKt.decryptBase64(new byte[]{}, 49),
                   StringDecoder.decode(new byte[]{}, 170)
                           + mAllStackList.size()
                           + Base64CipherKt.decryptBase64(new byte[]{}, 10)
                           + crashCallback
                           + Base64CipherKt.decryptBase64(new byte[]{}, 164)
                           + mContext
           );

           //入参判断
           if (Base64CipherKt.decryptBase64(new byte[]{}, 5).equals(logInfo)) {
               // An empty stack list returns null rather than a JSON document with an empty array.
               if (mAllStackList == null || mAllStackList.size() <= 0) {
                   return null;
               }

               //头信息
               JSONObject js_root = new JSONObject();
               try {
                   // The header holds the number 0 and a fixed string under two keys, followed by
                   // the stack array.
                   js_root.put(StringDecoder.decode(new byte[]{}, 107), 0);
                   js_root.put(Base64CipherKt.decryptBase64(new byte[]{}, 209),
                           Base64CipherKt.decryptBase64(new byte[]{}, 162));
                   //崩溃堆栈
                   JSONArray js_stack = new JSONArray();
                   // Null entries are skipped, so the array can be shorter than the list; for
                   // example, [a, null, b] yields two items.
                   for (int i = 0; i < mAllStackList.size(); i++) {
                       String stack = mAllStackList.get(i);
                       if (stack != null) {
                           JSONObject js_item = new JSONObject();
                           js_item.put(Base64CipherKt.decryptBase64(new byte[]{}, 84), stack);
                           js_stack.put(js_item);
                       }
                   }
                   //添加崩溃堆栈信息
                   js_root.put(StringDecoder.decode(new byte[]{}, 135), js_stack);
               } catch (Throwable throwable) {
                   // Any JSON error drops the whole report and returns null instead of a partial
                   // document.
                   return null;
               }
               String result = js_root.toString();

               // A failure while logging is swallowed so the built JSON is still returned.
               try {
                   //打印结果
                   Log.i(
                           StringDecoder.decode(new byte[]{}, 168),
                           Base64CipherKt.decryptBase64(new byte[]{}, 121)
                                   + result);
               } catch (Throwable e) {
               }
               return result;

           } else if (Base64CipherKt.decryptBase64(new byte[]{}, 190).equals(logInfo)) {
               //反射调用内部方法获取信息
               Method infoMethod = coreClass.getDeclaredMethod(
                       Base64CipherKt.decryptBase64(new byte[]{}, 186), Context.class);
               infoMethod.setAccessible(true);
               // invoke with a null receiver works only for a static method taking the Context
               // read above; a non-String result throws ClassCastException, which the outer catch
               // turns into null.
               String result = (String) infoMethod.invoke(null, mContext);
               Logger.logDebug(StringDecoder.decode(new byte[]{}, 76),
                       StringDecoder.decode(new byte[]{}, 159)
                               + result);
               return result;
           } else if (StringDecoder.decode(new byte[]{}, 73).equals(logInfo)) {
               //crash之后的回调
               if (crashCallback != null) {
                   String result = crashCallback.onCallback();
                   // A callback that returns null sends nothing. The trimmed text is used only to
                   // measure its length in default-charset bytes; the untrimmed string is returned
                   // or split. A 300-byte result goes to splitByByte with a 256 limit, and a
                   // 256-byte one is returned unchanged.
                   if (result == null) {
                       return null;
                   }
                   //超过256字节时截断
                   return result.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(result, 256) : result;
               } else {
                   return null;
               }
           } else {
               return null;
           }
       } catch (Throwable e) {
           // After printing and logging the error, control falls through to the final return null.
           e.printStackTrace();
           Logger.logInfo(StringDecoder.decode(new byte[]{}, 95),
                   StringDecoder.decode(new byte[]{}, 41)
                           + e);
       }
       return null;
   }

   @Override
   //写入crash日志文件后的回调
   public void onLogGenerated(File dir, String name) {
       Logger.logDebug(
               Base64CipherKt.decryptBase64(new byte[]{}, 195),
               Base64CipherKt.decryptBase64(new byte[]{}, 63)
                       + name
                       + StringDecoder.decode(new byte[]{}, 249)
                       + dir.toString());
       // Only the file name is recorded; the directory is logged but not passed on.
       CrashLogRecorder.record(name);
   }

   /**
    * Logs from client processes are ignored.
    */
   @Override
   public void onClientProcessLogGenerated(String process, File dir, String name) {

   }

   @Override
   //上传日志前回调
   public File onBeforeUploadLog(File filePath) {
       // Returning the same File makes the SDK upload the original log without changes.
       return filePath;
   }
}
