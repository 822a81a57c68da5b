/*
 * Plain public fields with no checks. A new instance is a text message with no action and no
 * forced action, and every string, including the report URIs viewURI and clickURI, starts as null.
 */
package com.belrofen.flap.service.message;

/**
 * One message as its caller fills it in for FLAPMessage.
 */
public class FLAPMessageData {
    public FLAPMessageStyle style = FLAPMessageStyle.TEXT;
    public String imageURI;
    public String placement;
    public FLAPMessageActionType actionType = FLAPMessageActionType.NONE;
    public String action;
    public boolean forceAction;
    public String titleString;
    public String textString;
    public String confirmString;
    public String cancelString;
    /** Unix time in seconds when the message expires; 0 when it doesn't. */
    public long expiresUnixTimestamp;
    public String viewURI;
    public String clickURI;
}
