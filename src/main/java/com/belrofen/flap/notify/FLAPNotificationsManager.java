package com.belrofen.flap.notify;

/**
 * Notifications; here only the log tag of the missing-icon warning.
 */
public class FLAPNotificationsManager {
}
