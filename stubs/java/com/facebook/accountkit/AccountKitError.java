// Stand-in for Facebook Account Kit (not served here): why a sign-in or account call failed.
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        ARGUMENT_ERROR("The phone number is not valid"),
        LOGIN_INVALIDATED("No account is signed in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
