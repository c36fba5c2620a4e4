/*
 * Couples a nullable mutable ArrayList of AreaBean with a nullable version string.
 */
package com.jalralor.JalralorSmart.entiy

import java.util.ArrayList

data class CountryVersionBean(val countryList: ArrayList<AreaBean>?, val version: String?)
