/*
 * Lists three tracker kinds: app, global and ecommerce.
 */
package net.zalteren.activities;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
