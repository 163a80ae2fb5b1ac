package ui.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import bingo.BingoGame;

/**
 * An image for one board cell, holding its row, column and number as bytes (range -128 to 127).
 */
public class BingoBall extends Image {
    public byte row;
    public boolean selected;
    public byte column;
    public Container<Label> numberLabel;
    public byte number;

    public BingoBall(Group parent, Texture texture, byte row, byte column, byte number, float posX, float posY, float width, float height, float scale, Touchable touchable) {
        super(texture);
        // Cell coordinates and the ball's number.
        this.row = row;
        this.column = column;
        this.number = number;
        setPosition(posX, posY);
        setSize(width, height);
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        setScale(scale);
        setTouchable(touchable);
        parent.addActor(this);
        // Number label drawn over the ball.
        this.numberLabel = WidgetFactory.newNamedContainerLabel(parent, number + "", BingoGame.fontXLarge, Color.WHITE, getX() + (getWidth() * 0.3f), getY() + (getHeight() * 0.5f), 0.05f * BingoGame.worldWidth, true, Touchable.disabled, false, Align.top, "");
    }

    public void setLabelColor(Color color) {
        // Tints the number label.
        this.numberLabel.getActor().setColor(color);
    }
}
