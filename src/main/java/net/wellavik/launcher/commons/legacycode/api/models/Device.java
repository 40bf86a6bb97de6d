package net.wellavik.launcher.commons.legacycode.api.models;

/**
 * A device registered for push notifications, as the legacy API answers it. The app reads no field
 * of it.
 */
public class Device {
}
