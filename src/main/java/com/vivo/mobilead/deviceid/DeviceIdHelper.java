/*
 * Caches the device's OAID and VAID advertising identifiers and a support status in one lazily
 * created singleton. If the manufacturer matches a decoded string, values come straight from
 * DeviceIdUtil queries made with the stored context. On other devices, init starts MdidSdkHelper,
 * whose proxy callback fills the fields on a later thread. init also registers a listener with
 * IdListenerRegistry that can overwrite oaid. Call setContext before the getters, because they
 * pass the stored context along.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.IdCallback;
import com.vivo.mobilead.device.IdListenerRegistry;
import com.vivo.mobilead.provider.DeviceIdUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.ad.log.Logger;

import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

public class DeviceIdHelper {

  /**
   * 广告标识符支持状态，-1 表示尚未查询
   */
  private int supportStatus = -1;

  /** vaid */
  private String vaid;

  /** oaid */
  private String oaid;

  private Context context;

  /**
   * Set by the registry callback: true after an id arrives, false after a failure.
   */
  private boolean loaded;

  /**
   * Blocks overlapping init calls. It is cleared when the SDK callback fires or SDK startup
   * throws, and it is volatile so a reset made on the callback thread is seen by callers.
   */
  private volatile boolean inProgress = false;


  private static volatile DeviceIdHelper instance;
  private DeviceIdHelper(){}

  /**
   * Double-checked locking; the volatile field makes the constructed instance visible to other
   * threads.
   */
  public static DeviceIdHelper getInstance() {
    if (instance == null) {
      synchronized (DeviceIdHelper.class) {
        if (instance == null) {
          instance = new DeviceIdHelper();
        }
      }
    }
    return instance;
  }


  /**
   * Returns at once while an earlier start is still pending, so repeated getter calls do not
   * restart the SDK.
   */
  public void init(Context context) {
    if (inProgress) {
      return;
    }
    try {
      inProgress = true;
      try {
        // Class.forName throws if any of these three classes is absent, which jumps to the catch
        // before InitSdk, so a missing SDK only logs.
        Class.forName(decode(new byte[]{}, 227));
        Class.forName(decode(new byte[]{}, 110));
        Class.forName(decryptBase64(new byte[]{}, 83));
        // A dynamic proxy handles the callback by argument count instead of by a fixed method
        // signature.
        MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy
                .newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                  // 回调参数可能为一个或两个，IdSupplier 位于最后
                  @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args != null) {
                      if (args.length == 1) {
                        handleSupplier(args[0]);
                      } else if (args.length == 2) {
                        handleSupplier(args[1]);
                      }
                    }
                    // Cleared after every callback, even one with no IdSupplier, so a later getter
                    // can start init again.
                    inProgress = false;
                    return null;
                  }

                  private void handleSupplier(Object supplier) {
                    if (supplier instanceof IdSupplier) {
                      IdSupplier idSupplier = (IdSupplier) supplier;
                      try {
                        // If getVAID throws after getOAID succeeded, oaid is updated while vaid
                        // keeps its previous value.
                        oaid = idSupplier.getOAID();
                        vaid = idSupplier.getVAID();
                      } catch (Throwable t) {
                      }
                    }
                  }
                }));
      } catch (Throwable t) {
        inProgress = false;
        Logger.logDebug(decode(new byte[]{}, 171), decode(new byte[]{},
                87));
      }
      // Runs whether or not the SDK started, giving a second source for oaid.
      IdListenerRegistry.register(context, listener);
    } catch (Exception e) {

    }
  }


  /**
   * 设置 Context，仅当其 ApplicationContext 不为空时生效
   * @param applicationContext context
   */
  public void setContext(Context applicationContext) {
    if (applicationContext == null || applicationContext.getApplicationContext() == null) {
      return;
    }
    this.context = applicationContext;
  }

  /**
   * 获取是否支持广告标识符查询
   * @return 0、1 或 2；非支持的厂商返回 -1
   */
  public int getSupportStatus() {
    // querySupportStatus only returns 0, 1 or 2, so once a matching vendor has been queried the
    // value is never queried again.
    if (supportStatus == -1) {
      if (isVendorSupported()) {
        supportStatus = querySupportStatus(context);
      }
    }

    return supportStatus;
  }

  /**
   * 获取 vaid
   * @return vaid
   */
  public String getVaid()  {
    // On a matching vendor the query is synchronous. Otherwise init only starts async work, so
    // this call returns the current value (possibly null) and a later call may see the callback's
    // result.
    if (TextUtils.isEmpty(vaid)) {
      if (isVendorSupported()) {
        vaid = DeviceIdUtil.queryVaid(context);
      } else {
        init(context);
      }
    }
    return vaid;
  }

  /**
   * 获取oaid
   * @return oaid
   */
  public String getOaid() {
    if (TextUtils.isEmpty(oaid)) {
      if (isVendorSupported()) {
        oaid = DeviceIdUtil.queryOaid(context);
      } else {
        init(context);
      }
    }
    return oaid;
  }

  /**
   * Writes oaid with no empty check, so an id from the registry replaces any SDK value.
   */
  private IdCallback listener = new IdCallback() {
    @Override public void onSuccess(String id) {
      loaded = true;
      oaid = id;
    }

    @Override public void onFailure(Exception e) {
      loaded = false;
    }
  };


  private static boolean isVendorSupported() {
    String manufacturer = Build.MANUFACTURER;
    // A null or empty manufacturer counts as unsupported.
    if (TextUtils.isEmpty(manufacturer)) {
      return false;
    }

    // Only the manufacturer is lowercased, so the decoded string matches only if it is lowercase
    // itself.
    return manufacturer.toLowerCase().contains(decryptBase64(new byte[]{}, 232)) ||
            manufacturer.toLowerCase().startsWith(decryptBase64(new byte[]{}, 232));
  }

  /**
   * @param context context
   * @return 1 或 0，其余情况及异常时为 2
   */
  private int querySupportStatus(Context context) {
    // 2 covers any info that is neither known answer, including null, as well as any exception.
    int supportStatus = 2;

    try {
      String info = DeviceIdUtil.querySupportInfo(context);
      if (decode(new byte[]{}, 164).equals(info)) {
        supportStatus = 1;
      } else if (decryptBase64(new byte[]{}, 24).equals(info)) {
        supportStatus = 0;
      }
    } catch (Exception e) {
      supportStatus = 2;
    }

    return supportStatus;
  }
}
