/*
 * Starts the MSA device identifier SDK and, when the SDK reports back through OnSupport, logs the
 * OAID, VAID and AAID and hands the OAID, together with the app id and init listener captured at
 * construction, to an AppIdsUpdater.
 */
package com.valtevio.ad.ydadlib.poly.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valtevio.ad.ydadlib.OnInitListener;

public class MiitHelper implements IIdentifierListener {

    private OnInitListener mInitListener;
    private String mAppId = "";
    private AppIdsUpdater mAppIdsUpdater;

    public MiitHelper(String appid, OnInitListener listener,AppIdsUpdater callback) {
        mAppId = appid;
        mInitListener = listener;
        mAppIdsUpdater = callback;
    }
    public int getDeviceIds(Context cxt) {
        //可以通过方法的返回值判断是否正常支持 OAID
        int nres = initMdidSdk(cxt);
        YunLogUtils.d("return value: " + nres);

        return nres;
    }
    /**
     * 初始化MSA SDK，结果通过OnSupport回调
     */
    private int initMdidSdk(Context cxt) {

        // The returned integer is the SDK's immediate result code; the identifiers arrive later in
        // OnSupport, which this object receives because it passes itself as the listener.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With no supplier the updater is never called, so the stored listener gets nothing
        // through this path.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        YunLogUtils.d("OnSupport:" + builder);

        // The OAID is forwarded whatever isSupport says.
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid(mAppId, mInitListener, oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String appId, OnInitListener listener, String oaid);
    }
}
