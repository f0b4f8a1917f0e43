/*
 * Checks the license table of this build: it reports the free version, and each function code has
 * a visibility flag and an item limit. Codes that the table lacks fall back to a hidden entry with
 * limit 0.
 */
package org.bravelin.SexBook.bussiness.manager;

import org.robolectric.RuntimeEnvironment;

import org.bravelin.SexBook.bussiness.manager.impl.LicenseManager;
import org.bravelin.SexBook.conf.License;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

    /**
     * The manager is built on the Robolectric application context, and a new one is created for
     * each test.
     */
    private final LicenseManager licenseManager = new LicenseManager(RuntimeEnvironment.getApplication());

    @Test
    public void theBuildIsTheFreeVersion() {
        assertTrue(licenseManager.getIsFreeVersion());
        assertFalse(licenseManager.getIsProVersion());
        assertFalse(licenseManager.getLicenseFunctionality(License.LICENSE_FRAG_PARTNER).isProVersion());
    }

    @Test
    public void freeLimitsAndHiddenFunctions() {
        assertVisible(License.LICENSE_FRAG_PARTNER, 3);
        assertVisible(License.LICENSE_FUN_PARTNER_SHARE, 3);
        assertVisible(License.LICENSE_FRAG_EVENT, 500);
        assertVisible(License.LICENSE_FRAG_FAVORITE_EVENT, 3);
        assertVisible(License.LICENSE_FRAG_GADGET, 3);
        assertVisible(License.LICENSE_FRAG_GOALS, 3);
        assertVisible(License.LICENSE_FUN_GOALS_SHARE, 1);
        // Statistics is visible but has a limit of 0, so being visible does not depend on a
        // positive limit.
        assertVisible(License.LICENSE_FRAG_STATISTICS, 0);
        assertTrue(licenseManager.getLicenseFunctionality(License.LICENSE_FUNC_EVENT_FAVORITE).isVisible());

        assertFalse(licenseManager.getLicenseFunctionality(License.LICENSE_TAB_PARTNER_GEOLOCAL).isVisible());
        assertFalse(licenseManager.getLicenseFunctionality(License.LICENSE_TAB_PARTNER_PRIVACY).isVisible());
        // An unknown code still returns a LicenseDTO, hidden and with limit 0, rather than null.
        LicenseDTO unknown = licenseManager.getLicenseFunctionality(12345);
        assertFalse(unknown.isVisible());
        assertEquals(0, unknown.getItemMax());
    }

    private void assertVisible(int code, int itemMax) {
        LicenseDTO license = licenseManager.getLicenseFunctionality(code);
        // The code is put into both messages, so a failure shows which entry broke.
        assertTrue("visible " + code, license.isVisible());
        assertEquals("limit " + code, itemMax, license.getItemMax());
    }
}
