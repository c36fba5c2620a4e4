/*
 * Integer status codes kept as companion values: SUCCESS 0, START 1, FAILED 2.
 */
package com.example.sihookuiklydemo.bean

abstract class OtaStatusCode {
    companion object {
        val  SUCCESS = 0
        val  START = 1
        val  FAILED = 2
    }
}
