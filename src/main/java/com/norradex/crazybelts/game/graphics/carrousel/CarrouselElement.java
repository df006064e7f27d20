package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.SpritePlus;

/**
 * One element of a HorizontalCarrousel: a sprite, optional overlay sprites and extra texts. All
 * positions are carrousel pixels. The sprite is scaled from its bottom-left corner, so its X/Y
 * and bounding rectangle are what hit tests see. Overlays and texts are placed at fractions of the
 * element's drawn size.
 */
public class CarrouselElement {
   private final float interpolationSpeed = 10f;

   private final HorizontalCarrousel owner;
   public SpritePlus sprite;
   private final Color spriteColor;

   private final SpritePlus[] extraSprites;
   private final Vector2[] extraPositions;
   private final Color[] extraColors;

   private final Array<ExtraText> extraTexts = new Array<ExtraText>();

   public float minScale;
   private float selectedScale;

   private final Vector2 position = new Vector2();
   private float scale = 1;
   private final Vector2 targetPosition = new Vector2();
   private float targetScale = 1;

   /** The rectangle this element takes while selected, set when it is placed as selected. */
   private final Vector2 selectedPosition = new Vector2();
   private final Vector2 selectedSize = new Vector2();

   private boolean interpolating;
   private boolean toSelected;
   /** False until the first placement after creation or reset(), which then snaps. */
   private boolean located;

   private final Color tint = new Color(), lastFontColor = new Color();

   public CarrouselElement (HorizontalCarrousel owner, SpritePlus sprite, Vector2 size, float selectedPercentage, float restPercentage, SpritePlus[] extraSprites) {
      this.owner = owner;
      this.sprite = sprite;
      sprite.setOrigin(0, 0);
      // Kept to multiply with the tint, as locked elements may come already coloured.
      spriteColor = new Color(sprite.getColor());

      this.extraSprites = extraSprites;
      int n = extraSprites == null ? 0 : extraSprites.length;
      extraPositions = new Vector2[n];
      extraColors = new Color[n];
      for (int i = 0; i < n; i++) {
         // The overlay's position holds its offset as a fraction of the element's size.
         extraPositions[i] = extraSprites[i].getPos();
         extraColors[i] = new Color(extraSprites[i].getColor());
         extraSprites[i].setOrigin(0, 0);
      }

      setScales(size, selectedPercentage, restPercentage);
   }

   public void reset () {
      located = false;
      interpolating = false;
   }

   /**
    * Selected elements take selectedPercentage and the others restPercentage of the carrousel's
    * height, shrunk if needed so they also fit its width.
    */
   public void setScales (Vector2 size, float selectedPercentage, float restPercentage) {
      selectedScale = Math.min(size.y * selectedPercentage / sprite.getHeight(), size.x * selectedPercentage / sprite.getWidth());
      minScale = Math.min(size.y * restPercentage / sprite.getHeight(), size.x * restPercentage / sprite.getWidth());
   }

   public void update (float dt) {
      if (interpolating) {
         float alpha = Math.min(1f, interpolationSpeed * dt);
         position.lerp(targetPosition, alpha);
         scale += (targetScale - scale) * alpha;

         // Close enough: snap, and tell the owner once the selected element has arrived.
         if (position.dst(targetPosition) < 1f && Math.abs(targetScale - scale) < 0.005f) {
            position.set(targetPosition);
            scale = targetScale;
            interpolating = false;
            if (toSelected) owner.elementLocated();
         }
         apply();
      }
   }

   private void apply () {
      sprite.setPos(position);
      sprite.setScale(scale);
   }

   private void setTarget (float x, float y, float s, boolean selected, boolean interpolate) {
      targetPosition.set(x, y);
      targetScale = s;
      toSelected = selected;
      if (interpolate && located) {
         interpolating = true;
      } else {
         position.set(targetPosition);
         scale = targetScale;
         interpolating = false;
         located = true;
         apply();
      }
   }

   // -------------------------------- Selected ---------------------------------

   /**
    * Centres the element in the carrousel area above the strip the arrows take at its bottom.
    */
   public void locateAsSelected (Vector2 pos, Vector2 size, float arrowHeight) {
      placeAsSelected(pos, size, arrowHeight, false);
   }

   public void interpolateToSelected (Vector2 pos, Vector2 size, float arrowHeight) {
      placeAsSelected(pos, size, arrowHeight, true);
   }

   private void placeAsSelected (Vector2 pos, Vector2 size, float arrowHeight, boolean interpolate) {
      selectedSize.set(sprite.getWidth() * selectedScale, sprite.getHeight() * selectedScale);
      selectedPosition.set(pos.x + (size.x - selectedSize.x) * 0.5f, pos.y + arrowHeight + (size.y - arrowHeight - selectedSize.y) * 0.5f);
      setTarget(selectedPosition.x, selectedPosition.y, selectedScale, true, interpolate);
   }

   public float getSelectedX () {
      return selectedPosition.x;
   }

   public float getSelectedY () {
      return selectedPosition.y;
   }

   public float getSelectedWidth () {
      return selectedSize.x;
   }

   public float getSelectedHeight () {
      return selectedSize.y;
   }

   // ---------------------------------- Left -----------------------------------

   /**
    * Places the element spacing pixels left of lastX, vertically centred on centerY.
    */
   public void locateAsLeft (float lastX, float spacing, float centerY, Color backColor) {
      setTarget(lastX - spacing - sprite.getWidth() * minScale, centerY - sprite.getHeight() * minScale * 0.5f, minScale, false, false);
   }

   public void interpolateToLeft (float lastX, float spacing, float centerY, Color backColor) {
      setTarget(lastX - spacing - sprite.getWidth() * minScale, centerY - sprite.getHeight() * minScale * 0.5f, minScale, false, true);
   }

   /** The left edge of the element's place, where the next element to the left ends. */
   public float getLeftLastX () {
      return targetPosition.x;
   }

   // ---------------------------------- Right ----------------------------------

   public void locateAsRight (float lastX, float spacing, float centerY, Color backColor) {
      setTarget(lastX + spacing, centerY - sprite.getHeight() * minScale * 0.5f, minScale, false, false);
   }

   public void interpolateToRight (float lastX, float spacing, float centerY, Color backColor) {
      setTarget(lastX + spacing, centerY - sprite.getHeight() * minScale * 0.5f, minScale, false, true);
   }

   /** The right edge of the element's place, where the next element to the right starts. */
   public float getRightLastX () {
      return targetPosition.x + sprite.getWidth() * minScale;
   }

   // ---------------------------------- Draw -----------------------------------

   /**
    * The batch must be begun. Elements other than the selected one are tinted with backColor.
    */
   public void draw (SpriteBatch batch, boolean selected, Color backColor) {
      float width = sprite.getWidth() * scale, height = sprite.getHeight() * scale;

      tint.set(spriteColor);
      if (!selected) tint.mul(backColor);
      sprite.setColor(tint);
      sprite.draw(batch);

      for (int i = 0; i < extraPositions.length; i++) {
         tint.set(extraColors[i]);
         if (!selected) tint.mul(backColor);
         extraSprites[i].setColor(tint);
         extraSprites[i].setScale(scale);
         extraSprites[i].setPos(position.x + extraPositions[i].x * width, position.y + extraPositions[i].y * height);
         extraSprites[i].draw(batch);
      }

      for (ExtraText extra : extraTexts) {
         // The fonts are shared, so their colour and scale are put back after drawing. Texts
         // keep their scale relative to the element, as given for the selected size.
         lastFontColor.set(extra.font.getColor());
         float lastScaleX = extra.font.getScaleX(), lastScaleY = extra.font.getScaleY();
         tint.set(extra.color);
         if (!selected) tint.mul(backColor);
         extra.font.setColor(tint);
         extra.font.getData().setScale(extra.scale * scale / selectedScale);
         extra.font.draw(batch, extra.text, position.x + extra.posPercentage.x * width, position.y + extra.posPercentage.y * height);
         extra.font.setColor(lastFontColor);
         extra.font.getData().setScale(lastScaleX, lastScaleY);
      }
   }

   // ------------------------------- Extra texts -------------------------------

   /**
    * Adds a text whose top-left corner sits at posPercentage of the element's size.
    */
   public void addExtraText (BitmapFont font, String text, Vector2 posPercentage, Color color, float scale) {
      extraTexts.add(new ExtraText(font, text, posPercentage, color, scale));
   }

   public void clearExtraTexts () {
      extraTexts.clear();
   }

   private static class ExtraText {
      final BitmapFont font;
      final String text;
      final Vector2 posPercentage;
      final Color color;
      final float scale;

      ExtraText (BitmapFont font, String text, Vector2 posPercentage, Color color, float scale) {
         this.font = font;
         this.text = text;
         this.posPercentage = posPercentage;
         this.color = color;
         this.scale = scale;
      }
   }
}
