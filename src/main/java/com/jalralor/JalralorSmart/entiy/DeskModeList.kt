package com.jalralor.JalralorSmart.entiy

/**
 * A desk's height modes, as stored in customDeskModeJson.
 */
class DeskModeList : ArrayList<DeskMode>()
