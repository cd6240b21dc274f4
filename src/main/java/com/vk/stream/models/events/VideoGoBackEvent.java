/*
 * Carries a previous holder id string and a ready flag that starts false.
 */
package com.vk.stream.models.events;

public class VideoGoBackEvent {

    private String prevHolderId;
    private boolean holderReady = false;

    public String getPrevHolderId() {
        return prevHolderId;
    }

    public void setPrevHolderId(String prevHolderId) {
        this.prevHolderId = prevHolderId;
    }

    public boolean isHolderReady() {
        return holderReady;
    }

    public void setHolderReady(boolean holderReady) {
        this.holderReady = holderReady;
    }

    /**
     * Can only lower the flag: false clears it, while true leaves it unchanged, so a false flag
     * stays false after setHolderReadyChecked(true).
     */
    public void setHolderReadyChecked(boolean holderReady){
        if (!holderReady){
            this.holderReady = holderReady;
        }
    }

}
