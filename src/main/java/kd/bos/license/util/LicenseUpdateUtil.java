/*
 * Manages the licence trial tables, which mirror the live licence tables, and decides whether an
 * update prompt must be shown. initTrialTable empties these tables through clearTrialTable and
 * copies the live rows in. isNeedShowUpdateWindows compares live and trial versions, counts and
 * end dates. updateLicAssignDataError disables failed user-group assignments in batches. Helpers
 * test whether licence JSON is of public tenant type and whether any licence or type-0 snapshot
 * exists, and they complete a LicenseSyncLog with a key.
 */
package kd.bos.license.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.dc.api.model.Account;
import kd.bos.dc.utils.AccountUtils;
import kd.bos.encrypt.Encrypters;
import kd.bos.license.bean.LicenseSyncLog;
import kd.bos.license.constant.PerformanceConst;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.CollectionUtils;
import kd.bos.util.HttpClientUtils;

public class LicenseUpdateUtil {
    private static Log LOG = LogFactory.getLog(LicenseUpdateUtil.class);

    private static final String TRIAL_USER_LIC_GROUP_TABLE = "lic_userlicgroup_trial";
    /**
     * 判断是否需要升级
     */
    public static boolean isNeedShowUpdateWindows() {
        // Outside high-availability mode the answer is always false, and with auto-update off it
        // is always true. The comparisons below therefore run only when auto-update is on.
        if (!LicenseUtil.isHighAvailabilityMode()) {
            // 私有化环境自动升级不走此逻辑
            return false;
        }
        boolean isEnableAutoUpdateLicense = LicenseUtil.isEnableAutoUpdateLicense();
        if (!isEnableAutoUpdateLicense) {
            return true;
        }else {
            //先使用生效的版本号判断是否要升级
            StringBuilder licenseVersion = new StringBuilder();
            // Live versions are concatenated in sorted order, e.g. "7.0" and "8.0" give "7.08.0".
            String sql = "select fproductversion from t_lic_license order by fproductversion ";
            DB.query(DBRoute.base, sql, resultSet -> {
                while (resultSet.next()) {
                    licenseVersion.append(resultSet.getString("fproductversion"));
                }
                return null;
            });
            StringBuilder trialLicenseVersion = new StringBuilder();
            String trialSql = "select fproductversion from t_lic_license_trial order by fproductversion ";
            // Each trial version removes its first match from that string, and any leftover means
            // a live version has no trial counterpart. With live "7.08.0" and trial "8.0", the
            // leftover "7.0" forces the prompt. No live rows give an empty string and fall through
            // to the detail comparison.
            String unmatchedVersion = DB.query(DBRoute.base, trialSql, resultSet -> {
                String unmatched = licenseVersion.toString();
                while (resultSet.next()) {
                    unmatched = unmatched.replaceFirst(resultSet.getString("fproductversion"),"");
                }
                return unmatched;
            });
            if (!StringUtils.isBlank(unmatchedVersion)){
                LOG.info("许可为空或版本变化较大需要强制确认更新。"+ licenseVersion +" TO "+ trialLicenseVersion);
                return true;
            }
            //生效许可的版本都在试算许可中时，再比较模块数量与到期日
            try {
                //通过比较模块与数量确认
                try (DataSet myLicenseDataSet = DB.queryDataSet("querylicense_detail_now",DBRoute.base, "select fgroupid ,ftotalcount ,fbegindate ,fenddate from t_lic_licensedetail ");
                     DataSet trialLicenseDataSet = DB.queryDataSet("querylicense_detail_new",DBRoute.base,"select fgroupid ,ftotalcount ,fbegindate ,fenddate from t_lic_licdetail_trial ");
                     DataSet finish = myLicenseDataSet.fullJoin(trialLicenseDataSet).on("fgroupid","fgroupid")
                        .select(new String[]{"ftotalcount totalCountNow", "fbegindate beginDateNow","fenddate endDateNow"}, new String[]{"ftotalcount totalCountNew","fbegindate beginDateNew","fenddate endDateNew"}).finish()) {
                    // The full join on fgroupid pairs each live licence group with its trial
                    // counterpart; a group present on only one side has nulls in the other side's
                    // columns.
                    Iterator<Row> rowIterator = finish.iterator();
                    while (rowIterator.hasNext()) {
                        Row row = rowIterator.next();
                        Long totalCountNow = row.getLong("totalCountNow");
                        Date endDateNow = row.getDate("endDateNow");
                        Long totalCountNew = row.getLong("totalCountNew");
                        Date endDateNew = row.getDate("endDateNew");
                        // The prompt is needed when, for any group, the live count exceeds the
                        // trial count or the live end date is later than the trial one. E.g. live
                        // 100 against trial 80 returns true. Because null counts as smallest, a
                        // group missing from the trial triggers the prompt, while a group only in
                        // the trial does not.
                        if (isEnableAutoUpdateLicense &&
                                (  compareLong(totalCountNow,totalCountNew)==1
                                || compareDate(endDateNow,endDateNew)==1)) {
                            //数量或者到期日变化较大 则需要来确认一次。
                            return true;
                        }
                    }
                }
            }catch (Exception e){
                LOG.error("获取是否升级出错，按照自动更新许可开关弹窗",e);
                // On error, the decision falls back to the auto-update switch: prompt only when
                // auto-update is off.
                return !LicenseUtil.isEnableAutoUpdateLicense();
            }
            return false;
        }
    }
    /** 比较新旧数量，空值视为最小
     * @param oldValue
     * @param newValue
     * @return
     */
    private static int compareLong(Long oldValue, Long newValue) {
        // Long.compareTo yields only -1, 0 or 1, so the caller's ==1 test means the old value is
        // larger, or the new one is null while the old one is not.
        if (oldValue == null && newValue == null) {
            return 0;
        } else if (oldValue == null) {
            return -1;
        } else if (newValue == null) {
            return 1;
        } else {
            return oldValue.compareTo(newValue);
        }

    }
    /** 比较新旧到期日，空值视为最小
     * @param endDateNow
     * @param endDateNew
     * @return
     */
    private static int compareDate(Date endDateNow, Date endDateNew) {
        // This uses the same null ordering as compareLong, and Date.compareTo likewise yields only
        // -1, 0 or 1.
        if (endDateNow == null && endDateNew == null) {
            return 0;
        } else if (endDateNow == null) {
            return -1;
        } else if (endDateNew == null) {
            return 1;
        } else {
            return endDateNow.compareTo(endDateNew);
        }
    }

    /**
     * 初始化试算表
     */
    public static void initTrialTable() {
        // The copies run in a new transaction; if any insert throws, the handle is marked for
        // rollback before it is closed, so none of the copies are kept.
        TXHandle txHandle = TX.requiresNew("initTrialTable");
        try {
            //需清空试算表数据
            clearTrialTable();
            //全量插入生效
            DB.execute(DBRoute.base, "insert into t_lic_license_trial (fid,ftype,fprodinstcode,fproductid,fproductno,fsoftwarecode,findustry,fproductversion,fsoftwarename,factivedate,fexpdate,fprodid,fname) " +
                    " select fid,ftype,fprodinstcode,fproductid,fproductno,fsoftwarecode,findustry,fproductversion,fsoftwarename,factivedate,fexpdate,fprodid,fname from t_lic_license ");
            DB.execute(DBRoute.base,"insert into t_lic_licdetail_trial (fentryid,fid,fseq,fgroupid,ftotalcount,fassignedcount,fremaincount,fbegindate,fenddate) " +
                    "select fentryid,fid,fseq,fgroupid,ftotalcount,fassignedcount,fremaincount,fbegindate,fenddate from t_lic_licensedetail");
            DB.execute(DBRoute.base,"insert into T_LIC_LicGroupApps_trial (fdetailid,fentryid,fseq,fbizappid) " +
                    "select fdetailid,fentryid,fseq,fbizappid from T_LIC_LicenseGroupApps");
            // User licence rows are copied only when their sync status is 1 or 2, and the copies
            // get sync status and status forced to '1'.
            DB.execute(DBRoute.base,"insert into T_LIC_UserlicGroup_Trial (fid,fuserid,fgroupid,fsyncstatus,forgid,fmainorgname,fmainorgfullname,fassigntime,flicensesource,fstatus) " +
                    "select fid,fuserid,fgroupid,'1',forgid,fmainorgname,fmainorgfullname,fassigntime,flicensesource,'1' from T_LIC_UserLicenseGroup WHERE fsyncstatus  in('1','2')");

        }catch (Exception e){
            //任意一个分支失败。则整体失败
            LOG.error("初始化试算表出错", e);
            //事务执行失败，回滚
            txHandle.markRollback();
            return;
        }finally {
            txHandle.close();
        }
    }

    /**
     * This guarantees a log object that has a primary key. A null argument becomes a new log, a
     * log without a key gets a new global id, and an existing key is kept.
     */
    public static LicenseSyncLog initLicenseSyncLog(LicenseSyncLog licenseSyncLog){
        if (null == licenseSyncLog){
            licenseSyncLog = new LicenseSyncLog();
            licenseSyncLog.setPkId(DB.genGlobalLongId());
        }
        if (null == licenseSyncLog.getPkId()){
            licenseSyncLog.setPkId(DB.genGlobalLongId());
        }
        return licenseSyncLog;
    }

    /**
     * 清除试算表，清空失败时回滚
     *
     */
    public static void clearTrialTable() {
        // A failed delete is logged and marked for rollback rather than thrown, so callers cannot
        // tell from the return whether the tables were cleared.
        TXHandle txHandle = TX.required("lic_clearTrialTable");
        try {
            DB.execute(DBRoute.base, "delete from  t_lic_license_trial");
            DB.execute(DBRoute.base,"delete from t_lic_licdetail_trial");
            DB.execute(DBRoute.base,"delete from t_lic_licgroupapps_trial");
            DB.execute(DBRoute.base,"delete from t_lic_userlicgroup_trial ");
            LOG.info("清空试算表");
        } catch (Exception e) {
            LOG.error(e);
            txHandle.markRollback();
        }finally {
            txHandle.close();
        }
    }


    /**
     * 全账套试算
     */
    @Deprecated
    public static boolean restoreSnapAllAccount() {
        // For every account of the tenant except the current one, it gets an access token and
        // posts an empty JSON body to that account's UpdateLicense API. A trailing slash is added
        // to the context path so the URL joins correctly. The first failure is logged and returns
        // false, so later accounts are not called.
        try {
            String currTenantId = RequestContext.get().getTenantId();
            String currAccountId = RequestContext.get().getAccountId();
            String fullContextPath = RequestContext.get().getClientFullContextPath();
            if (fullContextPath.lastIndexOf("/") != (fullContextPath.length() - 1)) {
                fullContextPath = fullContextPath + "/";
            }
            Map<String, String> headers = buildJsonHeaders();
            List<Account> allAccounts = AccountUtils.getAllAccounts(currTenantId);
            for(Account ac : allAccounts){
                String accountId = ac.getAccountId();
                if(accountId.equals(currAccountId)){
                    continue;
                }
                // The shared headers map is reused, so access_token is overwritten for each
                // account.
                headers.put("access_token", LicenseUtil.getAccessToken4LicApi(fullContextPath, currTenantId, accountId));
                String accountKApiUrl = String.format("%skapi/app/base/UpdateLicense?accountId=%s", fullContextPath, accountId);
                HttpClientUtils.postjson(accountKApiUrl, headers, JSONObject.toJSONString(new HashMap<>(0)), 300000, 500000);
            }
        } catch (Exception e) {
            LOG.error("调用openapi许可试算失败", e);
            return false;
        }
        return true;
    }

    private static Map<String, String> buildJsonHeaders() {
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Content-type", "application/json");
        headers.put("charset", "utf-8");
        return headers;
    }
    /**
     *  处理失败的数据 将启用改为禁用
     * @param errorUserGroupPkIds 失败的用户组ID
     * @param table 根据体验来确认需要改试算表还是直接改增量表 非体验用户始终是增量表，体验用户始终是试算表。
     */
    public static void updateLicAssignDataError(Long logID,List<Object> errorUserGroupPkIds,String table){
        // The ids are split into batches computed from a size of 5000, and each batch gets one
        // UPDATE with an IN list. The update sets sync status '3', status '0', the log id and the
        // current time, with the table name appended as given. A null or empty list does nothing.
        if (CollectionUtils.isEmpty(errorUserGroupPkIds)) {
            return;
        }
        int partitionCount = BigCollHandleUtil.getBatchCount(PerformanceConst.maxCount, errorUserGroupPkIds.size());
        List<List<Object>> dlist = BigCollHandleUtil.averageAssign(errorUserGroupPkIds, partitionCount);
        for (List<Object> idsPerPartition : dlist) {
            SqlBuilder sqlBuilder = new SqlBuilder();

            sqlBuilder.append("UPDATE ").append(table)
                    .append(" SET FSYNCSTATUS = '3', FSTATUS = '0',fsynclogid = "+logID+",fassigntime = now() ");
            sqlBuilder.append(" where ");
            sqlBuilder.appendIn("FID", idsPerPartition);

            DB.execute(DBRoute.base, sqlBuilder);
        }
    }
    /**
     *  处理失败的数据 将启用改为禁用
     * @param errorUserGroupPkIds 失败的用户组ID
     */
    public static void updateLicAssignDataError(Long logID,List<Object> errorUserGroupPkIds){
        // This overload works the same way but always updates t_lic_userlicensegroup.
        if (CollectionUtils.isEmpty(errorUserGroupPkIds)) {
            return;
        }
        int partitionCount = BigCollHandleUtil.getBatchCount(PerformanceConst.maxCount, errorUserGroupPkIds.size());
        List<List<Object>> dlist = BigCollHandleUtil.averageAssign(errorUserGroupPkIds, partitionCount);
        for (List<Object> idsPerPartition : dlist) {
            SqlBuilder sqlBuilder = new SqlBuilder();
            sqlBuilder.append("UPDATE t_lic_userlicensegroup SET FSYNCSTATUS = '3', FSTATUS = '0',fsynclogid = "+logID+",fassigntime = now() ");
            sqlBuilder.append(" where ");
            sqlBuilder.appendIn("FID", idsPerPartition);
            DB.execute(DBRoute.base, sqlBuilder);
        }
    }

    /**
     * It reads the "data" field, decodes it if encrypted, and returns true only when the first
     * array element has content.tenantType "public". Blank input or any parse error gives false.
     */
    public static boolean isPublicType(String dataLic) {
        if(StringUtils.isBlank(dataLic)){
            return false;
        }
        try {
            JSONObject wrapJson = JSONObject.parseObject(dataLic);
            String data = wrapJson.getString("data");
            if (Encrypters.isEncrypted(data)) {
                data = Encrypters.decode(data);
            }
            JSONArray license = JSONArray.parseArray(data);
            JSONObject jsonObject = license.getJSONObject(0);
            JSONObject content = jsonObject.getJSONObject("content");
            String tenantType = content.getString("tenantType");
            return "public".equals(tenantType);
        } catch (Exception e) {
            LOG.error("parseLicenseType error.", e);
            return false;
        }
    }
    /**
     * True when t_lic_license has no rows; only the first row is fetched.
     */
    public static boolean isBlankLicense(){
        String sql = "select fid from t_lic_license ";
        boolean query = DB.query(DBRoute.base, sql, resultSet -> {
            return resultSet.next();
        });
        return !query;
    }
    /**
     * True when no snapshot row of type '0' exists.
     */
    public static boolean isBlankSnapshot(){
        String sql = "select FDATA from T_LIC_Snapshot where fsnapshottype = '0' ";
        boolean query = DB.query(DBRoute.base, sql, resultSet -> {
            return resultSet.next();
        });
        return !query;
    }


}
