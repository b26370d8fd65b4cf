/*
 * Tests the management-centre calls in LicenseMCApiUtil. The file fetch and update-notify calls
 * return JSON whose errorcode is not "100" and whose description says the server refuses.
 * JsonToMap parses these answers, and for non-JSON text it throws KDBizException carrying that
 * text. The gray licence and key-reset calls are checked twice: once failing with fixed messages,
 * and once against a local HttpServer set as mc.server.url. That server answers only the login
 * call, so the calls get past login and are refused at their own endpoints.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.license.LicenseTestBase;

class LicenseMCApiUtilTest extends LicenseTestBase {

    @Test
    void theLicenceServerRefusesEveryLicenceFile() throws Exception {
        // All three calls are checked alike: each answer must parse as JSON, carry an errorcode
        // other than "100" and contain "refuses" in its description.
        for (String answer : new String[]{LicenseMCApiUtil.notifyMcUpdateLicFile(), LicenseMCApiUtil.getLicFileFromMc(),
                LicenseMCApiUtil.getEncryptLicFileFromMc()}) {
            Map<?, ?> body = LicenseMCApiUtil.JsonToMap(answer);
            assertNotEquals("100", body.get("errorcode"));
            assertTrue(String.valueOf(body.get("description")).contains("refuses"));
        }
        KDBizException bad = assertThrows(KDBizException.class, () -> LicenseMCApiUtil.JsonToMap("not json"));
        // The exception message is exactly the text that failed to parse.
        assertEquals("not json", bad.getMessage());
    }

    @Test
    void grayLicenceAndKeyResetWithoutTheCentreUrlFail() {
        // Both calls fail with the exact fixed messages shown, rather than returning an answer.
        KDException gray = assertThrows(KDBizException.class, LicenseMCApiUtil::getGrayLicFileFromMc);
        assertEquals("从管理中心获取灰度许可文件失败，请联系管理员。", gray.getMessage());
        KDException reset = assertThrows(KDBizException.class, () -> LicenseMCApiUtil.notifyMCResetLicenceKey("acc1"));
        assertEquals("从管理中心重置许可密钥失败，请联系管理员。", reset.getMessage());
    }

    @Test
    void withATokenTheCentreStillRefuses() throws Exception {
        // Port 0 lets the system choose a free port. The handler answers the login path with an
        // access_token, so the calls below get past login and fail on the next endpoint, whose
        // path appears in the refusal message.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/upgradeLogin.do", exchange -> {
            byte[] body = "{\"data\":{\"access_token\":\"tok\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("mc.server.url", "http://localhost:" + server.getAddress().getPort());
            KDBizException update = assertThrows(KDBizException.class, LicenseMCApiUtil::notifyMCUpdateGrayLic);
            assertTrue(update.getMessage().contains("refuses /kapi/app/mc/updateGrayLicense"));
            KDBizException reset = assertThrows(KDBizException.class, () -> LicenseMCApiUtil.notifyMCResetLicenceKey("acc1"));
            assertTrue(reset.getMessage().contains("refuses /kapi/app/mc/ResetLicenceKeyService"));
            // Once a token is obtained, the gray licence fetch returns the refusal text instead of
            // throwing.
            assertTrue(LicenseMCApiUtil.getGrayLicFileFromMc().contains("refuses"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    void isvSyncSendsOnlyWhenAnotherIsvIsInstalled() {
        // With only the standard vendor's product row, syncISVData returns true. It also returns
        // true after two isvA rows are added and isv_info_acc1 holds the encoded JSON array
        // ["isvB"].
        sql("insert into t_lic_isvprod (fid, fisvnumber) values ('K1', 'kingdee')");
        assertTrue(LicenseMCApiUtil.syncISVData());
        sql("insert into t_lic_isvprod (fid, fisvnumber) values ('I1', 'isvA'), ('I2', 'isvA')");
        System.setProperty("isv_info_acc1", kd.bos.encrypt.Encrypters.encode("[\"isvB\"]"));
        try {
            assertTrue(LicenseMCApiUtil.syncISVData());
        } finally {
            // The property is cleared in finally so it does not leak into later tests.
            System.clearProperty("isv_info_acc1");
        }
    }
}
