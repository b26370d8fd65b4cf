/*
 * Turns license group records into display maps keyed by group id or group number, and runs a few
 * direct license queries on the base database route. Every lookup reads group rows through
 * loadAllLicGroupInfo, which serves a shared local cache and otherwise refills it from the group,
 * group-locale, group-version and version-locale tables under a lock. A display name is settled in
 * a fixed order: the group's own locale name, then a hard-coded table picked by product version
 * from getLicenseGroupV1 to V6, then a localized name stored for that exact version. The V5 and V6
 * tables are built from V4 by re-putting entries and filtering again. Type "1" keeps
 * registered-user groups, "2" keeps feature groups, and any other value keeps both.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dlock.DLock;
import kd.bos.license.LocalCache.LicenseGroupLocalCache;
import kd.bos.license.bean.GroupVersionInfo;
import kd.bos.license.bean.LicenseGroupInfo;
import kd.bos.license.bean.LicenseGroupType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.license.LicenseServiceHelper;

/**
 * Holds only static members and no per-call state of its own; the only shared state is the group
 * cache behind LicenseGroupLocalCache. Public methods build a new HashMap on each call, except for
 * the empty results that come from Collections.emptyMap, which reject writes.
 */
public class LicenseGroupUtil {
    /**
     * Records the failures this class swallows instead of throwing: a failed lock or reload, a bad
     * query row, a failed purchased-group query, a non-numeric group id and a failed ISV query.
     */
    private static final Log LOG = LogFactory.getLog(LicenseGroupUtil.class);
    public static final String SPLIT = "_SPLIT_";
    /** 分组表数据 **/
    private static final String LIC_GROUP = "lic_group";
    /** 版本分组 **/
    private static final String GROUP_VERSION_ENTITY = "group_version_entity";
    /** 分组ID **/
    private static final String GROUP_ID = "groupId";
    /** 分组编码 **/
    private static final String GROUP_NUMBER = "groupNumber";
    /** 分组名称 **/
    private static final String NAME = "name";
    /** 分组名称国际化 **/
    private static final String NAME_LGL = "name_lgl";
    /** 分组说明 */
    private static final String GROUP_DES = "groupdes";
    /** 分组类型 **/
    private static final String GROUP_TYPE = "groupType";
    /** ISV产品编码 */
    private static final String ISV_PROD_NUMBER = "isvprodnumber";
    /**版本分组名称**/
    private static final String NAME_VERSION = "name_version";
    /**版本分组说明**/
    private static final String GROUP_DES_VERSION = "groupdes_version";
    /** 版本号 */
    private static final String GROUP_VERSION = "groupVersion";
    /** 本地化id */
    private static final String LOCALE_ID = "localeid";
    /** 分组名称本地化id*/
    private static final String LOCALE_ID_LGL = "localeid_lgl";
    /**
     * 获取注册用户组和特性关联的分组信息
     * 
     * @param optype
     *            注册用户为1，特性为2，
     */
    private static Map<String, String> getLicenseGroupInternal(String groupVersion, String optype, boolean isNum) {
        // 获取输入的要查询的版本号，如果没输入，则查询当前版本
        String version = groupVersion;
        // Blank covers both null and whitespace, so an explicit non-blank argument always wins and
        // the running product version is asked for only when none is given.
        if (StringUtils.isBlank(version)) {
            // 获取当前版本号
            version = LicenseServiceHelper.getProductVersion();
        }
        // 模式2、4直接使用分组名称，不按版本取名称
        int modeType = LicenseServiceHelper.getModeType();
        // In modes 2 and 4 the loop below stores the group's base locale name and ignores both the
        // hard-coded version table and the stored per-version names.
        boolean flag = modeType == 2 || modeType == 4;
        Map<String, String> groupMap = new HashMap<>(128);
        // The map comes from the cache or from a locked reload. If the load fails it is an empty
        // map, so this method returns an empty result rather than throwing.
        Map<String, LicenseGroupInfo> allGroupInfos = loadAllLicGroupInfo();
        if (CollectionUtils.isEmpty(allGroupInfos)) {
            return groupMap;
        }
        // Any optype other than "1" or "2", null included, turns off type filtering, so
        // getLicenseGroup(null) returns groups of every type.
        boolean isQueryALLType = !"1".equals(optype) && !"2".equals(optype);
        // The "8.0" default is applied here only when the version is null. "8.0" is not one of the
        // cases in getLicenseGroupByVersion, so it falls through to the V6 table.
        if (version == null) {
            // 默认版本
            version = "8.0";
        }
        // Maps group id to the hard-coded label of the version table picked by
        // getLicenseGroupByVersion, already filtered by optype. An id that is missing from it,
        // such as "3" under optype "1", keeps the name settled before it.
        Map<String, String> licGroupByVersion = getLicenseGroupByVersion(version, optype);
        for (Map.Entry<String, LicenseGroupInfo> entry : allGroupInfos.entrySet()) {
            LicenseGroupInfo value = entry.getValue();
            String groupId = value.getId();
            String groupNumber = value.getNumber();
            // The group number is the name of last resort, used when neither the locale value nor
            // the zh_CN value of the group name is present.
            String groupName = groupNumber;
            // 按分组类型过滤
            if (!isQueryALLType) {
                LicenseGroupType groupType = value.getType();
                // A REUSER group passes only under optype "1" and a FEATURE group only under "2".
                // queryAllLicGroupInfo makes every group one of these two types, so the two
                // filters split the groups with no overlap.
                if ("1".equals(optype) && LicenseGroupType.REUSER != groupType) {
                    continue;
                }
                if ("2".equals(optype) && LicenseGroupType.FEATURE != groupType) {
                    continue;
                }
            }

            ILocaleString localeString = value.getName();
            if (null != localeString) {
                // Takes the locale value, else the zh_CN value, else keeps the number. For
                // example, a blank locale value with a zh_CN value "X" gives "X", and with both
                // blank the name stays the group number.
                groupName = StringUtils.isBlank(localeString.getLocaleValue())
                        ? (StringUtils.isBlank(localeString.getLocaleValue_zh_CN()) ? groupName
                                : localeString.getLocaleValue_zh_CN())
                        : localeString.getLocaleValue();
            }

            if (flag) {
                // The key is the group number when isNum is set and the id otherwise. Two groups
                // that share a number collide, and the one visited later in map iteration order
                // wins.
                groupMap.put(isNum ? groupNumber : groupId, groupName);
                continue;
            }

            // Replaces the database locale name with the hard-coded version label. A blank or
            // missing entry leaves the name as it was.
            String groupNameVersion = licGroupByVersion.get(groupId);
            if (!StringUtils.isBlank(groupNameVersion)) {
                groupName = groupNameVersion;
            }
            List<GroupVersionInfo> versionInfos = value.getGroupVersionInfos();
            // A group with no version list gets the name settled so far.
            if (CollectionUtils.isEmpty(versionInfos)) {
                groupMap.put(isNum ? groupNumber : groupId, groupName);
                continue;
            }

            // Every version entry is checked. A group without version rows carries one entry whose
            // version is null, which never matches because version is non-null by this point.
            // Example: with version "4.0", group id "8" and optype "2", V4 first replaces the
            // database name with its label for "8"; then a "4.0" entry whose localized name is
            // non-blank overrides that label.
            for (GroupVersionInfo versionInfo : versionInfos) {
                ILocaleString localeString_version = versionInfo.getName_version();
                // A matching entry with a blank locale value and a blank zh_CN value leaves
                // groupName unchanged, so the earlier choice survives.
                if (version.equals(versionInfo.getVersion()) && null != localeString_version) {
                    groupName = StringUtils.isBlank(localeString_version.getLocaleValue())
                            ? (StringUtils.isBlank(localeString_version.getLocaleValue_zh_CN()) ? groupName
                                    : localeString_version.getLocaleValue_zh_CN())
                            : localeString_version.getLocaleValue();
                }
            }
            groupMap.put(isNum ? groupNumber : groupId, groupName);
        }
        // Only groups that passed the type filter appear, and each appears with exactly one name.
        return groupMap;
    }

    /**
     * 根据当前版本获取分组ID和分组名称
     */
    public static Map<String, String> getLicenseGroup(String groupType) {
        // Keys are group ids. groupType is passed through as optype, so "1", "2" or anything else
        // selects registered-user groups, feature groups or all groups.
        return getLicenseGroupInternal(LicenseServiceHelper.getProductVersion(), groupType, false);
    }

    /**
     * 根据版本获取分组
     */
    public static Map<String, String> getLicenseGroup(String productVersion, String groupType) {
        // A null or blank productVersion still means the running version. Any non-blank value that
        // is not a listed version string gets the V6 table.
        return getLicenseGroupInternal(productVersion, groupType, false);
    }

    /**
     * 根据当前版本获取分组编码和分组名称
     */
    public static Map<String, String> getLicenseNumAndGroupInfo(String groupType) {
        // Same selection as getLicenseGroup(String) but keyed by group number, the same key that
        // getAllLicGroupNumberAndId maps back to an id.
        return getLicenseGroupInternal(LicenseServiceHelper.getProductVersion(), groupType, true);
    }

    /**
     * 获取所有的分组编码和groupId，不区分版本
     */
    public static Map<String, String> getAllLicGroupNumberAndId() {
        // Covers every group type and ignores versions. When a number repeats, the id of the entry
        // visited later is kept.
        Map<String, String> map = new HashMap<>(200);
        Map<String, LicenseGroupInfo> licGroupInfos = loadAllLicGroupInfo();
        for (Map.Entry<String, LicenseGroupInfo> entry : licGroupInfos.entrySet()) {
            LicenseGroupInfo groupInfo = entry.getValue();
            // Null values are skipped so that one bad cache entry cannot stop the scan.
            if (null == groupInfo) {
                continue;
            }
            // No emptiness check is needed: loadAllLicGroupInfo never returns null, and an empty
            // cache simply yields an empty map.
            map.put(groupInfo.getNumber(), groupInfo.getId());
        }
        return map;
    }

    /**
     * 从数据库中获取所有的分组编码和groupId，不区分版本
     */
    public static Map<String, String> getAllLicGroupNumberAndIdFromDB() {
        // Dropping the local cache makes the next loadAllLicGroupInfo query the tables again. If
        // that query finds no rows, nothing is cached, and each later call queries again.
        LicenseGroupLocalCache.clear();
        return getAllLicGroupNumberAndId();
    }

    /**
     * 获取所有分组ID和分组说明
     */
    public static Map<String, String> getLicenseGroupDes(String productVersion) {
        // 获取输入的要查询的版本号，如果没输入，则查询当前版本
        String version = productVersion;
        // Null or blank input falls back to the running product version.
        if (StringUtils.isBlank(version)) {
            // 获取当前版本号
            version = LicenseServiceHelper.getProductVersion();
        }
        // Unlike getLicenseGroupInternal, this method also defaults a blank version to "8.0", so
        // the equals comparison below always has a non-null value.
        if (StringUtils.isBlank(version)) {
            // 默认版本
            version = "8.0";
        }
        // Keys are group ids and values are description text. Groups whose description resolves to
        // blank are left out.
        Map<String, String> groupMap = new HashMap<>(128);
        Map<String, LicenseGroupInfo> allGroupInfos = loadAllLicGroupInfo();
        if (CollectionUtils.isEmpty(allGroupInfos)) {
            return groupMap;
        }
        for (Map.Entry<String, LicenseGroupInfo> entry : allGroupInfos.entrySet()) {
            LicenseGroupInfo value = entry.getValue();
            String groupId = value.getId();
            String groupDes = value.getGroupdes();
            // A non-blank base description is passed through getGroupTypeName, which returns a
            // label only for "1" to "6" and "" for anything else. A base description of "2"
            // becomes the feature-type label, while free text becomes empty unless a version
            // description replaces it below.
            groupDes = StringUtils.isBlank(groupDes) ? groupDes : getGroupTypeName(groupDes);

            List<GroupVersionInfo> versionInfos = value.getGroupVersionInfos();
            // A null or empty version list keeps the value from the step above.
            if (!CollectionUtils.isEmpty(versionInfos)) {
                for (GroupVersionInfo versionInfo : versionInfos) {
                    ILocaleString localeString_version = versionInfo.getGroupdes_version();
                    // A version-matched description overrides that value: the locale value first,
                    // then zh_CN. If both are blank the earlier value stays.
                    if (version.equals(versionInfo.getVersion()) && null != localeString_version) {
                        groupDes = StringUtils.isBlank(localeString_version.getLocaleValue())
                                ? (StringUtils.isBlank(localeString_version.getLocaleValue_zh_CN()) ? groupDes
                                        : localeString_version.getLocaleValue_zh_CN())
                                : localeString_version.getLocaleValue();
                    }
                }
            }
            // Skipping blank descriptions means a group whose base description is free text and
            // that has no matching version description never appears.
            if (StringUtils.isBlank(groupDes)) {
                continue;
            }
            groupMap.put(groupId, groupDes);
        }
        return groupMap;
    }

    /**
     * Picks the hard-coded table for a product version string and copies it into a new map. optype
     * is passed through unchanged, so the table is already filtered by type.
     */
    private static Map<String, String> getLicenseGroupByVersion(String groupVersion, String optype) {
        Map<String, String> result = new HashMap<>(128);
        // A String switch throws NullPointerException on null. getLicenseGroupInternal sets a
        // non-null version before calling. Trace: "0.2" gives V2, "1.5" gives V1, "4.0" gives V4,
        // "5.0" gives V5, and any unlisted value such as "8.0" or "6.0" gives V6.
        switch (groupVersion) {
            case "0.1":
            case "1.0":
            case "1.5":
                result.putAll(getLicenseGroupV1(optype));
                break;
            case "2.0":
            case "0.2":
            case "3.0":
            case "0.3":
                result.putAll(getLicenseGroupV2(optype));
                break;
            case "4.0":
                result.putAll(getLicenseGroupV4(optype));
                break;
            case "5.0":
                result.putAll(getLicenseGroupV5(optype));
                break;
            default:
                // The default case makes V6 the table for every unlisted version, newer ones
                // included.
                result.putAll(getLicenseGroupV6(optype));
                break;
        }
        // The map holds at most one label per id, because each V-method builds its table with put
        // on a HashMap.
        return result;
    }

    /**
     * 查询所有分组,不区分版本
     * 
     * @param groupIds 如果不为空，则只查对应的分组
     */
    public static Map<String, LicenseGroupInfo> getLicenseGroupInfos(List<String> groupIds) {
        // 是否查询所有
        boolean isQueryAll = false;
        // A null or empty list means every group. Otherwise ids are matched against the cache
        // keys, which are the group ids set in queryAllLicGroupInfo.
        if (CollectionUtils.isEmpty(groupIds)) {
            isQueryAll = true;
        }

        // Always uses the running version; there is no version parameter. A blank result defaults
        // to "8.0".
        String version = LicenseServiceHelper.getProductVersion();
        if (StringUtils.isBlank(version)) {
            // 如果查询产品版本号为空，给默认值
            version = "8.0";
        }

        Map<String, LicenseGroupInfo> allGroupInfos = loadAllLicGroupInfo();
        if (CollectionUtils.isEmpty(allGroupInfos)) {
            // Returns an immutable empty map only when the cache is empty. A non-empty cache with
            // no matching id yields an empty mutable HashMap instead.
            return Collections.emptyMap();
        }
        Map<String, LicenseGroupInfo> groups = new HashMap<>(16);
        for (Map.Entry<String, LicenseGroupInfo> entry : allGroupInfos.entrySet()) {
            String key = entry.getKey();
            // 只查询给定的分组ID
            if (!isQueryAll && !groupIds.contains(key)) {
                continue;
            }
            LicenseGroupInfo groupInfo = entry.getValue();
            // A new LicenseGroupInfo is built for each hit with a null version list, so callers
            // never see version entries. setGroupdes and setName below act on this new object
            // rather than on the cached one.
            LicenseGroupInfo info = new LicenseGroupInfo(groupInfo.getId(), groupInfo.getNumber(), groupInfo.getName(),
                    groupInfo.getGroupdes(), groupInfo.getType(), groupInfo.getIsvprodnumber(), null);
            List<GroupVersionInfo> versionInfos = groupInfo.getGroupVersionInfos();
            if (!CollectionUtils.isEmpty(versionInfos)) {
                for (GroupVersionInfo versionInfo : versionInfos) {
                    ILocaleString nameVersion = versionInfo.getName_version();
                    ILocaleString groupDesVersion = versionInfo.getGroupdes_version();
                    String v = versionInfo.getVersion();
                    // The description is overridden only when the version matches and the resolved
                    // text is non-blank: the locale value, else zh_CN, else null, which leaves the
                    // base description.
                    if (version.equals(v) && null != groupDesVersion) {
                        String description = StringUtils.isBlank(groupDesVersion.getLocaleValue())
                                ? (StringUtils.isBlank(groupDesVersion.getLocaleValue_zh_CN()) ? null
                                        : groupDesVersion.getLocaleValue_zh_CN())
                                : groupDesVersion.getLocaleValue();
                        if (!StringUtils.isBlank(description)) {
                            info.setGroupdes(description);
                        }
                    }
                    // The name is replaced by the whole version LocaleString even when all its
                    // values are blank, whereas the description needs non-blank text before it is
                    // replaced.
                    if (version.equals(v) && null != nameVersion) {
                        info.setName(nameVersion);
                    }
                }
            }
            // Keys stay the original ids, so a caller can look a result up with the same strings
            // it passed in.
            groups.put(key, info);
        }
        return groups;
    }

    /**
     * 获取所有分组
     */
    private static Map<String, LicenseGroupInfo> loadAllLicGroupInfo() {
        // The fast path reads the local cache with no lock. Null means the cache was never filled
        // or was cleared.
        Map<String, LicenseGroupInfo> licenseGroupMap = LicenseGroupLocalCache.getAllLicGroupInfo();
        if (null == licenseGroupMap) {
            // Reloads are serialised on the lock named getAllVersionLicGroups. try-with-resources
            // releases it on every exit path, including exceptions.
            try (DLock lock = DLock.create("getAllVersionLicGroups")) {
                lock.lock();
                // A second check after taking the lock lets a thread that waited reuse a cache
                // another holder has just filled, so the table query runs once per empty-cache
                // period when it returns rows.
                licenseGroupMap = LicenseGroupLocalCache.getAllLicGroupInfo();
                if (null == licenseGroupMap) {
                    licenseGroupMap = queryAllLicGroupInfo();
                }
            } catch (Exception e) {
                LOG.error("getAllVersionLicGroups error.", e);
                licenseGroupMap = Collections.emptyMap();
            }
        }
        return licenseGroupMap;
    }

    /**
     * Reads all group rows in a single joined query and folds them into one LicenseGroupInfo per
     * group id, with its version list attached. A non-empty result is also put into the local
     * cache.
     */
    private static Map<String, LicenseGroupInfo> queryAllLicGroupInfo() {
        Map<String, LicenseGroupInfo> licenseGroupMap = new HashMap<>(16);
        // The left joins keep groups that have no locale names or no versions. Rows multiply: a
        // group with 2 name locales and 3 versions of 2 locales each yields 2 × 3 × 2 = 12 rows.
        // The column aliases are the field constants that the handler reads back, so the two must
        // stay the same.
        DB.query(DBRoute.base,
                "select lg.fid " + GROUP_ID + ",lg.fnumber " + GROUP_NUMBER + ",lg.ftype " + GROUP_TYPE
                        + ",lg.fisvprodnumber " + ISV_PROD_NUMBER
                        + ",lg.fgroupdes " + GROUP_DES + ",lgvl.fnameversion " + NAME_VERSION + ",lgvl.fgroupdesversion "
                        + GROUP_DES_VERSION + " ,lgl.fname " + NAME_LGL + ",lgl.flocaleid " + LOCALE_ID_LGL
                        + ",lgvl.flocaleid " + LOCALE_ID + ",lgv.fversion " + GROUP_VERSION
                        + " from t_lic_group lg left join t_lic_group_l lgl on lg.fid  = lgl.fid"
                        + " left join t_lic_group_version lgv on lg.fid  = lgv.fid"
                        + " left join t_lic_group_version_l lgvl on lgv.fentryid  = lgvl.fentryid ",
                rs -> {
                    // 分组id map <GroupVersionInfo版本，GroupVersionInfo版本信息>
                    Map<String, Map<String, GroupVersionInfo>> groupVersionInfoMap = new HashMap<>(16);
                    // 分组id map <分组名称多语言>
                    Map<String, LocaleString> groupNameMap = new HashMap<>(16);
                    // Rows are folded into three maps: version entries per group and version
                    // string, one LocaleString of names per group, and the group info itself.
                    while (rs.next()) {
                        // The per-row try logs the exception and skips only that row. Rows already
                        // folded stay in place.
                        try {
                            String name_version = null;
                            String groupdes_version = null;
                            // Type is REUSER only when ftype is "1". Any other value, null
                            // included, becomes FEATURE, so every group has one of the two types.
                            LicenseGroupType type = LicenseGroupType.FEATURE;
                            if ("1".equals(rs.getString(GROUP_TYPE))) {
                                type = LicenseGroupType.REUSER;
                            }
                            String groupId = rs.getString(GROUP_ID);
                            String number = rs.getString(GROUP_NUMBER);
                            String groupdes = rs.getString(GROUP_DES);
                            String version = rs.getString(GROUP_VERSION);
                            String localeid = rs.getString(LOCALE_ID);
                            String localeid_lgl = rs.getString(LOCALE_ID_LGL);
                            name_version = rs.getString(NAME_VERSION);
                            String name = rs.getString(NAME_LGL);
                            groupdes_version = rs.getString(GROUP_DES_VERSION);
                            String isvprodnumber = rs.getString(ISV_PROD_NUMBER);

                            // Version entries are grouped per group id and keyed by version
                            // string, so the 12 rows in the example above collapse to 3 entries.
                            Map<String, GroupVersionInfo> versionInfoMap = groupVersionInfoMap.computeIfAbsent(groupId,
                                    g -> new HashMap<>(16));
                            // A group with no version rows gets a null key, which HashMap allows,
                            // and an entry whose version is null. Later equals checks never match
                            // it. The lambda reads version from the current row.
                            GroupVersionInfo groupVersionInfo = versionInfoMap.computeIfAbsent(version,
                                    v -> new GroupVersionInfo(new LocaleString(), new LocaleString(), version));
                            // A null version locale id, meaning no version-locale row, leaves both
                            // LocaleStrings empty. The same locale id on a later row overwrites
                            // the earlier value.
                            if (null != localeid) {
                                groupVersionInfo.getName_version().setItem(localeid, name_version);
                                groupVersionInfo.getGroupdes_version().setItem(localeid, groupdes_version);
                            }
                            // One LocaleString per group collects every name locale across all
                            // rows of that group, because the same instance is fetched again on
                            // each row.
                            LocaleString localeString = groupNameMap.computeIfAbsent(groupId,
                                    k -> new LocaleString());
                            if (null != localeid_lgl) {
                                localeString.setItem(localeid_lgl, name);
                            }
                            // The group entry is replaced on every row, but each replacement holds
                            // the same shared LocaleString, so the last one still has every
                            // collected name. Number, description, type and ISV product come from
                            // t_lic_group columns, which repeat on every row of a group.
                            licenseGroupMap.put(groupId, new LicenseGroupInfo(groupId, number, localeString, groupdes,
                                    type, isvprodnumber, null));
                        } catch (Exception e) {
                            LOG.error(e);
                        }
                    }
                    // Version lists are attached only after all rows are read, because the info
                    // object is replaced per row and only the final one is kept.
                    for (Map.Entry<String, Map<String, GroupVersionInfo>> entry : groupVersionInfoMap.entrySet()) {
                        String groupId = entry.getKey();
                        Map<String, GroupVersionInfo> value = entry.getValue();
                        LicenseGroupInfo groupInfo = licenseGroupMap.get(groupId);
                        // A group whose rows all failed after its version map was created has no
                        // info object and is skipped.
                        if (null == groupInfo) {
                            continue;
                        }
                        groupInfo.setGroupVersionInfos(new ArrayList<>(value.values()));
                    }
                    // The handler's return value is not used; licenseGroupMap is filled through
                    // the captured reference.
                    return null;
                });
        // An empty result is not cached, so with an empty table every call goes back to the
        // database.
        if (!CollectionUtils.isEmpty(licenseGroupMap)) {
            LicenseGroupLocalCache.putAllLicenseGroupInfo(licenseGroupMap);
        }
        return licenseGroupMap;
    }

    /**
     * 根据数字定义的分组类型，返回对应说明
     */
    private static String getGroupTypeName(String grouptype) {
        // Maps type codes "1" to "6" to localized labels and anything else to "". A null argument
        // would throw in the switch; the only caller passes non-blank text.
        switch (grouptype) {
            case "1":
                return ResManager.loadKDString("注册用户", "LicenseGroupUtil_282", "bos-license-common");
            case "2":
                return ResManager.loadKDString("特性", "LicenseGroupUtil_277", "bos-license-common");
            case "3":
                return ResManager.loadKDString("员工数量", "LicenseGroupUtil_278", "bos-license-common");
            case "4":
                return ResManager.loadKDString("税号", "LicenseGroupUtil_279", "bos-license-common");
            case "5":
                return ResManager.loadKDString("签署次数", "LicenseGroupUtil_280", "bos-license-common");
            case "6":
                return ResManager.loadKDString("项目数量", "LicenseGroupUtil_281", "bos-license-common");
            default:
                break;
        }
        return "";
    }

    /**
     * 查询已购买注册用户组(T_LIC_GROUP)
     */
    public static Map<String, String> getHasBoughtRegLicGroup() {
        // Inner joins keep only type '1' groups that have a zh_CN name row and at least one
        // license detail with ftotalCount > 0 tied to an existing license.
        String sql = "SELECT g.FID ID, gl.fNAME NAME "
                + "FROM T_LIC_GROUP g INNER JOIN T_LIC_GROUP_L gl ON ( gl.FID = g.FID AND gl.FLOCALEID = 'zh_CN' ) "
                + "INNER JOIN T_LIC_LICENSEDETAIL ld ON ld.FGROUPID = g.fid "
                + "INNER JOIN T_LIC_LICENSE l on l.fid = ld.fid " + "WHERE g.FTYPE = '1' AND ld.ftotalCount > 0";
        Map<String, String> hasBoughtRegGroupIdAndName = new HashMap<>(16);
        // The DataSet is closed by try-with-resources, including when the name overlay below
        // throws.
        try (DataSet dataSet = DB.queryDataSet("LicenseGroupUtil.getHasBoughtRegLicGroup", DBRoute.base, sql)) {
            while (dataSet.hasNext()) {
                Row row = dataSet.next();
                // A group reached through several license details is put again under the same id,
                // so each group appears once.
                hasBoughtRegGroupIdAndName.put(row.getString("ID"), row.getString("NAME"));
            }
            // 用分组名称覆盖查询到的名称
            Map<String, String> licGroupIdAndName = getLicenseGroup(null);
            // Only values of existing keys are replaced while iterating keySet. That is not a
            // structural change, so the iteration stays valid. Ids missing from
            // getLicenseGroup(null), which uses the current version and all types, keep their
            // zh_CN name from the query.
            for (String key : hasBoughtRegGroupIdAndName.keySet()) {
                if (licGroupIdAndName.containsKey(key)) {
                    hasBoughtRegGroupIdAndName.put(key, licGroupIdAndName.get(key));
                }
            }
        } catch (Exception ex) {
            // On any exception the result becomes every registered-user group from
            // getLicenseGroup("1"), whether or not it was purchased, and the names are settled the
            // same way as there.
            LOG.error("LicenseGroupUtil.getHasBoughtRegLicGroup exception.", ex);
            // 容错处理，如果上面SQL哪里抛异常了，则直接取所有注册用户组
            hasBoughtRegGroupIdAndName = LicenseGroupUtil.getLicenseGroup("1");
        }
        return hasBoughtRegGroupIdAndName;
    }

    /**
     * 获取所有licGroup的groupId和groupNumber
     */
    public static Map<Long, String> getAllGroupIdAndNumber() {
        // Keys are ids parsed to Long, values are group numbers, and versions are ignored.
        Map<Long, String> map = new HashMap<>(200);
        Map<String, LicenseGroupInfo> licGroupInfos = loadAllLicGroupInfo();
        for (Map.Entry<String, LicenseGroupInfo> entry : licGroupInfos.entrySet()) {
            LicenseGroupInfo groupInfo = entry.getValue();
            if (null == groupInfo) {
                continue;
            }
            try {
                // An id that does not parse as a Long is logged and skipped, so the map may hold
                // fewer entries than the cache.
                map.put(Long.parseLong(groupInfo.getId()), groupInfo.getNumber());
            } catch (Exception e) {
                LOG.error("exist licGroupId is not Long. id：" + groupInfo.getId());
            }
        }
        return map;
    }

    /**
     * 获取所有licGroup的groupId和groupName
     */
    public static Map<Long, String> getAllGroupIdAndName(String type) {
        // Names are settled exactly as in getLicenseGroup(type), using the current version.
        Map<String, String> licGroupIdAndNameMap = getLicenseGroup(type);
        if (CollectionUtils.isEmpty(licGroupIdAndNameMap)) {
            return Collections.emptyMap();
        }

        // Keys are parsed with Long.parseLong with no guard, so a non-numeric id throws
        // NumberFormatException out of this method. The merge keeps the first value when two ids
        // parse to one Long, as "07" and "7" both give 7. HashMap::new makes the result mutable.
        return licGroupIdAndNameMap.entrySet().stream()
                .collect(Collectors.toMap(k -> Long.parseLong(k.getKey()), Map.Entry::getValue, (k1, k2) -> k1,
                        HashMap::new));
    }

    /**
     * 获取分组
     */
    public static Map<String, String> getLicenseGroupV1(String groupType) {
        // The V1 table holds ids "2" to "19" with labels loaded through ResManager.loadKDString,
        // before any type filtering.
        Map<String, String> groupMap = new HashMap<>(18);
        groupMap.put("2", ResManager.loadKDString("员工服务云分组", "LicenseGroupUtil_0", "bos-license-common"));
        groupMap.put("3", ResManager.loadKDString("商旅集成分组", "LicenseGroupUtil_1", "bos-license-common"));
        groupMap.put("4", ResManager.loadKDString("财务会计专业分组", "LicenseGroupUtil_2", "bos-license-common"));
        groupMap.put("5", ResManager.loadKDString("财务共享专业分组", "LicenseGroupUtil_3", "bos-license-common"));
        groupMap.put("6", ResManager.loadKDString("多核算体系专业分组", "LicenseGroupUtil_4", "bos-license-common"));
        groupMap.put("7", ResManager.loadKDString("多组织批量处理专业分组", "LicenseGroupUtil_5", "bos-license-common"));
        groupMap.put("8", ResManager.loadKDString("智能RPA专业分组", "LicenseGroupUtil_6", "bos-license-common"));
        groupMap.put("9", ResManager.loadKDString("供应商协同云专业分组", "LicenseGroupUtil_7", "bos-license-common"));
        groupMap.put("10", ResManager.loadKDString("渠道云专业分组", "LicenseGroupUtil_8", "bos-license-common"));
        groupMap.put("11", ResManager.loadKDString("流程服务云分组", "LicenseGroupUtil_9", "bos-license-common"));
        groupMap.put("12", ResManager.loadKDString("数据服务云分组", "LicenseGroupUtil_10", "bos-license-common"));
        groupMap.put("13", ResManager.loadKDString("开发服务云分组", "LicenseGroupUtil_11", "bos-license-common"));
        groupMap.put("14", ResManager.loadKDString("银企服务分组", "LicenseGroupUtil_12", "bos-license-common"));
        groupMap.put("15", ResManager.loadKDString("身份认证分组", "LicenseGroupUtil_13", "bos-license-common"));
        groupMap.put("16", ResManager.loadKDString("短信服务分组", "LicenseGroupUtil_14", "bos-license-common"));
        groupMap.put("17", ResManager.loadKDString("地产采购云专业分组", "LicenseGroupUtil_15", "bos-license-common"));
        groupMap.put("18", ResManager.loadKDString("CR项目管理云专业分组", "LicenseGroupUtil_16", "bos-license-common"));
        groupMap.put("19", ResManager.loadKDString("地产供应商门户专业分组", "LicenseGroupUtil_17", "bos-license-common"));

        // 注册用户类型去掉特性分组，特性类型去掉注册用户分组
        if ("1".equals(groupType)) {
            // Type "1" removes one half of the ids and type "2" below removes exactly the other
            // half. Type "1" leaves 2, 4, 5, 9, 10, 12, 13, 17, 18 and type "2" leaves 3, 6, 7, 8,
            // 11, 14, 15, 16, 19; any other type keeps all 18.
            groupMap.remove("3");
            groupMap.remove("6");
            groupMap.remove("7");
            groupMap.remove("8");
            groupMap.remove("11");
            groupMap.remove("14");
            groupMap.remove("15");
            groupMap.remove("16");
            groupMap.remove("19");
        } else if ("2".equals(groupType)) {
            // 删除特性中的注册用户分组
            groupMap.remove("2");
            // The type "2" removals mirror the ids kept for type "1", so no id survives under both
            // types.
            groupMap.remove("4");
            groupMap.remove("5");
            groupMap.remove("9");
            groupMap.remove("10");
            groupMap.remove("12");
            groupMap.remove("13");
            groupMap.remove("17");
            groupMap.remove("18");

        }
        return groupMap;
    }

    /**
     * 获取分组
     */
    public static Map<String, String> getLicenseGroupV2(String groupType) {
        // The V2 table repeats most V1 ids, sometimes with different labels, and adds higher ids.
        // Ids "17" and "208" load the same resource key, so they show the same label.
        Map<String, String> groupMap = new HashMap<>(62);
        groupMap.put("2", ResManager.loadKDString("员工服务全员应用分组", "LicenseGroupUtil_54", "bos-license-common"));
        groupMap.put("3", ResManager.loadKDString("商旅集成分组", "LicenseGroupUtil_1", "bos-license-common"));
        groupMap.put("4", ResManager.loadKDString("财务会计专业分组", "LicenseGroupUtil_2", "bos-license-common"));
        groupMap.put("5", ResManager.loadKDString("财务共享专业分组", "LicenseGroupUtil_3", "bos-license-common"));
        groupMap.put("6", ResManager.loadKDString("多核算体系专业分组", "LicenseGroupUtil_4", "bos-license-common"));
        groupMap.put("7", ResManager.loadKDString("财务多组织批量处理专业分组", "LicenseGroupUtil_19", "bos-license-common"));
        groupMap.put("8", ResManager.loadKDString("智能RPA专业分组", "LicenseGroupUtil_6", "bos-license-common"));
        groupMap.put("9", ResManager.loadKDString("供应商协同云专业分组", "LicenseGroupUtil_7", "bos-license-common"));
        groupMap.put("10", ResManager.loadKDString("渠道云专业分组", "LicenseGroupUtil_8", "bos-license-common"));
        groupMap.put("11", ResManager.loadKDString("流程服务云分组", "LicenseGroupUtil_9", "bos-license-common"));
        groupMap.put("12", ResManager.loadKDString("数据服务云分组", "LicenseGroupUtil_10", "bos-license-common"));
        groupMap.put("13", ResManager.loadKDString("开发服务运行时独立版分组", "LicenseGroupUtil_20", "bos-license-common"));
        groupMap.put("14", ResManager.loadKDString("银企服务分组", "LicenseGroupUtil_12", "bos-license-common"));
        groupMap.put("15", ResManager.loadKDString("身份认证分组", "LicenseGroupUtil_13", "bos-license-common"));
        groupMap.put("16", ResManager.loadKDString("短信服务分组", "LicenseGroupUtil_14", "bos-license-common"));
        groupMap.put("17", ResManager.loadKDString("地产项目云通用用户专业分组", "LicenseGroupUtil_55", "bos-license-common"));
        groupMap.put("18", ResManager.loadKDString("建筑项目云通用用户专业分组", "LicenseGroupUtil_21", "bos-license-common"));
        groupMap.put("19", ResManager.loadKDString("地产供应商门户专业分组", "LicenseGroupUtil_17", "bos-license-common"));
        groupMap.put("21", ResManager.loadKDString("AI财务服务专业分组", "LicenseGroupUtil_22", "bos-license-common"));
        groupMap.put("23", ResManager.loadKDString("企业绩效云专业分组", "LicenseGroupUtil_23", "bos-license-common"));
        groupMap.put("24", ResManager.loadKDString("预算控制专业分组", "LicenseGroupUtil_24", "bos-license-common"));
        groupMap.put("25", ResManager.loadKDString("供应链云专业分组", "LicenseGroupUtil_25", "bos-license-common"));
        groupMap.put("26", ResManager.loadKDString("连接京东专业分组", "LicenseGroupUtil_26", "bos-license-common"));
        groupMap.put("27", ResManager.loadKDString("采购商城专业分组", "LicenseGroupUtil_27", "bos-license-common"));
        groupMap.put("28", ResManager.loadKDString("供应商门户专业分组", "LicenseGroupUtil_28", "bos-license-common"));
        groupMap.put("29", ResManager.loadKDString("促销管理专业分组", "LicenseGroupUtil_29", "bos-license-common"));
        groupMap.put("30", ResManager.loadKDString("返利管理专业分组", "LicenseGroupUtil_30", "bos-license-common"));
        groupMap.put("34", ResManager.loadKDString("基础税务专业分组", "LicenseGroupUtil_31", "bos-license-common"));
        groupMap.put("38", ResManager.loadKDString("项目云专业分组", "LicenseGroupUtil_32", "bos-license-common"));
        groupMap.put("39",
                ResManager.loadKDString("开发服务运行时融合版全员应用分组", "LicenseGroupUtil_33", "bos-license-common"));
        groupMap.put("40",
                ResManager.loadKDString("开发服务运行时融合版专业应用分组", "LicenseGroupUtil_34", "bos-license-common"));
        groupMap.put("41", ResManager.loadKDString("集成服务云分组", "LicenseGroupUtil_35", "bos-license-common"));
        groupMap.put("44", ResManager.loadKDString("供应链多组织批量处理专业分组", "LicenseGroupUtil_36", "bos-license-common"));
        groupMap.put("186",
                ResManager.loadKDString("注册用户信息由产品端定期上传分组", "LicenseGroupUtil_37", "bos-license-common"));
        groupMap.put("187", ResManager.loadKDString("注册用户信息不上传分组", "LicenseGroupUtil_38", "bos-license-common"));
        groupMap.put("96", ResManager.loadKDString("会计电子档案归档专业分组", "LicenseGroupUtil_39", "bos-license-common"));
        groupMap.put("87", ResManager.loadKDString("其他税种专业分组", "LicenseGroupUtil_40", "bos-license-common"));
        groupMap.put("88", ResManager.loadKDString("税务管控专业分组", "LicenseGroupUtil_41", "bos-license-common"));
        groupMap.put("89", ResManager.loadKDString("资金云专业分组", "LicenseGroupUtil_42", "bos-license-common"));
        groupMap.put("93", ResManager.loadKDString("跨境银企支付专业分组", "LicenseGroupUtil_43", "bos-license-common"));
        groupMap.put("94", ResManager.loadKDString("资金云多组织批量处理专业分组", "LicenseGroupUtil_44", "bos-license-common"));
        groupMap.put("99", ResManager.loadKDString("营销费用专业分组", "LicenseGroupUtil_45", "bos-license-common"));
        groupMap.put("66", ResManager.loadKDString("建筑招标管理专业分组", "LicenseGroupUtil_46", "bos-license-common"));
        groupMap.put("67", ResManager.loadKDString("建筑供应商门户专业分组", "LicenseGroupUtil_47", "bos-license-common"));
        groupMap.put("68", ResManager.loadKDString("智能数据洞察专业分组", "LicenseGroupUtil_48", "bos-license-common"));
        groupMap.put("48",
                ResManager.loadKDString("开发服务运行时融合版外部应用分组", "LicenseGroupUtil_49", "bos-license-common"));
        groupMap.put("58", ResManager.loadKDString("对话机器人平台分组", "LicenseGroupUtil_50", "bos-license-common"));
        groupMap.put("59", ResManager.loadKDString("对话机器人平台运行时专业分组", "LicenseGroupUtil_51", "bos-license-common"));
        groupMap.put("60", ResManager.loadKDString("英文语言包", "LicenseGroupUtil_52", "bos-license-common"));
        groupMap.put("61", ResManager.loadKDString("繁体语言包", "LicenseGroupUtil_53", "bos-license-common"));
        groupMap.put("101", ResManager.loadKDString("审计文件导出专业分组", "LicenseGroupUtil_56", "bos-license-common"));
        groupMap.put("102", ResManager.loadKDString("新租赁准则专业分组", "LicenseGroupUtil_57", "bos-license-common"));
        groupMap.put("104", ResManager.loadKDString("管理会计云专业分组", "LicenseGroupUtil_58", "bos-license-common"));
        groupMap.put("106", ResManager.loadKDString("电子回单服务专业分组", "LicenseGroupUtil_59", "bos-license-common"));
        groupMap.put("111", ResManager.loadKDString("生产制造专业分组", "LicenseGroupUtil_60", "bos-license-common"));
        groupMap.put("116", ResManager.loadKDString("车间执行专业分组", "LicenseGroupUtil_61", "bos-license-common"));
        groupMap.put("121", ResManager.loadKDString("地产招标智能清单专业分组", "LicenseGroupUtil_62", "bos-license-common"));
        groupMap.put("122", ResManager.loadKDString("地产合同智能清单专业分组", "LicenseGroupUtil_63", "bos-license-common"));
        groupMap.put("123", ResManager.loadKDString("地产材料公司采购专业分组", "LicenseGroupUtil_64", "bos-license-common"));
        groupMap.put("124", ResManager.loadKDString("地产供应商微门户专业分组", "LicenseGroupUtil_65", "bos-license-common"));
        groupMap.put("126", ResManager.loadKDString("视觉识别服务分组", "LicenseGroupUtil_66", "bos-license-common"));
        groupMap.put("127", ResManager.loadKDString("视觉识别服务运行时专业分组", "LicenseGroupUtil_67", "bos-license-common"));
        groupMap.put("117", ResManager.loadKDString("地产采购专业分组", "LicenseGroupUtil_68", "bos-license-common"));
        groupMap.put("118", ResManager.loadKDString("地产成本专业分组", "LicenseGroupUtil_69", "bos-license-common"));
        groupMap.put("120", ResManager.loadKDString("地产计划专业分组", "LicenseGroupUtil_70", "bos-license-common"));
        groupMap.put("208",
                ResManager.loadKDString("地产项目云通用用户专业分组", "LicenseGroupUtil_55", "bos-license-common"));
        groupMap.put("203", ResManager.loadKDString("物业收费专业分组", "LicenseGroupUtil_71", "bos-license-common"));
        groupMap.put("204", ResManager.loadKDString("资产运营专业分组", "LicenseGroupUtil_72", "bos-license-common"));
        groupMap.put("222", ResManager.loadKDString("建筑供应商微门户专业分组", "LicenseGroupUtil_73", "bos-license-common"));
        groupMap.put("223", ResManager.loadKDString("建筑合同单用专业分组", "LicenseGroupUtil_74", "bos-license-common"));
        groupMap.put("224", ResManager.loadKDString("建筑计划单用专业分组", "LicenseGroupUtil_75", "bos-license-common"));

        // 注册用户类型去掉特性分组，特性类型去掉注册用户分组
        if ("1".equals(groupType)) {
            // Every id added in V2 must appear in exactly one of the two removal lists below, or
            // it will show up under both types.
            groupMap.remove("3");
            groupMap.remove("6");
            groupMap.remove("7");
            groupMap.remove("8");
            groupMap.remove("11");
            groupMap.remove("14");
            groupMap.remove("15");
            groupMap.remove("16");
            groupMap.remove("19");
            // 删除AI财务服务分组
            groupMap.remove("21");
            // 删除预算管理
            groupMap.remove("24");
            // 删除 连接京东专业分组
            groupMap.remove("26");
            // 删除采购商城专业分组
            groupMap.remove("27");
            // 删除供应商门户分组
            groupMap.remove("28");
            // 删除促销管理
            groupMap.remove("29");
            // 删除返利管理
            groupMap.remove("30");
            // 删除基础税务
            groupMap.remove("34");
            // 删除集成服务云分组
            groupMap.remove("41");
            groupMap.remove("44");
            // 删除注册用户信息上传相关的两个分组
            groupMap.remove("186");
            groupMap.remove("187");
            // 会计电子档案归档
            groupMap.remove("96");
            // 删除其他税种
            groupMap.remove("87");
            // 删除税务管控
            groupMap.remove("88");
            // 删除跨境银企 93
            groupMap.remove("93");
            // 删除资金云多组织批量处理 94
            groupMap.remove("94");
            // 营销费用专业分组 99
            groupMap.remove("99");

            // 建筑招标管理专业分组
            groupMap.remove("66");
            // 67--建筑供应商门户专业分组
            groupMap.remove("67");
            // 68--智能数据洞察专业分组
            groupMap.remove("68");
            // 58--对话机器人平台分组
            groupMap.remove("58");
            // 59--对话机器人平台运行时专业分组
            groupMap.remove("59");

            // 英文繁体
            groupMap.remove("60");
            groupMap.remove("61");

            // 101--审计文件导出
            groupMap.remove("101");
            // 102--新租赁准则
            groupMap.remove("102");
            // 电子回单服务
            groupMap.remove("106");
            // 地产招标智能清单
            groupMap.remove("121");
            // 地产合同智能清单
            groupMap.remove("122");
            // 地产材料公司采购
            groupMap.remove("123");
            // 地产供应商微门户
            groupMap.remove("124");
            // 视觉识别服务分组
            groupMap.remove("126");
            // 视觉识别服务运行时专业分组
            groupMap.remove("127");

            // 建筑供应商微门户专业分组
            groupMap.remove("222");
        } else if ("2".equals(groupType)) {

            // The type "2" removals are the ids that type "1" keeps.
            groupMap.remove("2");
            groupMap.remove("4");
            groupMap.remove("5");
            groupMap.remove("9");
            groupMap.remove("10");
            groupMap.remove("12");
            groupMap.remove("13");
            groupMap.remove("17");
            groupMap.remove("18");
            // 去掉供应链云专业分组
            groupMap.remove("25");
            // 23--企业绩效云专业分组
            groupMap.remove("23");

            // 38--项目云专业分组
            groupMap.remove("38");
            // 39--开发服务运行时融合版全员应用分组
            groupMap.remove("39");
            // 40--开发服务运行时融合版专业应用分组
            groupMap.remove("40");
            // 48--开发服务运行时融合版外部应用分组
            groupMap.remove("48");
            // 89--资金云专业分组
            groupMap.remove("89");
            // 104--管理会计云专业分组
            groupMap.remove("104");
            // 111-生产制造专业分组
            groupMap.remove("111");
            // 116-车间执行专业分组
            groupMap.remove("116");

            // 地产采购专业分组
            groupMap.remove("117");
            // 地产成本专业分组
            groupMap.remove("118");
            // 地产计划专业分组
            groupMap.remove("120");

            // 物业收费专业分组
            groupMap.remove("203");
            // 资产运营专业分组
            groupMap.remove("204");
            // 地产项目云通用用户专业分组
            groupMap.remove("208");
            // 223--建筑合同单用专业分组
            groupMap.remove("223");
            // 224--建筑计划单用专业分组
            groupMap.remove("224");

        }
        return groupMap;
    }

    /**
     * 获取分组
     */
    public static Map<String, String> getLicenseGroupV4(String groupType) {
        // The V4 table is also the base of V5 and V6, so a change here reaches every version from
        // "4.0" up.
        Map<String, String> groupMap = new HashMap<>(62);
        groupMap.put("2", ResManager.loadKDString("员工服务云分组", "LicenseGroupUtil_0", "bos-license-common"));
        groupMap.put("3", ResManager.loadKDString("商旅集成分组", "LicenseGroupUtil_1", "bos-license-common"));
        groupMap.put("4", ResManager.loadKDString("财务会计专业分组", "LicenseGroupUtil_2", "bos-license-common"));
        groupMap.put("5", ResManager.loadKDString("财务共享专业分组", "LicenseGroupUtil_3", "bos-license-common"));
        groupMap.put("6", ResManager.loadKDString("多核算体系专业分组", "LicenseGroupUtil_4", "bos-license-common"));
        groupMap.put("7", ResManager.loadKDString("财务多组织批量处理专业分组", "LicenseGroupUtil_19", "bos-license-common"));
        groupMap.put("8", ResManager.loadKDString("智能核算专业分组", "LicenseGroupUtil_76", "bos-license-common"));
        groupMap.put("9", ResManager.loadKDString("供应商协同云专业分组", "LicenseGroupUtil_7", "bos-license-common"));
        groupMap.put("10", ResManager.loadKDString("渠道云专业分组", "LicenseGroupUtil_8", "bos-license-common"));
        groupMap.put("11", ResManager.loadKDString("流程服务云分组", "LicenseGroupUtil_9", "bos-license-common"));
        groupMap.put("12", ResManager.loadKDString("数据服务云分组", "LicenseGroupUtil_10", "bos-license-common"));
        groupMap.put("13", ResManager.loadKDString("开发服务运行时-独立版", "LicenseGroupUtil_77", "bos-license-common"));
        groupMap.put("14", ResManager.loadKDString("银企服务", "LicenseGroupUtil_78", "bos-license-common"));
        groupMap.put("15", ResManager.loadKDString("身份认证分组", "LicenseGroupUtil_13", "bos-license-common"));
        groupMap.put("16", ResManager.loadKDString("短信服务分组", "LicenseGroupUtil_14", "bos-license-common"));
        groupMap.put("17", ResManager.loadKDString("地产项目云专业分组", "LicenseGroupUtil_123", "bos-license-common"));
        groupMap.put("18", ResManager.loadKDString("建筑项目云专业分组", "LicenseGroupUtil_124", "bos-license-common"));
        groupMap.put("19", ResManager.loadKDString("地产供应商门户专业分组", "LicenseGroupUtil_17", "bos-license-common"));
        groupMap.put("21", ResManager.loadKDString("AI财务服务专业分组", "LicenseGroupUtil_22", "bos-license-common"));
        groupMap.put("23", ResManager.loadKDString("企业绩效云专业分组", "LicenseGroupUtil_23", "bos-license-common"));
        groupMap.put("24", ResManager.loadKDString("预算控制专业分组", "LicenseGroupUtil_24", "bos-license-common"));
        groupMap.put("25", ResManager.loadKDString("供应链云专业分组", "LicenseGroupUtil_25", "bos-license-common"));
        groupMap.put("26", ResManager.loadKDString("连接京东专业分组", "LicenseGroupUtil_26", "bos-license-common"));
        groupMap.put("27", ResManager.loadKDString("采购商城专业分组", "LicenseGroupUtil_27", "bos-license-common"));
        groupMap.put("28", ResManager.loadKDString("供应商门户专业分组", "LicenseGroupUtil_28", "bos-license-common"));
        groupMap.put("29", ResManager.loadKDString("促销管理专业分组", "LicenseGroupUtil_29", "bos-license-common"));
        groupMap.put("30", ResManager.loadKDString("返利管理专业分组", "LicenseGroupUtil_30", "bos-license-common"));
        groupMap.put("34", ResManager.loadKDString("基础税务专业分组", "LicenseGroupUtil_31", "bos-license-common"));
        groupMap.put("38", ResManager.loadKDString("项目云专业分组", "LicenseGroupUtil_32", "bos-license-common"));
        groupMap.put("39",
                ResManager.loadKDString("开发服务运行时融合版全员应用分组", "LicenseGroupUtil_33", "bos-license-common"));
        groupMap.put("40",
                ResManager.loadKDString("开发服务运行时融合版专业应用分组", "LicenseGroupUtil_34", "bos-license-common"));
        groupMap.put("41", ResManager.loadKDString("集成服务云分组", "LicenseGroupUtil_35", "bos-license-common"));
        // Ids "44" and "94" load the same resource key and therefore show the same label.
        groupMap.put("44", ResManager.loadKDString("多组织批量处理", "LicenseGroupUtil_79", "bos-license-common"));
        groupMap.put("186",
                ResManager.loadKDString("注册用户信息由产品端定期上传分组", "LicenseGroupUtil_37", "bos-license-common"));
        groupMap.put("187", ResManager.loadKDString("注册用户信息不上传分组", "LicenseGroupUtil_38", "bos-license-common"));
        groupMap.put("96", ResManager.loadKDString("会计电子档案专业分组", "LicenseGroupUtil_80", "bos-license-common"));
        groupMap.put("87", ResManager.loadKDString("其他税种专业分组", "LicenseGroupUtil_40", "bos-license-common"));
        groupMap.put("88", ResManager.loadKDString("税务管控专业分组", "LicenseGroupUtil_41", "bos-license-common"));
        groupMap.put("89", ResManager.loadKDString("资金云专业分组", "LicenseGroupUtil_42", "bos-license-common"));
        groupMap.put("93", ResManager.loadKDString("跨境银企支付专业分组", "LicenseGroupUtil_43", "bos-license-common"));
        groupMap.put("94", ResManager.loadKDString("多组织批量处理", "LicenseGroupUtil_79", "bos-license-common"));
        groupMap.put("99", ResManager.loadKDString("营销费用专业分组", "LicenseGroupUtil_45", "bos-license-common"));
        groupMap.put("66", ResManager.loadKDString("建筑招标管理专业分组", "LicenseGroupUtil_46", "bos-license-common"));
        groupMap.put("67", ResManager.loadKDString("建筑供应商门户专业分组", "LicenseGroupUtil_47", "bos-license-common"));
        groupMap.put("68", ResManager.loadKDString("智能数据洞察专业分组", "LicenseGroupUtil_48", "bos-license-common"));
        groupMap.put("48",
                ResManager.loadKDString("开发服务运行时融合版外部应用分组", "LicenseGroupUtil_49", "bos-license-common"));
        groupMap.put("58", ResManager.loadKDString("对话机器人平台分组", "LicenseGroupUtil_50", "bos-license-common"));
        groupMap.put("59", ResManager.loadKDString("对话机器人平台运行时专业分组", "LicenseGroupUtil_51", "bos-license-common"));
        groupMap.put("60", ResManager.loadKDString("英文语言包", "LicenseGroupUtil_52", "bos-license-common"));
        groupMap.put("61", ResManager.loadKDString("繁体语言包", "LicenseGroupUtil_53", "bos-license-common"));
        groupMap.put("101", ResManager.loadKDString("审计文件导出专业分组", "LicenseGroupUtil_56", "bos-license-common"));
        groupMap.put("102", ResManager.loadKDString("新租赁准则专业分组", "LicenseGroupUtil_57", "bos-license-common"));
        groupMap.put("104", ResManager.loadKDString("管理会计云专业分组", "LicenseGroupUtil_58", "bos-license-common"));
        groupMap.put("106", ResManager.loadKDString("电子回单服务专业分组", "LicenseGroupUtil_59", "bos-license-common"));
        groupMap.put("111", ResManager.loadKDString("生产制造专业分组", "LicenseGroupUtil_60", "bos-license-common"));
        groupMap.put("116", ResManager.loadKDString("车间执行专业分组", "LicenseGroupUtil_61", "bos-license-common"));
        groupMap.put("121", ResManager.loadKDString("地产招标智能清单专业分组", "LicenseGroupUtil_62", "bos-license-common"));
        groupMap.put("122", ResManager.loadKDString("地产合同智能清单专业分组", "LicenseGroupUtil_63", "bos-license-common"));
        groupMap.put("123", ResManager.loadKDString("地产材料公司采购专业分组", "LicenseGroupUtil_64", "bos-license-common"));
        groupMap.put("124", ResManager.loadKDString("地产供应商微门户专业分组", "LicenseGroupUtil_65", "bos-license-common"));
        groupMap.put("126", ResManager.loadKDString("视觉识别服务分组", "LicenseGroupUtil_66", "bos-license-common"));
        groupMap.put("127", ResManager.loadKDString("视觉识别服务运行时专业分组", "LicenseGroupUtil_67", "bos-license-common"));
        groupMap.put("117", ResManager.loadKDString("地产采购专业分组", "LicenseGroupUtil_68", "bos-license-common"));
        groupMap.put("118", ResManager.loadKDString("地产成本专业分组", "LicenseGroupUtil_69", "bos-license-common"));
        groupMap.put("120", ResManager.loadKDString("地产计划专业分组", "LicenseGroupUtil_70", "bos-license-common"));
        groupMap.put("203", ResManager.loadKDString("物业收费专业分组", "LicenseGroupUtil_71", "bos-license-common"));
        groupMap.put("204", ResManager.loadKDString("资产运营专业分组", "LicenseGroupUtil_72", "bos-license-common"));
        groupMap.put("222", ResManager.loadKDString("建筑供应商微门户专业分组", "LicenseGroupUtil_73", "bos-license-common"));
        groupMap.put("223", ResManager.loadKDString("建筑合同单用专业分组", "LicenseGroupUtil_74", "bos-license-common"));
        groupMap.put("224", ResManager.loadKDString("建筑计划单用专业分组", "LicenseGroupUtil_75", "bos-license-common"));
        groupMap.put("301", ResManager.loadKDString("制造协同云专业分组", "LicenseGroupUtil_104", "bos-license-common"));
        groupMap.put("302", ResManager.loadKDString("生产监控", "LicenseGroupUtil_105", "bos-license-common"));
        groupMap.put("303", ResManager.loadKDString("产品服务", "LicenseGroupUtil_106", "bos-license-common"));
        groupMap.put("304", ResManager.loadKDString("物联网平台云专业分组", "LicenseGroupUtil_107", "bos-license-common"));
        groupMap.put("401", ResManager.loadKDString("财务+供应链+制造分组", "LicenseGroupUtil_81", "bos-license-common"));
        groupMap.put("402", ResManager.loadKDString("结账监控专业分组", "LicenseGroupUtil_82", "bos-license-common"));
        groupMap.put("403", ResManager.loadKDString("银企CA", "LicenseGroupUtil_83", "bos-license-common"));
        groupMap.put("404", ResManager.loadKDString("影像集成", "LicenseGroupUtil_84", "bos-license-common"));
        groupMap.put("406", ResManager.loadKDString("税务云专业分组", "LicenseGroupUtil_85", "bos-license-common"));
        groupMap.put("407", ResManager.loadKDString("计税底稿服务", "LicenseGroupUtil_86", "bos-license-common"));
        groupMap.put("408", ResManager.loadKDString("准入协同", "LicenseGroupUtil_87", "bos-license-common"));
        groupMap.put("409", ResManager.loadKDString("报价与竞价", "LicenseGroupUtil_88", "bos-license-common"));
        groupMap.put("410", ResManager.loadKDString("投标管理", "LicenseGroupUtil_89", "bos-license-common"));
        groupMap.put("411", ResManager.loadKDString("寻源协同", "LicenseGroupUtil_90", "bos-license-common"));
        groupMap.put("412", ResManager.loadKDString("供应协同专业分组", "LicenseGroupUtil_91", "bos-license-common"));
        groupMap.put("413", ResManager.loadKDString("连接苏宁", "LicenseGroupUtil_92", "bos-license-common"));
        groupMap.put("414", ResManager.loadKDString("连接西域", "LicenseGroupUtil_93", "bos-license-common"));
        groupMap.put("415", ResManager.loadKDString("连接晨光", "LicenseGroupUtil_94", "bos-license-common"));
        groupMap.put("416", ResManager.loadKDString("银企互联专业分组", "LicenseGroupUtil_95", "bos-license-common"));
        groupMap.put("417", ResManager.loadKDString("离线开发分组", "LicenseGroupUtil_96", "bos-license-common"));
        groupMap.put("418", ResManager.loadKDString("实时开发分组", "LicenseGroupUtil_97", "bos-license-common"));
        groupMap.put("419", ResManager.loadKDString("算法开发分组", "LicenseGroupUtil_98", "bos-license-common"));
        groupMap.put("420", ResManager.loadKDString("数据服务分组", "LicenseGroupUtil_99", "bos-license-common"));
        groupMap.put("421", ResManager.loadKDString("数据质量分组", "LicenseGroupUtil_100", "bos-license-common"));
        groupMap.put("422", ResManager.loadKDString("数据地图分组", "LicenseGroupUtil_101", "bos-license-common"));
        groupMap.put("423", ResManager.loadKDString("标签中心分组", "LicenseGroupUtil_102", "bos-license-common"));
        groupMap.put("252", ResManager.loadKDString("开发服务运行时-融合版", "LicenseGroupUtil_103", "bos-license-common"));
        groupMap.put("424", ResManager.loadKDString("钢铁云专业分组", "LicenseGroupUtil_108", "bos-license-common"));
        groupMap.put("425", ResManager.loadKDString("钢铁云特性", "LicenseGroupUtil_109", "bos-license-common"));
        groupMap.put("426", ResManager.loadKDString("汽车销售云专业分组", "LicenseGroupUtil_110", "bos-license-common"));
        groupMap.put("427", ResManager.loadKDString("共享洞察轻应用分组", "LicenseGroupUtil_111", "bos-license-common"));
        groupMap.put("428", ResManager.loadKDString("智能客服分组", "LicenseGroupUtil_112", "bos-license-common"));
        groupMap.put("429", ResManager.loadKDString("满意度管理分组", "LicenseGroupUtil_113", "bos-license-common"));
        groupMap.put("430", ResManager.loadKDString("资金洞察轻应用专业分组", "LicenseGroupUtil_114", "bos-license-common"));
        groupMap.put("431", ResManager.loadKDString("收款认领轻应用专业分组", "LicenseGroupUtil_115", "bos-license-common"));
        groupMap.put("432", ResManager.loadKDString("移动供应商门户", "LicenseGroupUtil_116", "bos-license-common"));
        groupMap.put("433", ResManager.loadKDString("开票管理（单机版纸电一体）", "LicenseGroupUtil_117", "bos-license-common"));
        groupMap.put("434", ResManager.loadKDString("开票管理（电子托管发票）", "LicenseGroupUtil_118", "bos-license-common"));
        groupMap.put("435", ResManager.loadKDString("发票云收票特性分组", "LicenseGroupUtil_119", "bos-license-common"));
        groupMap.put("436", ResManager.loadKDString("发票云开票特性分组", "LicenseGroupUtil_120", "bos-license-common"));
        groupMap.put("437", ResManager.loadKDString("发票云开票短信许可", "LicenseGroupUtil_121", "bos-license-common"));
        groupMap.put("438", ResManager.loadKDString("发票云收票发票校验流量包", "LicenseGroupUtil_122", "bos-license-common"));
        groupMap.put("441", ResManager.loadKDString("流程服务云流量版分组", "LicenseGroupUtil_126", "bos-license-common"));
        groupMap.put("442", ResManager.loadKDString("轻报表", "LicenseGroupUtil_127", "bos-license-common"));

        // 注册用户类型去掉特性分组，特性类型去掉注册用户分组
        if ("1".equals(groupType)) {
            // The V4 removals for type "1" repeat the V2 list and add the ids from 402 up that V4
            // introduced; 401, 412, 424, 426 and 442 are kept.
            groupMap.remove("3");
            groupMap.remove("6");
            groupMap.remove("7");
            groupMap.remove("8");
            groupMap.remove("11");
            groupMap.remove("14");
            groupMap.remove("15");
            groupMap.remove("16");
            groupMap.remove("19");
            // 删除AI财务服务分组
            groupMap.remove("21");
            // 删除预算管理
            groupMap.remove("24");
            // 删除 连接京东专业分组
            groupMap.remove("26");
            // 删除采购商城专业分组
            groupMap.remove("27");
            // 删除供应商门户分组
            groupMap.remove("28");
            // 删除促销管理
            groupMap.remove("29");
            // 删除返利管理
            groupMap.remove("30");
            // 删除基础税务
            groupMap.remove("34");
            // 删除集成服务云分组
            groupMap.remove("41");
            groupMap.remove("44");
            // 删除注册用户信息上传相关的两个分组
            groupMap.remove("186");
            groupMap.remove("187");
            // 会计电子档案
            groupMap.remove("96");
            // 删除其他税种
            groupMap.remove("87");
            // 删除税务管控
            groupMap.remove("88");
            // 删除跨境银企 93
            groupMap.remove("93");
            // 删除多组织批量处理 94
            groupMap.remove("94");
            // 营销费用专业分组 99
            groupMap.remove("99");

            // 建筑招标管理专业分组
            groupMap.remove("66");
            // 67--建筑供应商门户专业分组
            groupMap.remove("67");
            // 68--智能数据洞察专业分组
            groupMap.remove("68");
            // 58--对话机器人平台分组
            groupMap.remove("58");
            // 59--对话机器人平台运行时专业分组
            groupMap.remove("59");

            // 英文繁体
            groupMap.remove("60");
            groupMap.remove("61");

            // 101--审计文件导出
            groupMap.remove("101");
            // 102--新租赁准则
            groupMap.remove("102");
            // 电子回单服务
            groupMap.remove("106");
            // 地产招标智能清单
            groupMap.remove("121");
            // 地产合同智能清单
            groupMap.remove("122");
            // 地产材料公司采购
            groupMap.remove("123");
            // 地产供应商微门户
            groupMap.remove("124");
            // 视觉识别服务分组
            groupMap.remove("126");
            // 视觉识别服务运行时专业分组
            groupMap.remove("127");

            // 建筑供应商微门户专业分组
            groupMap.remove("222");
            // 402-441 特性分组
            groupMap.remove("402");
            groupMap.remove("403");
            groupMap.remove("404");
            groupMap.remove("406");
            groupMap.remove("407");
            groupMap.remove("408");
            groupMap.remove("409");
            groupMap.remove("410");
            groupMap.remove("411");
            groupMap.remove("413");
            groupMap.remove("414");
            groupMap.remove("415");
            groupMap.remove("416");
            groupMap.remove("417");
            groupMap.remove("418");
            groupMap.remove("419");
            groupMap.remove("420");
            groupMap.remove("421");
            groupMap.remove("422");
            groupMap.remove("423");
            groupMap.remove("252");
            groupMap.remove("425");
            groupMap.remove("427");
            groupMap.remove("428");
            groupMap.remove("429");
            groupMap.remove("430");
            groupMap.remove("431");
            groupMap.remove("432");
            groupMap.remove("433");
            groupMap.remove("434");
            groupMap.remove("435");
            groupMap.remove("436");
            groupMap.remove("437");
            groupMap.remove("438");
            groupMap.remove("441");
        } else if ("2".equals(groupType)) {

            // The type "2" removals mirror type "1", so ids such as 301 to 304, 401, 412, 424, 426
            // and 442 are registered-user only under V4.
            groupMap.remove("2");
            groupMap.remove("4");
            groupMap.remove("5");
            groupMap.remove("9");
            groupMap.remove("10");
            groupMap.remove("12");
            groupMap.remove("13");
            groupMap.remove("17");
            groupMap.remove("18");
            // 去掉供应链云专业分组
            groupMap.remove("25");
            // 23--企业绩效云专业分组
            groupMap.remove("23");
            // 38--项目云专业分组
            groupMap.remove("38");
            // 39--开发服务运行时融合版全员应用分组
            groupMap.remove("39");
            // 40--开发服务运行时融合版专业应用分组
            groupMap.remove("40");
            // 48--开发服务运行时融合版外部应用分组
            groupMap.remove("48");
            // 89--资金云专业分组
            groupMap.remove("89");
            // 104--管理会计云专业分组
            groupMap.remove("104");
            // 111-生产制造专业分组
            groupMap.remove("111");
            // 116-车间执行专业分组
            groupMap.remove("116");

            // 地产采购专业分组
            groupMap.remove("117");
            // 地产成本专业分组
            groupMap.remove("118");
            // 地产计划专业分组
            groupMap.remove("120");

            // 物业收费专业分组
            groupMap.remove("203");
            // 资产运营专业分组
            groupMap.remove("204");
            // 223--建筑合同单用专业分组
            groupMap.remove("223");
            // 224--建筑计划单用专业分组
            groupMap.remove("224");
            // 301制造协同云 302生产监控 303产品服务
            groupMap.remove("301");
            groupMap.remove("302");
            groupMap.remove("303");
            // 304 物联网平台云
            groupMap.remove("304");
            // 401:财务+供应链+制造分组 424钢铁云专业分组 426汽车销售云专业分组 412供应协同
            // 442轻报表
            groupMap.remove("401");
            groupMap.remove("424");
            groupMap.remove("412");
            groupMap.remove("426");
            groupMap.remove("442");
        }
        return groupMap;
    }

    /**
     * 获取分组
     */
    public static Map<String, String> getLicenseGroupV5(String groupType) {
        // V5 first builds V4 already filtered by groupType, then applyV5Changes re-puts some ids
        // and filters again with the same type. Example: under type "1", V4 removes "11",
        // applyV5Changes puts it back with a new label, and its own type "1" branch removes it
        // again.
        Map<String, String> groupMap = getLicenseGroupV4(groupType);
        applyV5Changes(groupMap, groupType);
        return groupMap;
    }

    /**
     * 获取分组
     */
    public static Map<String, String> getLicenseGroupV6(String groupType) {
        // V6 builds on V5 the same way, so a "6.0" or "8.0" request runs all three table layers in
        // order V4, V5, V6.
        Map<String, String> groupMap = getLicenseGroupV5(groupType);
        applyV6Changes(groupMap, groupType);
        return groupMap;
    }

    /**
     * Relabels some V4 and V5 ids, adds ids from 601 up, then filters by optype. Any id it re-puts
     * must be removed again for the type that should not see it, because the earlier layers'
     * removals have already run.
     */
    private static void applyV6Changes(Map<String, String> groupMap, String optype) {
        // These five ids already existed; putting them again undoes the earlier type filtering
        // until the branches below run.
        groupMap.put("16", ResManager.loadKDString("短信服务分组", "LicenseGroupUtil_14", "bos-license-common"));
        groupMap.put("420", ResManager.loadKDString("服务开发分组", "LicenseGroupUtil_204", "bos-license-common"));
        groupMap.put("26", ResManager.loadKDString("连接电商", "LicenseGroupUtil_205", "bos-license-common"));
        groupMap.put("27", ResManager.loadKDString("采购商城", "LicenseGroupUtil_206", "bos-license-common"));
        groupMap.put("425", ResManager.loadKDString("物料多属性专业分组", "LicenseGroupUtil_207", "bos-license-common"));

        groupMap.put("601", ResManager.loadKDString("云打印", "LicenseGroupUtil_208", "bos-license-common"));
        groupMap.put("602", ResManager.loadKDString("GPT轻分析助手", "LicenseGroupUtil_209", "bos-license-common"));
        groupMap.put("603", ResManager.loadKDString("轻建模分组", "LicenseGroupUtil_210", "bos-license-common"));
        groupMap.put("604", ResManager.loadKDString("流式集成", "LicenseGroupUtil_211", "bos-license-common"));
        groupMap.put("605", ResManager.loadKDString("GPT预测引擎", "LicenseGroupUtil_212", "bos-license-common"));
        groupMap.put("606", ResManager.loadKDString("GPT开发平台", "LicenseGroupUtil_213", "bos-license-common"));
        groupMap.put("607", ResManager.loadKDString("隐私管理", "LicenseGroupUtil_214", "bos-license-common"));
        groupMap.put("608", ResManager.loadKDString("央国企招待/会议费管理分组", "LicenseGroupUtil_215",
                "bos-license-common"));
        groupMap.put("609", ResManager.loadKDString("高级定价", "LicenseGroupUtil_216", "bos-license-common"));
        groupMap.put("610", ResManager.loadKDString("质量云轻应用", "LicenseGroupUtil_217", "bos-license-common"));
        groupMap.put("611", ResManager.loadKDString("高级计划", "LicenseGroupUtil_218", "bos-license-common"));
        groupMap.put("612", ResManager.loadKDString("产品选配", "LicenseGroupUtil_219", "bos-license-common"));
        groupMap.put("613", ResManager.loadKDString("财务二级核算", "LicenseGroupUtil_220", "bos-license-common"));
        groupMap.put("614", ResManager.loadKDString("预算会计", "LicenseGroupUtil_221", "bos-license-common"));

        groupMap.put("615", ResManager.loadKDString("电子凭证池异构系统接入", "LicenseGroupUtil_222", "bos-license-common"));
        groupMap.put("616", ResManager.loadKDString("国资委资金数据上报", "LicenseGroupUtil_223", "bos-license-common"));
        groupMap.put("617", ResManager.loadKDString("GPT员工服务助手", "LicenseGroupUtil_224", "bos-license-common"));
        groupMap.put("618", ResManager.loadKDString("GPT财务助手", "LicenseGroupUtil_225", "bos-license-common"));
        groupMap.put("619", ResManager.loadKDString("数字员工管理平台", "LicenseGroupUtil_226", "bos-license-common"));
        groupMap.put("620", ResManager.loadKDString("虚拟人集成", "LicenseGroupUtil_227", "bos-license-common"));
        groupMap.put("621", ResManager.loadKDString("语音包集成", "LicenseGroupUtil_228", "bos-license-common"));
        groupMap.put("622", ResManager.loadKDString("数字员工智慧大屏", "LicenseGroupUtil_229", "bos-license-common"));
        groupMap.put("623", ResManager.loadKDString("异构系统技能接入", "LicenseGroupUtil_230", "bos-license-common"));
        groupMap.put("624", ResManager.loadKDString("千户及重点税源", "LicenseGroupUtil_231", "bos-license-common"));
        groupMap.put("625", ResManager.loadKDString("税务统计分析", "LicenseGroupUtil_232", "bos-license-common"));
        groupMap.put("626", ResManager.loadKDString("报税工作台", "LicenseGroupUtil_233", "bos-license-common"));
        groupMap.put("627", ResManager.loadKDString("云邮服务", "LicenseGroupUtil_234", "bos-license-common"));
        groupMap.put("628", ResManager.loadKDString("收发文政务私有部署", "LicenseGroupUtil_235", "bos-license-common"));
        groupMap.put("629", ResManager.loadKDString("关联组织", "LicenseGroupUtil_236", "bos-license-common"));
        groupMap.put("630", ResManager.loadKDString("流程分析插件", "LicenseGroupUtil_237", "bos-license-common"));
        groupMap.put("631", ResManager.loadKDString("信息安全平台", "LicenseGroupUtil_238", "bos-license-common"));

        groupMap.put("632", ResManager.loadKDString("Exchange对接服务", "LicenseGroupUtil_239", "bos-license-common"));
        groupMap.put("633", ResManager.loadKDString("电子签章系统", "LicenseGroupUtil_240", "bos-license-common"));
        groupMap.put("634", ResManager.loadKDString("电子签章U-Key", "LicenseGroupUtil_241", "bos-license-common"));

        groupMap.put("635", ResManager.loadKDString("钢铁产品大纲专业分组", "LicenseGroupUtil_242", "bos-license-common"));
        groupMap.put("636", ResManager.loadKDString("钢铁价格管理专业分组", "LicenseGroupUtil_243", "bos-license-common"));
        groupMap.put("637", ResManager.loadKDString("钢铁客户服务专业分组", "LicenseGroupUtil_244", "bos-license-common"));
        groupMap.put("638", ResManager.loadKDString("钢铁客户服务专业分组", "LicenseGroupUtil_244", "bos-license-common"));

        groupMap.put("639", ResManager.loadKDString("平衡利库", "LicenseGroupUtil_245", "bos-license-common"));
        groupMap.put("640", ResManager.loadKDString("无代码服务运行时", "LicenseGroupUtil_246", "bos-license-common"));

        groupMap.put("641", ResManager.loadKDString("LLM流量资源包", "LicenseGroupUtil_247", "bos-license-common"));
        groupMap.put("642", ResManager.loadKDString("预算久其报表机器人", "LicenseGroupUtil_248", "bos-license-common"));

        groupMap.put("643", ResManager.loadKDString("工程项目云专业分组", "LicenseGroupUtil_249", "bos-license-common"));
        groupMap.put("644", ResManager.loadKDString("工程供应商门户", "LicenseGroupUtil_250", "bos-license-common"));
        groupMap.put("645", ResManager.loadKDString("工程供应商微门户", "LicenseGroupUtil_251", "bos-license-common"));
        groupMap.put("646", ResManager.loadKDString("工程材料公司", "LicenseGroupUtil_252", "bos-license-common"));
        groupMap.put("647", ResManager.loadKDString("工程清单", "LicenseGroupUtil_253", "bos-license-common"));
        groupMap.put("648", ResManager.loadKDString("工程成本数据库", "LicenseGroupUtil_254", "bos-license-common"));
        groupMap.put("649", ResManager.loadKDString("地产成本合同历史数据迁移工具", "LicenseGroupUtil_255", "bos-license-common"));

        groupMap.put("650", ResManager.loadKDString("建筑物资管理", "LicenseGroupUtil_256", "bos-license-common"));
        groupMap.put("651", ResManager.loadKDString("建筑产值与收入", "LicenseGroupUtil_257", "bos-license-common"));
        groupMap.put("652", ResManager.loadKDString("建筑客户与商机", "LicenseGroupUtil_258", "bos-license-common"));
        groupMap.put("653", ResManager.loadKDString("建筑竣工管理", "LicenseGroupUtil_259", "bos-license-common"));
        groupMap.put("654", ResManager.loadKDString("建筑证照管理", "LicenseGroupUtil_260", "bos-license-common"));
        groupMap.put("655", ResManager.loadKDString("建筑挣值成本", "LicenseGroupUtil_261", "bos-license-common"));
        groupMap.put("656", ResManager.loadKDString("工程计划管理", "LicenseGroupUtil_262", "bos-license-common"));
        groupMap.put("657", ResManager.loadKDString("工程设计管理", "LicenseGroupUtil_263", "bos-license-common"));
        groupMap.put("658", ResManager.loadKDString("工程质量管理", "LicenseGroupUtil_264", "bos-license-common"));
        groupMap.put("659", ResManager.loadKDString("地产营销管理", "LicenseGroupUtil_265", "bos-license-common"));
        groupMap.put("660", ResManager.loadKDString("地产售楼管理-企业版", "LicenseGroupUtil_267", "bos-license-common"));
        groupMap.put("661", ResManager.loadKDString("地产营销管理-企业版", "LicenseGroupUtil_268", "bos-license-common"));
        groupMap.put("662", ResManager.loadKDString("目标与绩效管理应用分组", "LicenseGroupUtil_269", "bos-license-common"));

        groupMap.put("663", ResManager.loadKDString("物业云-工单服务专业分组", "LicenseGroupUtil_270", "bos-license-common"));
        groupMap.put("664", ResManager.loadKDString("资管云-移动资管小程序分组", "LicenseGroupUtil_271", "bos-license-common"));
        groupMap.put("665", ResManager.loadKDString("资管云-企微接口专属包分组", "LicenseGroupUtil_272", "bos-license-common"));
        groupMap.put("666", ResManager.loadKDString("资管云-移动资管小程序专属服务分组", "LicenseGroupUtil_273", "bos-license-common"));
        groupMap.put("667", ResManager.loadKDString("电子合同", "LicenseGroupUtil_274", "bos-license-common"));
        groupMap.put("668", ResManager.loadKDString("智能道闸", "LicenseGroupUtil_275", "bos-license-common"));
        groupMap.put("669", ResManager.loadKDString("电子档案云特性分组", "LicenseGroupUtil_276", "bos-license-common"));
        groupMap.put("670", ResManager.loadKDString("轻分析存储", "LicenseGroupUtil_283", "bos-license-common"));
        groupMap.put("671", ResManager.loadKDString("轻数仓存储", "LicenseGroupUtil_284", "bos-license-common"));
        groupMap.put("672", ResManager.loadKDString("央国企应用分组", "LicenseGroupUtil_285", "bos-license-common"));

        // Type "1" removes "16", "420", "26" and "27" again but not "425". So under V6, "425" is
        // kept for type "1" and removed for type "2", the reverse of V4.
        if ("1".equals(optype)) {
            groupMap.remove("16");
            groupMap.remove("420");
            groupMap.remove("26");
            groupMap.remove("27");
            // 601.云打印 ; 603轻建模
            groupMap.remove("601");
            groupMap.remove("603");
            // 604 流式集成 605 预测引擎 607 隐私管理 608 招待/会议费管理 609 高级定价
            groupMap.remove("604");
            groupMap.remove("605");
            groupMap.remove("607");
            groupMap.remove("608");
            groupMap.remove("609");
            // 610 质量云轻应用 611 高级计划
            groupMap.remove("610");
            groupMap.remove("611");
            // 612 产品选配 613 财务二级核算 614 预算会计
            groupMap.remove("612");
            groupMap.remove("613");
            groupMap.remove("614");
            groupMap.remove("615");
            groupMap.remove("616");

            // The gaps in this list (602, 606, 617, 618, 627, 640, 643, 660) are the ids the type
            // "2" branch removes, which keeps the two sides apart.
            groupMap.remove("619");
            groupMap.remove("620");
            groupMap.remove("621");
            groupMap.remove("622");
            groupMap.remove("623");
            groupMap.remove("624");
            groupMap.remove("625");
            groupMap.remove("626");
            groupMap.remove("628");
            groupMap.remove("629");
            groupMap.remove("630");
            groupMap.remove("631");
            groupMap.remove("632");
            groupMap.remove("633");
            groupMap.remove("634");

            groupMap.remove("635");
            groupMap.remove("636");
            groupMap.remove("637");
            groupMap.remove("638");

            groupMap.remove("639");
            groupMap.remove("641");
            groupMap.remove("642");

            groupMap.remove("644");
            groupMap.remove("645");
            groupMap.remove("646");
            groupMap.remove("647");
            groupMap.remove("648");
            groupMap.remove("649");

            groupMap.remove("650");
            groupMap.remove("651");
            groupMap.remove("652");
            groupMap.remove("653");
            groupMap.remove("654");
            groupMap.remove("655");
            groupMap.remove("656");
            groupMap.remove("657");
            groupMap.remove("658");
            groupMap.remove("659");
            groupMap.remove("661");
            groupMap.remove("662");

            groupMap.remove("663");
            groupMap.remove("664");
            groupMap.remove("665");
            groupMap.remove("666");
            groupMap.remove("667");
            groupMap.remove("668");
            groupMap.remove("669");
            groupMap.remove("670");
            groupMap.remove("671");
            groupMap.remove("672");
        } else if ("2".equals(optype)) {
            // Type "2" removes ids that stay visible to type "1"; any other optype keeps every V6
            // id.
            groupMap.remove("425");
            groupMap.remove("602");
            groupMap.remove("606");
            groupMap.remove("617");
            groupMap.remove("618");
            groupMap.remove("627");

            groupMap.remove("640");

            groupMap.remove("643");
            groupMap.remove("660");
        }
    }

    public static Map<String, String> getKitGroupIDToName(String productVersion) {
        return new HashMap<>();
    }

    private static void applyV5Changes(Map<String, String> groupMap, String optype) {
        // Null input returns with no effect, so the method can be called on a map that was never
        // built.
        if (groupMap == null) { return; }

        // "429" is removed for every type, so no V5 or V6 table contains it.
        groupMap.remove("429");
        // Re-putting "11" and "441" undoes the V4 type "1" removal; the type "1" branch below
        // removes them again.
        groupMap.put("11", ResManager.loadKDString("工作流服务-无限版", "LicenseGroupUtil_128", "bos-license-common"));
        groupMap.put("441", ResManager.loadKDString("工作流服务-流量版", "LicenseGroupUtil_129", "bos-license-common"));

        // "12" and "442" are re-put here for every type and removed only in the type "2" branch,
        // matching how V4 split them.
        groupMap.put("12", ResManager.loadKDString("轻分析分组", "LicenseGroupUtil_125", "bos-license-common"));
        groupMap.put("442", ResManager.loadKDString("轻报表分组", "LicenseGroupUtil_131", "bos-license-common"));

        groupMap.put("430", ResManager.loadKDString("资金云轻应用", "LicenseGroupUtil_150", "bos-license-common"));
        groupMap.put("427", ResManager.loadKDString("财务云轻应用", "LicenseGroupUtil_151", "bos-license-common"));

        // "8" and "21" get new labels and come back for every type; the type "1" branch removes
        // them again together with "428", "430" and "427".
        groupMap.put("8", ResManager.loadKDString("智能核算机器人", "LicenseGroupUtil_152", "bos-license-common"));
        groupMap.put("21", ResManager.loadKDString("指标查询机器人", "LicenseGroupUtil_153", "bos-license-common"));

        groupMap.put("428", ResManager.loadKDString("共享客服机器人", "LicenseGroupUtil_154", "bos-license-common"));

        groupMap.put("501", ResManager.loadKDString("网银机器人", "LicenseGroupUtil_132", "bos-license-common"));
        groupMap.put("502", ResManager.loadKDString("电子凭证接口", "LicenseGroupUtil_133", "bos-license-common"));
        groupMap.put("503", ResManager.loadKDString("电子商业汇票服务", "LicenseGroupUtil_134", "bos-license-common"));
        groupMap.put("504", ResManager.loadKDString("供应链云轻应用", "LicenseGroupUtil_135", "bos-license-common"));
        groupMap.put("505", ResManager.loadKDString("银企云分组", "LicenseGroupUtil_136", "bos-license-common"));
        groupMap.put("506", ResManager.loadKDString("视觉识别服务-流量版", "LicenseGroupUtil_137", "bos-license-common"));
        groupMap.put("507", ResManager.loadKDString("三员管理", "LicenseGroupUtil_138", "bos-license-common"));
        groupMap.put("508", ResManager.loadKDString("数据归档", "LicenseGroupUtil_139", "bos-license-common"));
        groupMap.put("509", ResManager.loadKDString("分库分表", "LicenseGroupUtil_140", "bos-license-common"));
        groupMap.put("510", ResManager.loadKDString("RPA运行管理平台", "LicenseGroupUtil_141", "bos-license-common"));
        groupMap.put("511", ResManager.loadKDString("RPA设计器", "LicenseGroupUtil_142", "bos-license-common"));
        groupMap.put("512", ResManager.loadKDString("有人值守机器人", "LicenseGroupUtil_143", "bos-license-common"));
        groupMap.put("513", ResManager.loadKDString("无人值守机器人", "LicenseGroupUtil_144", "bos-license-common"));
        groupMap.put("521", ResManager.loadKDString("HR自助服务中心分组", "LicenseGroupUtil_266", "bos-license-common"));

        // 522电子商业汇票接口分组 523银企接口分组
        groupMap.put("522", ResManager.loadKDString("电子商业汇票接口分组", "LicenseGroupUtil_155", "bos-license-common"));
        groupMap.put("523", ResManager.loadKDString("银企接口分组", "LicenseGroupUtil_156", "bos-license-common"));
        // 524 地产采购移动应用特性分组 526 地产计划移动应用特性分组 525 地产成本移动应用特性分组 527 地产开盘特性分组
        groupMap.put("524", ResManager.loadKDString("地产采购移动应用特性分组", "LicenseGroupUtil_157", "bos-license-common"));
        groupMap.put("525", ResManager.loadKDString("地产成本移动应用特性分组", "LicenseGroupUtil_158", "bos-license-common"));
        groupMap.put("526", ResManager.loadKDString("地产计划移动应用特性分组", "LicenseGroupUtil_159", "bos-license-common"));
        groupMap.put("527", ResManager.loadKDString("地产开盘特性分组", "LicenseGroupUtil_160", "bos-license-common"));
        // 528 地产佣金特性分组 529 地产旺小宝特性分组 530 地产智能硬件特性分组 531 建筑计划移动应用特性分组
        groupMap.put("528", ResManager.loadKDString("地产佣金特性分组", "LicenseGroupUtil_161", "bos-license-common"));
        groupMap.put("529", ResManager.loadKDString("地产旺小宝特性分组", "LicenseGroupUtil_162", "bos-license-common"));
        groupMap.put("530", ResManager.loadKDString("地产智能硬件特性分组", "LicenseGroupUtil_163", "bos-license-common"));
        groupMap.put("531", ResManager.loadKDString("建筑计划移动应用特性分组", "LicenseGroupUtil_164", "bos-license-common"));
        // 532 发票云发票预警许可
        groupMap.put("532", ResManager.loadKDString("发票云发票预警许可", "LicenseGroupUtil_165", "bos-license-common"));
        // 533 物业云-收入中台专业分组
        groupMap.put("533", ResManager.loadKDString("物业云-收入中台专业分组", "LicenseGroupUtil_166", "bos-license-common"));
        // 534 物业云-收费管理专业分组
        groupMap.put("534", ResManager.loadKDString("物业云-收费管理专业分组", "LicenseGroupUtil_167", "bos-license-common"));
        // 535 物业云-收入合同专业分组
        groupMap.put("535", ResManager.loadKDString("物业云-收入合同专业分组", "LicenseGroupUtil_168", "bos-license-common"));
        // 536 物业云-智能POS专业分组
        groupMap.put("536", ResManager.loadKDString("物业云-智能POS专业分组", "LicenseGroupUtil_169", "bos-license-common"));
        // 537 资管云-招商管理专业分组
        groupMap.put("537", ResManager.loadKDString("资管云-招商管理专业分组", "LicenseGroupUtil_170", "bos-license-common"));
        // 538 资管云-租赁管理专业分组
        groupMap.put("538", ResManager.loadKDString("资管云-租赁管理专业分组", "LicenseGroupUtil_171", "bos-license-common"));
        // 539 资管云-资产管理专业分组
        groupMap.put("539", ResManager.loadKDString("资管云-资产管理专业分组", "LicenseGroupUtil_172", "bos-license-common"));
        // 540 资管云-资产地图专业分组
        groupMap.put("540", ResManager.loadKDString("资管云-资产地图专业分组", "LicenseGroupUtil_173", "bos-license-common"));
        // 541 物业云-缴费云小程序专业分组
        groupMap.put("541", ResManager.loadKDString("物业云-缴费云小程序专业分组", "LicenseGroupUtil_174", "bos-license-common"));
        // 542 物业云-票据管理专业分组
        groupMap.put("542", ResManager.loadKDString("物业云-票据管理专业分组", "LicenseGroupUtil_175", "bos-license-common"));
        // 543 物业云-开票服务专业分组
        groupMap.put("543", ResManager.loadKDString("物业云-开票服务专业分组", "LicenseGroupUtil_176", "bos-license-common"));
        // 544 资管云-电子合同专业分组
        groupMap.put("544", ResManager.loadKDString("资管云-电子合同专业分组", "LicenseGroupUtil_177", "bos-license-common"));
        // 545 久其报表机器人
        groupMap.put("545", ResManager.loadKDString("久其报表机器人", "LicenseGroupUtil_178", "bos-license-common"));
        // 546 共享智能审核助手
        groupMap.put("546", ResManager.loadKDString("共享智能审核助手", "LicenseGroupUtil_179", "bos-license-common"));

        groupMap.put("549", ResManager.loadKDString("多活与灾备服务", "LicenseGroupUtil_180", "bos-license-common"));
        groupMap.put("550", ResManager.loadKDString("考勤与假期管理应用分组", "LicenseGroupUtil_198", "bos-license-common"));

        groupMap.put("552", ResManager.loadKDString("企业微信集成分组", "LicenseGroupUtil_182", "bos-license-common"));
        // 553 税企直连
        groupMap.put("553", ResManager.loadKDString("税企直连", "LicenseGroupUtil_183", "bos-license-common"));

        // 555 协同审批收发文
        groupMap.put("555", ResManager.loadKDString("协同审批收发文", "LicenseGroupUtil_185", "bos-license-common"));
        // 556 APP定制服务
        groupMap.put("556", ResManager.loadKDString("APP定制服务", "LicenseGroupUtil_186", "bos-license-common"));
        // 557智能结算机器人
        groupMap.put("557", ResManager.loadKDString("智能结算机器人", "LicenseGroupUtil_187", "bos-license-common"));
        // 558 翻译服务云
        groupMap.put("558", ResManager.loadKDString("翻译服务云", "LicenseGroupUtil_188", "bos-license-common"));
        // 574 地产成本数据迁移特性分组
        groupMap.put("574", ResManager.loadKDString("地产成本数据迁移特性分组", "LicenseGroupUtil_189", "bos-license-common"));
        // 575 地产生态一体机特性分组
        groupMap.put("575", ResManager.loadKDString("地产生态一体机特性分组", "LicenseGroupUtil_190", "bos-license-common"));
        // 576 地产生态在线开盘特性分组
        groupMap.put("576", ResManager.loadKDString("地产生态在线开盘特性分组", "LicenseGroupUtil_191", "bos-license-common"));

        // 577 建筑材料公司采购
        groupMap.put("577", ResManager.loadKDString("建筑材料公司采购专业分组", "LicenseGroupUtil_192", "bos-license-common"));
        // 578 建筑挣值成本特性分组
        groupMap.put("578", ResManager.loadKDString("建筑挣值成本特性分组", "LicenseGroupUtil_193", "bos-license-common"));
        // 579 建筑采购移动应用特性分组
        groupMap.put("579", ResManager.loadKDString("建筑采购移动应用特性分组", "LicenseGroupUtil_194", "bos-license-common"));
        // 580 薪酬管理应用分组
        groupMap.put("580", ResManager.loadKDString("薪酬管理应用分组", "LicenseGroupUtil_199", "bos-license-common"));
        // 582 人才发展应用分组
        groupMap.put("582", ResManager.loadKDString("人才发展应用分组", "LicenseGroupUtil_200", "bos-license-common"));
        // 583人才供应应用分组
        groupMap.put("583", ResManager.loadKDString("人才供应应用分组", "LicenseGroupUtil_201", "bos-license-common"));
        // 584招聘服务直通车高级特性分组
        groupMap.put("584", ResManager.loadKDString("招聘服务直通车高级特性分组", "LicenseGroupUtil_202", "bos-license-common"));

        // 517核心人力应用分组
        groupMap.put("517", ResManager.loadKDString("核心人力应用分组", "LicenseGroupUtil_195", "bos-license-common"));
        // 518薪资核算应用分组
        groupMap.put("518", ResManager.loadKDString("薪资核算应用分组", "LicenseGroupUtil_196", "bos-license-common"));
        // 519社保个税应用分组
        groupMap.put("519", ResManager.loadKDString("社保个税应用分组", "LicenseGroupUtil_197", "bos-license-common"));

        // 资管云-支出合同专业分组
        groupMap.put("585", ResManager.loadKDString("资管云-支出合同专业分组", "LicenseGroupUtil_203", "bos-license-common"));

        // Type "1" removes every id added from 501 up plus the relabelled ids that V4 had removed
        // for that type. The result keeps V4's split, with the new ids counted on the feature
        // side.
        if ("1".equals(optype)) {
            groupMap.remove("11");
            groupMap.remove("441");

            groupMap.remove("501");
            groupMap.remove("502");
            groupMap.remove("503");
            groupMap.remove("504");
            groupMap.remove("505");
            groupMap.remove("506");
            groupMap.remove("507");
            groupMap.remove("508");
            groupMap.remove("509");
            groupMap.remove("510");
            groupMap.remove("511");
            groupMap.remove("512");
            groupMap.remove("513");
            groupMap.remove("517");
            groupMap.remove("518");
            groupMap.remove("519");
            groupMap.remove("521");
            groupMap.remove("522");
            groupMap.remove("523");
            // 特性部分删除 524 地产采购移动应用特性分组 526 地产计划移动应用特性分组 525 地产成本移动应用特性分组 527 地产开盘特性分组
            groupMap.remove("524");
            groupMap.remove("525");
            groupMap.remove("526");
            groupMap.remove("527");
            // 特性部分删除 528 地产佣金特性分组 529 地产旺小宝特性分组 530 地产智能硬件特性分组 531 建筑计划移动应用特性分组
            groupMap.remove("528");
            groupMap.remove("529");
            groupMap.remove("530");
            groupMap.remove("531");
            // 特性部分删除 532 发票云发票预警许可
            groupMap.remove("532");
            // 特性部分删除 533 物业云-收入中台专业分组
            groupMap.remove("533");
            // 特性部分删除 534 物业云-收费管理专业分组
            groupMap.remove("534");
            // 特性部分删除 535 物业云-收入合同专业分组
            groupMap.remove("535");
            // 特性部分删除 536 物业云-智能POS专业分组
            groupMap.remove("536");
            // 特性部分删除 537 资管云-招商管理专业分组
            groupMap.remove("537");
            // 特性部分删除 538 资管云-租赁管理专业分组
            groupMap.remove("538");
            // 特性部分删除 539 资管云-资产管理专业分组
            groupMap.remove("539");
            // 特性部分删除 540 资管云-资产地图专业分组
            groupMap.remove("540");
            // 特性部分删除 541 物业云-缴费云小程序专业分组
            groupMap.remove("541");
            // 特性部分删除 542 物业云-票据管理专业分组
            groupMap.remove("542");
            // 特性部分删除 543 物业云-开票服务专业分组
            groupMap.remove("543");
            // 特性部分删除 544 资管云-电子合同专业分组
            groupMap.remove("544");
            // 分组部分删除 430资金云轻应用 427财务云轻应用
            groupMap.remove("430");
            groupMap.remove("427");
            // 分组部分删除 8智能核算机器人 21指标查询机器人 428共享客服机器人
            groupMap.remove("8");
            groupMap.remove("21");
            groupMap.remove("428");
            // 分组部分删除 545 久其报表机器人
            groupMap.remove("545");
            // 分组部分删除 共享智能审核助手
            groupMap.remove("546");
            // 分组部分删除 多活
            groupMap.remove("549");
            // 分组部分删除 考勤与假期管理
            groupMap.remove("550");
            // 分组部分删除
            groupMap.remove("552");
            groupMap.remove("553");
            groupMap.remove("555");
            groupMap.remove("556");
            groupMap.remove("557");
            groupMap.remove("558");
            groupMap.remove("574");
            groupMap.remove("575");
            groupMap.remove("576");
            groupMap.remove("577");
            groupMap.remove("578");
            groupMap.remove("579");
            groupMap.remove("580");
            groupMap.remove("582");
            groupMap.remove("583");
            groupMap.remove("584");
            groupMap.remove("585");
        } else if ("2".equals(optype)) {
            groupMap.remove("12");
            groupMap.remove("442");
            groupMap.remove("554");

        }
    }

    /**
     * 查询当前账套各分组已分配的注册用户数
     * 
     * @param groupIds
     *            分组ID
     */
    public static Map<Long, Integer> getCurAccountAssignByGroupIds(List<String> groupIds) {
        // Counts user-group rows with fsyncstatus '1' per group. Placeholders for the IN list are
        // added below so that ids are bound as parameters rather than joined into the text.
        String sql = "SELECT fgroupid, count(1) fcount FROM T_LIC_USERLICENSEGROUP WHERE fsyncstatus = '1' AND fgroupid IN ";
        // A null or empty list returns an immutable empty map without touching the database.
        if (groupIds == null || groupIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // 分组ID以参数方式传入
        List<Object> params = new ArrayList<>(groupIds.size());
        StringBuilder str = new StringBuilder();
        str.append('(');
        for (String groupId : groupIds) {
            // Null ids are skipped. A comma is written only when a parameter is already present,
            // so skipped nulls leave no stray commas. Example: ["3", null, " 5 "] builds "(?,?)"
            // with params [3, 5].
            if (groupId == null) {
                continue;
            }
            if (!params.isEmpty()) {
                str.append(',');
            }
            str.append('?');
            // Each id is trimmed and parsed as a Long; a non-numeric id throws
            // NumberFormatException out of the method before any query.
            params.add(Long.parseLong(groupId.trim()));
        }
        str.append(')');
        // A list of nothing but nulls leaves "()" with no parameters, so the method returns an
        // empty map instead of running an empty IN clause.
        if (params.isEmpty()) {
            return Collections.emptyMap();
        }
        sql += str;
        sql += " GROUP BY fgroupid";
        // Each group id maps to its count of synced rows. Ids with no such rows are absent from
        // the map rather than mapped to zero.
        return DB.query(DBRoute.base, sql, params.toArray(), rs -> {
            Map<Long, Integer> allocMap = new HashMap<>(16);
            while (rs.next()) {
                allocMap.put(rs.getLong("fgroupid"), rs.getInt("fcount"));
            }
            return allocMap;
        });
    }

    /**
     * 获取所有isv开发的分组的groupid
     *
     */
    public static List<Long> getAllIsvGroupId() {
        // Selects groups whose ISV product number joins a t_lic_isvprod row whose ISV number is
        // not one of the two values excluded in the NOT IN list. The inner join drops groups with
        // no matching product.
        String sql = "select lg.fid groupId from t_lic_group lg join t_lic_isvprod li on lg.fisvprodnumber  = li.fprodnumber where li.fisvnumber not in ('kingdee','kdxk') ";
        List<Long> list = new ArrayList<>(16);
        try (DataSet dataSet = DB.queryDataSet("QUERY_ISV_GROUP_ID", DBRoute.base, sql)) {
            for (Row row : dataSet) {
                Long groupId = row.getLong("groupId");
                // Null ids are skipped, so the list holds only non-null Longs.
                if (null == groupId) {
                    continue;
                }
                list.add(groupId);
            }
        } catch (Exception ex) {
            // A failure is logged and the ids collected before it are returned, so the list may be
            // partial or empty rather than an exception.
            LOG.error("getAllIsvGroupId:" + ex);
        }
        return list;
    }
}
