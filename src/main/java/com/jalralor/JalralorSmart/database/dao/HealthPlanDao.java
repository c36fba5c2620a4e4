/*
 * Declares storage for health plan entries, looked up by device MAC address together with a date,
 * a name, or both; saving a clashing entry replaces the stored one.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.HealthPlanBean;

import java.util.List;

@Dao
public interface HealthPlanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(HealthPlanBean healthPlanBean);

    @Query("select * from healthplanbean where date =:date and macAddress=:macAddress")
    public List<HealthPlanBean> loadHealthPlanByDate(String date,String macAddress);

    @Query("select * from healthplanbean where name =:name and macAddress=:macAddress")
    public List<HealthPlanBean> loadAllHealthPlanByName(String name,String macAddress);

    /**
     * Returns the one entry for the exact date, device and name, or null when none matches.
     */
    @Query("select * from healthplanbean where date =:date and macAddress=:macAddress and name=:name")
    public HealthPlanBean loadHealthPlan(String date,String macAddress,String name);
}
