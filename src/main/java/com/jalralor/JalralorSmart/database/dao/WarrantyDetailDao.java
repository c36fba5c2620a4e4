/*
 * Declares storing one warranty detail and loading it back by warranty id.
 */
package com.jalralor.JalralorSmart.database.dao;

import com.jalralor.JalralorSmart.entiy.WarrantyDetail;

public interface WarrantyDetailDao {

    void insert(WarrantyDetail warrantyDetail);

    WarrantyDetail loadWarrantyDetail(int warrantyId);
}
