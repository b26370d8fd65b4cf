/*
 * Tests small helpers that need no database. BloomFilter's membership must survive its string
 * form, with few false positives. BigCollHandleUtil splits lists and sets and counts batches.
 * StringLock allows one holder per name. LicenseDefauleDataUtil chooses control config files by
 * edition number, version and kit flag. Lock contention is probed from another thread, since the
 * test thread itself holds the lock.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.license.util.lock.StringLock;

class SmallUtilTest {

    @Test
    void bloomFilterKeepsItsMembersThroughItsStringForm() throws Exception {
        BloomFilter filter = new BloomFilter();
        filter.add("user-1");
        // Adding null is accepted, but contains(null) still reports false.
        filter.add(null);
        assertTrue(filter.contains("user-1"));
        assertFalse(filter.contains("user-2"));
        assertFalse(filter.contains(null));
        for (int i = 0; i < 200; i++) {
            filter.add("member-" + i);
        }
        // After 200 more members, the copy rebuilt from serializeToString keeps every member and
        // still rejects "user-2".
        BloomFilter copy = BloomFilter.deserializeFromString(filter.serializeToString());
        assertTrue(copy.contains("user-1"));
        assertFalse(copy.contains("user-2"));
        int strangers = 0;
        // 5000 never-added "guest-" values are probed, and fewer than 10 may be reported present.
        for (int i = 0; i < 5000; i++) {
            assertTrue(copy.contains("member-" + (i % 200)));
            strangers += copy.contains("guest-" + i) ? 1 : 0;
        }
        assertTrue(strangers < 10, strangers + " values never added were reported present");
    }

    @Test
    void collectionsAreSplitEvenlyOrInBatches() {
        List<Integer> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add(i);
        }
        // Ten items in 3 parts give 4, 3, 3. The one extra item goes to the first part, and the
        // order is kept.
        List<List<Integer>> parts = BigCollHandleUtil.averageAssign(ten, 3);
        assertEquals(Arrays.asList(Arrays.asList(0, 1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7, 8, 9)), parts);
        List<Set<Integer>> batches = BigCollHandleUtil.splitIntoBatches(new HashSet<>(ten.subList(0, 5)), 2);
        // Five items in batches of 2 give sizes 2, 2, 1. A null input or a batch size of 0 gives
        // an empty list.
        assertEquals(Arrays.asList(2, 2, 1), batches.stream().map(Set::size).collect(Collectors.toList()));
        assertTrue(BigCollHandleUtil.splitIntoBatches(null, 2).isEmpty());
        assertTrue(BigCollHandleUtil.splitIntoBatches(Collections.singleton(1), 0).isEmpty());
        // The batch count is total divided by batch size, rounded up. With a size of 5000, a total
        // of 10001 gives 3 and a total of 10000 gives 2. A zero batch size or a zero total throws
        // KDBizException.
        assertEquals(3, BigCollHandleUtil.getBatchCount(5000, 10001));
        assertEquals(2, BigCollHandleUtil.getBatchCount(5000, 10000));
        assertThrows(KDBizException.class, () -> BigCollHandleUtil.getBatchCount(0, 1));
        assertThrows(KDBizException.class, () -> BigCollHandleUtil.getBatchCount(5000, 0));
    }

    /**
     * Tries the lock on a pool thread with a 50 ms wait, and try-with-resources releases it again.
     * LockTimeoutException means another holder kept it, so the method returns false.
     */
    private static boolean canLockElsewhere(String key) throws Exception {
        return CompletableFuture.supplyAsync(() -> {
            try (StringLock lock = new StringLock(key).lock(50, TimeUnit.MILLISECONDS)) {
                return true;
            } catch (StringLock.LockTimeoutException e) {
                return false;
            }
        }).get();
    }

    @Test
    void oneHolderPerLockName() throws Exception {
        // The lock is held until close(). A different name (group-6) is never blocked by it.
        StringLock held = new StringLock("group-5").lock();
        assertFalse(canLockElsewhere("group-5"));
        assertTrue(canLockElsewhere("group-6"));
        held.close();
        assertTrue(canLockElsewhere("group-5"));
    }

    @Test
    void licenceControlFilesAndKitModules() {
        // Edition 2 with the kit flag gives one 1.0 file, while edition 4 without the kit flag
        // gives two 3.0 files. Edition 4 with the kit flag gives the kit 3.0 file. Editions 3 and
        // 0 fall back to 2.1 files whatever version is asked for.
        assertEquals(Collections.singletonList("/licenseControl_Galaxy_1.0.config"), LicenseDefauleDataUtil.getXkLicConfigFileName(2, "3.0", true));
        assertEquals(Arrays.asList("/licenseControl_Galaxy_3.0.config", "/licenseControl_Galaxy_IMC_3.0.config"),
                LicenseDefauleDataUtil.getXkLicConfigFileName(4, "3.0", false));
        assertEquals("/licenseControl_Galaxy_Kit_3.0.config", LicenseDefauleDataUtil.getXkLicConfigFileName(4, "3.0", true).get(0));
        assertEquals("/licenseControl_Galaxy_Kit_2.1.config", LicenseDefauleDataUtil.getXkLicConfigFileName(3, "3.0", true).get(0));
        assertEquals("/licenseControl_Galaxy_2.1.config", LicenseDefauleDataUtil.getXkLicConfigFileName(0, "3.0", false).get(0));

        // Kit modules are matched by specific names, so OTHER_KIT is not one. containsKitModule is
        // true when any listed number is a kit module, and false for an empty list.
        assertTrue(LicenseDefauleDataUtil.isKitModule("KDAIHR_KIT"));
        assertFalse(LicenseDefauleDataUtil.isKitModule("OTHER_KIT"));
        assertTrue(LicenseDefauleDataUtil.containsKitModule(Arrays.asList("FI", "CONSTELLATION_KIT")));
        assertFalse(LicenseDefauleDataUtil.containsKitModule(Collections.emptyList()));
        assertTrue(LicenseDefauleDataUtil.getIgnoreDuplicateRemovalTenantIds().contains("demo"));
        assertEquals("/licenseControl_cosmicKIT_8.0.config", LicenseDefauleDataUtil.KIT_LICENSE_CONFIGFILE_PATH_MAP.get("8.0").get(0));
        assertEquals("/licenseControl2.config", LicenseDefauleDataUtil.LICENSE_CONFIGFILE_PATH_MAP.get("3.0").get(0));
        // The path maps are unmodifiable, so remove throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> LicenseDefauleDataUtil.LICENSE_CONFIGFILE_PATH_MAP.remove("8.0"));
    }
}
