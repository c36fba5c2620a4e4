/*
 * Gson TypeToken fixed to User, which only code in this package can construct.
 */
package com.jalralor.JalralorSmart.database.converter;

import com.google.gson.reflect.TypeToken;
import com.jalralor.JalralorSmart.entiy.User;

public final class UserTypeToken extends TypeToken<User> {
    UserTypeToken(){

    }
}
