/*
 * Stand-in for the host platform's data row: column values by label, case-insensitive.
 */
package kd.bos.algo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Row {
    private final Map<String, Object> values = new HashMap<>();

    void put(String label, Object value) {
        values.put(label.toLowerCase(), value);
    }

    public Object get(String label) {
        return values.get(label.toLowerCase());
    }

    public String getString(String label) {
        Object value = get(label);
        return value == null ? null : value.toString();
    }

    public Long getLong(String label) {
        Object value = get(label);
        return value == null ? null : Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
    }

    public Integer getInteger(String label) {
        Long value = getLong(label);
        return value == null ? null : value.intValue();
    }

    public Boolean getBoolean(String label) {
        Object value = get(label);
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        return "1".equals(value.toString().trim()) || "true".equalsIgnoreCase(value.toString().trim());
    }

    public Date getDate(String label) {
        Object value = get(label);
        return value == null ? null : new Date(((Date) value).getTime());
    }
}
