/*
 * Exposes ModuleLoader through the AppModuleService interface: init starts module loading and
 * ignores the given context, while setFinishCallback forwards the loader's completion to the
 * caller.
 */
package app.module;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.services.registry.api.AppModuleService;

@ServiceImpl
public class InitModuleImpl implements AppModuleService {
    @Override
    public void init(Context context) {
        ModuleLoader.instance().init();
    }

    @Override
    public void setFinishCallback(final ModuleLoader.FinishCallback callback) {
        // The wrapper is installed even for a null callback, so the loader always sees a non-null
        // callback and posts its finish runnable, which then does nothing.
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
    public void onApplicationCreated(Application application) {

    }

}
