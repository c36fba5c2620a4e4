package com.jalralor.JalralorSmart.entiy

/**
 * The home page's card choice: the upper and the lower list of tool ids.
 */
class Card : ArrayList<ArrayList<Int>>()
