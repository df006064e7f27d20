/*
 * Builds the credits screen as a scene2d Table: a back button on top, a scrolling content pane in
 * the middle and, when CrazyBelts.EULA_ACTIVE is set, a toggle button below. The constructor
 * prepares two scroll panes, one with logos and credit labels and one with the EULA text, and
 * setTable swaps which of them fills the middle row. update scrolls the credits pane a little per
 * call and wraps to the top, and resetScrollCredits rewinds it. dispose releases the skin that the
 * EULA pane loads.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.norradex.crazybelts.CrazyBelts;

public class Credits {
    private final CrazyBelts crazyBelts;
    private Skin skin;
    private Table table;
    private Group eulaGroup;
    private ScrollPane creditsScrollPane;
    private Button backButton;
    private BitmapFont eulaButtonFont;
    private Label eulaLabel;
    private ScrollPane eulaScrollPane;
    /**
     * False until the toggle is first pressed, so the credits pane is shown and the toggle reads
     * "EULA"; true means the EULA pane is shown.
     */
    private boolean eulaMode;


    public Credits(final CrazyBelts crazyBelts, BitmapFont creditsFont, Color creditsFontColor) {
        this.crazyBelts = crazyBelts;
        table = new Table();

        // Back Button

        final TextureAtlas common = crazyBelts.assetManager.get("data/common.atlas", TextureAtlas.class);
        TextureRegion menu_back_button = new TextureRegion(common.findRegion("menu_back_button"));
        TextureRegion menu_back_button_pressed = new TextureRegion(common.findRegion("menu_back_button_pressed"));
        backButton = new Button(new SpriteDrawable(new Sprite(menu_back_button)),
                new SpriteDrawable(new Sprite(menu_back_button_pressed)));
        backButton.addListener(new ChangeListener()
        {
            @Override
            public void changed (ChangeEvent event, Actor actor)
            {
                crazyBelts.audioManager.playSound("button_click");
                // Only plays the click and hands control to configScreen.turnCredits; the scroll
                // position is not reset here.
                crazyBelts.configScreen.turnCredits();
            }
        });
        backButton.addListener(new ButtonHoverListener(backButton));

        // Group of EULA button

        eulaGroup = new Group();

        // EULA Button
        TextureRegion menu_eula_button = new TextureRegion(common.findRegion("menu_box_brown"));
        TextureRegion menu_eula_button_pressed = new TextureRegion(common.findRegion("menu_box_green"));
        final Button eulaButton = new Button(new SpriteDrawable(new Sprite(menu_eula_button)),
                new SpriteDrawable(new Sprite(menu_eula_button_pressed)));
        eulaButton.addListener(new ChangeListener()
        {
            @Override
            public void changed (ChangeEvent event, Actor actor)
            {
                crazyBelts.audioManager.playSound("button_click");
                eulaMode = !eulaMode;

                // The listener runs only on a click, after the constructor has assigned
                // eulaButtonFont and eulaLabel below. In EULA mode the toggle shows the localized
                // "Credits" text, centered using a GlyphLayout measure because the label's own
                // width was set from "EULA" when it was created.
                if(eulaMode) {
                    eulaLabel.setText(crazyBelts.languageManager.getString("Credits"));
                    eulaLabel.setX(eulaGroup.getWidth() * 0.5f - new GlyphLayout(eulaButtonFont,
                            crazyBelts.languageManager.getString("Credits")).width * 0.5f);
                    setTable(eulaScrollPane);
                } else {

                    eulaLabel.setText("EULA");
                    eulaLabel.setX(eulaGroup.getWidth() * 0.5f - eulaLabel.getWidth() * 0.5f);
                    setTable(creditsScrollPane);
                }
            }
        });
        eulaButton.addListener(new ButtonHoverListener(eulaButton));

        // EULA Button Text
        eulaButtonFont = crazyBelts.janda72;
        Label.LabelStyle eulaLabelStyle = new Label.LabelStyle(eulaButtonFont, new Color(Color.ORANGE));
        eulaLabel = new Label("EULA", eulaLabelStyle);
        eulaLabel.setTouchable(Touchable.disabled);

        // Width is the localized "Credits" text plus 30, so a text measured at 200 gives a
        // 230-wide button; the height follows the label.
        eulaButton.setSize(new GlyphLayout(eulaButtonFont, crazyBelts.languageManager.getString("Credits")).width + 30f,
                eulaLabel.getHeight());

        // Centered horizontally in the button and lifted 5 from its bottom edge.
        eulaLabel.setPosition(eulaButton.getWidth() * 0.5f - eulaLabel.getWidth() * 0.5f, 5);

        eulaGroup.setSize(eulaButton.getWidth(), eulaButton.getHeight());
        eulaGroup.addActor(eulaButton);
        eulaGroup.addActor(eulaLabel);

        // Credits Text

        Label.LabelStyle creditsStyle = new Label.LabelStyle(creditsFont, creditsFontColor);

        Label creditsText[] = {
                new Label("a Northwind Studio game", creditsStyle),
                new Label("Lead Developer\nAlex Rivera", creditsStyle),
                new Label("Game Designers\nJordan Blake\nSam Porter", creditsStyle),
                new Label("Graphic Design\nChris Dalton\nRobin Hale\nTaylor Quinn", creditsStyle),
                new Label("Marketing and PR\nMorgan Ellis", creditsStyle),
                new Label("Sound FX and Composer\nCasey Brooks", creditsStyle),
                new Label("published by", creditsStyle)
        };
        for(int i = 0; i < creditsText.length; i++)
            creditsText[i].setAlignment(Align.center);

        final TextureAtlas splash = crazyBelts.assetManager.get("data/splash.atlas", TextureAtlas.class);
        final TextureAtlas main_menu = crazyBelts.assetManager.get("data/main_menu.atlas", TextureAtlas.class);

        Image jemchicomacLogo = new Image(splash.findRegion("logo"));
        Image norradexLogo = new Image(splash.findRegion("norradex"));
        Image gameLogo = new Image(main_menu.findRegion("menu_title"));

        final Table creditsTable = new Table();

        // Puts 1000 units of empty rows above the first logo in the scrolled table.
        addSpace(creditsTable, 1000f);
        creditsTable.add(jemchicomacLogo);
        addSpace(creditsTable, 10f);
        creditsTable.add(creditsText[0]);
        addSpace(creditsTable, 50f);
        creditsTable.add(gameLogo);
        addSpace(creditsTable, 50f);

        // Only the middle labels, indices 1 to length-2 (1 to 5 for seven labels), each get a 75
        // spacer; the first and last labels are placed around them with their own spacing.
        for(int i = 1; i < (creditsText.length) - 1; i++)
        {
            creditsTable.add(creditsText[i]);
            addSpace(creditsTable, 75f);
        }

        creditsTable.add(creditsText[creditsText.length - 1]);

        addSpace(creditsTable, 20f);
        Group norradexGroup = new Group();
        norradexGroup.setSize(norradexLogo.getWidth(), norradexLogo.getHeight() + 1200f);
        // scene2d y grows upward, so this pins the logo to the top of its group and leaves 1200
        // units of empty space below it at the end of the scroll.
        norradexLogo.setY(norradexGroup.getHeight() - norradexLogo.getHeight());
        norradexGroup.addActor(norradexLogo);

        creditsTable.add(norradexGroup);

        creditsScrollPane = new ScrollPane(creditsTable);

        // EULA Table

        final Label eulaTextLabel = new Label(crazyBelts.eulaText, creditsStyle);
        eulaTextLabel.setAlignment(Align.center);
        Table eulaTable = new Table();
        // The width is the text width plus 40, and the scroll pane below copies it; the skin
        // supplies the scroll bar styles.
        eulaTable.setWidth(eulaTextLabel.getWidth() + 40f);
        eulaTable.center().add(eulaTextLabel).center().expand().fill();
        skin = new Skin(Gdx.files.internal("data/uiskin.json"));
        eulaScrollPane = new ScrollPane(eulaTable, skin);
        eulaScrollPane.setWidth(eulaTable.getWidth());
        // Starts scrolled halfway across; the scroll bars sit at the bottom and right, over the
        // content, and never fade.
        eulaScrollPane.setScrollX(eulaTable.getWidth() * 0.5f);
        eulaScrollPane.setScrollBarPositions(true, true);
        eulaScrollPane.setScrollbarsOnTop(true);
        eulaScrollPane.setFadeScrollBars(false);

        // Set default table
        setTable(creditsScrollPane);
    }

    /**
     * Rebuilds the whole table on each call: clear drops the previous rows, then the back button,
     * the given pane and, if EULA_ACTIVE, the toggle group are re-added in that order, each on its
     * own row.
     */
    private void setTable(Actor actor) {
        table.clear();
        table.top().left().add(backButton).left().expandX().padTop(10f);
        table.row();
        table.center().add(actor).center().fill();
        if(CrazyBelts.EULA_ACTIVE) {
            table.row();
            table.center().bottom().add(eulaGroup).padTop(10f);
        }
    }

    /**
     * Adds an empty 50-wide group of the given height on a row of its own; the row calls before
     * and after keep it from sharing a row with neighbouring cells.
     */
    private void addSpace(Table spaceTable, float height){
        spaceTable.row();
        Group space = new Group();
        space.setSize(50f,height);
        spaceTable.add(space);
        spaceTable.row();
    }

    public Table getTable() {
        return table;
    }

    public void resetScrollCredits() {
        creditsScrollPane.setScrollPercentY(0.0f);
    }

    public void update(float delta) {
        // The step is a fixed 0.001 of the scroll range per call and delta is not read, so about
        // 1000 calls run from top to bottom; at 1 or beyond, it jumps back to 0.
        if(creditsScrollPane.getScrollPercentY() < 1f) {
            creditsScrollPane.setScrollPercentY(creditsScrollPane.getScrollPercentY() + 0.001f);
        } else {
            resetScrollCredits();
        }
    }
    public void dispose() {
        // Only the skin is released here; the atlases and fonts are obtained elsewhere.
        skin.dispose();
    }
}
