// Stand-in for the Facebook SDK (com.facebook), which is not in the build: the logged-in user's profile; there is none here.
package com.facebook;

public abstract class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }
}
