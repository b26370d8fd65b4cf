/*
 * Stand-in for the host platform's ORM queries. One plain rule maps an entity onto a table: table
 * "t_" + entity name, column "f" + field name, read back under the field name.
 */
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        SqlBuilder builder = select(entity, fields, filters);
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            builder.append(" order by f" + orderBy.trim());
        }
        return DB.queryDataSet(algoKey, DBRoute.base, builder);
    }

    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        try (DataSet dataSet = DB.queryDataSet(entity, DBRoute.base, select(entity, fields, filters))) {
            for (Row row : dataSet) {
                collection.add(new DynamicObject(row));
            }
        }
        return collection;
    }

    /**
     * This stub builds SQL by a fixed naming rule and ignores entity metadata, unlike the platform
     * ORM, which resolves tables and columns from the entity's metadata.
     */
    static SqlBuilder select(String entity, String fields, QFilter[] filters) {
        StringBuilder columns = new StringBuilder();
        for (String field : fields.split(",")) {
            columns.append(columns.length() == 0 ? "" : ",").append('f').append(field.trim()).append(' ').append(field.trim());
        }
        SqlBuilder builder = new SqlBuilder().append("select " + columns + " from t_" + entity);
        String sep = " where ";
        for (int i = 0; filters != null && i < filters.length; i++) {
            builder.append(sep);
            filters[i].appendTo(builder);
            sep = " and ";
        }
        return builder;
    }
}
