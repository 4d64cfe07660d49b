/*
 * Collects 2D GUI draw commands and submits them to the render state taken from the draw context,
 * applying one shared scale, offset and opacity to coordinates and colors. begin must run before
 * any draw in a frame: it captures the state, computes the snapping ratios, checks whether the
 * surface and ink shaders compile, picks the glyph texture and pipeline, and resets the scissor
 * stack, transform and shader-shape parameters. Public draw methods map GUI coordinates to screen
 * space, cull against the active scissor and enqueue a record whose method_70917 writes the
 * vertices later. Glyph and icon metrics come from a text atlas read in the background after
 * initialize, and text and icons draw nothing until it arrives. Shader results and the glyph
 * texture setup are static and shared by every instance.
 */
package dev.eternity.ui;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.shaders.ShaderType;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import dev.eternity.mixin.DrawContextAccess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1041;
import net.minecraft.class_1044;
import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_11246;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.slf4j.LoggerFactory;

/** Submits translucent GUI primitives, icons and text with a uniform scale, offset and opacity transform. */
public final class Painter {
	public static final int WHITE = 0xFFEEEEEE;
	public static final int SILVER = 0xFFB7B7B7;
	public static final int MUTED = 0xFF8A8A8A;
	public static final int SOFT = 0xFF666666;
	private static final class_2960 SHADER = class_2960.method_60655("eternity", "core/surface");
	private static final class_2960 ATLAS = class_2960.method_60655("eternity", "textures/ui/atlas.png");
	private static final class_2960 DISTANCE_ATLAS = class_2960.method_60655("eternity", "textures/ui/distance.png");
	private static final class_2960 INK_SHADER = class_2960.method_60655("eternity", "core/ink");
	/**
	 * Glyph pipeline chosen when the ink fragment shader compiles. It reuses the
	 * position_tex_color vertex shader with one sampler, blends translucently and ignores depth
	 * and culling so overlapping glyphs layer in submission order.
	 */
	private static final RenderPipeline INK = RenderPipeline.builder()
		.withLocation(class_2960.method_60655("eternity", "pipeline/ink"))
		.withVertexShader(class_2960.method_60656("core/position_tex_color")).withFragmentShader(INK_SHADER)
		.withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
		.withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
		.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false)
		.withBlend(BlendFunction.TRANSLUCENT).build();
	/**
	 * Pipeline for shader shapes. Its five-element vertex format must match exactly what
	 * Shape.vertex writes, in the same order, or the packed values reach the shader in the wrong
	 * attributes.
	 */
	private static final RenderPipeline SURFACE = RenderPipeline.builder()
		.withLocation(class_2960.method_60655("eternity", "pipeline/surface")).withVertexShader(SHADER).withFragmentShader(SHADER)
		.withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
		.withVertexFormat(VertexFormat.builder().add("Position", VertexFormatElement.POSITION).add("UV0", VertexFormatElement.UV0)
				.add("Color", VertexFormatElement.COLOR).add("UV2", VertexFormatElement.UV2)
				.add("UV1", VertexFormatElement.UV1).build(), VertexFormat.class_5596.field_27382)
		.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false)
		.withBlend(BlendFunction.TRANSLUCENT).build();
	/**
	 * Set by initialize; begin polls it with getNow, so rendering never waits for the atlas read.
	 */
	private static CompletableFuture<Atlas> pendingAtlas;
	private static Atlas atlas;
	/**
	 * Results of the last checkShader. The two sources are compared by reference, so a new string
	 * object from the shader manager triggers a recompile check.
	 */
	private static String shaderSource;
	private static String inkSource;
	private static boolean shaderValid;
	private static boolean inkValid;
	private static boolean shaderChecked;
	/**
	 * Shared by all instances and rebuilt only when the glyph texture view changes.
	 */
	private static class_11231 glyphTexture;
	private static GpuTextureView glyphView;
	/**
	 * Captured in begin; any draw before the first begin dereferences a null state or context and
	 * throws a NullPointerException.
	 */
	private class_11246 state;
	private class_332 context;
	private class_11231 glyphs;
	private RenderPipeline glyphPipeline;
	private boolean shaderShapes;
	/**
	 * pixelX and pixelY are the snapping ratios from begin: snapping rounds a screen coordinate to
	 * a multiple of their reciprocal, and a ratio of zero or less turns snapping off.
	 */
	private float scale = 1, dx, dy, opacity = 1, reflection, sheenPhase, sheenAmount, pixelX, pixelY;
	private boolean pixelAligned;
	/**
	 * Scissor stack whose last entry is the active clip, already intersected with every enclosing
	 * clip.
	 */
	private final ArrayList<class_8030> scissors = new ArrayList<>(6);

	/**
	 * supplyAsync runs Atlas.read on the common pool. Without this call pendingAtlas stays null,
	 * so atlas never loads and text and icons are skipped.
	 */
	public static void initialize() { pendingAtlas = CompletableFuture.supplyAsync(Atlas::read); }

	/**
	 * Looks up the distance atlas through the same texture call begin uses, ahead of the first
	 * begin.
	 */
	public static void preload(class_310 client) {
		client.method_1531().method_4619(DISTANCE_ATLAS);
	}

	/**
	 * Order matters: checkShader must run before the glyph texture is chosen because it sets
	 * inkValid, and the scissor stack and transform are reset last so nothing from the previous
	 * frame leaks in.
	 */
	public void begin(class_332 context, class_310 client) {
		this.context = context; state = ((DrawContextAccess) context).eternity$getState();
		class_1041 window = client.method_22683(); class_276 target = client.method_1522();
		// Math.max(1, ...) keeps a zero divisor from producing an infinite or NaN ratio.
		pixelX = (float) window.method_4495() * target.field_1482 / Math.max(1, window.method_4489());
		pixelY = (float) window.method_4495() * target.field_1481 / Math.max(1, window.method_4506());
		pixelAligned = true;
		shaderShapes = checkShader(client);
		// A failed atlas read completes with null, so atlas stays null and text and icons remain
		// disabled rather than throwing.
		if (atlas == null && pendingAtlas != null) atlas = pendingAtlas.getNow(null);
		// The distance atlas pairs with the INK pipeline and the coverage atlas with
		// class_10799.field_56883; mixing them would sample the wrong texture kind.
		class_1044 glyphTarget = client.method_1531().method_4619(inkValid ? DISTANCE_ATLAS : ATLAS);
		glyphPipeline = inkValid ? INK : class_10799.field_56883;
		// Rebuilding the texture setup only when the view object changes avoids creating one every
		// frame; linear filtering is used for both atlases.
		if (glyphView != glyphTarget.method_71659()) { glyphView = glyphTarget.method_71659();
			glyphTexture = class_11231.method_70900(glyphView, RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)); }
		glyphs = glyphTexture;
		scissors.clear(); transform(1, 0, 0, 1); sheenAmount = 0; sheenPhase = 0; reflection = 0;
	}

	/** Clears cached GPU handles and forces the shaders to be checked again. */
	public static void releaseReferences() { glyphTexture = null; glyphView = null; shaderSource = null; shaderChecked = false; }

	/**
	 * Returns whether SURFACE compiled and, as a side effect, updates the static inkValid. Both
	 * pipelines are precompiled only when a source changes or after releaseReferences clears
	 * shaderChecked.
	 */
	private static boolean checkShader(class_310 client) {
		String source = client.method_62887().method_68496(SHADER, ShaderType.FRAGMENT);
		String ink = client.method_62887().method_68496(INK_SHADER, ShaderType.FRAGMENT);
		// Reference equality is intentional here: it is a cheap test that the shader manager still
		// holds the same loaded sources.
		if (shaderChecked && source == shaderSource && ink == inkSource) return shaderValid;
		shaderChecked = true; shaderSource = source; inkSource = ink; shaderValid = false;
		// A missing source or a thrown exception leaves shaderValid false, which makes shape use
		// the two-rectangle fallback instead of failing.
		try { if (source != null) shaderValid = RenderSystem.getDevice().precompilePipeline(SURFACE, client.method_62887()::method_68496).isValid(); }
		catch (RuntimeException exception) { LoggerFactory.getLogger("eternity/render").warn("Rounded surface pipeline unavailable; using basic geometry", exception); }
		if (!shaderValid) LoggerFactory.getLogger("eternity/render").warn("Using basic surface rendering");
		else LoggerFactory.getLogger("eternity/render").info("Rounded surface pipeline ready");
		// The ink result is computed independently, so a broken surface shader does not disable
		// distance-field text.
		inkValid = false;
		try { if (ink != null) inkValid = RenderSystem.getDevice().precompilePipeline(INK, client.method_62887()::method_68496).isValid(); }
		catch (RuntimeException exception) { LoggerFactory.getLogger("eternity/render").warn("Distance field pipeline unavailable", exception); }
		if (inkValid) LoggerFactory.getLogger("eternity/render").info("Distance field typography ready");
		else LoggerFactory.getLogger("eternity/render").warn("Using coverage atlas fallback");
		return shaderValid;
	}

	/** Sets the uniform scale, offset and opacity applied to subsequent draws. */
	public void transform(float scale, float dx, float dy, float opacity) {
		// Replaces the transform rather than composing it. With scale 2, dx 10 and dy 0, the GUI
		// point (5, 3) maps to (20, 6), and opacity multiplies every later color's alpha.
		this.scale = scale; this.dx = dx; this.dy = dy; this.opacity = opacity;
	}

	/** Reflection strength encoded into subsequent shader shapes. */
	public void reflection(float progress) { reflection = progress; }

	/** Sheen phase (wrapped to [0, 1)) and strength for subsequent shader shapes. */
	public void sheen(float phase, float amount) { sheenPhase = phase - (float) Math.floor(phase); sheenAmount = Motion.unit(amount); }

	/** Enables snapping to device pixels. */
	public void pixelAlign(boolean value) { pixelAligned = value; }

	/** Starts a new layer so later draws are placed above the earlier ones. */
	public void layer() {
		context.method_71048();
	}

	/**
	 * Every draw routes its coordinates through x and y, so the transform applies to edges, not
	 * just origins.
	 */
	private float x(float x) { return x * scale + dx; }

	private float y(float y) { return y * scale + dy; }

	/**
	 * With pixelX = 2, x = 3.3 gives round(6.6) = 7, then 7 / 2 = 3.5.
	 */
	private float snapX(float x) { return pixelAligned && pixelX > 0 ? Math.round(x * pixelX) / pixelX : x; }

	private float snapY(float y) { return pixelAligned && pixelY > 0 ? Math.round(y * pixelY) / pixelY : y; }

	private int faded(int color) { return alpha(color, opacity); }

	/**
	 * Keeps the RGB bits and multiplies only the top byte by alpha after it passes through
	 * Motion.unit; the shift happens after rounding, so the result fits back into bits 24 to 31.
	 */
	public static int alpha(int color, float alpha) {
		return (color & 0x00FFFFFF) | Math.round((color >>> 24) * Motion.unit(alpha)) << 24;
	}

	/**
	 * Treats all four bytes, alpha included, as separate channels: each is extracted with an 8-bit
	 * shift and mask, mixed by Motion.mix, rounded and ORed back into place.
	 */
	public static int blend(int from, int to, float progress) {
		int out = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int start = from >>> shift & 0xFF, end = to >>> shift & 0xFF;
			out |= Math.round(Motion.mix(start, end, progress)) << shift;
		}
		return out;
	}

	/**
	 * Returns null when no clip is active, which visible treats as unclipped.
	 */
	private class_8030 scissor() { return scissors.isEmpty() ? null : scissors.getLast(); }

	/**
	 * Floors the top-left and ceils the bottom-right so partly covered pixels stay inside. For l =
	 * 1.5 and r = 3.2, x = 1 and width = 4 - 1 = 3; an inverted range gets width 0.
	 */
	private static class_8030 rect(float l, float t, float r, float b) {
		int x = (int) Math.floor(l), y = (int) Math.floor(t);
		return new class_8030(x, y, Math.max(0, (int) Math.ceil(r) - x), Math.max(0, (int) Math.ceil(b) - y));
	}

	/**
	 * When the new clip does not overlap its parent, a class_8030.method_48248 entry is pushed
	 * anyway, so each clip still has exactly one matching unclip.
	 */
	public void clip(float x, float y, float w, float h) {
		class_8030 next = rect(x(x), y(y), x(x + w), y(y + h)), parent = scissor();
		if (parent != null) next = parent.method_49701(next); scissors.add(next != null ? next : class_8030.method_48248());
	}

	/**
	 * Pops the innermost clip; calls must pair with clip, and an extra unclip on an empty stack
	 * throws.
	 */
	public void unclip() { scissors.removeLast(); }

	/** Clips a rounded panel by intersecting each arc scanline with the parent scissor. */
	public void roundedClip(float x, float y, float w, float h, int radius, Runnable draw) {
		// The radius is capped at half the shorter side, and a radius of zero or less uses one
		// rectangular clip instead of bands.
		int r = Math.min(radius, (int) (Math.min(w, h) * .5f)); if (r <= 0) { clipped(x, y, w, h, draw); return; }
		int l = (int) Math.floor(x(x)), t = (int) Math.floor(y(y)), right = (int) Math.ceil(x(x + w)), bottom = (int) Math.ceil(y(y + h));
		// sr is the radius in screen pixels, at least 1 and no more than half the pixel width or
		// height.
		int sr = Math.min(Math.max(1, Math.round(r * scale)), Math.min((right - l) / 2, (bottom - t) / 2));
		for (int band = 0; band < sr; band++) {
			// v is the distance from the band's center to the arc's center row, and inset is how
			// far the circle sits from the side. For sr = 4, bands 0 to 3 give insets 2, 1, 0 and
			// 0. draw runs once per band at the top and bottom plus once for the middle, so it
			// must be safe to repeat.
			double v = sr - band - .5; int inset = (int) Math.round(sr - Math.sqrt(sr * sr - v * v));
			clippedPixels(l + inset, t + band, right - inset, t + band + 1, draw);
			clippedPixels(l + inset, bottom - band - 1, right - inset, bottom - band, draw);
		}
		// The middle block between the corner bands needs no inset and is clipped as a single
		// rectangle.
		clippedPixels(l, t + sr, right, bottom - sr, draw);
	}

	/**
	 * finally pops the clip even when draw throws, keeping the stack balanced.
	 */
	private void clipped(float x, float y, float w, float h, Runnable draw) { clip(x, y, w, h); try { draw.run(); } finally { unclip(); } }

	/**
	 * Skips empty rows and rows outside the parent clip without running draw, so those bands cost
	 * nothing.
	 */
	private void clippedPixels(int l, int t, int r, int b, Runnable draw) {
		if (r <= l || b <= t) return; class_8030 pixel = new class_8030(l, t, r - l, b - t), parent = scissor();
		if (parent != null) pixel = parent.method_49701(pixel); if (pixel == null) return;
		scissors.add(pixel); try { draw.run(); } finally { unclip(); }
	}

	public void box(float x, float y, float w, float h, float radius, int color) { shape(x, y, w, h, radius, color, 0, 0); }

	/** Filled surface with an optional drop shadow. */
	public void surface(float x, float y, float w, float h, float radius, int color, float gradient, float shadow) {
		material(x, y, w, h, radius, color, gradient, shadow, 1);
	}

	/** Bevelled surface with an optional drop shadow. */
	public void polished(float x, float y, float w, float h, float radius, int color, float gradient, float shadow) {
		material(x, y, w, h, radius, color, gradient, shadow, 3);
	}

	/**
	 * Mode 4 centers the quad on center. The fallback path draws nothing for mode 4, so carets
	 * appear only while shader shapes are available.
	 */
	public void caret(float center, float y, float w, float h, int color, float gradient) { shape(center - w / 2, y, w, h, 0, color, 4, gradient); }

	/**
	 * The shadow is an alpha-scaled 0xB8000000 quad 3 units lower using mode 2, with shadow as its
	 * depth. It is only added when shader shapes work because the fallback cannot draw mode 2.
	 */
	private void material(float x, float y, float w, float h, float radius, int fill, float depth, float shadow, int material) {
		if (shadow > .01f && shaderShapes) shape(x, y + 3, w, h, radius, alpha(0xB8000000, shadow), 2, shadow);
		shape(x, y, w, h, radius, fill, material, depth);
	}

	private void shape(float x, float y, float w, float h, float r, int color, int mode, float depth) {
		// Opacity is applied first, so a shape fully faded by the transform is dropped, as is one
		// with non-positive size.
		color = faded(color); if (w <= 0 || h <= 0 || color >>> 24 == 0) return;
		// Without the surface shader, modes 1 and 3 become an outer rectangle in a crest color and
		// an inner one inset by 0.65 units; mode 0 is one flat rectangle, and the other modes draw
		// nothing. Corner radius is ignored.
		if (!shaderShapes) {
			if (mode == 1 || mode == 3) {
				// The crest keeps the fill's alpha and moves its RGB toward 0x555555 by depth *
				// 0.6 + 0.12; at depth 0.5 that is 0.42.
				int crest = blend(color, color & 0xFF000000 | 0x555555, depth * 0.6f + 0.12f);
				solid(x, y, w, h, crest, color); solid(x + .65f, y + .65f, w - 1.3f, h - 1.3f, blend(color, crest, .25f), color);
			} else if (mode == 0) solid(x, y, w, h, color, color);
			return;
		}
		// The quad grows by pad on every side: 1 / scale equals one unit after scaling, and
		// shadows add 4 + 11 * depth for the blur. In packed, bits 0–9 hold the radius times 16
		// (at most 63 * 16 = 1008), bits 10–12 the mode, bits 13–19 the depth times 127 and bits
		// 20–23 the reflection times 15; a radius of 5 contributes 80.
		float pad = (mode == 2 ? 4 + 11 * depth : 0) + 1 / scale, ex = w * .5f, ey = h * .5f;
		// Corner radius (x16), mode, depth and reflection share one vertex coordinate.
		int packed = Math.round(Math.min(r, 63) * 16f) | mode << 10
			| Math.round(Motion.unit(depth) * 127f) << 13 | Math.round(Motion.unit(reflection) * 15f) << 20;
		float l = x(x - pad), t = y(y - pad), right = x(x + w + pad), bottom = y(y + h + pad);
		// Shapes entirely outside the active scissor are dropped before a record is created.
		class_8030 scissor = scissor(); class_8030 bounds = visible(l, t, right, bottom, scissor); if (bounds == null) return;
		// Sheen phase and amount are sent as integers scaled by 32767 rather than as floats.
		int phase = Math.round(sheenPhase * 32767f), sheen = Math.round(sheenAmount * 32767f);
		state.method_70919(new Shape(l, t, right, bottom, ex, ey, ex + pad, ey + pad, packed, phase, sheen, color, scissor, bounds));
	}

	/**
	 * Returns null when the area and scissor do not overlap, which callers use to skip the draw.
	 */
	private static class_8030 visible(float l, float t, float r, float b, class_8030 scissor) {
		class_8030 area = rect(l, t, r, b); return scissor == null ? area : area.method_49701(scissor);
	}

	/**
	 * Corner coordinates run from (-u, -v) to (u, v), centered on the shape, while ex and ey are
	 * its unpadded half extents. The shader can therefore compare each fragment's offset from
	 * center with the shape's size.
	 */
	private record Shape(float l, float t, float r, float b, float ex, float ey, float u, float v,
			int packed, int phase, int sheen, int color, class_8030 scissor, class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return SURFACE; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
		private void vertex(class_4588 out, float x, float y, float xu, float xv) {
			out.method_22912(x, y, packed).method_22913(xu, xv).method_39415(color)
					.method_22921(Math.round(ex * 16f), Math.round(ey * 16f)).method_60796(phase, sheen);
		}
		/**
		 * Corners are written top-left, bottom-left, bottom-right, top-right, the same order as
		 * every other quad here.
		 */
		@Override public void method_70917(class_4588 out) {
			vertex(out, l, t, -u, -v); vertex(out, l, b, -u, v); vertex(out, r, b, u, v); vertex(out, r, t, u, -v);
		}
	}

	/**
	 * c0 colors the top edge and c1 the bottom edge, giving a vertical gradient. Callers pass
	 * colors already faded, because solid does not fade them.
	 */
	private void solid(float x, float y, float w, float h, int c0, int c1) {
		if (w <= 0 || h <= 0) return; float l = x(x), t = y(y), r = x(x + w), b = y(y + h);
		class_8030 scissor = scissor(); class_8030 bounds = visible(l, t, r, b, scissor);
		if (bounds != null) state.method_70919(new Solid(l, t, r, b, c0, c1, scissor, bounds));
	}

	/** Draws hairlines snapped to device pixels, at least one device pixel thick. */
	public void line(float x, float y, float w, float h, int color) {
		// Only thin lines with snapping enabled take the snapped path; anything more than 1 unit
		// in both directions draws as a plain rectangle.
		if (!pixelAligned || w <= 0 || h <= 0 || w > 1 && h > 1 || pixelX <= 0 || pixelY <= 0) {
			solid(x, y, w, h, faded(color), faded(color)); return;
		}
		float l = snapX(x(x)), t = snapY(y(y)), r = snapX(x(x + w)), b = snapY(y(y + h));
		// Keeps a hairline at least one snapping step thick. With pixelX = 2, x = 5.1 and w = 0.1,
		// both edges snap to 5.0, so r is raised to 5.5.
		if (w <= 1) r = Math.max(r, l + 1 / pixelX); if (h <= 1) b = Math.max(b, t + 1 / pixelY);
		class_8030 scissor = scissor(), bounds = visible(l, t, r, b, scissor); int fadedColor = faded(color);
		if (bounds != null) state.method_70919(new Solid(l, t, r, b, fadedColor, fadedColor, scissor, bounds));
	}

	public void gradient(float x, float y, float w, float h, int c0, int c1) { solid(x, y, w, h, faded(c0), faded(c1)); }

	/**
	 * The rule is 0.72 units tall; its end alpha 0x18 and middle alpha 0x80 are scaled by the
	 * opacity argument and then by the transform opacity.
	 */
	public void silverRule(float x, float y, float w, float opacity) {
		if (w <= 0 || opacity <= 0) return;
		float l = x(x), t = y(y), r = x(x + w), b = y(y + .72f);
		// t snaps first, and b is at least one snapping step below it, so the rule never collapses
		// to nothing.
		if (pixelAligned && pixelY > 0) { t = snapY(t); b = Math.max(t + 1 / pixelY, snapY(b)); }
		class_8030 scissor = scissor(), bounds = visible(l, t, r, b, scissor);
		if (bounds != null) state.method_70919(new Rule(l, t, r, b, faded(alpha(0x18C0C0C0, opacity)), faded(alpha(0x80B0B0B0, opacity)),
				scissor, bounds));
	}

	/**
	 * The rule is inset 6 units from each side, and its opacity follows the surface alpha. For
	 * alpha 0xCC (0.8) and gradient 0.5, the opacity is 0.4.
	 */
	public void hudGlass(float x, float y, float w, float h, int color, float gradient, float shadow) {
		surface(x, y, w, h, 5, color, gradient, shadow); silverRule(x + 6, y + 1.35f, w - 12, gradient * (color >>> 24) / 255f);
	}

	/** Draws a straight segment of the given thickness as a single quad. */
	public void segment(float ax, float ay, float bx, float by, float thickness, int color) {
		// Works in screen space: both ends are transformed first, and a segment shorter than 0.01
		// screen units is dropped.
		float x0 = x(ax), y0 = y(ay), x1 = x(bx), y1 = y(by);
		double length = Math.hypot(x1 - x0, y1 - y0);
		if (length < .01 || thickness <= 0) return;
		// (u, v) is the direction (dy, -dx) scaled to half the scaled thickness. From (0,0) to
		// (10,0) at scale 1 with thickness 2, length is 10, half is 0.1, u is 0 and v is -1, so
		// the quad spans y from -1 to 1.
		float half = (float) (scale * thickness / (2.0 * length)), u = (y1 - y0) * half, v = (x0 - x1) * half;
		class_8030 scissor = scissor();
		class_8030 area = visible(Math.min(x0, x1) - Math.abs(u), Math.min(y0, y1) - Math.abs(v),
			Math.max(x0, x1) + Math.abs(u), Math.max(y0, y1) + Math.abs(v), scissor);
		if (area != null) state.method_70919(new Segment(x0, y0, x1, y1, u, v, faded(color), scissor, area));
	}

	/** Draws an ordered multi-stop vertical gradient as adjacent two-color bands. */
	public void gradient(float x, float y, float w, float h, float[] stops, int[] colors) {
		// Stops are fractions of h and must be strictly increasing. The order is checked inside
		// the loop, so bands before a bad stop are already queued when the exception is thrown.
		if (stops.length != colors.length || stops.length < 2) throw new IllegalArgumentException("Gradient stops");
		for (int i = 1; i < stops.length; i++) {
			if (stops[i] <= stops[i - 1]) throw new IllegalArgumentException("Unsorted gradient stops");
			// Each band runs from one stop to the next. Stops {0, 0.5, 1} with h = 20 give bands
			// 0–10 and 10–20, each blending its two neighboring colors.
			gradient(x, y + h * stops[i - 1], w, h * (stops[i] - stops[i - 1]), colors[i - 1], colors[i]);
		}
	}

	public void icon(String name, float x, float y, float size, int color) {
		icon(name, x, y, size, color, -1, 0);
	}

	/** Draws the infinity icon with a metallic glint. */
	public void infinity(float x, float y, float size, int color, float glint, float amount) {
		icon("infinity", x, y, size, color, glint, amount);
	}

	/**
	 * An unknown icon name or a missing atlas draws nothing. phase and amount only matter for the
	 * metallic variant.
	 */
	private void icon(String name, float x, float y, float size, int color, float phase, float amount) {
		if (atlas == null) return; Icon icon = atlas.icons.get(name); if (icon == null) return;
		float l = x(x), t = y(y), r = x(x + size), b = y(y + size);
		// The top-left corner snaps, and the bottom-right moves by the same offset, so the icon
		// keeps its exact size.
		r += snapX(l) - l; b += snapY(t) - t; l = snapX(l); t = snapY(t);
		class_8030 scissor = scissor(), bounds = visible(l, t, r, b, scissor); if (bounds == null) return;
		// An amount at or below 0.001 uses the cheaper single-quad IconDraw.
		if (amount > .001f) state.method_70919(new MetallicIcon(l, t, r, b, icon, faded(color), phase, amount,
			glyphPipeline, glyphs, atlas, scissor, bounds));
		else state.method_70919(new IconDraw(l, t, r, b, icon, faded(color), glyphPipeline, glyphs, atlas, scissor, bounds));
	}

	/**
	 * Without an atlas, the estimate is 0.6 * size per char: "abc" at size 10 gives 18. With the
	 * atlas, code-point advances are summed in atlas units and scaled by size / em.
	 */
	public float width(String text, float size, boolean heavy) {
		if (atlas == null) return text.length() * size * .6f;
		float units = 0; Glyph[] face = atlas.faces[heavy ? 1 : 0];
		for (int i = 0; i < text.length(); ) {
			int codepoint = text.codePointAt(i); i += Character.charCount(codepoint);
			units += glyph(face, codepoint).advance;
		}
		return units * size / atlas.em;
	}

	public String fit(String text, float size, boolean heavy, float maxWidth) {
		if (width(text, size, heavy) <= maxWidth) return text;
		if (atlas == null) return "";
		Glyph[] face = atlas.faces[heavy ? 1 : 0];
		// The budget is in atlas units and reserves room for the ellipsis; if the ellipsis alone
		// is too wide, the result is empty.
		float budget = maxWidth * atlas.em / size - glyph(face, 0x2026).advance;
		if (budget < 0) return "";
		int keep = 0, lastWord = 0; float units = 0;
		while (keep < text.length()) {
			int codepoint = text.codePointAt(keep);
			units += glyph(face, codepoint).advance;
			// Stops at the first code point that would exceed the budget, so a surrogate pair is
			// never split.
			if (units > budget) break;
			keep += Character.charCount(codepoint);
			// lastWord marks the end of the last non-whitespace code point kept, so trailing
			// spaces are trimmed before the ellipsis. If "ab " fits, the result is "ab…".
			if (!Character.isWhitespace(codepoint)) lastWord = keep;
		}
		return text.substring(0, lastWord) + "\u2026";
	}

	public void text(String text, float x, float y, float size, int color, boolean heavy) {
		if (text.isEmpty() || faded(color) >>> 24 == 0 || atlas == null) return;
		// The culling box adds 2 units to the measured width and extends 2 scaled units left, up
		// and right for glyph overhang. The height is 1.35 * size.
		float l = snapX(x(x)), t = y(y), r = x(x + width(text, size, heavy) + 2), b = y(y + size * 1.35f), px = 2 * scale;
		class_8030 scissor = scissor(), bounds = visible(l - px, t - px, r + px, b, scissor); if (bounds == null) return;
		// The baseline sits 0.84 * size below the top and is snapped. s converts atlas units to
		// screen units.
		state.method_70919(new TextDraw(text, l, snapY(t + scale * size * .84f), scale * size / atlas.em,
			atlas.faces[heavy ? 1 : 0], faded(color), glyphPipeline, glyphs, atlas, scissor, bounds));
	}

	private static Glyph glyph(Glyph[] face, int codepoint) {
		// The ellipsis is stored in the extra slot 256; unknown code points fall back to '?'.
		if (codepoint == 0x2026) codepoint = 256;
		return codepoint < face.length && face[codepoint] != null ? face[codepoint] : face[63];
	}

	private record Glyph(int x, int y, int w, int h, int ox, int oy, float advance) {}

	private record Icon(int x, int y) {}

	private static final class Atlas {
		/**
		 * Slots 0–255 hold single-byte code points, and slot 256 holds the ellipsis; index 0 of
		 * faces is the regular face and index 1 the heavy face.
		 */
		final Glyph[][] faces = new Glyph[2][257]; final Map<String, Icon> icons = new HashMap<>();
		int width, height, em, iconSize;
		static Atlas read() {
			Atlas atlas = new Atlas();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					Painter.class.getResourceAsStream("/assets/eternity/font/atlas.txt"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are "atlas width height em iconSize", "icon name x y", or "face
					// codepoint x y w h ox oy advance"; anything else is parsed as a glyph line.
					String v[] = line.split(" "); if (v[0].equals("atlas")) { atlas.width = intAt(v, 1); atlas.height = intAt(v, 2); atlas.em = intAt(v, 3); atlas.iconSize = intAt(v, 4); continue; }
					if (v[0].equals("icon")) atlas.icons.put(v[1], new Icon(intAt(v, 2), intAt(v, 3)));
					else { int c = intAt(v, 1); atlas.faces[intAt(v, 0)][c == 0x2026 ? 256 : c] = new Glyph(intAt(v, 2), intAt(v, 3), intAt(v, 4), intAt(v, 5), intAt(v, 6), intAt(v, 7), Float.parseFloat(v[8])); }
				}
				// Both faces need the '?' glyph because glyph falls back to slot 63. Any failure,
				// including a missing resource, a malformed line or a face index outside 0–1, is
				// logged, and the method returns null.
				if (atlas.width <= 0 || atlas.height <= 0 || atlas.em <= 0 || atlas.iconSize <= 0
						|| atlas.faces[0][63] == null || atlas.faces[1][63] == null) throw new IllegalStateException("Incomplete atlas");
				return atlas;
			} catch (Exception exception) { LoggerFactory.getLogger("eternity/render").error("Bundled atlas metrics unavailable", exception); return null; }
		}
		private static int intAt(String[] v, int index) { return Integer.parseInt(v[index]); }
	}

	/**
	 * Converts atlas pixel coordinates to normalized texture coordinates by dividing by the atlas
	 * size.
	 */
	private static void textured(class_4588 out, Atlas atlas, float l, float t, float r, float b, int x, int y, int w, int h, int color) {
		float u0 = (float) x / atlas.width, u1 = (float) (x + w) / atlas.width, v0 = (float) y / atlas.height, v1 = (float) (y + h) / atlas.height;
		out.method_22912(l, t, 0).method_22913(u0, v0).method_39415(color); out.method_22912(l, b, 0).method_22913(u0, v1).method_39415(color);
		out.method_22912(r, b, 0).method_22913(u1, v1).method_39415(color); out.method_22912(r, t, 0).method_22913(u1, v0).method_39415(color);
	}

	private record IconDraw(float l, float t, float r, float b, Icon icon, int color, RenderPipeline pipeline,
			class_11231 textureSetup, Atlas atlas, class_8030 scissor, class_8030 bounds) implements class_11244 {
		@Override public void method_70917(class_4588 out) { textured(out, atlas, l, t, r, b, icon.x, icon.y, atlas.iconSize, atlas.iconSize, color); }
		@Override public RenderPipeline comp_4055() { return pipeline; }
		@Override public class_11231 comp_4056() { return textureSetup; }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
	}

	/** Localized silver specular response over the symbol alone. */
	private record MetallicIcon(float l, float t, float r, float b, Icon icon, int color, float phase, float amount,
			RenderPipeline pipeline, class_11231 textureSetup, Atlas atlas, class_8030 scissor, class_8030 bounds)
			implements class_11244 {
		/**
		 * light peaks where the strip position, shifted by +0.14 at the top and -0.14 at the
		 * bottom, meets phase, so the highlight runs diagonally. base first moves the tint toward
		 * a lighter gray on top and a darker gray below.
		 */
		private int metal(float progress, boolean top) {
			float traveling = progress + (top ? .14f : -.14f), light = Motion.ease(1 - Motion.unit(Math.abs((traveling - phase) * 5.4f)));
			int base = blend(color, color & 0xFF000000 | (top ? 0x00D7D7D7 : 0x009C9C9C), amount * .66f);
			return blend(base, color | 0x00FFFFFF, light * amount);
		}
		@Override public void method_70917(class_4588 out) {
			// The icon is split into 20 vertical strips so the per-vertex colors can follow the
			// moving highlight across its width.
			int strips = 20; float u = (float) icon.x / atlas.width, du = (float) atlas.iconSize / atlas.width,
				v0 = (float) icon.y / atlas.height, v1 = (float) (icon.y + atlas.iconSize) / atlas.height;
			int leftTop = metal(0, true), leftBottom = metal(0, false);
			for (int i = 0; i < strips; i++) {
				float s = i / (float) strips, e = (i + 1) / (float) strips, x0 = Motion.mix(l, r, s), x1 = Motion.mix(l, r, e);
				int rightTop = metal(e, true), rightBottom = metal(e, false);
				out.method_22912(x0, t, 0).method_22913(u + s * du, v0).method_39415(leftTop);
				out.method_22912(x0, b, 0).method_22913(u + s * du, v1).method_39415(leftBottom);
				out.method_22912(x1, b, 0).method_22913(u + e * du, v1).method_39415(rightBottom);
				out.method_22912(x1, t, 0).method_22913(u + e * du, v0).method_39415(rightTop);
				// The right-edge colors become the next strip's left edge, so each strip computes
				// only two new colors and adjacent strips match.
				leftTop = rightTop; leftBottom = rightBottom;
			}
		}
		@Override public RenderPipeline comp_4055() { return pipeline; }
		@Override public class_11231 comp_4056() { return textureSetup; }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
	}

	/** Text command emitting one textured quad per visible glyph. */
	private record TextDraw(String text, float x, float baseline, float s, Glyph[] face, int color,
			RenderPipeline pipeline, class_11231 textureSetup, Atlas atlas, class_8030 scissor, class_8030 bounds)
			implements class_11244 {
		/**
		 * Advances the pen by every glyph's advance, so spaces and zero-size glyphs still move it
		 * forward.
		 */
		@Override public void method_70917(class_4588 out) {
			float pen = x;
			for (int i = 0; i < text.length(); ) {
				int codepoint = text.codePointAt(i); i += Character.charCount(codepoint);
				Glyph g = glyph(face, codepoint);
				// Glyphs with no bitmap emit no quad.
				if (g.w > 0 && g.h > 0) { float l = pen + g.ox * s, t = baseline + g.oy * s;
					textured(out, atlas, l, t, l + g.w * s, t + g.h * s, g.x, g.y, g.w, g.h, color); }
				pen += g.advance * s;
			}
		}
		@Override public RenderPipeline comp_4055() { return pipeline; }
		@Override public class_11231 comp_4056() { return textureSetup; }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
	}

	private record Solid(float l, float t, float r, float b, int c0, int c1, class_8030 scissor,
			class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return class_10799.field_56879; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
		@Override public void method_70917(class_4588 v) {
			v.method_22912(l, t, 0).method_39415(c0); v.method_22912(l, b, 0).method_39415(c1);
			v.method_22912(r, b, 0).method_39415(c1); v.method_22912(r, t, 0).method_39415(c0);
		}
	}

	/** Horizontal rule fading from its ends towards a brighter point at 34% of its width. */
	private record Rule(float l, float t, float r, float b, int end, int middle, class_8030 scissor,
			class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return class_10799.field_56879; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
		/**
		 * Emits two quads that meet at 34% of the width, both using the middle color there, so the
		 * brightness peaks at that point and fades toward both ends.
		 */
		@Override public void method_70917(class_4588 v) {
			float m = l + (r - l) * .34f;
			v.method_22912(l, t, 0).method_39415(end); v.method_22912(l, b, 0).method_39415(end);
			v.method_22912(m, b, 0).method_39415(middle); v.method_22912(m, t, 0).method_39415(middle);
			v.method_22912(m, t, 0).method_39415(middle); v.method_22912(m, b, 0).method_39415(middle);
			v.method_22912(r, b, 0).method_39415(end); v.method_22912(r, t, 0).method_39415(end);
		}
	}

	private record Segment(float ax, float ay, float bx, float by, float u, float v, int color,
			class_8030 scissor, class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return class_10799.field_56879; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public class_8030 comp_4069() { return scissor; }
		@Override public class_8030 comp_4274() { return bounds; }
		/**
		 * The four corners are both endpoints offset by plus and minus (u, v), giving a rectangle
		 * centered on the line between them.
		 */
		@Override public void method_70917(class_4588 out) {
			out.method_22912(ax + u, ay + v, 0).method_39415(color); out.method_22912(ax - u, ay - v, 0).method_39415(color);
			out.method_22912(bx - u, by - v, 0).method_39415(color); out.method_22912(bx + u, by + v, 0).method_39415(color);
		}
	}
}
