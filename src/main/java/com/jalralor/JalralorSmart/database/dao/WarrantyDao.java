/*
 * Declares bulk insert, clear-all and load-all operations for the warranty table.
 */
package com.jalralor.JalralorSmart.database.dao;

import com.jalralor.JalralorSmart.entiy.Warranty;

import java.util.List;

public interface WarrantyDao {

    //多个数据插入时重复冲突后替换旧数据
    void insertAll(List<Warranty> warrantys);

    void deleteAll();

    List<Warranty> loadAllWarranty();
}
