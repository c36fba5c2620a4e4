package com.ralravan.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean;

/**
 * 健康数据上传
* */
public interface HealthDataUploadService extends IProvider {
    /**
     * 上传健康数据
     * */
    void uploadHealthData(HealthMeasureBean healthMeasureBean, String scene);
}
