/*
 * Drives the account screen through its client as a player would and checks the message the
 * account is left with. signIn opens the screen, renders it once and types the code as characters.
 * It then presses Enter (key 257) and runs the client's queued tasks every 10 ms until the account
 * stops being busy or 400 polls (about four seconds) have passed. One test walks through the three
 * sign-in outcomes; the other clicks the dashboard and back buttons.
 */
package dev.eternity.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.eternity.Fixture;
import dev.eternity.model.LocalAccount;

import host.AccountSite;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class AccountScreenTest {
    private final Fixture f = new Fixture();
    private final class_442 title = new class_442();
    private final AccountScreen screen = new AccountScreen(Fixture.MOD.account, title);

    private String signIn(String code) throws InterruptedException {
        f.client.method_1507(screen);
        screen.method_25394(new class_332(), 0, 0, 0);
        code.codePoints().forEach(c -> screen.method_25400(new class_11905(c, 0)));
        assertTrue(screen.method_25404(new class_11908(257, 0, 0)));
        // The account is read only after this loop, so any result that the sign-in work hands to
        // the client as a task is applied before the asserts.
        for (int i = 0; i < 400 && Fixture.MOD.account.busy(); i++) {
            Thread.sleep(10);
            for (Runnable task; (task = f.client.tasks.poll()) != null; ) task.run();
        }
        assertFalse(Fixture.MOD.account.signedIn());
        return Fixture.MOD.account.message();
    }

    @Test
    void signInAnswersEachOutcome() throws Exception {
        // No site is listening yet, so this different answer shows that a code of the wrong shape
        // is refused without reaching the website.
        assertEquals("Paste the full sign-in code.", signIn("12-34"));
        // The site answers 401 to every request, which the screen reports as an invalid or expired
        // code; it is stopped in finally, so the last case finds nothing listening even if this
        // assert fails.
        AccountSite site = new AccountSite(Integer.getInteger("eternity.sitePort"));
        try {
            assertEquals("Invalid or expired code. Generate a new one.", signIn("0123456789abcdef-0123456789abcdef"));
        } finally {
            site.stop();
        }
        // With the site stopped, a well-formed code meets no server and gets the unavailable
        // message.
        assertEquals("Website unavailable. Try again when it is online.", signIn("0123456789abcdef0123456789abcdef"));
    }

    @Test
    void dashboardOpensTheWebsiteAndBackReturns() {
        f.client.method_1507(screen);
        // The 330x153 panel is centred, so both clicks are offsets from its top-left corner.
        int left = (screen.field_22789 - 330) / 2, top = (screen.field_22790 - 153) / 2;
        screen.method_25402(new class_11909(left + 250, top + 100, 0, 0), false);
        assertEquals(LocalAccount.DASHBOARD, class_156.method_668().opened.getLast());
        screen.method_25402(new class_11909(left + 100, top + 125, 0, 0), false);
        assertSame(title, f.client.field_1755);
    }
}
