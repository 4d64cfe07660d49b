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
    void loadRefusesMissingOversizedForeignAndMalformedFiles() throws Exception {
        String token = "a".repeat(43);
        String local = "http://127.0.0.1:" + Integer.getInteger("eternity.sitePort") + "/api/mod-session";
        assertFalse(loads(null));
        assertFalse(loads("{\"server\":\"" + local + "\",\"token\":\"" + token + "\",\"name\":\"" + "n".repeat(4096) + "\"}"));
        assertFalse(loads("{\"server\":\"https://elsewhere.invalid/api/mod-session\",\"token\":\"" + token + "\",\"name\":\"Steve\"}"));
        assertFalse(loads("{\"server\":\"" + local + "\",\"token\":\"short\",\"name\":\"Steve\"}"));
        assertFalse(loads("{\"server\":\"" + local + "\""));
    }
}
