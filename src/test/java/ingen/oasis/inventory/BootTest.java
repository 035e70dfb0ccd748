/*
 * Runs Boot.registerFeatures against a fresh BootSequence on reset test data. It then checks that
 * exactly one application was added, that the Find and CreateRestockOrders features are in the
 * FeatureRegistry singleton, and that the interapp Inventory instance is the module's own
 * implementation. It also checks that the application's access check follows the oasis.access
 * system property, which is cleared afterwards so later tests see the default.
 */
package ingen.oasis.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IApplication;
import ingen.oasis.interapp.inventory.Inventory;
import istad.chs.UserContext;
import org.junit.jupiter.api.Test;

/** The start: Boot registers the module's features, factories and application as the host reads them. */
class BootTest {

    @Test
    void bootRegistersFeaturesFactoriesAndTheApplicationBehindItsAccessCheck() throws Exception {
        // TestData.reset gives the user context that the access check is asked about; with no
        // oasis.access set, the check passes for it.
        UserContext uc = TestData.reset();
        BootSequence bs = new BootSequence();
        new Boot().registerFeatures(bs);

        assertEquals(1, bs.getApplications().size());
        IApplication app = bs.getApplications().get(0);
        assertInstanceOf(Inventory_Application.class, app);
        assertNotNull(FeatureRegistry.getInstance().getFeature("ingen.oasis.inventory.feature.Find"));
        assertNotNull(FeatureRegistry.getInstance().getFeature("ingen.oasis.inventory.feature.restock.CreateRestockOrders"));
        // The interapp Inventory singleton is read through its own class, so this shows that
        // registerFeatures installs the module's implementation there as a side effect.
        assertInstanceOf(ingen.oasis.inventory.interapp.Inventory.class, Inventory.getInstance());

        assertTrue(app.hasSecurity(uc));
        // With this value set, the same context fails the check; the finally block clears it
        // because a system property outlives the test that set it.
        System.setProperty("oasis.access", "65536=-1");
        try {
            assertFalse(app.hasSecurity(uc));
        } finally {
            System.clearProperty("oasis.access");
        }
    }
}
