/*
 * Contract for loadable modules; init's result decides whether the module is kept.
 */
package app.module;

import android.content.Context;

// 子类由 ModuleLoader 按类名反射创建
public abstract class AppModule {
    public abstract boolean init(Context context);
}
