package com.bravalin.util.vendas;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message falls back to the bare description of the code. Otherwise the
        // description is appended in parentheses after the given text.
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDescription(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    /**
     * Only response code 0 counts as success. Every other value, negatives included, is a failure.
     */
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
	public String toString() { return "IabResult: " + getMessage(); }
}
