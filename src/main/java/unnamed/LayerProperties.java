/*
 * Declares the operations a drawing layer exposes: size and position, scale, rotation,
 * translation, alpha, shadow colours, camera distance, blend and render-effect modes, outline and
 * clipping. It also covers recording drawing commands and drawing them into a canvas.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Outline;

public interface LayerProperties {

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * constant.
     */
    public static final MapStyleHelper helper = MapStyleHelper.policyStep9;

    void setSize(long size);

    void setScaleX(float scaleX);

    Matrix getMatrix();

    void setPosition(int x, int y, long size);

    float getScaleX();

    void setCameraDistance(float distance);

    float getScaleY();

    /**
     * Implementations that don't override this report that clipping is on.
     */
    default boolean isClipping() {
        return true;
    }

    float getTranslationY();

    float getShadowElevation();

    int getAmbientShadowColor();

    void setAmbientShadowColor(long color);

    long getSpotShadowColor();

    float getAlpha();

    void discardDisplayList();

    void setRotationZ(float rotationZ);

    float getRotationZ();

    void setAlpha(float alpha);

    float getRotationX();

    void reset();

    void invalidate();

    long getSize();

    void setSpotShadowColor(long color);

    void setOutline(Outline outline, long size);

    void clearOutline();

    void setRotationX(float rotationX);

    void setBlendMode(int blendMode);

    float getScaleXAlpha();

    void startRecording();

    float getCameraDistance();

    void endRecording();

    void drawInto(DrawCanvas canvas);

    void setClip(boolean clip);

    int getBlendMode();

    float getTranslationX();

    void recordDrawing(DensityInfo density, LayoutDirection layoutDirection, LayerHandle layer, RecordBlock block);

    CanvasHolder getCanvasHolder();

    void setRenderEffectMode(int mode);

    void clearRenderEffect();
}
