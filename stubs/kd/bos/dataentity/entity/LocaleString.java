/*
 * Stand-in for the host platform's multilingual text. getLocaleValue is the value for the current
 * request's language.
 */
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;

public class LocaleString implements ILocaleString, Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, String> values = new HashMap<>(4);

    @Override
    public String getLocaleValue() {
        RequestContext context = RequestContext.get();
        return context == null ? getLocaleValue_zh_CN() : values.get(context.getLang().name());
    }

    @Override
    public String getLocaleValue_zh_CN() {
        return values.get("zh_CN");
    }

    @Override
    public void setItem(String localeId, String value) {
        values.put(localeId, value);
    }
}
