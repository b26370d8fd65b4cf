/*
 * Stand-in for the host platform's SQL builder: SQL text with its bound parameters.
 */
package kd.bos.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SqlBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<Object> params = new ArrayList<>();

    public SqlBuilder append(String text, Object... values) {
        sql.append(text);
        Collections.addAll(params, values);
        return this;
    }

    /**
     * Appends "field IN (?,...)", one bound parameter per value.
     */
    public SqlBuilder appendIn(String field, Collection<?> values) {
        sql.append(' ').append(field).append(" IN (");
        String sep = "";
        for (Object value : values) {
            sql.append(sep).append('?');
            params.add(value);
            sep = ",";
        }
        sql.append(')');
        return this;
    }
}
