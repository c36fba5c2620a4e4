// Stand-in for the Facebook SDK (com.facebook), which is not in the build: an SDK failure.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
