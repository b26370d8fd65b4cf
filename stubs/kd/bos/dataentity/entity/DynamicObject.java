/*
 * Stand-in for the host platform's entity object: one row read through the ORM stand-in, its
 * properties named by entity field.
 */
package kd.bos.dataentity.entity;

import kd.bos.algo.Row;

public class DynamicObject {
    private final Row row;

    public DynamicObject(Row row) {
        this.row = row;
    }

    public Object get(String property) {
        return row.get(property);
    }

    public String getString(String property) {
        return row.getString(property);
    }
}
