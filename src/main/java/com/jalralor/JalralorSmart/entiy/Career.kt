package com.jalralor.JalralorSmart.entiy

/**
 * The careers a user can pick, from the link configuration.
 */
class Career : ArrayList<CareerItem>()
