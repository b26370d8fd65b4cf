/*
 * Stand-in for the host platform's metadata cache: every entity name is known, mapped onto its
 * table by the ORM rule of QueryServiceHelper.
 */
package kd.bos.entity;

public class EntityMetadataCache {
    public static MainEntityType getDataEntityType(String name) {
        return new MainEntityType();
    }
}
