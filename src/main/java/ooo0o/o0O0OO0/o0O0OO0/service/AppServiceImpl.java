/*
 * Implements AppLifecycleListener by forwarding each callback to the PopupController singleton.
 * setEnabled passes its flag straight through, while showApproveDialog always passes true to the
 * same showIfAllowed call.
 */
package ooo0o.o0O0OO0.o0O0OO0.service;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.popup.core.PopupController;
import app.services.registry.api.AppLifecycleListener;

/*
 * @description: 服务接口的实现类，实现定义好的接口方法
 * 注意添加 @ServiceImpl 注解
 */
@ServiceImpl
public class AppServiceImpl implements AppLifecycleListener {
    @Override
    public void releaseResources() {
        PopupController.getInstance().getLayoutParams();
    }

    @Override
    public void applyWindowFlags() {
        // JELLY_BEAN_MR1 is API 17, so on older devices polling is never started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PopupController.getInstance().startPolling();
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        PopupController.getInstance().showIfAllowed(enable);
    }

    @Override
    public void showApproveDialog() {
        PopupController.getInstance().showIfAllowed(true);
    }
}
