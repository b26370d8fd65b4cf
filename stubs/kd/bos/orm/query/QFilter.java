/*
 * Stand-in for the host platform's query filter: "field op value" on an entity field, written into
 * SQL on the field's column ("f" + field) with the value bound as a parameter; op "in" takes a
 * collection.
 */
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.db.SqlBuilder;

public class QFilter {
    private final String field;
    private final String op;
    private final Object value;

    public QFilter(String field, String op, Object value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public void appendTo(SqlBuilder builder) {
        if ("in".equalsIgnoreCase(op)) {
            builder.appendIn("f" + field, (Collection<?>) value);
        } else {
            builder.append("f" + field + " " + op + " ?", value);
        }
    }
}
