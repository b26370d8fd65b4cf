/*
 * Builds lookup maps of licence modules, keyed by module number, from a process-local cache that
 * is filled on demand from the licence module tables. Both public methods go through
 * loadAllLicModuleInfo: it checks LicenseModuleLocalCache, then checks again under a distributed
 * lock, and only if the cache is still empty runs queryAllLicModuleInfo. That query folds the
 * joined module, name, version and version-name rows back into one LicenseModuleInfo per module
 * number. It caches the result when it is non-empty, and callers derive number-to-id or
 * number-to-display-name maps from it.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.license.LocalCache.LicenseModuleLocalCache;
import kd.bos.license.bean.LicenseModuleInfo;
import kd.bos.license.bean.ModuleVersionInfo;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.license.LicenseServiceHelper;

public class LicenseModuleUtil {
    private static final Log LOG = LogFactory.getLog(LicenseModuleUtil.class);
    private static final String LIC_MODULE_TABLE = "lic_module";
    private static final String MODULE_ENTRY_ENTITY = "module_entryentity";
    /**
     * These alias constants must match the column aliases in the SQL of queryAllLicModuleInfo,
     * because rows are read by alias.
     */
    private static final String MODULE_ID = "moduleId";
    private static final String MODULE_NUMBER = "moduleNumber";
    private static final String MODULE_NAME = "moduleName";
    private static final String DESCRIPTION = "description";
    private static final String NAME_VERSION = "nameVersion";
    private static final String MODULE_VERSION = "moduleVersion";
    private static final String LOCALE_ID_LML = "localeId_lml";
    private static final String LOCALE_ID = "localeId";

    /**
     * Modules whose number or id is blank are skipped. An empty or failed load yields an empty
     * map, never null.
     */
    public static Map<String, String> getAllLicenseModuleNumToId() {
        Map<String, String> moduleNumToId = new HashMap<>(128);

        Map<String, LicenseModuleInfo> moduleInfoMap = loadAllLicModuleInfo();
        if (CollectionUtils.isEmpty(moduleInfoMap)) {
            return moduleNumToId;
        }

        for (Map.Entry<String, LicenseModuleInfo> entry : moduleInfoMap.entrySet()) {
            LicenseModuleInfo licenseModuleInfo = entry.getValue();
            String number = licenseModuleInfo.getNumber();
            String id = licenseModuleInfo.getId();
            if (StringUtils.isBlank(number) || StringUtils.isBlank(id)) {
                continue;
            }
            moduleNumToId.put(number, id);

        }
        return moduleNumToId;
    }

    /**
     * The name is chosen in two steps: first the current-locale name, else the zh_CN name, else
     * the module number. Then, if a version equals the product version, that version's localized
     * name replaces it, with the same fallback order. E.g. with product version 8.0, module "A"
     * with version 8.0 named "A Pro" maps to "A Pro", while a module with only version 7.0 keeps
     * "A".
     */
    public static Map<String, String> getAllLicenseModuleName() {
        String productVersion = LicenseServiceHelper.getProductVersion();
        Map<String, String> moduleNumToName = new HashMap<>(128);
        Map<String, LicenseModuleInfo> moduleInfoMap = loadAllLicModuleInfo();
        if (CollectionUtils.isEmpty(moduleInfoMap)) {
            return moduleNumToName;
        }
        // A null product version falls back to "8.0", so the equals call below never runs on null.
        if (null == productVersion) {
            productVersion = "8.0";
        }
        for (Map.Entry<String, LicenseModuleInfo> entry : moduleInfoMap.entrySet()) {
            LicenseModuleInfo licenseModuleInfo = entry.getValue();
            String number = licenseModuleInfo.getNumber();
            String name = number;
            ILocaleString localeString = licenseModuleInfo.getName();
            if (null != localeString) {
                name = StringUtils.isBlank(localeString.getLocaleValue())
                    ? (StringUtils.isBlank(localeString.getLocaleValue_zh_CN()) ? name : localeString.getLocaleValue_zh_CN())
                    : localeString.getLocaleValue();
            }
            List<ModuleVersionInfo> moduleVersionInfos = licenseModuleInfo.getModuleVersionInfos();
            if (CollectionUtils.isEmpty(moduleVersionInfos)) {
                moduleNumToName.put(number, name);
                continue;
            }
            // A version entry with a null version, created for modules that have no version rows,
            // never matches and leaves the name unchanged.
            for (ModuleVersionInfo moduleVersionInfo : moduleVersionInfos) {
                ILocaleString nameVersion = moduleVersionInfo.getName_version();
                if(productVersion.equals(moduleVersionInfo.getVersion())) {
                    if (null != nameVersion) {
                        name = (StringUtils.isBlank(nameVersion.getLocaleValue())) ? (StringUtils.isBlank(nameVersion.getLocaleValue_zh_CN()) ? name : nameVersion.getLocaleValue_zh_CN()) : nameVersion.getLocaleValue();
                    }
                }
            }
            // 产品编码 -> 产品名称映射
            moduleNumToName.put(number, name);
        }
        return moduleNumToName;
    }

    private static Map<String, String> newEmptyMap(String emptyfalse) {
        return new HashMap<>();
    }

    /**
     * The cache is read without locking, and only on a miss is the lock taken and the cache read
     * again. Callers that waited on the lock therefore reuse the first caller's result instead of
     * re-querying. Any lock or query failure is logged and becomes an uncached empty map, so the
     * next call tries again.
     */
    private static Map<String, LicenseModuleInfo> loadAllLicModuleInfo() {
        Map<String, LicenseModuleInfo> moduleInfoMap = LicenseModuleLocalCache.getAllLicModuleInfo();
        if (null == moduleInfoMap) {
            try {
                try (DLock lock = DLock.create("getAllVersionLicModules")) {
                    lock.lock();
                    moduleInfoMap = LicenseModuleLocalCache.getAllLicModuleInfo();
                    if (null == moduleInfoMap) {
                        moduleInfoMap = queryAllLicModuleInfo();
                    }
                }
            } catch (Exception e) {
                LOG.error("getAllVersionLicModules error.", e);
                moduleInfoMap = Collections.emptyMap();
            }
        }
        return moduleInfoMap;
    }

    /**
     * The three left joins make each row one combination of module, name locale, version and
     * version-name locale. For example, two name locales and two versions, each named in two
     * locales, give 2×2×2 = 8 rows that fold into one module entry.
     */
    private static Map<String, LicenseModuleInfo> queryAllLicModuleInfo() {
        Map<String, LicenseModuleInfo> moduleInfoMap = new HashMap<>(16);
        String queryModuleSql = "select lm.fid moduleId,lm.fnumber moduleNumber,lm.fdescription description,"
            + "lml.fname moduleName,lml.flocaleid localeId_lml,"
            + "lmv.fversion moduleVersion,lmvl.fnameversion nameVersion,lmvl.flocaleid localeId "
            + "from t_lic_module lm "
            + "left join t_lic_module_L lml on lm.fid = lml.fid "
            + "left join t_lic_module_version lmv on lm.fid = lmv.fid "
            + "left join t_lic_module_version_L lmvl on lmv.fentryid  = lmvl.fentryid ";
        DB.query(DBRoute.base, queryModuleSql, resultSet -> {
            // Both accumulators are keyed by module number, so repeated rows add locales to the
            // same objects.
            Map<String, Map<String, ModuleVersionInfo>> moduleNumberToVersionMap = new HashMap<>(16);
            Map<String, LocaleString> moduleNumberToNameMap = new HashMap<>(16);
            while (resultSet.next()) {
                try {
                    String moduleId = resultSet.getString(MODULE_ID);
                    String moduleNumber = resultSet.getString(MODULE_NUMBER);
                    String description = resultSet.getString(DESCRIPTION);
                    String moduleName = resultSet.getString(MODULE_NAME);
                    String localeIdLml = resultSet.getString(LOCALE_ID_LML);
                    String nameVersion = resultSet.getString(NAME_VERSION);
                    String moduleVersion = resultSet.getString(MODULE_VERSION);
                    String localeId = resultSet.getString(LOCALE_ID);
                    Map<String, ModuleVersionInfo> moduleVersionMap = moduleNumberToVersionMap.computeIfAbsent(moduleNumber, e -> new HashMap<>(16));
                    // A module without version rows still gets one entry keyed by a null version,
                    // because the left join returns a null version column.
                    ModuleVersionInfo moduleVersionInfo = moduleVersionMap.computeIfAbsent(moduleVersion, e -> new ModuleVersionInfo(new LocaleString(), moduleVersion));
                    if (null != localeId) {
                        moduleVersionInfo.getName_version().setItem(localeId, nameVersion);
                    }
                    LocaleString moduleNameLocale = moduleNumberToNameMap.computeIfAbsent(moduleNumber, e -> new LocaleString());
                    if (null != localeIdLml) {
                        moduleNameLocale.setItem(localeIdLml, moduleName);
                    }
                    // The module info is recreated on every row of a module, but each copy shares
                    // the same accumulated name LocaleString, so the last one stored carries all
                    // locales. Versions are attached after the loop, once all rows are read.
                    moduleInfoMap.put(moduleNumber, new LicenseModuleInfo(moduleId, moduleNumber, moduleNameLocale, description, null));
                } catch (Exception e) {
                    LOG.error("reloadAllLicModules error.", e);
                }
            }
            for (Map.Entry<String, Map<String, ModuleVersionInfo>> entry : moduleNumberToVersionMap.entrySet()) {
                String moduleNumber = entry.getKey();
                Map<String, ModuleVersionInfo> versionInfoMap = entry.getValue();
                LicenseModuleInfo licenseModuleInfo = moduleInfoMap.get(moduleNumber);
                if (null == licenseModuleInfo) {
                    continue;
                }
                licenseModuleInfo.setModuleVersionInfos(new ArrayList<>(versionInfoMap.values()));
            }
            return null;
        });
        // Only a non-empty result is cached; an empty table leaves the cache empty, and each call
        // queries again.
        if (!CollectionUtils.isEmpty(moduleInfoMap)) {
            LicenseModuleLocalCache.putAllLicModuleInfo(moduleInfoMap);
        }
        return moduleInfoMap;
    }
}
