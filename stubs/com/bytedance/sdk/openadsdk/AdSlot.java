// Stand-in for the CSJ (Pangle / bytedance) ad SDK class com.bytedance.sdk.openadsdk.AdSlot.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
