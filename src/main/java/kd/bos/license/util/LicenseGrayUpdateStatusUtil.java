/*
 * Synchronizes the local gray-feature table t_lic_grayfeature with the gray feature list fetched
 * for this tenant and product. updateGrayLicenseStatus fetches the remote JSON through
 * LicenseDevopsApiUtil. filterAndCheckFeatures keeps only entries whose tid and productCode match
 * the local values and whose feature number maps to a known GrayFeatureScheme, and turns each one
 * into a FeatureInfo. Existing rows are then read into a map keyed by scheme id, and each feature
 * is batched as an insert or an update. Afterwards the cached lic_grayfeature business data is
 * cleared. getTid and getProductCode supply the local identity used both to build the request and
 * to filter its answer.
 */
package kd.bos.license.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.exception.KDException;
import kd.bos.license.bean.gray.GrayFeatureScheme;
import kd.bos.license.constant.GrayLicApplyStatusEnum;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class LicenseGrayUpdateStatusUtil {
    private static final Log LOG = LogFactory.getLog(LicenseGrayUpdateStatusUtil.class);
    private static final String GALAXY = "galaxy";
    private static final String COSMIC = "cosmic";
    private static final String FEATURES_KEY = "features";
    private static final String NUMBER_KEY = "number";
    private static final String NAME_KEY = "name";
    private static final String STATUS_KEY = "status";
    private static final String START_DATE_KEY = "startDate";
    private static final String END_DATE_KEY = "endDate";
    private static final String APPLY_DATE_KEY = "applyDate";
    private static final String FEATURE_SC_ID_KEY = "featureScId";
    /**
     * A stored row with this status keeps it when updateGrayLicenseStatus runs, and
     * terminateGrayFeature moves every row holding it to "11".
     */
    private static final String STATUS_ENABLED = "10";
    private static final String LIC_SNAPSHOT = "lic_snapshot";

    /**
     * If the fetch or the filtering throws, the error is logged and the method returns before
     * touching the database, so the table is left as it was; an empty filtered set also returns
     * early.
     */
    public static void updateGrayLicenseStatus() {
        Set<FeatureInfo> requestDatas = null;
        try {
            requestDatas = filterAndCheckFeatures(LicenseDevopsApiUtil
                    .getGrayFeatures(getProductCode(), getTid()));
        } catch (Exception e) {
            LOG.error("updateGrayLicenseStatus --dataFilterAndCheck error", e);
            return;
        }

        if (CollectionUtils.isEmpty(requestDatas)) {
            LOG.error("updateGrayLicenseStatus --data is empty.");
            return;
        }

        // Reads every existing row's scheme id and status. If a scheme id occurs in several rows,
        // the status of the last row read wins. Whether an id is present in this map decides
        // between insert and update below.
        Map<Long, String> idToStatusMap = DB.query(DBRoute.base,
                "select fschemeid featureScId,fstatus status from t_lic_grayfeature", rs -> {
                    Map<Long, String> dataMap = new HashMap<>(16);
                    while (rs.next()) {
                        long featureScId = rs.getLong("featureScId");
                        String status = rs.getString(STATUS_KEY);
                        dataMap.put(featureScId, status);
                    }
                    return dataMap;
                });

        Iterator<FeatureInfo> iterator = requestDatas.iterator();
        List<Object[]> insertList = new ArrayList<>(16);
        List<Object[]> updateList = new ArrayList<>(16);
        while (iterator.hasNext()) {
            // A new array is allocated on each pass so every batch entry is its own parameter set;
            // the insert branch builds a separate six-slot array instead.
            Object[] updateParamArray = new Object[4];
            FeatureInfo next = iterator.next();
            Long featureScId = next.getFeatureScId();
            String statusDB = idToStatusMap.get(featureScId);
            String statusRequest = next.getStatus();
            Date endDateRequest = next.getEndDate();
            Date applyDateRequest = next.getApplyDate();

            // There are three cases. With no stored row, a row is inserted with a fresh global id
            // and reminder flag "1". With a stored row that is not enabled, the requested status
            // overwrites it. With an enabled row, the status stays STATUS_ENABLED and only the end
            // and apply dates are refreshed. For example, stored "10" and requested "11" leave the
            // row at "10" with the new dates.
            if (null == statusDB) {
                Object[] params = new Object[6];
                params[0] = DB.genGlobalLongId();
                params[1] = statusRequest;
                params[2] = endDateRequest;
                params[3] = applyDateRequest;
                params[4] = featureScId;
                params[5] = "1";
                insertList.add(params);
            } else if (!STATUS_ENABLED.equals(statusDB)) {
                updateParamArray[0] = statusRequest;
                updateParamArray[1] = endDateRequest;
                updateParamArray[2] = applyDateRequest;
                updateParamArray[3] = featureScId;
                updateList.add(updateParamArray);
            } else {
                updateParamArray[0] = STATUS_ENABLED;
                updateParamArray[1] = endDateRequest;
                updateParamArray[2] = applyDateRequest;
                updateParamArray[3] = featureScId;
                updateList.add(updateParamArray);
            }
        }

        // Parameter order must match the placeholders: id, status, end date, apply date, scheme
        // id, reminder flag.
        if (!CollectionUtils.isEmpty(insertList)) {
            DB.executeBatch(DBRoute.base,
                    "insert into t_lic_grayfeature (fid, fstatus, fgrayenddate, fapplicationdate,fschemeid,fremindersign) values(?,?,?,?,?,?)",
                    insertList);
        }

        // Each update array is ordered as status, end date, apply date, scheme id, matching the
        // placeholders.
        if (!CollectionUtils.isEmpty(updateList)) {
            DB.executeBatch(DBRoute.base,
                    "update t_lic_grayfeature set fstatus = ?, fgrayenddate = ?, fapplicationdate = ? where fschemeid = ?",
                    updateList);
        }

        // Evicts cached lic_grayfeature data so that later loads see the rows just written; this
        // is skipped when the entity type is not registered.
        MainEntityType type = EntityMetadataCache
                .getDataEntityType("lic_grayfeature");
        if (null != type) {
            BusinessDataServiceHelper.removeCache(type);
        }
    }

    /**
     * Returns an empty set when the response is null or its status is not true, and logs the
     * response message in the latter case. Otherwise it returns one FeatureInfo per accepted
     * feature.
     */
    private static Set<FeatureInfo> filterAndCheckFeatures(JSONObject requestData) {
        LOG.info("LisenseGrayData: " + requestData);
        if (null == requestData) {
            LOG.error("dataCheck --parseObject is null. return false");
            return Collections.emptySet();
        }

        // getBoolean yields null for a missing status, so a response without a status is treated
        // as a failure.
        Boolean status = requestData.getBoolean(STATUS_KEY);
        if (null != status && status) {
            Map<String, GrayFeatureScheme> gfsMap = LicenseGrayFeatureUtil
                    .getAllFeatureNumberInfos();

            // If "data" is absent, iterating it throws a NullPointerException; that propagates to
            // updateGrayLicenseStatus, which logs it and aborts.
            JSONArray dataArray = (JSONArray) requestData.get("data");
            Iterator<Object> iterator = dataArray.iterator();
            Set<FeatureInfo> requestDatas = new HashSet<>(5);
            String tidLocal = getTid();
            String productCodeLocal = getProductCode();

            while (iterator.hasNext()) {
                JSONObject requestEntry = (JSONObject) iterator.next();
                // String.valueOf turns a missing field into the text "null" instead of throwing,
                // so such entries only pass if the local value compares equal to that text.
                String tidRequest = String.valueOf(requestEntry.get("tid"));
                String productCodeRequest = String
                        .valueOf(requestEntry.get("productCode"));
                LOG.info("dataFilterAndCheck --tid: " + tidRequest
                        + " productCode: " + productCodeRequest);

                // Entries for another tenant or product are skipped, so only rows for this
                // environment reach the table.
                if (!tidLocal.equals(tidRequest)
                        || !productCodeLocal.equals(productCodeRequest)) {
                    LOG.warn("dataFilterAndCheck --filter dataTid: " + tidRequest
                            + ",tid: " + tidLocal
                            + "dataProductCode: " + productCodeRequest
                            + ",productCode: " + productCodeLocal);
                    continue;
                }

                JSONArray featuresJSONArray = requestEntry
                        .getJSONArray(FEATURES_KEY);
                Iterator<Object> featureiterator = featuresJSONArray.iterator();
                while (featureiterator.hasNext()) {
                    // The try sits around each feature, so a malformed one is logged and skipped
                    // while the rest are still collected. A malformed feature here means a cast
                    // failure, or a blank number rejected by FeatureInfo.
                    try {
                        JSONObject featureJsonObject = (JSONObject) featureiterator.next();
                        String fNumber = featureJsonObject.getString(NUMBER_KEY);
                        GrayFeatureScheme gfs = gfsMap.get(fNumber);

                        // Only features whose number maps to a scheme with a non-null id are kept,
                        // and that id becomes featureScId. FeatureInfo has no equals or hashCode,
                        // so the set compares by identity and a repeated number yields separate
                        // entries.
                        if (null != gfs && null != gfs.getId()) {
                            requestDatas
                                    .add(new FeatureInfo(fNumber,
                                            featureJsonObject.getString(NAME_KEY),
                                            featureJsonObject.getString(STATUS_KEY),
                                            featureJsonObject.getString(START_DATE_KEY),
                                            featureJsonObject.getString(END_DATE_KEY),
                                            featureJsonObject.getString(APPLY_DATE_KEY),
                                            gfs.getId()));
                        } else {
                            LOG.warn("LicenseGray--dataCheck : not find featureSc number is " + fNumber + ".");
                        }
                    } catch (Exception e) {
                        LOG.warn("dataFilterAndCheck --"+e.getMessage(), e);
                    }
                }
            }
            return requestDatas;
        }

        LOG.error("updateGrayLicenseStatus fail. status: " + status + ", message: "
                + requestData.get("message"));
        return Collections.emptySet();
    }

    /**
     * A single statement moves every row whose status is STATUS_ENABLED to "11"; rows in any other
     * status are not touched.
     */
    public static void terminateGrayFeature() {
        DB.execute(DBRoute.base,
                "update t_lic_grayfeature set fstatus = ? where fstatus = ?",
                new Object[]{GrayLicApplyStatusEnum.Suspend.toString(), STATUS_ENABLED});
    }

    /**
     * Returns an empty string when product info or its softwareCode entry is missing; a present
     * value is cast to String.
     */
    private static String getSoftwareCode() {
        Map<String, Object> licenseMap = LicenseServiceHelper.getProductInfo();
        if (licenseMap != null && licenseMap.get("softwareCode") != null) {
            return (String) licenseMap.get("softwareCode");
        }
        return "";
    }

    /**
     * Returns the first non-blank tid among the cached lic_license objects, and map iteration
     * order decides which one if several exist. When no object has a tid, it falls back to the
     * software code, or to an empty string if that lookup throws. An empty cache returns an empty
     * string at once, without the fallback.
     */
    public static String getTid() {
        Map<Object, DynamicObject> orderBillCacheMap = BusinessDataServiceHelper
                .loadFromCache("lic_license", "tid", null);
        if (CollectionUtils.isEmpty(orderBillCacheMap)) {
            return "";
        }
        for (Map.Entry<Object, DynamicObject> e : orderBillCacheMap.entrySet()) {
            DynamicObject dyo = e.getValue();

            if (null == e) {
                continue;
            }

            String tid = dyo.getString("tid");
            if (StringUtils.isBlank(tid)) {
                continue;
            }
            return tid;
        }

        try {
            return getSoftwareCode();
        } catch (Exception ex) {
            LOG.error(ex.getMessage());
            return "";
        }
    }

    public static String getProductCode() {
        int modeType = LicenseServiceHelper.getModeType();
        // Mode 2 or 4 gives "galaxy" and any other mode gives "cosmic"; for example, mode 4 gives
        // "galaxy" and mode 1 gives "cosmic".
        return (2 != modeType && 4 != modeType) ? COSMIC : GALAXY;
    }

    /**
     * The constructor rejects a blank number or a null scheme id with KDException, which the
     * caller's per-feature catch turns into a skipped feature. Unparsable dates are accepted and
     * stored as null.
     */
    private static class FeatureInfo {
        private String number;
        private String name;
        private String status;
        private Date startDate;
        private Date endDate;
        private Date applyDate;
        private Long featureScId;

        public FeatureInfo(String number, String name, String status,
                           String startDate, String endDate, String applyDate, Long featureScId) {
            this.number = requireText(number);
            this.name = name;
            this.status = status;
            this.startDate = parseDate(startDate);
            this.endDate = parseDate(endDate);
            this.applyDate = parseDate(applyDate);
            this.featureScId = requireLong(featureScId);
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public Date getStartDate() {
            return startDate;
        }

        public Date getEndDate() {
            return endDate;
        }

        public Date getApplyDate() {
            return applyDate;
        }

        public Long getFeatureScId() {
            return featureScId;
        }

        private Long requireLong(Long longData) {
            if (null == longData) {
                throw new KDException("longData is null.");
            }
            return longData;
        }

        private String requireText(String str) {
            // Besides blank text, this also rejects the literal text "null" or "NULL", which a
            // JSON null can become once converted to a string.
            if (StringUtils.isBlank(str) || "null".equals(str) || "NULL".equals(str)) {
                throw new KDException("str is blankOrNull.");
            }
            return str;
        }

        /**
         * Returns null for blank text, for "null" or "NULL", or when parsing fails. Text that
         * fully matches date, one space, then time is parsed with seconds precision. Anything else
         * is parsed as "yyyy-MM-dd", which reads only a leading date and yields midnight. A new
         * SimpleDateFormat is created per call, so no formatter instance is shared between
         * threads.
         */
        private Date parseDate(String dateStr) {
            if (StringUtils.isBlank(dateStr) || "null".equals(dateStr) || "NULL".equals(dateStr)) {
                LOG.warn("strToDateAndCheck -- dateStr ：" + dateStr);
                return null;
            }

            try {
                Matcher matcher = Pattern.compile("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$").matcher(dateStr);
                SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
                if (matcher.matches()) {
                    simpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                }
                return simpledate.parse(dateStr);
            } catch (Exception ex) {
                LOG.warn("strToDateAndCheck error. --dateStr : " + dateStr + " message: " + ex
                        .getMessage());
                return null;
            }
        }
    }
}
