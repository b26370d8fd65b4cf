/*
 * Holds fixed string identifiers for product lines, giving each line a product tag and a product
 * ID. Some lines have several entries, such as new and old terminal codes or an integration
 * variant. Recognising one line therefore means comparing against every variant it covers, in both
 * the tag set and the ID set.
 */
package kd.bos.license.constant;

public class ProductConst {
    /**
     * 宇宙ProductTag
     */
    public static final String COSMIC_PRODUCTTAG = "PN-05-2021-0001";

    /**
     * 星座4原始productTag
     */
    public static final String CONSTELLATION_PRODUCTTAG ="PN-05-2022-1160";

    /**
     * 星座集成方主数据（公有云）
     */
    public static final String CONSTELLATION_PRODUCTTAG_INTEGRATION ="PN-01-2024-9060";


    /**
     * 星空终端ProductTag（新）
     */
    public static final String XK_PRODUCTTAG_NEW = "PN-05-2023-0310";

    /**
     * 星空终端ProductTag（老）
     */
    public static final String XK_PRODUCTTAG_OLD = "PN-05-2021-0006";

    /**
     * 星瀚HR ProductTag （PN-05-2025-2394）
     */
    public static final String HR_PRODUCTTAG = "PN-05-2025-2394";

    /**
     * 宇宙prodID
     */
    public static final String COSMIC_PRODID = "1I6COPY94UBO";

    /**
     * 星座4原始prodID
     */
    public static final String CONSTELLATION_PRODID = "1I6CUBKTC4GY";

    /**
     * 星座4原始prodID(集成方主数据-公有云)
     */
    public static final String CONSTELLATION_PRODID_INTEGRATION = "1I6CUBKTC4GZ";

    /**
     * 星空终端prodID（新）
     */
    public static final String XK_PRODID_NEW = "2D3=SA5XL/93";

    /**
     * 星空终端prodID（老）
     */
    public static final String XK_PRODID_OLD = "2D3=SA5XL/92";

    /**
     * 星瀚HR prodID
     */
    public static final String HR_PRODID = "5DCJGJMUUZIY";


}
