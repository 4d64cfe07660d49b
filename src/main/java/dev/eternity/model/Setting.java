/*
 * Models module settings as typed values with a default, a current value and a JSON form. Every
 * write goes through set, which passes the input to the subclass's validate hook, so clamping,
 * snapping or rejection happens in one place. read resets to the default first and then decodes,
 * so missing or malformed JSON leaves the default in place. Subclasses cover booleans, stepped
 * numbers and ranges, string and enum choices, multi-select sets, bounded text, key codes and
 * 24-bit colours, each pairing decode with an encode that writes the format decode accepts.
 */
package dev.eternity.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

/** Typed, persistent module configuration state. */
public abstract class Setting<T> {
    public final String id;
    public final String label;
    /**
     * Default restored by reset and read; it is stored exactly as passed, without going through
     * validate.
     */
    private final T initial;
    private T value;

    /**
     * The base constructor never calls validate because subclass fields such as min or options are
     * not assigned yet; Number, Range, Choice, Multi and Text call set at the end of their own
     * constructors for that reason.
     */
    protected Setting(String id, String label, T initial) {
        this.id = id;
        this.label = label;
        this.initial = initial;
        this.value = initial;
    }

    public final T get() {
        return value;
    }

    /**
     * If validate throws, the assignment never happens and the previous value stays.
     */
    public final void set(T raw) {
        value = validate(raw);
    }

    public final void reset() {
        value = initial;
    }

    protected T validate(T raw) {
        return raw;
    }

    protected abstract T decode(JsonElement element);

    public abstract JsonElement encode();

    /** Loads valid data and leaves this setting at its default otherwise. */
    public final void read(JsonElement element) {
        // Resetting first means a null, JSON null or rejected element yields the default rather
        // than whatever value was held before.
        reset();
        if (element == null || element.isJsonNull()) return;
        // The caught types cover what Gson accessors and validate raise here, for example
        // IllegalStateException when an element is not the expected array or primitive, and
        // NumberFormatException, a subclass of IllegalArgumentException, from a non-numeric
        // string.
        try {
            set(decode(element));
        } catch (IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            // The invalid value is discarded and the default kept.
        }
    }

    public static final class Toggle extends Setting<Boolean> {
        public Toggle(String id, String label, boolean value) {
            super(id, label, value);
        }

        protected Boolean decode(JsonElement e) {
            // Only a JSON boolean passes: a string such as "true" or a number is rejected, and a
            // non-primitive makes getAsJsonPrimitive throw IllegalStateException.
            if (!e.getAsJsonPrimitive().isBoolean()) throw new IllegalArgumentException();
            return e.getAsBoolean();
        }

        public JsonElement encode() {
            return new JsonPrimitive(get());
        }
    }

    public static class Number extends Setting<Double> {
        public final double min;
        public final double max;
        public final double step;

        public Number(String id, String label, double value, double min, double max, double step) {
            super(id, label, value);
            // Limits are checked before set(value) runs, since snap divides by step and clamps
            // between min and max.
            if (max <= min || step <= 0) throw new IllegalArgumentException("Invalid slider limits");
            this.min = min;
            this.max = max;
            this.step = step;
            set(value);
        }

        protected Double validate(Double raw) {
            // Example with min 0.20, max 1.00, step 0.05: 0.87 gives (0.87 - 0.20) / 0.05 = 13.4,
            // rounded to 13, so 0.20 + 13 * 0.05 = 0.85; 1.7 is first clamped to 1.00.
            return snap(raw, min, max, step);
        }

        protected Double decode(JsonElement e) {
            // Non-numeric values throw; non-finite values are rejected when snapped.
            return e.getAsDouble();
        }

        public JsonElement encode() {
            return new JsonPrimitive(get());
        }

        /**
         * Maps a 0..1 slider position onto min..max; t outside 0..1 is not clamped here, but snap
         * clamps the result, so t = 1.4 ends at max.
         */
        public void fraction(double t) {
            set(min + t * (max - min));
        }

        /**
         * Inverse of the setter: 0.85 in 0.20..1.00 gives 0.65 / 0.80 = 0.8125.
         */
        public double fraction() {
            return (get() - min) / (max - min);
        }
    }

    public record Span(double low, double high) {}

    public static final class Range extends Setting<Span> {
        public final double min;
        public final double max;
        public final double step;

        public Range(
                String id,
                String label,
                Span value,
                double min,
                double max,
                double step
        ) {
            super(id, label, value);
            if (max <= min || step <= 0) throw new IllegalArgumentException("Invalid range limits");
            this.min = min;
            this.max = max;
            this.step = step;
            set(value);
        }

        protected Span validate(Span raw) {
            double low = snap(raw.low, min, max, step);
            double high = snap(raw.high, min, max, step);
            // Ends are snapped independently and then ordered, so Span(0.9, 0.3) is stored as
            // Span(0.3, 0.9).
            return new Span(Math.min(low, high), Math.max(low, high));
        }

        protected Span decode(JsonElement element) {
            var a = element.getAsJsonArray();
            // Only a two-element array is accepted; a non-array makes getAsJsonArray throw
            // IllegalStateException, which read catches.
            if (a.size() != 2) throw new IllegalArgumentException();
            return new Span(a.get(0).getAsDouble(), a.get(1).getAsDouble());
        }

        public JsonElement encode() {
            JsonArray array = new JsonArray();
            array.add(get().low);
            array.add(get().high);
            return array;
        }

        /**
         * Converts any value, typically one end of the span, to its 0..1 position within min..max.
         */
        public double fraction(double value) {
            return (value - min) / (max - min);
        }

        public void thumb(boolean low, double t) {
            // t is clamped first, then the moved thumb is held on its side of the other: dragging
            // low past high pins it at high, and dragging high below low pins it at low, before
            // set snaps both ends.
            double value = min + Math.clamp(t, 0, 1) * (max - min);
            set(low
                    ? new Span(Math.min(value, get().high), get().high)
                    : new Span(get().low, Math.max(value, get().low)));
        }
    }

    public static final class Choice extends Setting<String> {
        public final List<String> options;

        public Choice(String id, String label, String value, String... options) {
            super(id, label, value);
            // Options are assigned before set(value), so an initial value not among them makes the
            // constructor throw.
            this.options = List.of(options);
            set(value);
        }

        protected String validate(String raw) {
            // Rejection here means read falls back to the default when a stored option is not
            // among the current options.
            if (!options.contains(raw)) throw new IllegalArgumentException("Unknown option");
            return raw;
        }

        protected String decode(JsonElement e) {
            return e.getAsString();
        }

        public JsonElement encode() {
            return new JsonPrimitive(get());
        }
    }

    public static final class EnumChoice<E extends Enum<E>> extends Setting<E> {
        private final Class<E> type;
        private final List<E> options;

        public EnumChoice(String id, String label, E value, Class<E> type) {
            super(id, label, value);
            this.type = type;
            // getEnumConstants returns constants in declaration order, so each ordinal is also its
            // index in options, which cycle relies on; with three constants, ordinal 0 and delta
            // -1 give floorMod(-1, 3) = 2, the last one.
            options = List.of(type.getEnumConstants());
        }

        protected E decode(JsonElement e) {
            // valueOf needs the exact constant name that encode writes and throws
            // IllegalArgumentException for any other name, which read catches.
            return Enum.valueOf(type, e.getAsString());
        }

        public JsonElement encode() {
            return new JsonPrimitive(get().name());
        }

        /** Selects the option delta steps away, wrapping around. */
        public void cycle(int delta) {
            set(options.get(Math.floorMod(get().ordinal() + delta, options.size())));
        }

        public int count() {
            return options.size();
        }

        public E option(int index) {
            // An index outside 0..count() - 1 throws from List.get.
            return options.get(index);
        }

        public void select(int index) {
            set(option(index));
        }
    }

    public static final class Multi extends Setting<Set<String>> {
        public final List<String> options;

        public Multi(
                String id,
                String label,
                Set<String> value,
                String... options
        ) {
            // The initial set is copied with Set.copyOf, then set(value) filters it against
            // options once they exist; reset restores that copy as given.
            super(id, label, Set.copyOf(value));
            this.options = List.of(options);
            set(value);
        }

        protected Set<String> validate(Set<String> raw) {
            // Unknown entries are dropped rather than rejected, and the result is an unmodifiable
            // copy, so changes go through a new set as toggle does.
            LinkedHashSet<String> valid = new LinkedHashSet<>(raw);
            valid.retainAll(options);
            return Set.copyOf(valid);
        }

        protected Set<String> decode(JsonElement element) {
            LinkedHashSet<String> result = new LinkedHashSet<>();
            // A non-array intentionally raises and leaves the setting at its safe default.
            for (JsonElement item : element.getAsJsonArray()) result.add(item.getAsString());
            return result;
        }

        public void toggle(String option) {
            LinkedHashSet<String> next = new LinkedHashSet<>(get());
            // remove returning false means the option was absent, so it is added instead; an
            // option outside options is then dropped by validate.
            if (!next.remove(option)) next.add(option);
            set(next);
        }

        public JsonElement encode() {
            JsonArray array = new JsonArray();
            // Iterating options rather than the stored set writes selections in declaration order,
            // since Set.copyOf gives no fixed iteration order.
            for (String option : options) if (get().contains(option)) array.add(option);
            return array;
        }
    }

    public static final class Text extends Setting<String> {
        public final int limit;

        public Text(String id, String label, String value, int limit) {
            super(id, label, value);
            this.limit = limit;
            set(value);
        }

        protected String validate(String raw) {
            // Control code points such as newline or tab are dropped before the limit applies, and
            // limit counts code points, so "ab\ncd" with limit 3 becomes "abc" and a surrogate
            // pair counts once.
            StringBuilder result = new StringBuilder();
            raw
                    .codePoints()
                    .filter(c -> !Character.isISOControl(c))
                    .limit(limit)
                    .forEach(result::appendCodePoint);
            return result.toString();
        }

        protected String decode(JsonElement e) {
            return e.getAsString();
        }

        public JsonElement encode() {
            return new JsonPrimitive(get());
        }
    }

    public static final class Key extends Setting<Integer> {
        public final boolean canUnbind;

        public Key(String id, String label, int value, boolean canUnbind) {
            super(id, label, value);
            this.canUnbind = canUnbind;
        }

        protected Integer validate(Integer raw) {
            // GLFW key codes span 32..348; escape (256) is excluded.
            if ((raw == -1 && canUnbind)
                    || (raw >= GLFW.GLFW_KEY_SPACE && raw <= GLFW.GLFW_KEY_LAST && raw != GLFW.GLFW_KEY_ESCAPE)) return raw;
            // -1 passes only when canUnbind is set; any other value outside the accepted range
            // throws, so set keeps the old value and read keeps the default.
            throw new IllegalArgumentException("Invalid key");
        }

        protected Integer decode(JsonElement e) {
            return e.getAsInt();
        }

        public JsonElement encode() {
            return new JsonPrimitive(get());
        }
    }

    public static final class Color extends Setting<Integer> {
        public Color(String id, String label, int value) {
            // Alpha is masked off here because the base constructor skips validate: 0xFF336699 is
            // stored as 0x336699.
            super(id, label, value & 0xFFFFFF);
        }

        protected Integer validate(Integer raw) {
            return raw & 0xFFFFFF;
        }

        protected Integer decode(JsonElement element) {
            String hex = element.getAsString();
            // Requires '#' plus exactly six hex digits, the shape hex() writes, so "#336699"
            // decodes to 0x336699 while "336699" or "#369" are rejected.
            if (!hex.matches("#[0-9a-fA-F]{6}")) throw new IllegalArgumentException();
            return Integer.parseInt(hex.substring(1), 16);
        }

        public String hex() {
            // Uppercase and zero-padded to six digits: 0x0000FF becomes "#0000FF".
            return "#%06X".formatted(get());
        }

        public JsonElement encode() {
            return new JsonPrimitive(hex());
        }
    }

    /** Rejects only non-finite input while clamping finite real values. */
    private static double snap(double value, double min, double max, double step) {
        if (!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite number");
        double clamped = Math.clamp(value, min, max);
        // The outer clamp catches rounding past max when the span is not a whole number of steps:
        // with min 0, max 1 and step 0.4, a value of 1 rounds to 3 steps, 1.2, which clamps back
        // to 1.
        return Math.clamp(min + Math.round((clamped - min) / step) * step, min, max);
    }
}
