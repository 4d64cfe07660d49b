/*
 * Checks that LocalAccount.load leaves the account signed out for a missing file, a token too
 * short to accept, and JSON cut off mid-object. loads writes the file into a JUnit temporary
 * folder only when content is given.
 */
package dev.eternity.model;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalAccountTest {
    @TempDir Path folder;

    private boolean loads(String content) throws Exception {
        Path file = folder.resolve("account-session.json");
        if (content != null) Files.writeString(file, content);
        LocalAccount account = new LocalAccount();
        account.load(file);
        return account.signedIn();
    }

    @Test
    void loadRefusesMissingShortTokenAndMalformedFiles() throws Exception {
        // The server address takes its port from the eternity.sitePort system property.
        String local = "http://127.0.0.1:" + Integer.getInteger("eternity.sitePort") + "/api/mod-session";
        assertFalse(loads(null));
        assertFalse(loads("{\"server\":\"" + local + "\",\"token\":\"short\",\"name\":\"Steve\"}"));
        assertFalse(loads("{\"server\":\"" + local + "\""));
    }
}
