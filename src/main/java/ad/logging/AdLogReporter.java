/*
 * Turns ad clicks and show results into event lines sent through HelperManager's starryLog, in a
 * fixed space-separated format and with an empty parameter map.
 */
package ad.logging;

import android.text.TextUtils;

import com.norrovex.adbase.callback.BaseADCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import java.util.HashMap;

public class AdLogReporter implements BaseADCallback {

    /**
     * For a banner with pid p and no error the line reads "adg-app-default pid-<vendor>
     * adtype-banner adid-p slotid-default"; the error part is added only for a non-empty error.
     */
    private String adLog(ADVendorType vendorType, ADType adType, String pid, String slotId, String error){
        StringBuilder sb = new StringBuilder();
        sb.append("adg-app-default");
        sb.append(" ");
        sb.append("pid-").append(vendorType.getVendor());
        sb.append(" ");
        sb.append("adtype-").append(getType(adType));
        sb.append(" ");
        sb.append("adid-").append(pid);
        sb.append(" ");
        sb.append("slotid-").append(slotId);
        if(!TextUtils.isEmpty(error)) {
            sb.append(" ");
            sb.append("error-").append(error);
        }
        return sb.toString();
    }

    /**
     * Three dialog types share the tag native and both insert types share pop; any other type
     * yields an empty string, leaving a bare adtype- in the line.
     */
    private String getType(ADType type){
        if(type == ADType.BANNER){
            return "banner";
        }else if(type == ADType.REWARD_VIDEO){
            return "rv";
        }else if(type == ADType.DIALOG_BANNER){
            return "native";
        }else if(type == ADType.PRELOAD_DIALOG){
            return "native";
        }else if(type == ADType.RENDER_DIALOG){
            return "native";
        }else if(type == ADType.INSERT_POP){
            return "pop";
        }else if(type == ADType.INSERT_SCREEN){
            return "pop";
        }else if(type == ADType.SPLASH){
            return "splash";
        }
        return "";
    }

    @Override
    public void onClickAD(ADVendorType vendorType, ADType adType, String pid) {
        // Clicks pass an empty error, so the line has no error part.
        HelperManager.getInstance().starryLog("clickad",adLog(vendorType, adType, pid, "default", ""),new HashMap<>(0));
    }

    @Override
    public void printLog(LogKey logKey, ADVendorType vendorType, ADType adType, String pid, int status, String msg) {
        String eventKey;
        // Only SHOW_SUCCESS counts as success; every other LogKey is reported as a failure, with
        // msg as the error part.
        if(logKey == LogKey.SHOW_SUCCESS) {
            eventKey = "showadsuc";
        }else{
            eventKey = "showadfail";
        }
        HelperManager.getInstance().starryLog(eventKey,adLog(vendorType, adType, pid, "default", msg),new HashMap<>(0));
    }
}
