/*
 * Stand-in for the host platform's business data service. It keeps no cache of its own:
 * loadFromCache reads the entity's table through the ORM rule of QueryServiceHelper, keyed by id,
 * and removeCache has nothing to drop.
 */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static Map<Object, DynamicObject> loadFromCache(String entity, String fields, QFilter[] filters) {
        Map<Object, DynamicObject> objects = new LinkedHashMap<>();
        for (DynamicObject object : QueryServiceHelper.query(entity, "id," + fields, filters)) {
            objects.put(object.get("id"), object);
        }
        return objects;
    }

    public static void removeCache(MainEntityType type) {
    }
}
