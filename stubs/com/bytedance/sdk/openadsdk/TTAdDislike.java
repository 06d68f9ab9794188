/*
 * Stand-in for the CSJ ad SDK's dislike callback type (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
