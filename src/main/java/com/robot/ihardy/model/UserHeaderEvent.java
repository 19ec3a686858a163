package com.robot.ihardy.model;

/**
 * EventBus event: the user's avatar changed to the given URL.
 */
public class UserHeaderEvent {

    private String headerUrl;

    /**
     * The URL is fixed at construction; subscribers read it through getHeaderUrl.
     */
    public UserHeaderEvent(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
