/*
 * Event carrying a status message, posted on the default EventBus after a Google native ad is
 * shown.
 */
package com.security.master.anti.virus.prod.ads;

public class StatusEvent {
    String message;

    public String getMessage() {
        return message;
    }

    public StatusEvent(int code, String message) {
        this.message = message;

    }

}
