/*
 * Stand-in for the host platform's entity metadata.
 */
package kd.bos.entity;

public class MainEntityType {
}
