/*
 * Abstract module with init and reInit hooks; both public flags start false and are never set
 * here.
 */
package app.module2;

import android.content.Context;

public abstract class BaseModule {
    public boolean isExecInit = false;
    public boolean isExecReInit = false;
    public abstract void init(Context context);

    public abstract void reInit(Context context);

}
