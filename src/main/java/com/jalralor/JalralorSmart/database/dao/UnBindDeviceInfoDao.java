/*
 * Declares operations on the unbind_device table: insert one record, replacing any conflicting
 * row; delete every row with a given idType; read all rows as a list.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.UnBindDeviceInfo;

import java.util.List;

@Dao
public interface UnBindDeviceInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UnBindDeviceInfo unBindDeviceInfo);

    @Query("delete from unbind_device where idType=:idType")
    void deleteUnBindInfo(int idType);


    @Query("select * from unbind_device")
    List<UnBindDeviceInfo> loadAllUnBindInfo();

}
