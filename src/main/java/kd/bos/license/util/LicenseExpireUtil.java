/*
 * Finds licenses that expire within the next 30 days. It keeps one notice row (fid 1 in
 * t_lic_expirenotice) that decides whether an expiry warning is shown to the top administrator.
 * getLicenseExpireDetail builds the list sorted by expiry date, and the other methods read its
 * first entry as the soonest expiry and its last entry as the latest. validateExpireNotice decides
 * whether today is a reminder day and rewrites the notice row, while updateExpireNoticeStatus
 * reopens the notice when a later expiry than the stored one appears. differentDays supplies every
 * day count, and the remaining methods read or set the fopennotice flag.
 */
package kd.bos.license.util;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.PermissionService;
import kd.bos.permission.model.AdminInfo;
import kd.bos.permission.model.AdminType;
import kd.bos.service.ServiceFactory;

public class LicenseExpireUtil {

    private final static Log LOG = LogFactory.getLog(LicenseExpireUtil.class);

    /**
     * Returns one map per qualifying license with expDate, name, productId and toExpireDays. The
     * list is in ascending expiry order because the SQL sorts and rows are appended in that order.
     */
    public static List<Map<String, Object>> getLicenseExpireDetail() {
        List<Map<String, Object>> dataList = new ArrayList<>(2);
        StringBuilder stringBuilder = new StringBuilder();
        String locale = RequestContext.get().getLang().name();
        stringBuilder.append("select tll.fexpdate expire_date, tlil.fname fname, tll.fproductid productId, tli.fid prodid , tli.fprodname prodname ,tll.fproductversion version ");
        stringBuilder.append("from t_lic_license tll ");
        stringBuilder.append("left join t_lic_isvprod tli on tll.fprodid = tli.fid ");
        stringBuilder.append("left join t_lic_isvprod_l tlil on tli.fid = tlil.fid ");
        // The locale condition sits in the left join, so licenses without a translation for the
        // current language still appear, with a null fname.
        stringBuilder.append(String.format(" and tlil.flocaleid = '%s' ", locale));
        stringBuilder.append(" order by expire_date asc ");
        // 按过期时间升序查询许可
        try (DataSet dataSet = DB.queryDataSet("select_expire_date", DBRoute.basedata, stringBuilder.toString());) {
            while (dataSet.hasNext()) {
                Map<String, Object> map = new HashMap(4);
                Row row = dataSet.next();
                Date expDate = row.getDate("expire_date");
                // Measured from now to the expiry; differentDays returns -1 once the expiry
                // instant has passed, even if it was earlier the same day.
                int diff = differentDays(new Date(), expDate);
                // 超过30天不需要预警
                // 已过期的许可不计入即将过期列表
                if (diff > 30 || diff < 0) {
                    continue;
                }
                String prodId = row.getString("prodid");
                String fname = row.getString("fname");
                // Falls back to the product's base name when no localized name row matched.
                String name = null == fname ? row.getString("prodname") : fname;
                String productId = row.getString("productId");
                String version = row.getString("version");
                map.put("expDate", expDate);
                map.put("name", name);
                map.put("productId", productId);
                map.put("toExpireDays", diff);
                dataList.add(map);

                // 该产品5.0以下版本额外单独列出一项
                if ("1I6COPY94UBO".equals(prodId) && Float.parseFloat(version) < 5.0f) {
                    map = new HashMap(4);
                    map.put("expDate", expDate);
                    map.put("name", ResManager.loadKDString("金蝶AI·星瀚", "LicenseExpireUtil_7", "bos-license-common", new Object[0]));
                    map.put("productId", productId);
                    map.put("toExpireDays", diff);
                    dataList.add(map);
                }
            }
        }
        return dataList;
    }

    /**
     * Counts calendar-day boundaries between the two dates, ignoring time of day, and returns -1
     * if either date is null or date1 is later than date2.
     */
    public static int differentDays(Date date1, Date date2) {
        if (date1 == null || date2 == null || date1.compareTo(date2) > 0) {
            return -1;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        // hour1 and hour2 hold the calendar year, not an hour.
        int hour1 = cal1.get(Calendar.YEAR);
        int hour2 = cal2.get(Calendar.YEAR);
        if (hour1 == hour2) {
            return day2 - day1;
        } else {
            int timeDistance = 0;
            // Adds the length of every whole year from date1's year up to but excluding date2's
            // year, using the Gregorian leap rule, then adjusts by the day-of-year difference.
            // Example: from day 364 of a 365-day year to day 2 of the next year gives 365 + 2 -
            // 364 = 3.
            for (int i = hour1; i < hour2; ++i) {
                if ((i % 4 != 0 || i % 100 == 0) && i % 400 != 0) {
                    timeDistance += 365;
                } else {
                    timeDistance += 366;
                }
            }
            timeDistance += day2 - day1;
            return timeDistance;
        }

    }


    // 返回最近到期的一条数据
    public static Map<String, Object> getLastExpireData() {
        // An empty list gives null; otherwise the first entry is the soonest expiry because the
        // list is sorted ascending.
        List<Map<String, Object>> dataList = getLicenseExpireDetail();
        if (CollectionUtils.isEmpty(dataList)) {
            return null;
        }
        return dataList.get(0);
    }

    @Deprecated
    public static boolean sendMessage(List<Map<String, Object>> dataList) {
        return false;
    }

    private static String join(Collection<?> list, String prefix, String postfix, String split) {
        if (CollectionUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (Object obj : list) {
            if (isFirst) {
                isFirst = false;
                stringBuilder.append(prefix).append(obj).append(postfix);
            } else {
                stringBuilder.append(split).append(prefix).append(obj).append(postfix);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true only when the notice row has been rewritten for the administrator; an empty
     * list also clears the stored flag.
     */
    public static boolean validateExpireNotice(List<Map<String, Object>> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            updateLicenseExpireStatus(false);
            return false;
        }
        // 获取最小的到期时间用于提醒
        // 按照时间排序后，列表的第0个 就是到期时间最近的
        Map<String, Object> minMap = dataList.get(0);
        // Because the list is sorted ascending, the last entry carries the latest expiry among
        // licenses in the 30-day window.
        Map<String, Object> maxMap = dataList.get(dataList.size() - 1);
        Date expDate = (Date) minMap.get("expDate");
        int diff = differentDays(new Date(), expDate);
        // 15天以内每次都提醒，超过15天只在剩余天数除7余2时提醒
        if (diff > 15 && diff % 7 != 2) {
            return false;
        }
        String productId = String.valueOf(minMap.get("productId"));
        String productName = String.valueOf(minMap.get("name"));

        Date lastExpDate = (Date) maxMap.get("expDate");
        // The notice opens when there is no notice row, or when the latest expiry in the list is
        // later than the stored fexpdate; otherwise the stored fopennotice flag decides.
        boolean openNotice = DB.query(DBRoute.basedata, "select fexpdate,fopennotice from t_lic_expirenotice where fid = 1", new ResultSetHandler<Boolean>() {
            @Override
            public Boolean handle(ResultSet resultSet) throws Exception {
                if (resultSet.next()) {
                    Timestamp expireDate = resultSet.getTimestamp("fexpdate");
                    if (lastExpDate.compareTo(expireDate) > 0) {
                        return true;
                    }
                    return resultSet.getBoolean("fopennotice");
                }
                return true;
            }
        });
        if (openNotice) {
            AdminInfo administratorInfo = getAdministratorInfo();
            // If there is no Administrator-type top admin, nothing is written and false is
            // returned even though a notice was due.
            if (null == administratorInfo) {
                return false;
            }

            // All rows are deleted before the insert so the table holds exactly one row with fid
            // 1, which every query in this class reads.
            DB.execute(DBRoute.basedata, "delete from t_lic_expirenotice ");

            // The row records the soonest product's id and name but the latest expiry date, which
            // the later comparisons use, plus the recipient's user id and the current time.
            DB.execute(DBRoute.basedata, "insert into t_lic_expirenotice (fid,fproductid,fproductname,fexpdate,fopennotice,frecipient,fnoticetime) values(?,?,?,?,?,?,?)", new Object[]{1, productId, productName,
                    new Timestamp(lastExpDate.getTime()), true,
                    administratorInfo.getUserid(),
                    new Timestamp(new Date().getTime())});

        }
        return openNotice;
    }

    /**
     * Returns the first top admin whose type is Administrator, or null if there is none.
     */
    public static AdminInfo getAdministratorInfo() {
        PermissionService permissionService = ServiceFactory.getService(PermissionService.class);
        List<AdminInfo> adminIds = permissionService.getTopAdminInfo();
        for (AdminInfo adminInfo : adminIds) {
            // 只能是管理员身份才有权限
            if (AdminType.Administrator == adminInfo.getAdminType()) {
                return adminInfo;
            }
        }
        return null;
    }

    public static boolean getExpireNoticeStatus() {
        // A missing notice row counts as closed, so false is returned.
        boolean openNotice = DB.query(DBRoute.basedata, "select  fopennotice from t_lic_expirenotice where fid = 1", new ResultSetHandler<Boolean>() {
            @Override
            public Boolean handle(ResultSet resultSet) throws Exception {
                if (resultSet.next()) {
                    return resultSet.getBoolean("fopennotice");
                }
                return false;
            }
        });
        return openNotice;
    }

    /**
     * <p>
     * 如果预警表的过期时间早于最新的过期时间，则打开预警状态并更新预警表的过期时间，否则不作处理
     *
     * @return 是否显示预警消息
     */
    public static boolean updateExpireNoticeStatus() {
        List<Map<String, Object>> dataList = getLicenseExpireDetail();
        // An empty list clears the flag through updateLicenseExpireStatus and returns false.
        if (CollectionUtils.isEmpty(dataList)) {
            updateLicenseExpireStatus(false);
            return false;
        }
        Map<String, Object> maxMap = dataList.get(dataList.size() - 1);
        // The handler returns null when no row with fid 1 exists, and the method then returns
        // false without creating one.
        Map<String, Object> expNoticeMap = DB.query(DBRoute.basedata, "select fexpdate,fopennotice from t_lic_expirenotice where fid = 1 ", new ResultSetHandler<Map<String, Object>>() {
            @Override
            public Map<String, Object> handle(ResultSet resultSet) throws Exception {
                Map<String, Object> dataMap = new HashMap<>(1);
                if (resultSet.next()) {
                    dataMap.put("expDate", resultSet.getTimestamp("fexpdate"));
                    dataMap.put("isOpened", resultSet.getBoolean("fopennotice"));
                    return dataMap;
                }
                return null;
            }
        });

        Date expDate = (Date) maxMap.get("expDate");
        if (CollectionUtils.isEmpty(expNoticeMap)) {
            return false;
        }
        Date noticeDate = (Date) expNoticeMap.get("expDate");

        //判断，新产品的过期时间是否大于预警表的过期时间，如果大于，则更新预警表的预警状态为true
        if (noticeDate.compareTo(expDate) < 0) {
            updateLicenseExpireStatus(true);
            DB.execute(DBRoute.basedata, "update t_lic_expirenotice set fexpdate = ? where fid = 1", new Object[]{new Timestamp(expDate.getTime())});
            return true;
        }
        return false;
    }

    /**
     * 更新过期详情状态
     *
     * @param status 是否打开预警
     */
    public static void updateLicenseExpireStatus(boolean status) {
        // Writes 1 or 0 into row fid 1 only; if that row does not exist, the update changes
        // nothing.
        String sql = "update t_lic_expirenotice set fopennotice = " + (status ? "1" : "0") + " where fid = 1";
        DB.execute(DBRoute.basedata, sql);
    }

}
