package net.zalteren.billing;

/**
 * Response codes of an in-app billing operation: the store's own codes (0 to 8) and the helper's
 * negative codes for answers it could not read.
 */
public enum IabError {

    OK(0, "OK"),

    USER_CANCELED(1, "User canceled"),

    SERVICE_UNAVAILABLE(2, "Billing service unavailable"),

    BILLING_UNAVAILABLE(3, "Billing unavailable"),

    ITEM_UNAVAILABLE(4, "Item unavailable"),

    DEVELOPER_ERROR(5, "Developer error"),

    ERROR(6, "Error"),

    ITEM_ALREADY_OWNED(7, "Item already owned"),

    ITEM_NOT_OWNED(8, "Item not owned"),

    /** The store's answer lacked a field or held unreadable purchase data. */
    BAD_RESPONSE(-1002, "Bad response received"),

    /** Any code not listed here. */
    UNKNOWN(-1, "Unknown error");

    /**
     * Package-private: callers outside the package compare the enum, not the number.
     */
    final int code;

    public final String message;

    IabError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Linear search over values(). Any unlisted code, e.g. 42, gives UNKNOWN, whose own code is
     * -1.
     */
    public static IabError fromCode(int code) {
        for (IabError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
