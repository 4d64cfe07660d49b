/*
 * Checks that PackPolicy.declineOptional reports true only while the anti_resource_pack module is
 * enabled.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;

import org.junit.jupiter.api.Test;

class PackPolicyTest {
    private final Fixture f = new Fixture();

    @Test
    void antiResourcePackDeclinesOptionalPacksWhileEnabled() {
        assertFalse(PackPolicy.declineOptional());
        f.enable("anti_resource_pack");
        assertTrue(PackPolicy.declineOptional());
    }
}
