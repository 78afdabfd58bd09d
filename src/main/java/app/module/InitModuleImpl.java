package app.module;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.service.callback.InitCallback;
import app.sdk.core.base.service.api.AppModuleService;

@ServiceImpl
public class InitModuleImpl implements AppModuleService {
    @Override
    public void init(Context context) {
        ModuleLoader.instance().init();
    }

    @Override
    public void setCallback(final InitCallback callback) {
        ModuleLoader.instance().setCallback(new ModuleLoader.FinishCallback() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void onAppCreate(Application application) {

    }

}
