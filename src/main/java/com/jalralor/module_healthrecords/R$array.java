/*
 * Maps array resource names to static int identifiers for the Android resource system; the five
 * recordText entries and the five recordText_key entries share the index suffixes 0 to 4.
 */
package com.jalralor.module_healthrecords;

public final class R$array {
     public static int recordArrays = 2130903130;
     public static int recordText0 = 2130903131;
     public static int recordText1 = 2130903132;
     public static int recordText2 = 2130903133;
     public static int recordText3 = 2130903134;
     public static int recordText4 = 2130903135;
     public static int recordText_key0 = 2130903136;
     public static int recordText_key1 = 2130903137;
     public static int recordText_key2 = 2130903138;
     public static int recordText_key3 = 2130903139;
     public static int recordText_key4 = 2130903140;
}
