/*
 * Static one-call helpers around android.graphics.RenderNode, each forwarding to exactly one
 * RenderNode method. The reset and disable variants pass fixed values: 0 for translation and
 * rotations, and false for clipping, overlapping rendering and the compositing layer. create
 * builds a node named "graphicsLayer".
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RenderNode;

public abstract class RenderNodeKt {
    public static void disableClipToBounds(RenderNode node) {
        node.setClipToBounds(false);
    }

    public static void resetTranslationX(RenderNode node) {
        node.setTranslationX(0.0F);
    }

    public static void resetRotationY(RenderNode node) {
        node.setRotationY(0.0F);
    }

    public static void resetRotationZ(RenderNode node) {
        node.setRotationZ(0.0F);
    }

    public static RenderNode create() {
        return new RenderNode("graphicsLayer");
    }

    public static void setScaleX(RenderNode node, float value) {
        node.setScaleX(value);
    }

    public static void setAmbientShadowColor(RenderNode node, int value) {
        node.setAmbientShadowColor(value);
    }

    /**
     * The four ints are the left, top, right and bottom edges, not a width and height.
     */
    public static void setPosition(RenderNode node, int left, int top, int right, int bottom) {
        node.setPosition(left, top, right, bottom);
    }

    public static void setOutline(RenderNode node, Outline value) {
        node.setOutline(value);
    }

    /**
     * The paint is passed to setUseCompositingLayer together with true; disableCompositingLayer
     * passes its paint with false.
     */
    public static void enableCompositingLayer(RenderNode node, Paint value) {
        node.setUseCompositingLayer(true, value);
    }

    public static void enableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }

    public static void setPivotX(RenderNode node, float value) {
        node.setPivotX(value);
    }

    public static void setSpotShadowColor(RenderNode node, int value) {
        node.setSpotShadowColor(value);
    }

    public static void disableCompositingLayer(RenderNode node, Paint value) {
        node.setUseCompositingLayer(false, value);
    }

    public static void disableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(false);
    }

    public static void setPivotY(RenderNode node, float value) {
        node.setPivotY(value);
    }

    public static void resetRotationX(RenderNode node) {
        node.setRotationX(0.0F);
    }

    public static void setCameraDistance(RenderNode node, float value) {
        node.setCameraDistance(value);
    }

    /**
     * Drops any pivot set through setPivotX or setPivotY, after which RenderNode pivots on the
     * centre of its bounds.
     */
    public static void resetPivot(RenderNode node) {
        node.resetPivot();
    }

    public static void setElevation(RenderNode node, float value) {
        node.setElevation(value);
    }
}
