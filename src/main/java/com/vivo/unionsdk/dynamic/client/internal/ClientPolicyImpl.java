package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.impl.LocalSdkImpl;
import com.vivo.unionsdk.impl.SdkDelegate;
import com.vivo.unionsdk.login.state.LoginStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: SdkDelegate works through the platform's service and takes over the
 * activities seen so far; LocalSdkImpl is the web client used when the service can't be reached.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new LocalSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType) {
        LoginStateManager.getInstance().init(context.getApplicationContext(), activities);
        return new SdkDelegate();
    }
}
