/*
 * Loads gray-feature definitions from t_lic_grayfeaturescheme into a local cache and answers
 * lookups by feature number or id. getAllFeatureNumberInfos serves the cached map. On a miss it
 * takes a named reentrant DLock, checks again, and calls loadAllFeatures, which queries the table
 * and stores the result in GrayFeatureLocalCache. getGrayFeatureInfo is a plain lookup in that
 * shared map.
 */
package kd.bos.license.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.license.LocalCache.GrayFeatureLocalCache;
import kd.bos.license.bean.gray.GrayFeatureScheme;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;

public class LicenseGrayFeatureUtil {

    private final static Log LOG = LogFactory.getLog(LicenseGrayFeatureUtil.class);

    /**
     * 获取所有灰度特性信息，key为特性编码或者特性id
     * @return map
     */
    public static Map<String, GrayFeatureScheme> getAllFeatureNumberInfos() {
        Map<String, GrayFeatureScheme> infoMap;
        infoMap = GrayFeatureLocalCache.getAllGrayFeatureInfo();
        // Double-checked: the second read under the lock lets callers that waited reuse the map
        // loaded by the first holder instead of querying again.
        if (CollectionUtils.isEmpty(infoMap)) {
            try (DLock lock = DLock.createReentrant("getAllFeatureNumberAndId")) {
                lock.lock();
                //第二次判断是否加载过了，加载过了就不需要重复加载了。
                infoMap = GrayFeatureLocalCache.getAllGrayFeatureInfo();
                if (CollectionUtils.isEmpty(infoMap)) {
                    infoMap = loadAllFeatures();
                }
            } catch (Exception exception) {
                LOG.error("LicenseGrayFeatureUtil.getAllFeatureNumberAndId error , return emptyMap.", exception);
                return Collections.emptyMap();
            }
        }
        return infoMap;
    }

    private static Map<String, GrayFeatureScheme> loadAllFeatures() {
        String sql = "select fid featureId,fnumber featureNum, fminversion minVersion, fname featureName , fintroduction featureIntroduct , fdetailurl featureDetailUrl from t_lic_grayfeaturescheme";
        Map<String, GrayFeatureScheme> grayFeatureMap = DB.query(DBRoute.base, sql, (rs) -> {
            Map<String, GrayFeatureScheme> dataMap = new HashMap<>(16);
            // The entry under "isloaded" keeps the map non-empty even when the table has no rows,
            // so an empty table is cached as loaded rather than queried on every call.
            dataMap.put(GrayFeatureLocalCache.LOAD, new GrayFeatureScheme());
            GrayFeatureScheme grayFeatureScheme = null;
            while (rs.next()) {
                grayFeatureScheme = new GrayFeatureScheme();
                long id = rs.getLong("featureId");
                String featureNum = rs.getString("featureNum");
                grayFeatureScheme.setId(id);
                grayFeatureScheme.setNumber(featureNum);
                grayFeatureScheme.setMinVersion(rs.getString("minVersion"));
                grayFeatureScheme.setName(rs.getString("featureName"));
                grayFeatureScheme.setIntroduction(rs.getString("featureIntroduct"));
                grayFeatureScheme.setDetailUrl(rs.getString("featureDetailUrl"));
                // Each scheme is stored twice, under its id as text and under its number, so
                // either key finds the same object.
                dataMap.put(id + "", grayFeatureScheme); // $NON-NLS$
                dataMap.put(featureNum, grayFeatureScheme);
            }
            return dataMap;
        });
        GrayFeatureLocalCache.putAllGrayFeatureInfo(grayFeatureMap);
        return grayFeatureMap;
    }

    /**
     * 获取指定的灰度特性信息
     *
     * @param featureNumOrId 特性编码或者特性id
     * @return grayfeature info
     */
    public static GrayFeatureScheme getGrayFeatureInfo(String featureNumOrId) {

        // Returns null for an unknown key, and also whenever loading failed, since the fallback
        // map is empty.
        Map<String, GrayFeatureScheme> infoMap = getAllFeatureNumberInfos();
        return infoMap.get(featureNumOrId);
    }

}
