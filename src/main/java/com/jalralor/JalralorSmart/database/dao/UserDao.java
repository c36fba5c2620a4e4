/*
 * Declares user-table operations: one-off reads return a User or list directly, while the LiveData
 * variants let callers observe one user, the main user or all users.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;

import com.jalralor.JalralorSmart.entiy.User;

import java.util.List;

/**
 * 用户数据表 CRUD
 */
public interface UserDao {

    void insert(User user);

    void update(User user);

    User getUser(int userId);

    LiveData<User> getUserLiveData(int userId);

    void deleteMember(int userId);

    void deleteAllMember();

    LiveData<User> loadMainUser();

    User getMainUser();

    List<User> loadAllUser();

    LiveData<List<User>> loadAllUsers();

}
