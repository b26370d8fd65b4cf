/*
 * Stand-in for the host platform's database routes. Every route leads to the one H2 database.
 */
package kd.bos.db;

public class DBRoute {
    public static final DBRoute base = new DBRoute();
    public static final DBRoute basedata = new DBRoute();
}
