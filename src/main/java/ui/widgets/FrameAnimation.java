package ui.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

// Draws the texture cropped horizontally to the fraction given by how far
// the actor has been moved from its start position, like a progress bar.
public class FrameAnimation extends Actor {
    public float startX, startY;
    Texture texture;
    public float frameWidth;
    int  regionX, regionY;
    public float currentX , currentY;
    public float visibleWidth;
    int srcWidth, srcHeight;
    public float visibleHeight;
    public float frameHeight;
    public float cachedRotation;
    public float cachedScaleX;
    public float cachedScaleY;
    float progress;

    /**
     * The start point is stored in startX and startY. updateFrame then sees zero offset, giving
     * progress 0 and nothing visible.
     */
    public FrameAnimation(Group screen, Texture tex, float currentX, float currentY, float frameWidth, float frameHeight) {
        this.texture = tex;
        this.currentX = currentX;
        this.currentY = currentY;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.startX = currentX;
        this.startY = currentY;

        tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        screen.addActor(this);
        setScale(1.0f);
        setRotation(0.0f);
        setSize(frameWidth, frameHeight);
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        srcWidth = 0;
        srcHeight = tex.getHeight();
        visibleWidth = 0.0f;
        visibleHeight = frameHeight;
        // compute the visible part for the start position
        updateFrame();
        setPosition(currentX, currentY);
        setSize(frameWidth, frameHeight);
    }

    /**
     * frameWidth must be nonzero. Worked example: frameWidth 200 and currentX 50 past startX give
     * progress 0.25 and visibleWidth 50. Progress is capped at 1.
     */
    private void updateFrame() {
        progress = (currentX - startX) / frameWidth;
        if (progress >= 1.0f) {
            srcWidth = texture.getWidth();
            progress = 1.0f;
        } else {
            srcWidth = (int) (texture.getWidth() * progress);
        }
        visibleWidth = progress * frameWidth;
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    @Override
    public void act(float delta) {
        // Cache the transform values and recompute the visible part.
        super.act(delta);

        this.cachedRotation = getRotation();
        this.cachedScaleX = getScaleX();
        this.cachedScaleY = getScaleY();
        updateFrame();
    }

    /**
     * posX is an offset from startX, while posY is absolute.
     */
    public void placeAt(float posX, float posY) {
        currentX = startX + posX;
        this.setPosition(currentX, posY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draw only the visible part of the texture at the start position.
        batch.draw(this.texture,
                startX, startY, this.frameWidth / 2.0f, this.frameHeight / 2.0f,
                visibleWidth, visibleHeight,
                cachedScaleX, cachedScaleY, cachedRotation,
                regionX, regionY, srcWidth, srcHeight, false, false);
    }

}
