/*
 * Declares how device binding history rows are saved in bulk and read back in full; a row that
 * clashes on a unique key replaces the stored one.
 */
package com.jalralor.JalralorSmart.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory;

import java.util.List;

@Dao
public interface EquipmentBindingHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<EquipmentBindingHistory> historyList);

    @Query(value = "select * from equipmentbindinghistory")
    List<EquipmentBindingHistory> loadAllHistoryBindDevices();
}
