/*
 * Builds a button with a localized text label layered over it inside one Group, which is what
 * callers place on a stage. The main constructor picks the sprites, sizes the button and positions
 * the label's center at a fraction of the group's size; the shorter constructors fill the missing
 * arguments with null or false. The label text is looked up by key in languageManager, and
 * changeLanguage or setButtonTextKey repeats that lookup for the stored key.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;

public class CustomTextButton {
    private final CrazyBelts crazyBelts;
    private String buttonTextKey;
    private final Label label;
    private final Group group;

    public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String buttonName, String buttonPressedName, Vector2 buttonSize, BitmapFont font, Color fontColor, String buttonTextKey, Vector2 buttonTextPadding, Vector2 labelPosPercentage, ChangeListener changeListener, boolean fitText) {
        this.crazyBelts = crazyBelts;
        // Button Background
        Button button;

        // Select a  button that add two sprites: normal & pressed
        if (buttonPressedName != null){
            // With a pressed sprite the button swaps to it while held; otherwise the single sprite
            // is used in both states.
            button = new Button(new SpriteDrawable(atlas.createSprite(buttonName)),
                    new SpriteDrawable(atlas.createSprite(buttonPressedName)));
        } else {
            button = new Button(new SpriteDrawable(atlas.createSprite(buttonName)));
        }

        button.addListener(changeListener);
        button.addListener(new ButtonHoverListener(button));

        // Button Text
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, fontColor);
        this.buttonTextKey = buttonTextKey;
        label = new Label(this.crazyBelts.languageManager.getString(this.buttonTextKey), labelStyle);
        // Disabled so that touches pass through the label to the button beneath it.
        label.setTouchable(Touchable.disabled);
        label.setAlignment(Align.center);

        // Sizing order: fitText uses the label's size, otherwise buttonSize, otherwise the
        // sprite's own size, each plus twice the padding; buttonTextPadding is read in every
        // branch, so it must not be null. For example, padding (10, 5) and an 80 by 30 label give
        // a 100 by 40 button.
        if (fitText){
            button.setSize(buttonTextPadding.x * 2 + label.getWidth(), buttonTextPadding.y * 2 + label.getHeight());
        } else {
            if (buttonSize != null) {
                button.setSize(buttonTextPadding.x * 2 + buttonSize.x, buttonTextPadding.y * 2 + buttonSize.y);
            } else {
                button.setSize(buttonTextPadding.x * 2 + button.getWidth(), buttonTextPadding.y * 2 + button.getHeight());
            }
        }

        group = new Group();
        group.setSize(button.getWidth(), button.getHeight());

        // labelPosPercentage control the position of the text's center
        // null -> Center, 0,0 -> Start, 1,1 -> End...
        if (labelPosPercentage == null){
            labelPosPercentage = new Vector2(.5f, .5f);
        }
        // Places the label's center at the given fraction of the group's size; with a 100 by 40
        // group, fraction (0.5, 0.5) and an 80 by 30 label, the label lands at (10, 5).
        label.setPosition(group.getWidth() * labelPosPercentage.x - label.getWidth() * .5f, group.getHeight() * labelPosPercentage.y - label.getHeight() * .5f);
        // The button is added first so that the label draws on top of it.
        group.addActor(button);
        group.addActor(label);
    }

    /**
     * Keeps the pressed sprite and the fitText choice but leaves the size and label position at
     * their defaults.
     */
    public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String buttonName, String buttonPressedName, BitmapFont font, Color fontColor, String buttonTextKey, Vector2 buttonTextPadding, ChangeListener changeListener, boolean fitText){
        this(crazyBelts, atlas, buttonName, buttonPressedName, null, font, fontColor, buttonTextKey, buttonTextPadding, null, changeListener, fitText);
    }
    // Without buttonSize the sprite's own size is used
    public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String buttonName, BitmapFont font, Color fontColor, String buttonTextKey, Vector2 buttonTextPadding, ChangeListener changeListener){
        this(crazyBelts, atlas, buttonName, null, null, font, fontColor, buttonTextKey, buttonTextPadding, null, changeListener, false);
    }

    /**
     * One sprite for both states, the given size plus padding, and the label centered.
     */
    public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String buttonName, Vector2 buttonSize, BitmapFont font, Color fontColor, String buttonTextKey, Vector2 buttonTextPadding, ChangeListener changeListener){
        this(crazyBelts, atlas, buttonName, null, buttonSize, font, fontColor, buttonTextKey, buttonTextPadding, null, changeListener, false);
    }

    /**
     * The same as the previous constructor but with an explicit label position fraction.
     */
    public CustomTextButton(CrazyBelts crazyBelts, TextureAtlas atlas, String buttonName, Vector2 buttonSize, BitmapFont font, Color fontColor, String buttonTextKey, Vector2 buttonTextPadding, Vector2 labelPosPercentage, ChangeListener changeListener){
        this(crazyBelts, atlas, buttonName, null, buttonSize, font, fontColor, buttonTextKey, buttonTextPadding, labelPosPercentage, changeListener, false);
    }

    public void setButtonTextKey(String buttonTextKey) {
        this.buttonTextKey = buttonTextKey;
        changeLanguage();
    }

    public Group getGroup() {
        return group;
    }

    public void changeLanguage(){
        // Only the text changes; the label keeps the position computed in the constructor.
        label.setText(crazyBelts.languageManager.getString(buttonTextKey));
    }

    public void setVisible(boolean visible){
        group.setVisible(visible);
    }
}
