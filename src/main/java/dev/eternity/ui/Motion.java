/*
 * Small animation helpers for the UI: unit clamps to 0..1, ease is the smoothstep curve 3t² − 2t³,
 * and mix interpolates linearly. Track moves a position toward 1 or 0 and reports it eased. Scroll
 * chases a clamped target with a critically damped spring.
 */
package dev.eternity.ui;

public final class Motion {
    private Motion() {
    }

    public static float unit(double v) {
        return (float) Math.clamp(v, 0.0, 1.0);
    }

    public static float ease(float t) {
        return t * t * (3 - 2 * t);
    }

    public static float mix(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static final class Track {
        private float position;

        public float advance(boolean active, double seconds, double durationMs) {
            if (durationMs <= 0.0) position = active ? 1.0f : 0.0f;
            else position = unit(position + (active ? 1 : -1) * seconds * 1000.0 / durationMs);
            return value();
        }

        public float value() {
            return ease(position);
        }

        public float position() {
            return position;
        }

        public void jump(boolean value) {
            position = value ? 1.0f : 0.0f;
        }
    }

    public static final class Scroll {
        public float position, target, velocity;

        public void move(double units, float max) {
            target = (float) Math.clamp(target + units, 0.0, max);
        }

        public void advance(double seconds, float max, boolean reduced) {
            target = Math.clamp(target, 0.0f, max);
            if (reduced) {
                position = target;
                velocity = 0.0f;
                return;
            }
            // The exact critically damped spring with rate 19: x(t) = (x0 + (v0 +
            // 19·x0)·t)·e^(−19t), and velocity is its derivative, so any frame length is stable.
            double offset = position - target;
            double impulse = velocity + 19 * offset;
            double decay = Math.exp(-19 * seconds);
            position = Math.clamp((float) (target + (offset + impulse * seconds) * decay), 0.0f, max);
            velocity = (float) ((velocity - 19 * impulse * seconds) * decay);
            // Once within 0.025 units and moving slower than 0.25, it snaps to the target so the
            // decaying tail ends.
            if (Math.abs(position - target) < .025f && Math.abs(velocity) < .25f) {
                position = target;
                velocity = 0.0f;
            }
        }

        public void clear() {
            position = target = velocity = 0.0f;
        }
    }
}
