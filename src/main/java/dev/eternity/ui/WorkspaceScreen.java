/*
 * Runs a full-screen configuration workspace: one draggable, collapsible module panel per
 * Category, an inspector tray for the selected module, and three more pages (settings, theme,
 * profiles) reached through a tab rail. Each call of method_25394 measures the real time since the
 * previous call, advances every Motion track, recomputes the layout on a 720x405 virtual canvas
 * and paints through one shared Painter from back to front. Input handlers convert window
 * coordinates to canvas coordinates with lx and ly, then send each event to the nav bar, the
 * current page, the tray or the topmost panel, in that order. Module toggles, favourites, panel
 * collapses and finished panel drags call eternity.config.changed().
 */
package dev.eternity.ui;

import dev.eternity.Eternity;
import dev.eternity.Keybinds;
import dev.eternity.model.Category;
import dev.eternity.model.Module;
import dev.eternity.model.Setting;
import dev.eternity.model.Workspace;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * Keeps all layout as fields recomputed by layout() on every paint, so the input handlers always
 * hit-test against the geometry that was last drawn.
 */
public final class WorkspaceScreen extends class_437 {
    /**
     * Tab index doubles as the page number, and TAB_ICONS must stay parallel to it: page 0 shows
     * the panels and pages 1 to 3 are drawn by paintPage.
     */
    private static final String[] TABS = {"modules", "settings", "theme", "profiles"};
    private static final String[] TAB_ICONS = {"misc", "sliders", "theme", "player"};
    /**
     * Indexed by Category ordinal, so it needs one entry per category, in ordinal order.
     */
    private static final String[] SUBTITLES = {"practice & review", "input & travel", "render & interface", "self & equipment", "blocks & places", "other & quality"};
    /**
     * Canvas units: module row height, panel header height, nav bar height and the gap between
     * panels.
     */
    private static final float ROW = 15.6f, HEAD = 42f, NAVH = 34f, GAP = 6f;
    private final Eternity eternity;
    private final class_437 parent;
    private final Workspace ws;
    private final Painter p = new Painter();
    /**
     * The open track drives the whole screen's fade and scale; inspector and tooltip fade the tray
     * and the hover card on their own.
     */
    private final Motion.Track open = new Motion.Track(), inspector = new Motion.Track(), tooltip = new Motion.Track();
    /**
     * Per-category arrays sized 6 and indexed by Category ordinal; panelOpen staggers each panel's
     * entrance and collapse animates its height.
     */
    private final Motion.Track[] panelOpen = new Motion.Track[6], collapse = new Motion.Track[6];
    private final Motion.Track[] tabs = new Motion.Track[TABS.length], navHover = new Motion.Track[TABS.length];
    private final Motion.Scroll[] scroll = new Motion.Scroll[6];
    private final Motion.Scroll settingScroll = new Motion.Scroll(), profileScroll = new Motion.Scroll(), navRail = new Motion.Scroll();
    /**
     * Identity maps keyed by Module, filled once in the constructor from eternity.modules.all();
     * paintRow reads them with get, so a module must be in that list to be painted.
     */
    private final Map<Module, Motion.Track> toggles = new IdentityHashMap<>(), hovers = new IdentityHashMap<>();
    private final Map<Module, RowLabel> rowLabels = new IdentityHashMap<>();
    /**
     * views is indexed by category, while stack holds the same View objects in paint order, with
     * the last element on top for both painting and hit-testing.
     */
    private final View[] views = new View[6], stack = new View[6];
    private final Controls controls;
    private final TextEditor searchEditor = new TextEditor(), profileEditor = new TextEditor();
    /**
     * opening starts true and is the target of the open track; turning it false begins the closing
     * animation.
     */
    private boolean opening = true, searching, profileCreating, profileDelete, leftDown;
    private long last = System.nanoTime();
    private float sheenClock;
    private double elapsed, mouseX, mouseY, tipDwell;
    /**
     * Canvas-space geometry written by layout(); tx and ty are the window-space offsets of the
     * canvas origin and scale is its zoom.
     */
    private float scale, tx, ty, left, top, vw, vh, navX, navY, navW, panelW, panelY, panelH, trayX, trayY, trayW, trayH, pageX, pageY, pageW, pageH, searchX, searchW, closeX, tabX, tabW, settingMax, profileMax, dragOffX, dragOffY;
    private int page;
    private View drag, hoveredPanel;
    private Module selected, hover, tip, pressed;
    private float tipX, tipY, tipWrapWidth = -1;
    private List<String> tipLines = List.of(), tipDescription = List.of();
    private boolean showInspector;
    private String query = "", profileName = "", message = "";
    /**
     * Builds per-category tracks and views, starts the tracks at their current states so nothing
     * animates on first paint, and runs an initial filter.
     */
    public WorkspaceScreen(Eternity eternity, class_437 parent) {
        super(class_2561.method_43470("eternity"));
        this.eternity = eternity;
        this.parent = parent;
        ws = eternity.workspace;
        controls = new Controls(p, eternity.config::changed);
        for (Category c : Category.values()) {
            int i = c.ordinal();
            panelOpen[i] = new Motion.Track();
            collapse[i] = new Motion.Track();
            scroll[i] = new Motion.Scroll();
            // jump sets the collapse track straight to the saved state, so a collapsed panel
            // appears collapsed rather than animating shut.
            collapse[i].jump(!ws.panels[i].collapsed);
            views[i] = stack[i] = new View(c);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new Motion.Track();
            navHover[i] = new Motion.Track();
        }
        // Page 0 starts fully shown, matching page's default of 0.
        tabs[0].jump(true);
        for (Module m : eternity.modules.all()) {
            Motion.Track track = new Motion.Track();
            track.jump(m.enabled());
            toggles.put(m, track);
            hovers.put(m, new Motion.Track());
        }
        // Fills every view's rows before the first paint; View.rows is empty until then.
        filter();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
    }

    /**
     * Starts the close instead of leaving at once: it clears input state, closes both editors and
     * finishes any panel drag, and method_25394 switches to parent once the open track reaches 0.
     */
    @Override
    public void method_25419() {
        // Makes repeated calls harmless while already closing.
        if (!opening) return;
        opening = false;
        leftDown = false;
        pressed = null;
        searchEditor.close();
        profileEditor.close();
        controls.clear();
        // A drag cut short by closing still has its position saved, as on mouse release.
        if (drag != null) {
            drag = null;
            eternity.config.changed();
        }
    }

    /**
     * Flips between the closing and opening animations without rebuilding the screen.
     */
    public void toggle() {
        if (opening) method_25419();
        else opening = true;
    }

    public boolean capturingKey() {
        return controls.capturingKey();
    }

    /**
     * In reduced mode the blur follows opening directly instead of the animated track; for example
     * blur 1.0 at progress 0.5 gives round(3.5) = 4.
     */
    public int blurRadius() {
        float progress = ws.reduced.get() ? (opening ? 1f : 0f) : open.value();
        return Math.round(7f * ws.blur.get().floatValue() * progress);
    }

    /**
     * Scales a base time in milliseconds by the motion preset's timing and divides by the speed
     * setting; reduced mode returns 0 so tracks jump.
     */
    private double duration(double ms) {
        return ws.reduced.get() ? 0 : ms * ws.motion.get().timing / ws.speed.get().doubleValue();
    }

    private float travel() {
        return ws.reduced.get() ? 0f : ws.motion.get().travel;
    }

    private float sheen() {
        return ws.reduced.get() ? 0f : ws.glassSheen.get().floatValue();
    }

    private float radius() {
        return ws.radius.get().floatValue();
    }

    private float grad() {
        return ws.gradient.get().floatValue();
    }

    private float shadow() {
        return ws.shadow.get().floatValue();
    }

    /**
     * Multiplying by 0x010101 copies the gray level into all three channels, so 19 becomes
     * 0xff131313, then the opacity setting scales its alpha.
     */
    private int surface(int gray) {
        return Painter.alpha(0xff000000 | gray * 0x010101, ws.opacity.get().floatValue());
    }

    /**
     * Re-runs the module search for every category and resets each panel's scroll, since the old
     * offset may exceed the new list.
     */
    private void filter() {
        for (View v : views) {
            v.rows = eternity.modules.search(v.category, query);
            scroll[v.category.ordinal()].clear();
        }
    }

    /**
     * Search only filters page 0, so it switches there first; each edit updates query and
     * refilters live.
     */
    private void startSearch() {
        switchPage(0);
        searching = true;
        controls.clear();
        searchEditor.open(query, 48, s -> {
            query = s;
            filter();
        }, false);
    }

    /**
     * Leaving a page drops any half-finished editing, a pending delete confirmation and the status
     * message; the inspector only stays open on page 0.
     */
    private void switchPage(int newPage) {
        if (newPage == page) return;
        page = newPage;
        controls.clear();
        searchEditor.close();
        profileEditor.close();
        profileDelete = profileCreating = false;
        message = "";
        if (page != 0) showInspector = false;
    }

    /**
     * Selecting the module already open in the inspector closes the inspector; any other selection
     * opens it and resets the settings scroll.
     */
    private void select(Module m) {
        controls.clear();
        searchEditor.close();
        if (selected == m && showInspector) showInspector = false;
        else {
            selected = m;
            showInspector = true;
            settingScroll.clear();
        }
    }

    // Lays everything out on a virtual 720x405 canvas that is scaled to the window.
    private void layout(float progress, double dt) {
        // Scale that fits the 720x405 canvas in the window; a 1440x810 window gives 2.
        float fit = Math.min(field_22789 / 720f, field_22790 / 405f);
        // The user scale is capped by a second fit against 526x309, so content cannot grow past
        // what fits; at 1440x810 and user scale 1 the result stays 2.
        float actual = Math.min(fit * ws.scale.get().floatValue(), Math.min(field_22789 / 526f, field_22790 / 309f));
        // While opening, the canvas starts up to 3 percent smaller, multiplied by the preset's
        // travel, and the floor of 0.1 keeps lx and ly from dividing by zero.
        scale = Math.max(0.1f, actual * (1f - 0.03f * (1f - progress) * travel()));
        vw = field_22789 / scale;
        vh = field_22790 / scale;
        // Visible canvas size is the window divided by scale, centred on the 720x405 design, so
        // left and top turn negative when the window shows more than the design.
        left = (720f - vw) / 2f;
        top = (405f - vh) / 2f;
        tx = -left * scale;
        // The vertical offset adds an 8-unit slide that vanishes as progress reaches 1.
        ty = -top * scale + (1f - progress) * 8f * scale * travel();
        navW = Math.min(624f, vw - 32f);
        navX = (720f - navW) / 2f;
        // Normally 39, moved up on short views by 0.28 of how far the visible height falls short
        // of 380, but never above top + 12.
        navY = Math.max(top + 12f, 39f - Math.max(0f, 380f - vh) * 0.28f);
        searchW = navW < 565f ? 74f : 88f;
        closeX = navX + navW - 28f;
        searchX = closeX - searchW - 8f;
        // Narrow nav bars, under 565 units, use a smaller logo area, so tabs start closer.
        tabX = navX + (navW < 565f ? 126 : 167);
        tabW = Math.min(66f, (searchX - tabX - 9f) / TABS.length);
        float groupW = Math.min(638f, vw - 24f);
        // Six panels share groupW with five gaps: at full width (638 - 30) / 6 = 101.33 units
        // each.
        panelW = (groupW - GAP * 5f) / 6f;
        panelY = navY + NAVH + 18f;
        // Panel height fills the space above the tray area, kept between 116 and 197 units.
        panelH = Math.min(197f, Math.max(116f, top + vh - panelY - 88f));
        trayW = Math.min(528f, vw - 24f);
        trayX = (720f - trayW) / 2f;
        trayH = 62f;
        trayY = panelY + panelH + 9f;
        pageW = Math.min(466f, vw - 34f);
        pageX = (720f - pageW) / 2f;
        pageY = panelY;
        pageH = Math.min(254f, top + vh - pageY - 14f);
        for (View v : views) {
            int i = v.category.ordinal();
            Workspace.Panel saved = ws.panels[i];
            // Animates between header-only height (42) and full height as the panel collapses or
            // expands.
            float height = HEAD + (panelH - HEAD) * collapse[i].advance(!saved.collapsed, dt, duration(245));
            float defaultX = (720f - groupW) / 2f + i * (panelW + GAP), defaultY = panelY;
            // Dragged panels store x and y as fractions of the free space, so they keep their
            // relative place when the window or scale changes.
            if (saved.positioned) {
                defaultX = left + 8f + saved.x * Math.max(0f, vw - panelW - 16f);
                defaultY = top + 8f + saved.y * Math.max(0f, vh - HEAD - 16f);
            }
            v.x = defaultX;
            // Keeps the whole panel on screen vertically; the inner max stops the range from
            // inverting when the panel is taller than the view.
            v.y = Math.clamp(defaultY, top + 8f, Math.max(top + 8f, top + vh - height - 8f));
            v.h = height;
            // Largest scroll offset: total row height minus the visible list height, or 0 when
            // everything fits.
            v.max = Math.max(0f, v.rows.size() * ROW - Math.max(0f, height - HEAD - 5f));
            if (!saved.collapsed) scroll[i].advance(dt, v.max, ws.reduced.get());
        }
    }

    /**
     * Per-call pipeline: timing, animation tracks, layout, backdrop, panels or pages, then nav,
     * inspector, popups and tooltip on top, so later layers paint and hit-test above earlier ones.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        long now = System.nanoTime();
        // Real time between calls in seconds, shared by every track advanced during this call.
        elapsed = Math.max(0, (now - last) * 1e-9);
        last = now;
        // Loops the sheen phase in [0,1), one cycle per 5.8 seconds at speed 1, and freezes it in
        // reduced mode.
        if (!ws.reduced.get()) sheenClock = (float) ((sheenClock + elapsed * ws.speed.get().doubleValue() / 5.8) % 1);
        float progress = open.advance(opening, elapsed, duration(opening ? 345 : 250));
        // Only after the closing animation has fully finished does control pass to parent.
        if (!opening && open.position() == 0) {
            field_22787.method_1507(parent);
            return;
        }
        layout(progress, elapsed);
        mouseX = lx(mx);
        mouseY = ly(my);
        if (parent != null) method_57728(ctx, delta);
        ctx.method_71048();
        if (blurRadius() > 0) ctx.method_71278();
        eternity.renderHud(ctx, field_22787);
        ctx.method_71048();
        p.begin(ctx, field_22787);
        // Full-window dark overlay whose alpha rises with progress and the dim setting.
        p.line(0, 0, field_22789, field_22790, Painter.alpha(0xff050505, progress * ws.dim.get().floatValue()));
        if (ws.edgeShade.get().doubleValue() > 0) {
            int shade = Painter.alpha(0xff000000, progress * ws.edgeShade.get().floatValue());
            float band = field_22790 * 0.23f;
            p.gradient(0, 0, field_22789, band, shade, 0);
            p.gradient(0, field_22790 - band, field_22789, band, 0, shade);
        }
        for (var entry : toggles.entrySet()) entry.getValue().advance(entry.getKey().enabled(), elapsed, duration(180));
        for (int i = 0; i < tabs.length; i++) tabs[i].advance(i == page, elapsed, duration(245));
        // Stagger: panel i only opens once the open track passes i * 0.013 * stagger, so with
        // stagger 1 the sixth panel waits until 0.065; closing shortens durations by 4 ms per
        // index.
        for (int i = 0; i < panelOpen.length; i++)
            panelOpen[i].advance(opening && open.position() >= i * 0.013f * ws.motion.get().stagger, elapsed, duration(opening ? 328 : 226 - i * 4));
        controls.begin(leftDown);
        // hover is cleared whenever the panels are hidden, so a stale hover cannot open a tooltip
        // on another page.
        if (tabs[0].position() > 0) paintPanels(progress);
        else hover = null;
        // Pages fading out are drawn non-interactive before the current page, which is drawn last
        // and takes input.
        for (int i = 1; i < tabs.length; i++) {
            if (i != page && tabs[i].position() > 0) paintPage(i, progress * tabs[i].value(), false);
        }
        if (page > 0) paintPage(page, progress * tabs[page].value(), true);
        p.layer();
        p.reflection(ws.reduced.get() ? 1f : progress);
        p.transform(scale, tx, ty, progress);
        p.pixelAlign(open.position() == 1f);
        paintNav();
        if (page == 0) paintInspector(progress);
        else inspector.advance(false, elapsed, duration(250));
        // The transform is set again because paintInspector applies its own sliding transform.
        p.transform(scale, tx, ty, progress);
        p.pixelAlign(open.position() == 1f);
        controls.paintPopup(left + 5f, left + vw - 5f, top + 5f, top + vh - 5f, elapsed, duration(185), mouseX, mouseY);
        if (page == 0) paintTooltip(progress);
    }

    /**
     * Paints the nav bar: the logo with its timed sweep, a sliding highlight under the active tab,
     * hover-lit tab buttons, the search field and the close button.
     */
    private void paintNav() {
        boolean animate = !ws.reduced.get();
        p.sheen(sheenClock, sheen());
        p.polished(navX, navY, navW, NAVH, radius() + 2f, surface(19), grad(), shadow());
        p.sheen(0f, 0f);
        float sweep = Motion.ease(Motion.unit(sheenClock / 0.73f));
        p.infinity(navX + 15f, navY + 3.5f, 28f, 0xfff1f1f1, -0.25f + 1.5f * sweep, animate ? ws.logoSheen.get().floatValue() : 0f);
        p.text("eternity", navX + 53f, navY + 7.5f, navW < 565f ? 15.5f : 17f, 0xffdedede, false);
        p.line(navX + (navW < 565f ? 119 : 136), navY + 10f, 0.55f, 14f, 0xff4a4a4a);
        navRail.target = page;
        // navRail scrolls toward the page index; the step is elapsed time scaled so the slide
        // takes about duration(245), and max(1, ...) avoids dividing by zero when durations are 0.
        navRail.advance(245 * elapsed / Math.max(1, duration(245)), tabs.length - 1, !animate);
        // The highlight's x follows the rail position, so it glides across tabs between pages.
        float active = tabX + tabW * navRail.position;
        p.surface(active, navY + 7f, tabW - 4f, 20f, 9f, 0xff272727, grad() * 0.75f, 0f);
        p.line(active + (tabW - 4f) * 0.29f, navY + 25.5f, (tabW - 4f) * 0.42f, 0.65f, 0xff858585);
        for (int i = 0; i < tabs.length; i++) {
            float x = tabX + tabW * i;
            float t = tabs[i].value();
            boolean hot = Controls.hit(mouseX, mouseY, x, navY + 6f, tabW - 4f, NAVH - 12f);
            float hoverLight = navHover[i].advance(hot, elapsed, duration(140));
            // Hover light shows only on tabs that are not active, doubling from 0.36 to 0.72 while
            // the mouse button is held over them.
            float buttonLight = (1f - t) * hoverLight * (leftDown && hot ? 0.72f : 0.36f);
            if (buttonLight > 0.005f) p.surface(x, navY + 7f, tabW - 4f, 20f, 10f, Painter.alpha(0xff333333, buttonLight), grad() * 0.64f, 0f);
            int color = Painter.blend(hot ? Painter.SILVER : Painter.MUTED, Painter.WHITE, t);
            float labelW = p.width(TABS[i], 8f, i == page);
            // Centres the 12-unit icon plus 4-unit gap and the label inside the tab.
            float inner = x + (tabW - 4f - (labelW + 16f)) / 2f;
            p.icon(TAB_ICONS[i], inner, navY + 10.5f, 12f, color);
            p.text(TABS[i], inner + 16f, navY + 12.3f, 8f, color, i == page);
        }
        boolean searchHover = Controls.hit(mouseX, mouseY, searchX, navY + 6f, searchW, NAVH - 12f);
        p.surface(searchX, navY + 7f, searchW, 20f, 6f, searchHover || searchEditor.active() ? 0xff252525 : 0xff191919, grad() * 0.3f, 0f);
        if (searchEditor.active()) p.line(searchX + 8f, navY + 25.5f, searchW - 16f, 0.65f, 0xff919191);
        p.icon("search", searchX + 5f, navY + 11f, 12f, Painter.SILVER);
        if (searchEditor.active()) {
            if (query.isEmpty()) p.text("Search modules", searchX + 20f, navY + 12.8f, 7.2f, Painter.MUTED, false);
            searchEditor.paint(p, searchX + 20f, navY + 12.8f, searchW - 36f, 7.2f);
        } else p.text(p.fit(query.isEmpty() ? "Search" : query, 7.4f, false, searchW - 34f), searchX + 20f, navY + 12.7f, 7.4f, Painter.SILVER, false);
        // The close icon replaces the key hint whenever a query exists; method_25402 treats its
        // last 15 units as a clear-query button.
        if (!query.isEmpty()) p.icon("close", searchX + searchW - 14f, navY + 12f, 10f, Painter.MUTED);
        else if (!searchEditor.active() && searching) p.icon("key", searchX + searchW - 15f, navY + 12f, 10f, Painter.SOFT);
        if (Controls.hit(mouseX, mouseY, closeX, navY + 6f, NAVH - 13f, NAVH - 12f))
            p.box(closeX, navY + 6f, NAVH - 13f, NAVH - 12f, 6f, leftDown ? 0xff4b4b4b : 0xff353535);
        p.icon("close", closeX + 4f, navY + 10f, 13f, Painter.WHITE);
    }

    /**
     * Paints the panels in stack order and works out which row is under the mouse.
     */
    private void paintPanels(float progress) {
        float pageAlpha = tabs[0].value();
        hoveredPanel = topPanel(mouseX, mouseY);
        // Row hover is suppressed during drags, over the nav bar or tray, and while controls shows
        // a modal.
        hover = page == 0 && !controls.modal() && hoveredPanel != null && !overNav(mouseX, mouseY) && !overTray(mouseX, mouseY) && drag == null
                ? rowAt(hoveredPanel, mouseX, mouseY)
                : null;
        // Painting in stack order makes the last element topmost, matching topPanel's reverse
        // search.
        for (View v : stack) {
            int i = v.category.ordinal();
            float pr = panelOpen[i].value();
            if (pr <= 0.001f || pageAlpha <= 0.001f) continue;
            // Unopened panels sit up to 5 units lower and slide up as their track rises.
            float slide = (1f - pr) * 5f * travel();
            p.transform(scale, tx, ty + slide * scale, progress * pr * pageAlpha);
            // Pixel alignment is off while animating or dragging so motion stays smooth.
            p.pixelAlign(open.position() == 1f && panelOpen[i].position() == 1f && drag != v);
            p.reflection(ws.reduced.get() ? 1f : pr);
            p.layer();
            p.sheen(sheenClock + i * 0.075f, 0.7f * sheen());
            p.surface(v.x, v.y, panelW, v.h, radius(), surface(19 + (i % 3 == 2 ? 3 : 0)), grad(), shadow());
            p.sheen(0f, 0f);
            p.icon(v.category.label, v.x + 9.5f, v.y + 9f, 21f, 0xffdedede);
            p.text(v.category.label, v.x + 34f, v.y + 9.2f, 10.9f, Painter.WHITE, true);
            p.text(p.fit(SUBTITLES[i], 6.3f, false, panelW - 38f), v.x + 34f, v.y + 23f, 6.3f, 0xffaaaaaa, false);
            if (hoveredPanel == v && mouseY < v.y + HEAD - 4f && !overNav(mouseX, mouseY))
                p.icon(ws.panels[i].collapsed ? "plus" : "minus", v.x + panelW - 14f, v.y + 5f, 9f, Painter.SILVER);
            p.silverRule(v.x + 10f, v.y + HEAD - 4f, panelW - 20f, 1f);
            // Room left for rows under the header; a collapsing panel skips its list once this
            // nearly reaches zero.
            float listH = v.h - HEAD - 5f;
            if (listH < 0.2f) continue;
            p.clip(v.x + 5f, v.y + HEAD, panelW - 10f, listH);
            if (scroll[i].velocity != 0) p.pixelAlign(false);
            if (v.rows.isEmpty())
                p.text(query.isBlank() ? "No modules" : "No matches", v.x + 11f, v.y + HEAD + 7f, 7.4f, Painter.MUTED, false);
            float pos = scroll[i].position;
            // Starts at the first row that could be visible; scroll 40 with ROW 15.6 starts at row
            // 2 and stops once a row begins below the list.
            for (int j = (int) (pos / ROW); j < v.rows.size(); j++) {
                float y = v.y + HEAD + j * ROW - pos;
                if (y >= v.y + v.h - 5f) break;
                paintRow(v.rows.get(j), v.x + 6f, y, panelW - 12f);
            }
            p.unclip();
            if (v.max > 0.5f) {
                // Thumb length is the visible share of the content, at least 9; listH 150 with max
                // 300 gives 50, and scroll 150 places it (150 - 50) * 150 / 300 = 50 down.
                float h = Math.max(9f, listH * listH / (listH + v.max));
                int thumb = v == hoveredPanel ? 0xff939393 : 0xff5b5b5b;
                p.box(v.x + panelW - 4f, v.y + HEAD, 1f, listH, 0.5f, 0x55a0a0a0);
                p.box(v.x + panelW - 4f, v.y + HEAD + (listH - h) * pos / v.max, 1f, h, 0.5f, thumb);
            }
        }
    }

    /**
     * Paints one module row: selection or hover backdrop, name, favourite and key badges, and
     * either a preview marker or the animated toggle.
     */
    private void paintRow(Module m, float x, float y, float w) {
        float t = toggles.get(m).value(), ht = hovers.get(m).advance(m == hover, elapsed, duration(140));
        boolean current = selected == m && showInspector;
        if (current) {
            p.surface(x, y + 0.45f, w, ROW - 0.9f, 4.5f, 0xff282828, 0.77f, 0f);
            p.box(x + 1, y + 3, 0.9f, ROW - 6, 0.45f, 0xffb8b8b8);
        } else if (ht > 0.01f || m == pressed)
            p.surface(x, y + 0.35f, w, ROW - 0.7f, 4f, Painter.alpha(0xff333333, Math.max(ht * 0.64f, m == pressed ? 0.92f : 0f)), 0.14f, 0f);
        int color = Painter.blend(m.preview ? 0xffb3b3b3 : 0xffc5c5c5, Painter.WHITE, Math.max(t, ht * 0.85f));
        // Each badge reserves 8 units so the fitted name never runs under the icons.
        float badge = (m.favorite ? 8 : 0) + (m.key.get().intValue() >= 0 ? 8 : 0);
        // Fitted names are cached per module and only recomputed when the width changes.
        RowLabel label = rowLabels.computeIfAbsent(m, ignored -> new RowLabel());
        p.text(label.fit(p, m, w - 27 - badge), x + 5, y + 3.5f, 7.8f, color, m.enabled());
        if (m.favorite) p.icon("star", x + w - 26, y + 3.6f, 8f, Painter.WHITE);
        if (m.key.get().intValue() >= 0) p.icon("key", x + w - (m.favorite ? 34 : 26), y + 3.6f, 8f, Painter.SILVER);
        if (m.preview) {
            p.box(x + w - 15, y + 5, 12f, 5.4f, 2.7f, 0xff2b2b2b);
            for (int j = 0; j < 3; j++) p.box(x + w - 13 + j * 3.65f, y + 7f, 1.2f, 1.2f, 0.6f, Painter.MUTED);
        } else Controls.toggle(p, x + w - 20, y + 3.4f, t);
    }

    /**
     * Paints the tray for the selected module: summary, enable toggle, key binding, and a
     * two-column scrolling grid of its settings.
     */
    private void paintInspector(float progress) {
        float t = inspector.advance(showInspector, elapsed, duration(270));
        if (selected == null || t <= 0.005f) return;
        p.layer();
        float shift = (1f - t) * 5f * travel();
        p.transform(scale, tx, ty + shift * scale, progress * t);
        p.pixelAlign(open.position() == 1f && inspector.position() == 1f && settingScroll.velocity == 0);
        View v = views[selected.category.ordinal()];
        // The connecting caret appears only when the selected panel's bottom sits next to the tray
        // and its centre lies inside the tray's horizontal span.
        if (Math.abs(v.y + v.h - (trayY - 9f)) < 2f && v.x + panelW / 2f > trayX + 15f && v.x + panelW / 2f < trayX + trayW - 15f)
            p.caret(v.x + panelW / 2f, trayY - 8f, 14f, 10f, surface(25), grad());
        p.sheen(sheenClock + 0.31f, 0.4f * sheen());
        p.polished(trayX, trayY, trayW, trayH, radius(), surface(21), grad() * 0.8f, shadow());
        p.sheen(0f, 0f);
        // Summary column takes up to 169 units, and the rest is split into two setting columns.
        float summary = Math.min(169f, trayW * 0.32f), controlX = trayX + summary + 9f, col = (trayW - summary - 19f) / 2f;
        p.icon(selected.category.label, trayX + 13, trayY + 11, 25f, Painter.WHITE);
        p.text(p.fit(selected.name, 11f, true, summary - 85f), trayX + 44, trayY + 13, 11f, Painter.WHITE, true);
        float fav = trayX + summary - 13f;
        p.icon("star", fav, trayY + 13, 10f, selected.favorite ? Painter.WHITE : Painter.SOFT);
        p.text(selected.preview ? "development preview" : "module configuration", trayX + 44, trayY + 28, 6.8f, Painter.MUTED, false);
        if (!selected.preview) {
            Controls.toggle(p, trayX + 15, trayY + 43, toggles.get(selected).value());
            String key = controls.capturing(selected.key) ? "press a key" : Keybinds.label(selected.key.get().intValue());
            p.box(trayX + 43, trayY + 41, 60f, 13f, 3.5f, 0xff333333);
            p.icon("key", trayX + 46, trayY + 43, 9f, Painter.SILVER);
            p.text(p.fit(key, 6.8f, false, 44f), trayX + 58, trayY + 44, 6.8f, Painter.WHITE, false);
        }
        p.line(trayX + summary, trayY + 9f, 0.55f, trayH - 18f, 0xff454545);
        p.icon("close", trayX + trayW - 12f, trayY + 3f, 9f, Painter.MUTED);
        if (selected.preview) {
            p.text("In development", controlX + 3f, trayY + 14f, 10f, Painter.WHITE, true);
            p.text("This preview cannot be enabled. No gameplay feature is implemented.", controlX + 3f, trayY + 34f, 7.8f, Painter.SILVER, false);
            return;
        }
        // Two settings per row at 23 units each inside a 48-unit window; 5 settings make 3 rows
        // and scroll up to 69 - 48 = 21.
        int rows = (selected.settings.size() + 1) / 2;
        settingMax = Math.max(0f, rows * 23f - 48f);
        settingScroll.advance(elapsed, settingMax, ws.reduced.get());
        p.clip(controlX, trayY + 8f, trayW - summary - 14f, 48f);
        p.line(controlX + col - 3f, trayY + 11f, 0.5f, trayH - 21f, 0xff3b3b3b);
        for (int i = 0; i < selected.settings.size(); i++) {
            // Even indices go in the left column and odd in the right, with integer division
            // giving the row; rows entirely outside the clip are skipped.
            float y = trayY + 8f + i / 2 * 23f - settingScroll.position;
            if (y + 23 > trayY + 8f && y < trayY + 56f)
                controls.paint(selected.settings.get(i), controlX + i % 2 * col, y, col - 8f, mouseX, mouseY);
        }
        p.unclip();
        // The 13-unit thumb moves over a 28-unit range in proportion to the scroll.
        if (settingMax > 0)
            p.box(trayX + trayW - 4f, trayY + 10f + settingScroll.position / settingMax * 28f, 1f, 13f, 0.5f, 0xff656565);
    }

    /**
     * Shows a hover card after 0.12 s on a row, anchored where the mouse was when it started
     * fading in.
     */
    private void paintTooltip(float progress) {
        if (hover != null) {
            // A new hover target, or a return after hover was lost, restarts the dwell timer and
            // invalidates the wrapped text.
            if (tip != hover || tipDwell == 0) {
                tip = hover;
                tipWrapWidth = -1f;
                tipDwell = 0;
                tooltip.jump(false);
            }
            tipDwell += elapsed;
            // The anchor follows the mouse only while the card is invisible, so it does not chase
            // the cursor.
            if (tooltip.position() == 0) {
                tipX = (float) mouseX;
                tipY = (float) mouseY;
            }
        } else tipDwell = 0;
        // The card fades in once dwell reaches 0.12 s and fades out as soon as hover is lost.
        float t = tooltip.advance(hover != null && tipDwell >= 0.12, elapsed, duration(175));
        if (tip == null || t <= 0.015f || controls.modal()) return;
        // Width is the title's width plus padding, kept between 270 and 330 and narrower than the
        // view.
        float w = Math.min(Math.clamp(p.width(tip.name, 8.5f, true) + 17f, 270f, 330f), vw - 15f);
        if (tipWrapWidth != w) {
            tipWrapWidth = w;
            tipLines = wrap(tip.name, w - 20f, 8.5f, true);
            tipDescription = wrap(tip.description, w - 20f, 7.4f, false);
        }
        // Each extra title line pushes the description down 11 units and each description line
        // adds 10; non-preview modules get a 15-unit footer with controls help.
        float descOffset = 19 + 11 * (tipLines.size() - 1);
        float footer = descOffset + 10 * tipDescription.size() + 4f;
        float h = footer + (tip.preview ? 0 : 15);
        // Clamped so the card stays inside the visible canvas with a 5-unit margin.
        float x = Math.clamp(tipX + 12f, left + 5f, left + vw - w - 5f);
        float y = Math.clamp(tipY + 16f, top + 5f, Math.max(top + 5f, top + vh - h - 5f));
        p.transform(scale, tx, ty, progress * t);
        p.pixelAlign(open.position() == 1f);
        p.layer();
        p.polished(x, y, w, h, 6f, 0xff151515, grad() * 0.48f, shadow() * 0.85f);
        for (int i = 0; i < tipLines.size(); i++)
            p.text(tipLines.get(i), x + 10f, y + 6f + i * 11, 8.5f, Painter.WHITE, true);
        for (int i = 0; i < tipDescription.size(); i++)
            p.text(tipDescription.get(i), x + 10f, y + descOffset + i * 10, 7.4f, Painter.SILVER, false);
        if (!tip.preview) {
            p.silverRule(x + 10f, y + footer - 1f, w - 20f, 0.7f);
            float keyWidth = 0;
            if (tip.key.get().intValue() >= 0) {
                String key = Keybinds.label(tip.key.get().intValue());
                keyWidth = p.width(key, 6.6f, true);
                p.text(key, x + w - 10f - keyWidth, y + footer + 4f, 6.6f, Painter.SILVER, true);
                keyWidth += 9f;
            }
            p.text(p.fit("Right-click: settings   ·   Middle: bind   ·   Alt-click: favorite", 6.6f, false, w - 20f - keyWidth), x + 10f, y + footer + 4f, 6.6f, Painter.MUTED, false);
        }
    }

    /**
     * Greedy word wrap: grows each line one code point at a time until it overflows, then breaks
     * at the last whitespace found.
     */
    private List<String> wrap(String text, float width, float size, boolean heavy) {
        ArrayList<String> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int end = start, space = -1;
            while (end < text.length()) {
                int cp = text.codePointAt(end), next = end + Character.charCount(cp);
                // The end > start check keeps at least one code point per line, so a glyph wider
                // than the limit cannot stall the loop.
                if (end > start && p.width(text.substring(start, next), size, heavy) > width) break;
                if (Character.isWhitespace(cp)) space = end;
                end = next;
            }
            // Breaks at the last space only if the text continues and a space exists past the line
            // start; a single long word is split mid-word instead.
            if (end < text.length() && space > start) end = space;
            lines.add(text.substring(start, end).stripTrailing());
            start = end;
            while (start < text.length() && Character.isWhitespace(text.charAt(start))) start++;
        }
        // Empty input returns one empty line, so callers always get at least one line.
        return lines.isEmpty() ? List.of("") : lines;
    }

    /**
     * Per-module cache of the name fitted to a width, in normal and bold weights.
     */
    private static final class RowLabel {
        private float width;
        private String normal, strong;

        String fit(Painter p, Module m, float max) {
            // Recomputed only on first use or when the width changes; the enabled state then just
            // picks the bold or normal version.
            if (normal == null || strong == null || width != max) {
                width = max;
                normal = p.fit(m.name, 7.8f, false, max);
                strong = p.fit(m.name, 7.8f, true, max);
            }
            return m.enabled() ? strong : normal;
        }
    }

    /**
     * Paints pages 1 to 3 on one card; with interactive false, settings are drawn as plain labels
     * so a page fading out cannot be used.
     */
    private void paintPage(int page, float alpha, boolean interactive) {
        if (alpha <= 0.005f) return;
        p.layer();
        p.transform(scale, tx, ty + (1f - alpha) * 4f * scale * travel(), alpha);
        // Aligns to pixels only when fully visible and the profile list is not scrolling.
        p.pixelAlign(alpha == 1f && profileScroll.velocity == 0);
        p.surface(pageX, pageY, pageW, pageH, radius() + 1f, surface(17), grad(), shadow());
        p.icon(TAB_ICONS[page], pageX + 16, pageY + 13, 25f, Painter.WHITE);
        p.text(TABS[page], pageX + 51, pageY + 12, 16f, Painter.WHITE, true);
        String sub = switch (page) {
            case 1 -> "Workspace behavior, motion and shortcuts";
            case 2 -> "Monochrome materials and optical finish";
            default -> "Capture and switch complete workspace configurations";
        };
        p.text(sub, pageX + 52, pageY + 34, 8f, Painter.SILVER, false);
        p.line(pageX + 17, pageY + 50, pageW - 34, 0.65f, 0xff494949);
        // The profiles page has its own layout and returns early.
        if (page == 3) {
            paintProfiles(interactive);
            return;
        }
        // Page 1 lists interaction settings and page 2 finishes, at the same positions pageClick
        // tests.
        List<Setting<?>> options = page == 1 ? ws.interactions : ws.finishes;
        for (int i = 0; i < options.size(); i++) {
            float yy = pageY + 63 + i * 23f;
            if (interactive) controls.paint(options.get(i), pageX + 21, yy, pageW * 0.52f, mouseX, mouseY);
            else p.text(options.get(i).label, pageX + 21, yy + 7, 8f, Painter.SILVER, false);
        }
        // The right column starts at 59 percent of the page width and takes 36 percent.
        float sx = pageX + pageW * 0.59f, sw = pageW * 0.36f;
        if (page == 2) {
            for (int i = 0; i < ws.effects.size(); i++) {
                float yy = pageY + 63 + i * 23f;
                if (interactive) controls.paint(ws.effects.get(i), sx, yy, sw, mouseX, mouseY);
                else p.text(ws.effects.get(i).label, sx, yy + 7, 8f, Painter.SILVER, false);
            }
            // The reset button's y comes from themeResetY so painting and clicks agree however
            // many effects exist.
            button("Reset theme", sx, themeResetY(), sw, interactive);
            return;
        }
        p.surface(sx, pageY + 67, sw, 66, 6f, surface(24), grad(), 0f);
        p.icon(page == 1 ? "key" : "infinity", sx + 9, pageY + 79, 21f, Painter.WHITE);
        p.text(page == 1 ? "Workspace controls" : "eternity", sx + 35, pageY + 81, 9f, Painter.WHITE, true);
        p.text("Drag headers to reposition.", sx + 11, pageY + 99, 7.6f, Painter.SILVER, false);
        button(eternity.account.signedIn() ? "Account · signed in" : "Account sign in", sx + 5, pageY + 110, sw - 10, interactive);
        button("Reset panel layout", sx, pageY + 147, sw, interactive);
        // Disabled when field_22787.field_1724 is null, the same condition pageClick checks before
        // opening HudEditorScreen.
        if (page == 1) button("Edit HUD layout", sx, pageY + 174, sw, interactive && field_22787.field_1724 != null);
    }

    /**
     * Sits just below the last effect row, 23 units per row.
     */
    private float themeResetY() {
        return pageY + 66 + ws.effects.size() * 23;
    }

    /**
     * Paints a 20-unit button, hover-lit only when enabled; clicks are handled separately by
     * coordinates.
     */
    private void button(String label, float x, float y, float w, boolean enabled) {
        boolean hot = enabled && Controls.hit(mouseX, mouseY, x, y, w, 20);
        p.surface(x, y, w, 20, 5, hot ? (leftDown ? 0xff454545 : 0xff343434) : 0xff222222, 0.38f, 0f);
        p.text(label, x + 8, y + 5.5f, 8f, enabled ? Painter.WHITE : Painter.MUTED, true);
    }

    /**
     * Paints the profile list on the left with the active profile highlighted, and on the right
     * either the name editor with save and cancel or the duplicate and delete buttons.
     */
    private void paintProfiles(boolean interactive) {
        float x = pageX + 19, y = pageY + 60, w = pageW * 0.49f, h = pageH - 76, bx = x + w + 16, bw = pageX + pageW - bx - 19;
        p.box(x, y, w, h, 6f, 0xff141414);
        List<String> names = eternity.config.names();
        // Rows are 19 units, with 8 units of padding taken from the list height.
        profileMax = Math.max(0f, names.size() * 19 - (h - 8f));
        if (interactive) profileScroll.advance(elapsed, profileMax, ws.reduced.get());
        p.clip(x + 3, y + 4, w - 6, h - 8);
        // Same visible-window scheme as the panels: start at the first row under the scroll offset
        // and stop past the bottom.
        for (int i = (int) (profileScroll.position / 19f); i < names.size(); i++) {
            float yy = y + 4 + i * 19 - profileScroll.position;
            if (yy >= y + h - 4f) break;
            String name = names.get(i);
            boolean active = eternity.config.active().equals(name);
            if (active || (interactive && Controls.hit(mouseX, mouseY, x + 4, yy, w - 8, 18)))
                p.box(x + 4, yy, w - 8, 18, 4, active ? 0xff333333 : 0xff242424);
            p.text(p.fit(name, 8.3f, active, w - 27f), x + 11, yy + 5, 8.3f, Painter.WHITE, active);
            if (active) p.icon("check", x + w - 18, yy + 4, 11f, Painter.SILVER);
        }
        p.unclip();
        if (profileCreating && interactive) {
            p.box(bx, y, bw, 21f, 4, 0xff353535);
            if (profileName.isEmpty()) p.text("Profile name", bx + 7, y + 6, 8f, Painter.MUTED, false);
            profileEditor.paint(p, bx + 7, y + 6, bw - 14f, 8f);
            button("Save copy", bx, y + 26, bw, true);
            button("Cancel", bx, y + 52, bw, true);
        } else {
            button("Duplicate current profile", bx, y, bw, interactive && eternity.config.ready());
            // The profile named "default" cannot be deleted, and pageClick checks the same.
            boolean deletable = interactive && !eternity.config.active().equals("default");
            button(profileDelete ? "Confirm deletion" : "Delete current profile", bx, y + 26, bw, deletable);
        }
        p.text(p.fit(message, 7.4f, false, bw), bx, y + 81, 7.4f, Painter.SILVER, false);
    }

    /**
     * Stores a copy under the stripped name; on success it leaves create mode and scrolls past the
     * end so the new entry shows.
     */
    private void saveProfile() {
        if (eternity.config.duplicate(profileName.strip())) {
            profileCreating = false;
            profileEditor.close();
            message = "Profile saved";
            // Targets one row past the old maximum, which puts the list at its bottom once the row
            // is added.
            profileScroll.move(profileMax + 19, profileMax + 19);
        } else message = "Invalid or duplicate profile name";
    }

    /**
     * Converts window coordinates to canvas coordinates by undoing the translate and scale; with
     * scale 2 and tx 0, window x 300 becomes 150.
     */
    private double lx(double x) {
        return scale == 0 ? 0 : (x - tx) / scale;
    }

    private double ly(double y) {
        return scale == 0 ? 0 : (y - ty) / scale;
    }

    private boolean overNav(double x, double y) {
        return Controls.hit(x, y, navX, navY, navW, NAVH);
    }

    /**
     * The tray takes clicks while shown or still fading out, and only when a module is selected.
     */
    private boolean overTray(double x, double y) {
        return selected != null && (showInspector || inspector.value() > 0.02f) && Controls.hit(x, y, trayX, trayY, trayW, trayH);
    }

    /**
     * Searches from the top of the paint order, so overlapping panels give the visually topmost
     * one.
     */
    private View topPanel(double x, double y) {
        for (int i = stack.length - 1; i >= 0; i--) {
            View v = stack[i];
            if (Controls.hit(x, y, v.x, v.y, panelW, v.h)) return v;
        }
        return null;
    }

    /**
     * Returns the module under the point in an expanded panel's list, or null outside it or past
     * the last row.
     */
    private Module rowAt(View v, double x, double y) {
        if (ws.panels[v.category.ordinal()].collapsed || !Controls.hit(x, y, v.x + 5, v.y + HEAD, panelW - 10, v.h - HEAD - 5))
            return null;
        // Adds the scroll offset before dividing by ROW; 20 units below the header with scroll
        // 15.6 gives (20 + 15.6) / 15.6 = 2.28, row 2.
        int row = (int) ((y - v.y - HEAD + scroll[v.category.ordinal()].position) / ROW);
        return row >= 0 && row < v.rows.size() ? v.rows.get(row) : null;
    }

    /**
     * Moves a view to the end of stack, bringing it to the top; [A,B,C,D,E,F] with B becomes
     * [A,C,D,E,F,B].
     */
    private void front(View view) {
        for (int i = 0; i < stack.length; i++) {
            if (stack[i] != view) continue;
            System.arraycopy(stack, i + 1, stack, i, stack.length - i - 1);
            stack[stack.length - 1] = view;
            break;
        }
    }

    /**
     * Preview modules cannot be toggled; the new state is the inverse of m.requested(), not of
     * enabled().
     */
    private void toggle(Module m) {
        if (m.preview) return;
        eternity.modules.set(m, !m.requested(), field_22787);
        eternity.config.changed();
    }

    /**
     * Refilters because the favourite flag may affect search results or order.
     */
    private void favorite(Module m) {
        m.favorite = !m.favorite;
        eternity.config.changed();
        filter();
    }

    /**
     * Routes a press in priority order: popups, key capture, nav bar, current page, tray, then the
     * topmost panel's header or rows. It always returns true, so the event is never passed on.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Ignores clicks while closing or in the first 16 percent of the opening animation.
        if (!opening || open.position() < 0.16f) return true;
        double x = lx(click.comp_4798()), y = ly(click.comp_4799());
        int button = click.method_74245();
        if (button == 0) leftDown = true;
        // An open popup consumes the click first, then an active key capture blocks everything
        // else.
        if (controls.popupClick(x, y, button)) return true;
        if (controls.capturingKey()) return true;
        // Any click on the nav bar is handled there, and a click that misses search also closes
        // the search editor.
        if (overNav(x, y)) {
            if (button == 0) {
                if (Controls.hit(x, y, closeX, navY + 5, NAVH - 12, NAVH - 10)) {
                    method_25419();
                    return true;
                }
                if (Controls.hit(x, y, searchX, navY + 6, searchW, NAVH - 12)) {
                    // The rightmost 15 units of a non-empty search field clear the query and
                    // reopen search empty.
                    if (x >= searchX + searchW - 15 && !query.isEmpty()) {
                        query = "";
                        filter();
                        startSearch();
                    } else {
                        if (!searchEditor.active()) startSearch();
                        searchEditor.place(p, x - searchX - 20, 7.2f);
                    }
                    return true;
                }
                // Converts x to a tab index; the range check keeps the index between 0 and
                // TABS.length - 1.
                if (x >= tabX && x < tabX + tabW * TABS.length && y > navY + 5 && y < navY + NAVH - 5)
                    switchPage((int) ((x - tabX) / tabW));
            }
            searchEditor.close();
            controls.blur();
            return true;
        }
        searchEditor.close();
        // Off page 0 the panels are hidden, so only the page can take the click.
        if (page != 0) {
            pageClick(x, y, button);
            return true;
        }
        // The tray shields the panels beneath it even while it fades out, but only reacts when
        // showInspector is true.
        if (overTray(x, y)) {
            if (showInspector) trayClick(x, y, button);
            return true;
        }
        controls.blur();
        View v = topPanel(x, y);
        if (v == null) return true;
        // Header area: double-click, the 16-unit corner or right-click collapse the panel, while a
        // plain left press raises it and starts a drag.
        if (y < v.y + HEAD - 3) {
            if ((button == 0 && (doubled || x >= v.x + panelW - 16)) || button == 1) {
                Workspace.Panel saved = ws.panels[v.category.ordinal()];
                saved.collapsed = !saved.collapsed;
                eternity.config.changed();
            } else if (button == 0) {
                front(v);
                drag = v;
                dragOffX = (float) x - v.x;
                dragOffY = (float) y - v.y;
            }
            return true;
        }
        // Row buttons: right opens settings, middle selects and captures a key bind, left toggles,
        // and Alt+left favourites; a left click on a preview module selects it.
        Module m = rowAt(v, x, y);
        if (m == null) return true;
        if (button == 0) pressed = m;
        if (button == 1 || (button == 0 && m.preview && (click.comp_4797() & GLFW.GLFW_MOD_ALT) == 0)) select(m);
        else if (button == 2 && !m.preview) {
            // A bind capture needs the tray open on this module so the key field is on screen.
            if (selected != m || !showInspector) select(m);
            controls.capture(m.key);
        } else if (button == 0) {
            if ((click.comp_4797() & GLFW.GLFW_MOD_ALT) != 0) favorite(m);
            else toggle(m);
        }
        return true;
    }

    /**
     * Handles presses in the open tray with the same offsets paintInspector draws with: close,
     * favourite, toggle, key field, then the settings grid.
     */
    private void trayClick(double x, double y, int button) {
        float summary = Math.min(169f, trayW * 0.32f);
        if (button == 0 && Controls.hit(x, y, trayX + trayW - 15, trayY, 15f, 13f)) {
            showInspector = false;
            controls.clear();
            return;
        }
        if (button == 0 && Controls.hit(x, y, trayX + summary - 16, trayY + 9, 16f, 18f)) {
            favorite(selected);
            return;
        }
        // Preview modules have only close and favourite, matching the preview text painted in
        // place of controls.
        if (selected.preview) return;
        if (button == 0 && Controls.hit(x, y, trayX + 11, trayY + 40, 26f, 16f)) {
            toggle(selected);
            return;
        }
        // Left-click on the key field starts capture; right-click resets the binding.
        if (Controls.hit(x, y, trayX + 42, trayY + 40, 62f, 16f)) {
            if (button == 0) controls.capture(selected.key);
            if (button == 1) {
                selected.key.reset();
                eternity.config.changed();
            }
            return;
        }
        float col = (trayW - summary - 19) / 2f, controlX = trayX + summary + 9;
        // Uses the same grid positions and scroll offset as paintInspector so clicks land on the
        // setting drawn there.
        if (Controls.hit(x, y, controlX, trayY + 8f, trayW - summary - 14, 48)) {
            for (int i = 0; i < selected.settings.size(); i++)
                if (controls.click(selected.settings.get(i), controlX + i % 2 * col, trayY + 8f + i / 2 * 23f - settingScroll.position, col - 8f, x, y, button))
                    return;
        }
        controls.blur();
    }

    /**
     * Handles page clicks: settings first, then the buttons in the right column for pages 1 and 2,
     * or the profile controls for page 3.
     */
    private void pageClick(double x, double y, int button) {
        if (page < 3) {
            List<Setting<?>> list = page == 1 ? ws.interactions : ws.finishes;
            for (int i = 0; i < list.size(); i++)
                if (controls.click(list.get(i), pageX + 21, pageY + 63 + i * 23f, pageW * 0.52f, x, y, button)) return;
            controls.blur();
            float sx = pageX + pageW * 0.59f, sw = pageW * 0.36f;
            // The account button exists only on page 1; opening AccountScreen passes this screen
            // so it can come back here.
            if (page == 1 && button == 0 && Controls.hit(x, y, sx + 5, pageY + 110, sw - 10, 20)) {
                controls.clear();
                field_22787.method_1507(new AccountScreen(eternity.account, this));
                return;
            }
            if (page == 2) {
                for (int i = 0; i < ws.effects.size(); i++)
                    if (controls.click(ws.effects.get(i), sx, pageY + 63 + i * 23f, sw, x, y, button)) return;
            }
            if (page == 1 && button == 0 && field_22787.field_1724 != null && Controls.hit(x, y, sx, pageY + 174, sw, 20)) {
                controls.clear();
                field_22787.method_1507(new HudEditorScreen(eternity, this));
                return;
            }
            // The same position test means reset panels on page 1 and reset theme on page 2.
            if (button == 0 && Controls.hit(x, y, sx, page == 1 ? pageY + 147 : themeResetY(), sw, 20)) {
                if (page == 1) ws.resetPanels();
                else ws.resetTheme();
                eternity.config.changed();
            }
            return;
        }
        // Profile actions take only left clicks, and only when eternity.config.ready() is true.
        if (button != 0 || !eternity.config.ready()) return;
        float px = pageX + 19, py = pageY + 60, w = pageW * 0.49f, bx = px + w + 16, bw = pageX + pageW - bx - 19;
        if (Controls.hit(x, y, px + 3, py + 4, w - 6, pageH - 84)) {
            // Row index from the scrolled offset, 19 units per row; rows past the end of the list
            // are ignored.
            int i = (int) ((y - py - 4 + profileScroll.position) / 19.0);
            if (i < eternity.config.names().size()) {
                eternity.config.select(eternity.config.names().get(i), field_22787);
                filter();
                profileDelete = profileCreating = false;
                profileEditor.close();
                message = "";
            }
        } else if (Controls.hit(x, y, bx, py, bw, 21)) {
            // The top-right slot is the name field in create mode, where a click places the caret,
            // and the duplicate button otherwise, which enters create mode.
            if (profileCreating) {
                if (!profileEditor.active())
                    profileEditor.open(profileName, 24, s -> profileName = s, false);
                profileEditor.place(p, x - bx - 7, 8f);
            } else {
                profileCreating = true;
                profileDelete = false;
                profileName = "";
                message = "";
                profileEditor.open("", 24, s -> profileName = s, false);
            }
        } else if (Controls.hit(x, y, bx, py + 26, bw, 20)) {
            // Delete needs two clicks: the first arms profileDelete so the button reads "Confirm
            // deletion", the second deletes, and the flip then disarms it.
            if (profileCreating) saveProfile();
            else if (!eternity.config.active().equals("default")) {
                if (profileDelete) {
                    eternity.config.delete(eternity.config.active(), field_22787);
                    filter();
                    message = "Profile deleted";
                }
                profileDelete = !profileDelete;
            }
        } else if (profileCreating && Controls.hit(x, y, bx, py + 52, bw, 20)) {
            profileCreating = false;
            profileEditor.close();
            message = "";
        } else profileEditor.close();
    }

    /**
     * Panel drags store the new position as fractions of the free area, matching how layout maps
     * saved.x and saved.y back, and clamp them with Motion.unit.
     */
    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        double x = lx(click.comp_4798()), y = ly(click.comp_4799());
        if (drag != null) {
            Workspace.Panel saved = ws.panels[drag.category.ordinal()];
            saved.positioned = true;
            saved.x = Motion.unit((x - dragOffX - left - 8) / Math.max(1f, vw - panelW - 16));
            saved.y = Motion.unit((y - dragOffY - top - 8) / Math.max(1f, vh - HEAD - 16));
        } else if (controls.dragging()) controls.drag(x);
        return true;
    }

    /**
     * On left release, clears the pressed highlight, ends any panel drag and records its final
     * position, and lets controls finish its own drag.
     */
    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0) {
            leftDown = false;
            pressed = null;
        }
        if (drag != null) {
            drag = null;
            eternity.config.changed();
        }
        controls.release();
        return true;
    }

    /**
     * Scrolls the region under the cursor unless a key capture or popup takes the wheel; steps are
     * 27 units on the profile list, 21 in the tray and 29 in panels.
     */
    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        if (!opening || controls.capturingKey() || controls.popupScroll(vertical)) return true;
        double x = lx(mx), y = ly(my);
        if (overNav(x, y)) return true;
        // The profile list only scrolls on page 3, and panels and the tray only on page 0.
        if (page == 3 && Controls.hit(x, y, pageX + 19, pageY + 60, pageW * 0.49f, pageH - 76))
            profileScroll.move(-vertical * 27, profileMax);
        else if (page == 0) {
            if (overTray(x, y)) {
                settingScroll.move(-vertical * 21, settingMax);
                return true;
            }
            View v = topPanel(x, y);
            if (v != null && y >= v.y + HEAD) scroll[v.category.ordinal()].move(-vertical * 29, v.max);
        }
        return true;
    }

    /**
     * Key routing: controls first, then the active search or profile editor, then the shortcuts.
     * Enter or Tab closes search; Enter saves a profile and Escape cancels it.
     */
    @Override
    public boolean method_25404(class_11908 input) {
        if (!opening) return true;
        if (controls.key(input, field_22787)) return true;
        int key = input.comp_4795();
        if (searchEditor.active()) {
            if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_TAB) searchEditor.close();
            else searchEditor.key(input, field_22787);
            return true;
        }
        if (profileEditor.active()) {
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                profileCreating = false;
                profileEditor.close();
            } else if (key == GLFW.GLFW_KEY_ENTER) saveProfile();
            else profileEditor.key(input, field_22787);
            return true;
        }
        // Ctrl+F, or the Super modifier with F, opens search from any page.
        if (key == GLFW.GLFW_KEY_F && (input.comp_4797() & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SUPER)) != 0)
            startSearch();
        else if (key == GLFW.GLFW_KEY_ESCAPE) {
            // Escape closes the inspector first and the workspace only on a second press.
            if (showInspector) {
                showInspector = false;
                controls.clear();
            } else method_25419();
        }
        return true;
    }

    /**
     * Sends typed characters to whichever text input is active, checked in the same order as
     * method_25404.
     */
    @Override
    public boolean method_25400(class_11905 input) {
        // Characters that fail method_74227, or arrive while closing, are dropped.
        if (!input.method_74227() || !opening) return true;
        if (searchEditor.active()) searchEditor.type(input.method_74226());
        else if (profileEditor.active()) profileEditor.type(input.method_74226());
        else if (controls.typing()) controls.type(input.method_74226());
        return true;
    }

    /**
     * Per-category panel state for one paint: the filtered rows and the geometry and scroll limit
     * that layout computes.
     */
    private static final class View {
        final Category category;
        List<Module> rows = List.of();
        float x, y, h, max;

        View(Category category) {
            this.category = category;
        }
    }
}
