// Stand-in for Facebook Account Kit (not served here): keeps the account signed in through
// AccountKitActivity for this process. Its id is derived from the phone number, so the same number is
// the same account; every sign-in gets a new random access token.
package com.facebook.accountkit;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AccountKit {
    private static Account currentAccount;

    /** Signs the number in (called by AccountKitActivity) and gives the result it hands back. */
    public static synchronized AccountKitLoginResult logIn(PhoneNumber phoneNumber) {
        String number = phoneNumber.toString();
        String id = String.valueOf(UUID.nameUUIDFromBytes(number.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        currentAccount = new Account(id, phoneNumber, null);
        String secret = UUID.randomUUID().toString().replace("-", "");
        return new AccountKitLoginResult(new AccessToken(secret, id), null, false);
    }

    public static synchronized void logOut() {
        currentAccount = null;
    }

    public static synchronized void getCurrentAccount(final AccountKitCallback<Account> callback) {
        final Account account = currentAccount;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account != null) {
                callback.onSuccess(account);
            } else {
                callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
            }
        });
    }
}
