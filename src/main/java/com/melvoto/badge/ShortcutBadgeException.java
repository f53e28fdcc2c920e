package com.melvoto.badge;

/**
 * An exception that indicates there was an error with shortcut badge.
 */
@Deprecated
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
