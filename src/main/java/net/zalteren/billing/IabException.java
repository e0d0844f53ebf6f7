package net.zalteren.billing;

/**
 * Thrown by a billing operation that failed; carries the {@link IabResult} that says why.
 */
public final class IabException extends Exception {

    private final IabResult result;

    public IabException(IabResult result) {
        // The exception message is the result's message, so a logged exception already says why.
        super(result.getMessage());
        this.result = result;
    }

    public final IabResult getResult() {
        return result;
    }
}
