package com.ixdanix.spilsdk.events.response;

/**
 * An event sent by the page of a web overlay.
 */
public class OverlayResponseEvent extends ResponseEvent {
}
