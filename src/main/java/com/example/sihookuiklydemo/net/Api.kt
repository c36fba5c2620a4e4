/*
 * The companion holds a mutable base URL and one relative endpoint path.
 */
package com.example.sihookuiklydemo.net

interface Api {
    companion object {
        var baseUrl: String = "http://testapi.demo.example:7800/"
        val THING_PROPERTY_CHANGED = "app/thing/property/changed"
    }
}
