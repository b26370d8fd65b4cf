/*
 * Stand-in for the host platform's multilingual text: one value per locale id.
 */
package kd.bos.dataentity.entity;

public interface ILocaleString {
    String getLocaleValue();

    String getLocaleValue_zh_CN();

    void setItem(String localeId, String value);
}
