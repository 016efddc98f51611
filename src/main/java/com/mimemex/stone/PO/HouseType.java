package com.mimemex.stone.PO;

/**
 * Names of the house types by houseTypeID; an unknown id gives "其他".
 */
public class HouseType {
    private static final String[] NAMES = { "其他", "一室一厅", "两室一厅", "两室两厅", "三室一厅",
            "三室两厅", "四室两厅", "复式", "别墅" };

    public static String getHouseType(int houseTypeID) {
        if (houseTypeID > 0 && houseTypeID < NAMES.length) {
            return NAMES[houseTypeID];
        }
        return NAMES[0];
    }
}
