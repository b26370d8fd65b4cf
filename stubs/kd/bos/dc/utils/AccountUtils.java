/*
 * Stand-in for the host platform's account lookup: a tenant's accounts are the rows of the host
 * table t_dc_account.
 */
package kd.bos.dc.utils;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.dc.api.model.Account;

public class AccountUtils {
    public static List<Account> getAllAccounts(String tenantId) {
        return DB.query(DBRoute.base, "select faccountid from t_dc_account where ftenantid = ? order by faccountid",
                new Object[]{tenantId}, resultSet -> {
                    List<Account> accounts = new ArrayList<>();
                    while (resultSet.next()) {
                        accounts.add(new Account(resultSet.getString("faccountid")));
                    }
                    return accounts;
                });
    }
}
