/*
 * Stores the bound devices in Room and finds them by equipmentId, MAC address, socket address or
 * the current-device flag. The LiveData queries emit again whenever the binddeviceresultbean table
 * changes, while the plain ones run on the calling thread.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;

import java.util.List;

/**
 * The devices bound to the signed-in user, one row per equipmentId. isCurrentDevice marks the
 * device the home page shows.
 */
@Dao
public interface BindEquipmentInfoDao {
    /**
     * REPLACE overwrites a stored row that conflicts on a key, so inserting an already stored
     * device updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BindDeviceResultBean device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<BindDeviceResultBean> devices);

    /**
     * Returns the number of rows changed, 0 when the device is not stored.
     */
    @Update
    int updateDevice(BindDeviceResultBean bindDevice);

    @Update
    void updateDevice(List<BindDeviceResultBean> devices);

    /**
     * Each delete returns how many rows it removed, 0 when none matched.
     */
    @Query("delete  from binddeviceresultbean where equipmentId =:equipmentId")
    int deleteDevice(int equipmentId);

    @Query("delete  from binddeviceresultbean where macAddress =:macAddress")
    int deleteDevice(String macAddress);

    @Query("delete  from binddeviceresultbean")
    int deleteAllDevice();

    @Query("select * from binddeviceresultbean")
    LiveData<List<BindDeviceResultBean>> loadAllBindDevice();

    @Query("select * from binddeviceresultbean")
    List<BindDeviceResultBean> loadAllBindDevices();

    /**
     * Returns null when no row has the flag set. If several rows have it, only the first row read
     * is returned.
     */
    @Query("select * from binddeviceresultbean where isCurrentDevice =1 ")
    BindDeviceResultBean getCurrentDevice();

    @Query("select * from binddeviceresultbean where isCurrentDevice =1 ")
    LiveData<BindDeviceResultBean> getCurrentDeviceLive();

    @Query("select * from binddeviceresultbean where equipmentId =:equipmentId ")
    LiveData<BindDeviceResultBean> getDeviceLive(int equipmentId);

    @Query("select * from binddeviceresultbean where equipmentId =:equipmentId")
    BindDeviceResultBean queryDevice(int equipmentId);

    /**
     * Returns null when the MAC address is not stored.
     */
    @Query("select * from binddeviceresultbean where macAddress =:macAddress")
    BindDeviceResultBean queryDevice(String macAddress);

    @Query("select * from binddeviceresultbean where sockectAddress =:sockectAddress")
    BindDeviceResultBean queryDeviceByClassic(String sockectAddress);
}
