/*
 * Builds the URL for applying for a grayscale licence, with the product code appended as a query
 * parameter.
 */
package kd.bos.license.util;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;

public class LicensePoApiUtil {
    private static final String APPLY_GRAY_LIC_URL_KEY = "po.server.url.applygraylic";

    public static String getApplyGrayLicUrl() {
        String tenantId = RequestContext.get().getTenantId();
        String poServerUrlKey = tenantId + "_" + APPLY_GRAY_LIC_URL_KEY;
        // A tenant-specific system property overrides the base URL; when it is blank, the POUrl
        // setting plus "/grayscale" is used.
        String poServerUrlValue = System.getProperty(poServerUrlKey);
        if(StringUtils.isBlank(poServerUrlValue)){
            poServerUrlValue = LicenseUtil.getUrl("POUrl") + "/grayscale";
        }
        return String.format("%1$s%2$s%3$s", poServerUrlValue, "?productCode=", LicenseGrayUpdateStatusUtil.getProductCode());
    }
}
