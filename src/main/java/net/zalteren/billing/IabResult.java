/*
 * Immutable outcome of a billing call: an IabError plus a display message built from it. The int
 * constructor maps a raw response code through IabError.fromCode, and success means exactly
 * IabError.OK.
 */
package net.zalteren.billing;

/**
 * Represents an in-app billing operation result.
 * * reason - IabError.message - may also have a message with more information
 */
public final class IabResult {
    private final IabError result;

    private final String message;

    public IabResult(int responseCode, String message) {
        this(IabError.fromCode(responseCode), message);
    }

    public IabResult(IabError errorCode) {
        this(errorCode, null);
    }

    public IabResult(IabError errorCode, String message) {
        result = errorCode;

        // A null, empty or whitespace-only message falls back to the error's own text; otherwise
        // both are joined, so message "Network down" with error text "E" gives "Network down
        // (response: E)".
        if (message == null || message.trim().length() == 0) {
            this.message = errorCode.message;
        } else {
            this.message = message + " (response: " + errorCode.message + ")";
        }
    }

    public final IabError getResult() {
        return result;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        return result == IabError.OK;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IabResult iabResult = (IabResult) o;

        // Only the error takes part in equality and hashing, so two results with the same error
        // but different messages are equal.
        return result == iabResult.result;
    }

    @Override
    public final int hashCode() {
        return result.hashCode();
    }
}
