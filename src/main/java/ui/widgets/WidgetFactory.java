/*
 * Builds scene2d actors for the caller's screens and returns them already attached to the given
 * parent group. Textures come through loadTexture from an AssetManager, and fonts are read from
 * internal files by loadFont. Each image and label builder sets size before origin, so the origin
 * sits at the actor's center. It then applies scale, visibility, touchability and an optional tint
 * or name. The container label wraps its label in a transformable Container, which BingoBall uses
 * to place a number over each ball.
 */
package ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

// Creates images and labels, configures them and adds them to a group.
public class WidgetFactory {

    // Shared helper: loads a texture from the asset manager and applies linear filtering.
    public static Texture loadTexture(String path, AssetManager assets) {
        // AssetManager.get only returns assets that have already finished loading, so the path
        // must be queued and loaded beforehand. Every caller asking for the same path gets the
        // same Texture instance, so the filter set below applies to all of them.
        Texture texture = assets.get(path, Texture.class);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    /**
     * Each call reads the file and builds a new BitmapFont, which the caller then owns and must
     * dispose.
     */
    public static BitmapFont loadFont(String path, float scale) {
        // Loads a bitmap font, scales it and enables linear filtering on its texture.
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        // The scale is stored on the font data, so it affects every Label created with this font,
        // not just one.
        font.getData().setScale(scale, scale);
        // Linear filtering keeps scaled glyphs smooth rather than blocky, and is set on the font's
        // first page texture.
        font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return font;
    }

    // Creates image with common transform/touch/visibility setup.
    public static Image newImage(Group parent, String imagePath, float posX, float posY, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {
        Image image = new Image(loadTexture(imagePath, assets));
        image.setPosition(posX, posY);
        image.setSize(width, height);
        // The origin is computed from the size just set, so width 100 and height 40 give an origin
        // of (50, 20). Reversing these two steps would centre the origin on the texture's own
        // dimensions instead.
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        // Scale does not change width or height. It only stretches drawing about the origin, so
        // scale 2 grows the image outward from its center.
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The actor is added only after it is fully configured, and it is also returned so the
        // caller can keep a reference.
        parent.addActor(image);
        return image;
    }

    // Same as newScaledImage, but also sets the actor's name.
    public static Image newNamedImage(Group parent, String imagePath, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {
        Image image = new Image(loadTexture(imagePath, assets));
        image.setPosition(posX, posY);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // A name lets Group.findActor locate this image later without the caller holding a
        // reference to it.
        image.setName(name);
        parent.addActor(image);
        return image;

    }

    /**
     * The single scale value is applied equally to both axes.
     */
    public static Image newScaledImage(Group parent, String imagePath, float posX, float posY,
                                      float width, float height,
                                      float scale, boolean visible, Touchable touchable, AssetManager assets) {
        Image image = new Image(loadTexture(imagePath, assets));
        image.setPosition(posX, posY);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        parent.addActor(image);
        return image;
    }

    public static Image newNamedColoredImage(Group parent, String imagePath, Color color, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {
        Image image = new Image(loadTexture(imagePath, assets));
        image.setPosition(posX, posY);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The color multiplies the texture's pixels, so white leaves it unchanged and an alpha
        // below 1 fades it.
        image.setColor(color);
        image.setName(name);
        parent.addActor(image);
        return image;
    }

    // Variant with a tint color.
    public static Image newColoredImage(Group parent, String imagePath, Color color, float posX, float posY, float width, float height, float scale, boolean visible, Touchable touchable, AssetManager assets) {
        Image image = new Image(loadTexture(imagePath, assets));
        image.setPosition(posX, posY);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2.0f, image.getHeight() / 2.0f);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setColor(color);
        parent.addActor(image);
        return image;
    }

    // Creates text label with alignment/wrap/touch/visibility setup.
    public static Label newLabel(Group parent, String text, BitmapFont font, Color color, float posX, float posY, float width, float height, boolean visible, Touchable touchable, boolean word_wrap, int align) {
        // Each label gets its own LabelStyle, while the font object is shared with the caller.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(posX, posY);
        label.setSize(width, height);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        // Wrapping breaks lines at the width set above, so a zero width would put each word on its
        // own line.
        label.setWrap(word_wrap);
        label.setAlignment(align);
        parent.addActor(label);
        return label;
    }

    // Square label without wrapping.
    public static Label newSquareLabel(Group parent, String text, BitmapFont font, Color color, float posX, float posY, float height, int align, boolean visible, Touchable touchable) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(posX, posY);
        // The height is used for both dimensions, so the label is always square.
        label.setSize(height, height);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(align);
        parent.addActor(label);
        return label;
    }

    /**
     * Unlike newSquareLabel, this variant lets the caller turn word wrap on.
     */
    public static Label newWrappedSquareLabel(Group parent, String text, BitmapFont font, Color color, float posX, float posY, float height, boolean visible, Touchable touchable, boolean word_wrap, int align) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(posX, posY);
        label.setSize(height, height);
        label.setOrigin(label.getWidth() / 2.0f, label.getHeight() / 2.0f);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(word_wrap);
        label.setAlignment(align);
        parent.addActor(label);
        return label;
    }
    public static Container<Label> newNamedContainerLabel(Group parent, String text, BitmapFont font, Color color, float posX, float posY,
                                                           float mainWidth, boolean visible, Touchable touchable, boolean word_wrap, int align, String name) {
        // Wraps the label in a transformable container.
        Label label = new Label(text, new Label.LabelStyle(font, color));
        Container<Label> container = new Container<>(label);
        // Without transform enabled, a Group ignores its own scale and rotation when drawing its
        // children. With it, scaling the container also scales the label.
        container.setTransform(true);
        container.setPosition(posX, posY);
        // The container is square, with mainWidth used for both width and height. BingoBall passes
        // five percent of the world width.
        container.setSize(mainWidth, mainWidth);
        container.setOrigin(container.getWidth() / 2.0f, container.getHeight() / 2.0f);
        container.setVisible(visible);
        container.setTouchable(touchable);
        label.setWrap(word_wrap);
        label.setAlignment(align);
        // The name is set on the label, not on the returned container.
        label.setName(name);
        parent.addActor(container);
        return container;
    }
}
