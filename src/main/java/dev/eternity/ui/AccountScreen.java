/*
 * Shows a centered account card where the user pastes a one-time code to sign in, or signs out,
 * with buttons to open the dashboard link and to return to the parent screen. method_25426
 * computes cardWidth, x and y once, and both the widget bounds and the hand-drawn card in
 * method_25394 use them, so they must agree. submit passes the typed code to LocalAccount.
 * updateControls runs after each submit and on every method_25393 call, and matches the field
 * flags, the action label, enablement and focus to the account's signed-in and busy state.
 */
package dev.eternity.ui;

import dev.eternity.model.LocalAccount;

import net.minecraft.class_11908;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class AccountScreen extends class_437 {
    private final LocalAccount account;
    private final class_437 parent;
    private final Painter painter = new Painter();
    private class_342 code;
    private class_4185 action;
    private class_4185 dashboard;
    private class_4185 back;
    private int cardWidth;
    private int x;
    private int y;
    private boolean wasSignedIn;

    public AccountScreen(LocalAccount account, class_437 parent) {
        super(class_2561.method_43470("eternity account"));
        this.account = account;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The card is at most 330 wide and keeps 9 pixels free on each side of a narrow window; a
        // width of 300 gives cardWidth 282 and x 9.
        cardWidth = Math.min(330, field_22789 - 18);
        x = (field_22789 - cardWidth) / 2;
        // 153 is the card height that method_25394 also paints, so y centers the card vertically.
        y = (field_22790 - 153) / 2;
        // The field is inset 19 pixels on each side and sits inside the surface that method_25394
        // paints at y + 59.
        code = new class_342(field_22793, x + 19, y + 65, cardWidth - 38, 13, class_2561.method_43470("One-time sign-in code"));
        code.method_1880(45);
        code.method_1858(false);
        method_37063(code);
        // The two buttons share one row with 14-pixel outer margins and a 6-pixel gap: 14 + w + 6
        // + w + 14 equals cardWidth.
        int buttonWidth = (cardWidth - 34) / 2;
        // Buttons are only selectable children; they are painted by button(...) in render
        action = method_25429(class_4185.method_46430(class_2561.method_43470("Sign in"), button -> submit())
                .method_46434(x + 14, y + 92, buttonWidth, 20).method_46431());
        dashboard = method_25429(class_4185.method_46430(class_2561.method_43470("Open website dashboard"),
                        button -> class_156.method_668().method_673(LocalAccount.DASHBOARD))
                .method_46434(x + 20 + buttonWidth, y + 92, buttonWidth, 20).method_46431());
        back = method_25429(class_4185.method_46430(class_2561.method_43470("Back"), button -> method_25419())
                .method_46434(x + 14, y + 119, cardWidth - 28, 20).method_46431());
        // Focus goes to the field only when signed out, because updateControls sets the field's
        // field_22764 flag to false once signed in.
        if (!account.signedIn()) method_48265(code);
        updateControls();
    }

    /**
     * The single action button toggles between two actions. The field is emptied only when signIn
     * leaves the account busy, so a code that did not start a busy state stays in the field.
     */
    private void submit() {
        if (account.signedIn()) account.signOut(field_22787);
        else {
            account.signIn(field_22787, code.method_1882());
            if (account.busy()) code.method_1852("");
        }
        updateControls();
    }

    private void updateControls() {
        boolean signedIn = account.signedIn();
        // Focus moves from the field to the action button only on the signed-out to signed-in
        // transition tracked by wasSignedIn, so later calls do not keep pulling focus.
        if (signedIn && !wasSignedIn && method_25399() == code) method_25395(action);
        wasSignedIn = signedIn;
        code.field_22764 = !signedIn;
        // While the account is busy, both the field's method_1888 flag and the button's
        // field_22763 are cleared; button() paints a cleared field_22763 with the dark fill and
        // muted label.
        code.method_1888(!account.busy());
        action.field_22763 = !account.busy();
        action.method_25355(class_2561.method_43470(signedIn ? "Sign out" : "Sign in"));
    }

    @Override
    public void method_25393() {
        updateControls();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // The Back button also ends up here through its handler.
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only while signed out with the code field focused, either of two key codes submits the
        // code and is consumed instead of reaching the superclass.
        if (!account.signedIn() && method_25399() == code && (input.comp_4795() == 257 || input.comp_4795() == 335)) {
            submit();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xBE050505);
        painter.begin(context, field_22787);
        painter.polished(x, y, cardWidth, 153, 9, 0xFF1C1C1C, 0.82F, 0.76F);
        painter.icon("infinity", x + 14, y + 10, 22, Painter.WHITE);
        painter.text("eternity account", x + 43, y + 13, 13, Painter.WHITE, true);
        painter.silverRule(x + 14, y + 31, cardWidth - 28, 0.52F);
        line("Free sign-in required once to unlock eternity", y + 36, Painter.SILVER);
        line("Dashboard: generate a Minecraft sign-in code", y + 47, Painter.MUTED);
        // The field's background is lighter while the code field has focus.
        painter.surface(x + 14, y + 59, cardWidth - 28, 19, 4, code.method_25370() ? 0xFF2B2B2B : 0xFF222222, 0.28F, 0);
        if (account.signedIn()) {
            line("Signed in as " + account.name(), y + 64, Painter.WHITE);
        } else {
            // The placeholder shows only when the field is empty and no request is busy, and the
            // status message shows only while signed out.
            if (code.method_1882().isEmpty() && !account.busy()) painter.text("Paste one-time sign-in code", x + 25, y + 64, 8.5F, Painter.MUTED, false);
            line(account.message(), y + 80, Painter.SILVER);
        }
        button(action, mouseX, mouseY, true);
        button(dashboard, mouseX, mouseY, false);
        button(back, mouseX, mouseY, false);
        context.method_71048();
        // This runs after the card is painted, so whatever the superclass draws sits on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void button(class_4185 widget, int mx, int my, boolean primary) {
        boolean highlighted = widget.method_25405(mx, my) || widget.method_25370();
        // The checks run in order: disabled first, then highlighted (hovered or focused), then
        // primary or secondary.
        int fill = !widget.field_22763 ? 0xFF212121 : highlighted ? 0xFF474747 : primary ? 0xFF343434 : 0xFF232323;
        painter.surface(widget.method_46426(), widget.method_46427(), widget.method_25368(), 20, 5, fill, 0.55F, 0);
        // A focused button also gets a silver underline 18 pixels below its top.
        if (widget.method_25370()) painter.silverRule(widget.method_46426() + 7, widget.method_46427() + 18, widget.method_25368() - 14, 0.8F);
        // The label is fitted to the button width minus 10 and then centered using its measured
        // width.
        String label = painter.fit(widget.method_25369().getString(), 9, true, widget.method_25368() - 10);
        painter.text(label, widget.method_46426() + (widget.method_25368() - painter.width(label, 9, true)) / 2.0F, widget.method_46427() + 5, 9, widget.field_22763 ? Painter.WHITE : Painter.MUTED, true);
    }

    private void line(String text, int top, int color) {
        // Text is fitted to cardWidth - 34, so long account names or messages are cut to stay
        // inside the card.
        painter.text(painter.fit(text, 8.5F, false, cardWidth - 34), x + 18, top, 8.5F, color, false);
    }
}
