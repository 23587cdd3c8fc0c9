/*
 * Answers whether the effect render should run for the current frame.
 */
package app.effect;

/**
 * 是否进行滤镜效果
 */
public interface EffectCallback {
    boolean isEnabled();
}
