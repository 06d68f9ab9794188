/*
 * Routes an ad load request to one of four vendor adapters by calling a reflected Method on an
 * adapter object kept in public fields. Whoever fills these fields must pair each load Method with
 * an adapter instance whose class declares it, taking ADType, Activity, ViewGroup, two ints, a
 * String position id and a callback in that order. loadAD picks the pair by vendor type and skips
 * it when either half is null. Any reflection failure becomes a log line, not a callback.
 */
package ad.dialog.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.lang.reflect.Method;

/**
 * 通过反射调用各广告平台适配器的加载方法
 */
public class AdVendorLoader {
    /**
     * Each vendor has a recycle and a load handle; loadAD reads only the load handles, and each
     * must belong to the class of the matching adapter below or invoke throws.
     */
    public Method gdtRecycleMethod;
    public Method gdtLoadMethod;
    public Method csjRecycleMethod;
    public Method csjLoadMethod;
    public Method admobRecycleMethod;
    public Method admobLoadMethod;
    public Method facebookRecycleMethod;
    public Method facebookLoadMethod;

    public Object gdtAdapter;
    public Object csjAdapter;
    public Object admobAdapter;
    public Object facebookAdapter;

    /**
     * 动态加载广告
     */
    public <Callback extends BaseADCallback> void loadAD(ADVendorType vendorType, ADType adType, Activity context, ViewGroup container, int width, int height, String posId, Callback callback) {
        // 按平台分发
        switch (vendorType) {
            case CSJ:
                try {
                    // When the handle or the adapter has not been set, the call is skipped
                    // silently, so the caller's callback never fires for this attempt.
                    if (csjLoadMethod != null && csjAdapter != null) {
                        csjLoadMethod.invoke(csjAdapter, adType, context, container, width, height, posId, callback);
                    }
                } catch (Exception e) {
                    // getCause unwraps what the adapter itself threw when invoke wraps it; the
                    // failure is only logged, so no onError reaches the callback.
                    ADLog.e("csj loadAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            case GDT:
                try {
                    if (gdtLoadMethod != null && gdtAdapter != null) {
                        gdtLoadMethod.invoke(gdtAdapter, adType, context, container, width, height, posId, callback);
                    }
                } catch (Exception e) {
                    ADLog.e("gdt loadAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            case ADMOB:
                try {
                    if (admobLoadMethod != null && admobAdapter != null) {
                        admobLoadMethod.invoke(admobAdapter, adType, context, container, width, height, posId, callback);
                    }
                } catch (Exception e) {
                    ADLog.e("admob loadAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            case FACEBOOK:
                try {
                    if (facebookLoadMethod != null && facebookAdapter != null) {
                        facebookLoadMethod.invoke(facebookAdapter, adType, context, container, width, height, posId, callback);
                    }
                } catch (Exception e) {
                    ADLog.e("facebook loadAD() method failed : " + MsgUtils.getError(e.getCause()));
                }
                break;
            // Any other vendor loads nothing and never calls the callback.
            default:
                break;
        }
    }

    /**
     * Overload for ads without a size: the adapter receives width and height as 0, 0.
     */
    public <Callback extends BaseADCallback> void loadAD(ADVendorType vendorType, ADType adType, Activity context, ViewGroup container, String posId, Callback callback) {
        this.loadAD(vendorType, adType, context, container, 0, 0, posId, callback);
    }
}
