package com.vk.stream.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.orhanobut.logger.Logger;

import org.rajawali3d.cameras.OrthographicCamera;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.renderer.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * GLES version of the flying hearts and stickers, drawn on a transparent surface that renders on
 * demand. emitHeart only queues the sprite; the render thread builds it, moves it up from the
 * bottom centre with a sideways drift like Fly9, shrinks it away at the end and removes it. Frames
 * are requested only while sprites are in flight.
 */
public class HeartsRenderer extends Renderer implements HeartsProvider {

    public static final String TAG = "HEART";

    private final List<Emission> mPending = new ArrayList<>();
    private final List<Sprite> mSprites = new ArrayList<>();
    /**
     * One material per heart or sticker id, so a bitmap is uploaded once.
     */
    private final Map<Integer, Material> mMaterials = new HashMap<>();
    private final Random mRandom = new Random();

    public HeartsRenderer(Context context) {
        super(context);
    }

    @Override
    protected void initScene() {
        // Transparent background: only the sprites are drawn over the content below.
        getCurrentScene().setBackgroundColor(0x00000000);
        // The orthographic camera shows y from -1 to 1 and x from -aspect to aspect, so one pixel
        // is 2 / viewport height world units.
        OrthographicCamera camera = new OrthographicCamera();
        camera.setPosition(0, 0, 10);
        camera.setLookAt(0, 0, 0);
        camera.enableLookAt();
        getCurrentScene().replaceAndSwitchCamera(camera, 0);
    }

    /**
     * Called on the main thread. The heart is built on the render thread at the next frame.
     */
    @Override
    public void emitHeart(Bitmap bitmap, int width, int height, boolean self, int id) {
        if (bitmap == null) {
            return;
        }
        synchronized (mPending) {
            mPending.add(new Emission(bitmap, width, height, id));
        }
        if (mSurface != null) {
            mSurface.requestRenderUpdate();
        }
    }

    @Override
    protected void onRender(long ellapsedRealtime, double deltaTime) {
        long now = System.currentTimeMillis();
        addPending(now);
        moveSprites(now);
        super.onRender(ellapsedRealtime, deltaTime);
        // Keeps drawing while anything flies; the surface renders only when asked.
        if (!mSprites.isEmpty() && mSurface != null) {
            mSurface.requestRenderUpdate();
        }
    }

    private void addPending(long now) {
        List<Emission> emissions;
        synchronized (mPending) {
            if (mPending.isEmpty()) {
                return;
            }
            emissions = new ArrayList<>(mPending);
            mPending.clear();
        }
        int viewportHeight = getViewportHeight();
        int viewportWidth = getViewportWidth();
        if (viewportHeight <= 0 || viewportWidth <= 0) {
            return;
        }
        double unit = 2.0 / viewportHeight;
        double aspect = (double) viewportWidth / viewportHeight;
        for (Emission emission : emissions) {
            Material material = getMaterial(emission);
            if (material == null) {
                continue;
            }
            double w = emission.width * unit;
            double h = emission.height * unit;
            Plane plane = new Plane((float) w, (float) h, 1, 1);
            plane.setMaterial(material);
            plane.setTransparent(true);
            plane.setDoubleSided(true);

            Sprite sprite = new Sprite();
            sprite.plane = plane;
            sprite.started = now;
            sprite.duration = 1500 + mRandom.nextInt(1000);
            sprite.startY = -1.0 + h / 2;
            // Rises 70 to 100 percent of the height, less its own size.
            sprite.rise = 2.0 * (0.7 + 0.3 * mRandom.nextDouble()) - h;
            // Drifts up to a quarter of the width to either side.
            sprite.drift = (mRandom.nextDouble() - 0.5) * aspect;
            plane.setPosition(0, sprite.startY, 0);
            getCurrentScene().addChild(plane);
            mSprites.add(sprite);
        }
    }

    private Material getMaterial(Emission emission) {
        Material material = mMaterials.get(emission.id);
        if (material == null) {
            material = new Material();
            material.setColorInfluence(0);
            try {
                material.addTexture(new Texture("heart" + emission.id, emission.bitmap));
            } catch (ATexture.TextureException e) {
                Logger.t(TAG).e(e, "heart texture");
                return null;
            }
            mMaterials.put(emission.id, material);
        }
        return material;
    }

    private void moveSprites(long now) {
        Iterator<Sprite> iterator = mSprites.iterator();
        while (iterator.hasNext()) {
            Sprite sprite = iterator.next();
            float t = (float) (now - sprite.started) / sprite.duration;
            if (t >= 1f) {
                getCurrentScene().removeChild(sprite.plane);
                iterator.remove();
                continue;
            }
            // Decelerating rise: fast at first, slowing towards the top.
            double eased = 1.0 - (1.0 - t) * (1.0 - t);
            sprite.plane.setPosition(sprite.drift * eased, sprite.startY + sprite.rise * eased, 0);
            // Full size for the first 70 percent, then shrinks to nothing.
            double scale = t < 0.7f ? 1.0 : (1.0 - t) / 0.3;
            sprite.plane.setScale(scale);
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    /**
     * The surface shows hearts only; touches are not handled.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    private static class Emission {
        final Bitmap bitmap;
        final int width;
        final int height;
        final int id;

        Emission(Bitmap bitmap, int width, int height, int id) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
            this.id = id;
        }
    }

    private static class Sprite {
        Plane plane;
        long started;
        int duration;
        double startY;
        double rise;
        double drift;
    }
}
