/*
 * Shows a horizontal row of elements: one selected element is laid out on its own, and its
 * neighbours are chained to its left and right. The user steps the selection with arrow buttons,
 * the Left and Right keys, or a horizontal swipe. Position and size are kept both as screen
 * fractions and as pixels, and an orthographic camera of its own maps world units to pixels. Input
 * handlers only change selectedElement and raise locateElements; update then clamps the index,
 * lays the elements out once and advances them, and draw renders the firstElement..lastElement
 * range found by that layout. A short tap on the selected element, a press on it while arrows are
 * shown, or Enter reports its index to the pressed callback.
 */
package com.norradex.crazybelts.game.graphics.carrousel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.norradex.crazybelts.game.graphics.PressedCarrouselCallback;
import com.norradex.crazybelts.game.graphics.SpritePlus;
import com.norradex.crazybelts.game.graphics.SpritePlusButton;
import com.norradex.crazybelts.game.graphics.SpritePlusButtonAction;
import com.norradex.support.ButtonCommonCallback;

public class HorizontalCarrousel {
   /**
    * Pending-layout flag. It starts true so the first update with elements lays them out, and it
    * is cleared only after update has run the three locate steps.
    */
   private boolean locateElements = true;

   /**
    * Arrow height as a fraction of the carousel height: for a carousel 200 px tall, each arrow is
    * scaled to 30 px.
    */
   private final float arrowPercentage = 0.15f;
   private Color backColor = new Color(0.6f, 0.6f, 0.6f, 1);

   /**
    * Scale fractions handed, together with size, to every element through its constructor and
    * setScales; the setters rescale all existing elements.
    */
   private float selectedPercentage = 0.90f;
   private float restPercentage = 0.60f;

   private boolean showArrows;
   private final SpritePlusButton rightArrow;
   private final SpritePlusButton leftArrow;

   private boolean visible = true;

   /**
    * Horizontal pixels the finger must move from where the touch began before a swipe steps the
    * selection.
    */
   private final int dragDeadZone = 5;
   /**
    * With zero, a swipe can step on the very first touched frame.
    */
   private final float timeElementsInterval = 0.0f;
   private float totalDragTime;
   /**
    * X of the touch when it began, set once per touch, so drag is measured from that point rather
    * than from the previous frame.
    */
   private float currentTouchX;
   private boolean currentTouchXSet;
   /**
    * Blocks further swipe steps during one touch until the finger lifts or elementLocated is
    * called.
    */
   private boolean elementMoving;

   private float totalTouchedTime;
   /**
    * Presses held for less than this many seconds count as taps.
    */
   private final float timeTouchedLimit = 0.14f;
   private boolean elementTouched;

   public boolean keysActive = true;

   private final Camera camera;

   private final PressedCarrouselCallback pressedCallback;
   private int selectedElement;
   private final float elementsSpacing;
   private final Array<CarrouselElement> elements;
   private Vector2 sizePercentage;
   private Vector2 size;

   private Vector2 posPercentage;
   private Vector2 pos;

   private ButtonCommonCallback buttonCallback;

   private boolean interpolation;

   /**
    * Index range of the side elements placed by the last non-interpolated layout, and the range
    * draw walks; interpolated layout sets them to the whole list.
    */
   private int firstElement;
   private int lastElement;

   /**
    * Latches so a held key or a held Enter acts once per press.
    */
   private boolean leftPressed, rightPressed, enterPressed;

   /**
    * posP and sizeP are fractions of the screen: on a screen 800 wide, posP.x 0.1 and sizeP.x 0.8
    * give pos.x 80 and size.x 640. The arrows are built and placed from these pixel values.
    */
   public HorizontalCarrousel (TextureAtlas common, Vector2 posP, Vector2 sizeP, int screenWidth, int screenHeight, boolean showArrows, float spacing, PressedCarrouselCallback pc, ButtonCommonCallback bc) {
      this.pressedCallback = pc;
      this.buttonCallback = bc;

      this.sizePercentage = sizeP;
      this.size = new Vector2(sizeP.x * screenWidth, sizeP.y * screenHeight);

      this.posPercentage = posP;
      this.pos = new Vector2(posP.x * screenWidth, posP.y * screenHeight);

      this.showArrows = showArrows;

      this.elementsSpacing = spacing;
      this.elements = new Array<CarrouselElement>();

      // The action only moves the index and marks a relayout; stepping past either end is clamped
      // later by avoidOutOfBounds in update.
      rightArrow = new SpritePlusButton(common, "menu_arrow", "menu_arrow_pressed", null, null, false, new SpritePlusButtonAction() {
         @Override
         public void action () {
            selectedElement++;
            locateElements = true;

            if (buttonCallback != null) {
               buttonCallback.action();
            }
         }
      });

      // Origin at the corner so scaling keeps the bottom-left in place, which lets setPos anchor
      // both arrows at pos.y.
      rightArrow.setOrigin(0, 0);
      rightArrow.setScale(size.y * arrowPercentage / rightArrow.getHeight());
      // Placed after scaling, since the bounding width grows with the scale, so the right arrow's
      // right edge meets pos.x + size.x.
      rightArrow.setPos(pos.x + size.x - rightArrow.sprite.getBoundingRectangle().width, pos.y);

      leftArrow = new SpritePlusButton(common, "menu_arrow", "menu_arrow_pressed", null, null, false, new SpritePlusButtonAction() {
         @Override
         public void action () {
            selectedElement--;
            locateElements = true;

            if (buttonCallback != null) {
               buttonCallback.action();
            }
         }
      });

      leftArrow.setOrigin(0, 0);
      leftArrow.setScale(size.y * arrowPercentage / leftArrow.getHeight());
      // Mirrored so the same region points the other way.
      leftArrow.flipX();
      leftArrow.setPos(pos.x, pos.y);

      // Centered at half the viewport so world coordinates run from 0 at the bottom-left up to the
      // screen size in pixels.
      camera = new OrthographicCamera(screenWidth, screenHeight);
      camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0);
      camera.update();
   }

   public void forceLocateElements () {
      this.locateElements = true;
   }

   /**
    * Clears the moving flag so a drag that is still held can step again; because drag stays
    * measured from the touch start, one long swipe can step several times.
    */
   public void elementLocated () {
      this.elementMoving = false;
   }

   public void resetElements () {
      for (CarrouselElement ce : elements) {
         ce.reset();
      }

      locateElements = true;
   }

   public void clearCarrousel () {
      elements.clear();
   }

   public CarrouselElement getLastElement () {
      return elements.get(elements.size - 1);
   }

   /**
    * Flips arrow mode. With arrows shown, swipes are ignored and a press on the selected element
    * counts on the frame it is touched.
    */
   public void turnArrowsVisible () {
      this.showArrows = !showArrows;
   }

   public Vector2 getPos () {
      return pos;
   }

   /**
    * Lays the elements out at once rather than waiting for update, so side elements take the new
    * color now; getSelectedElement is read, so at least one element is needed.
    */
   public void setBackColor (Color c) {
      this.backColor.set(c);
      locateSelectedElement();
      locateLeftElements();
      locateRightElements();
   }

   public Color getBackColor () {
      return this.backColor;
   }

   public Camera getCamera () {
      return this.camera;
   }

   public CarrouselElement getElement (int id) {
      return elements.get(id);
   }

   public void setVisible (boolean v) {
      this.visible = v;
   }

   public boolean isVisible () {
      return this.visible;
   }

   /**
    * Becoming visible resets every element and forces a relayout.
    */
   public void turnVisible () {
      this.visible = (visible) ? false : true;
      if (visible) {
         resetElements();
      }
   }

   public void setSelectedPercentage (float p) {
      this.selectedPercentage = p;
      setElementsScales();
   }

   public float getSelectedElementPercentage () {
      return selectedPercentage;
   }

   public void setRestPercentage (float p) {
      this.restPercentage = p;
      setElementsScales();
   }

   public float getRestElementPercentage () {
      return restPercentage;
   }

   /**
    * The flag is raised inside the loop, so with no elements nothing is marked.
    */
   private void setElementsScales () {
      for (int i = 0; i < elements.size; i++) {
         elements.get(i).setScales(size, selectedPercentage, restPercentage);
         locateElements = true;
      }
   }

   public void setInterpolation (boolean v) {
      this.interpolation = v;
   }

   public boolean getInterpolation () {
      return this.interpolation;
   }

   /**
    * Returns the new element's index; removeElement later shifts the indices after it down by one.
    */
   public int addElement (SpritePlus selectedSprite, SpritePlus[] sprites) {
      elements.add(new CarrouselElement(this, selectedSprite, size, selectedPercentage, restPercentage, sprites));
      return elements.size - 1;
   }

   public void removeElement (int index) {
      elements.removeIndex(index);
      locateElements = true;
   }

   /**
    * Uses the camera viewport instead of the constructor's screen size, so after resize the
    * fraction maps to the new pixel size. The arrows are rescaled before the right one is placed
    * because its width depends on the scale.
    */
   public void setSize (Vector2 p) {
      this.sizePercentage = p;
      this.size = new Vector2(p.x * camera.viewportWidth, p.y * camera.viewportHeight);
      setElementsScales();

      rightArrow.setScale(size.y * arrowPercentage / rightArrow.getHeight());
      rightArrow.setPos(pos.x + size.x - rightArrow.sprite.getBoundingRectangle().width, pos.y);

      leftArrow.setScale(size.y * arrowPercentage / leftArrow.getHeight());
      leftArrow.setPos(pos.x, pos.y);
   }

   /**
    * The right arrow's placement reads size.x, so when both change, setSize must have run first.
    */
   public void setPos (Vector2 p) {
      this.posPercentage = p;
      this.pos = new Vector2(p.x * camera.viewportWidth, p.y * camera.viewportHeight);
      locateElements = true;

      rightArrow.setPos(pos.x + size.x - rightArrow.sprite.getBoundingRectangle().width, pos.y);
      leftArrow.setPos(pos.x, pos.y);
   }

   /**
    * Neither clamped nor laid out here: update clamps it, and a relayout happens only once
    * something raises locateElements.
    */
   public void setSelectedElement (int n) {
      this.selectedElement = n;
   }

   /**
    * Order matters. Input changes the index, avoidOutOfBounds clamps it before any locate step
    * reads elements at it, layout runs, elements advance, and then taps and Enter fire the
    * callback.
    */
   public void update (float dt, Vector2 touch) {
      if (!visible) {
         return;
      }

      if (showArrows) {
         controlArrows(touch);
      } else if (Gdx.input.isTouched()) {
         if (!currentTouchXSet) {
            currentTouchXSet = true;
            currentTouchX = Gdx.input.getX();
         }

         totalDragTime += dt;

         // Example: a touch starts at x 100. At x 108 drag is 8, which is past the dead zone and
         // positive, so the previous element is selected; at x 92 the next one is.
         float drag = Gdx.input.getX() - currentTouchX;

         if (!elementMoving && totalDragTime > timeElementsInterval) {
            if (Math.abs(drag) > dragDeadZone) {
               if (drag > 0) {
                  selectedElement--;
               } else {
                  selectedElement++;
               }

               locateElements = true;
               elementMoving = true;
               totalDragTime = 0;
            }
         }
      } else {
         currentTouchXSet = false;
         totalDragTime = 0;
      }

      avoidOutOfBounds();

      if (locateElements && elements.size > 0) {
         locateSelectedElement();
         locateLeftElements();
         locateRightElements();

         locateElements = false;
      }

      for (int i = 0; i < elements.size; i++) {
         elements.get(i).update(dt);
      }

      // Tap timing accumulates while the screen is held and is judged on the first frame after
      // release.
      if (Gdx.input.isTouched()) {
         totalTouchedTime += dt;
      } else {
         boolean hasTouchedTime = totalTouchedTime > 0;
         // True only on the first untouched frame after a press shorter than 0.14 s.
         // totalTouchedTime is zeroed just below, so elementTouched is back to false on the next
         // frame.
         boolean shortTouch = totalTouchedTime < timeTouchedLimit & hasTouchedTime;
         elementTouched = !elementMoving & shortTouch;
         // Cleared only after the tap check, so a swipe that stepped is not also a tap.
         elementMoving = false;

         totalTouchedTime = 0;
      }

      if (pressedCallback != null && elements.size > 0) {
         // Precedence groups this as (touch condition and the touch hits the selected sprite) or
         // (Enter down and not latched), so Enter fires wherever the touch is.
         if (((showArrows && Gdx.input.justTouched()) || (!showArrows && elementTouched)) && getSelectedElement().sprite.getCollision(touch) || (Gdx.input.isKeyPressed(Keys.ENTER) && !enterPressed)) {
            pressedCallback.pressed(selectedElement);
            enterPressed = true;
         }
      }

      // Cleared on any frame Enter is up, so enterPressed only suppresses repeats while Enter
      // stays held.
      if (!Gdx.input.isKeyPressed(Keys.ENTER)) {
         enterPressed = false;
      }
   }

   /**
    * For a non-empty list, keeps the index within 0..size-1.
    */
   private void avoidOutOfBounds () {
      if (selectedElement > elements.size - 1) {
         selectedElement = elements.size - 1;
      } else if (selectedElement < 0) {
         selectedElement = 0;
      }
   }

   /**
    * The left arrow's height is passed to the element, along with pos and size, for placing the
    * selected element.
    */
   private void locateSelectedElement () {
      if (interpolation) {
         getSelectedElement().interpolateToSelected(pos, size, leftArrow.sprite.getBoundingRectangle().height);
      } else {
         getSelectedElement().locateAsSelected(pos, size, leftArrow.sprite.getBoundingRectangle().height);
      }
   }

   /**
    * Each side element is chained leftwards from the previous one's left end and centered
    * vertically on the middle of the selected element.
    */
   private void locateLeftElements () {
      if (selectedElement > 0) {
         float lastX = getSelectedElement().getSelectedX();
         float width = 0;

         if (interpolation) {
            for (int i = selectedElement - 1; i > -1; i--) {
               elements.get(i).interpolateToLeft(lastX, elementsSpacing, getSelectedElement().getSelectedY() + 0.5f * getSelectedElement().getSelectedHeight(), backColor);
               lastX = elements.get(i).getLeftLastX();
            }

            // Interpolation moves every element, so all of them are drawn.
            firstElement = 0;
         } else {
            for (int i = selectedElement - 1; i > -1; i--) {
               width = elements.get(i).sprite.getWidth();

               // Stops before an element whose left edge at minimum scale would cross pos.x.
               // Example: lastX 200, width 100 and minScale 0.6 give 140, so the element is placed
               // when pos.x is 0.
               if (lastX - elements.get(i).minScale * width < pos.x) {
                  break;
               }

               elements.get(i).locateAsLeft(lastX, elementsSpacing, getSelectedElement().getSelectedY() + 0.5f * getSelectedElement().getSelectedHeight(), backColor);
               lastX = elements.get(i).getLeftLastX();
               firstElement = i;
            }
         }
      }
   }

   private void locateRightElements () {
      if (selectedElement + 1 < elements.size) {
         float lastX = getSelectedElement().getSelectedX() + getSelectedElement().getSelectedWidth();

         if (interpolation) {
            for (int i = selectedElement + 1; i < elements.size; i++) {
               elements.get(i).interpolateToRight(lastX, elementsSpacing, getSelectedElement().getSelectedY() + 0.5f * getSelectedElement().getSelectedHeight(), backColor);
               lastX = elements.get(i).getRightLastX();
            }

            lastElement = elements.size - 1;
         } else {
            for (int i = selectedElement + 1; i < elements.size; i++) {
               // Only the start point is checked, so the last placed element may reach past the
               // right edge.
               if (lastX > pos.x + size.x) {
                  break;
               }

               elements.get(i).locateAsRight(lastX, elementsSpacing, getSelectedElement().getSelectedY() + 0.5f * getSelectedElement().getSelectedHeight(), backColor);
               lastX = elements.get(i).getRightLastX();
               lastElement = i;
            }
         }
      }
   }

   public CarrouselElement getSelectedElement () {
      return elements.get(selectedElement);
   }

   public int getSelectedElementIndex () {
      return selectedElement;
   }

   public int getNumberOfElements () {
      return elements.size;
   }

   /**
    * Hides the arrow at either end so neither button nor key steps past it.
    */
   private void controlArrows (Vector2 touch) {
      leftArrow.visible = true;
      rightArrow.visible = true;

      if (selectedElement == 0) {
         leftArrow.visible = false;
      }

      if (selectedElement == elements.size - 1) {
         rightArrow.visible = false;
      }

      if (leftArrow.visible) {
         leftArrow.update(touch);
      }

      if (rightArrow.visible) {
         rightArrow.update(touch);
      }

      // Each key steps once per press; the latch resets only while keysActive is true.
      if (leftArrow.visible && keysActive && Gdx.input.isKeyPressed(Keys.LEFT) && !leftPressed) {
         selectedElement--;

         locateElements = true;

         if (buttonCallback != null) {
            buttonCallback.action();
         }

         leftPressed = true;
      }

      if (rightArrow.visible && keysActive && Gdx.input.isKeyPressed(Keys.RIGHT) && !rightPressed) {
         rightPressed = true;
         selectedElement++;

         locateElements = true;

         if (buttonCallback != null) {
            buttonCallback.action();
         }
      }

      if (keysActive && !Gdx.input.isKeyPressed(Keys.LEFT)) {
         leftPressed = false;
      }

      if (keysActive && !Gdx.input.isKeyPressed(Keys.RIGHT)) {
         rightPressed = false;
      }
   }

   public void draw (SpriteBatch batch) {
      if (!visible) {
         return;
      }

      // Copied because the batch keeps one matrix and setProjectionMatrix writes into it, so a
      // plain reference would read back the carousel camera's matrix.
      Matrix4 lastMatrix = batch.getProjectionMatrix().cpy();

      batch.setProjectionMatrix(camera.combined);

      if (elements.size > 0) {
         int index;

         // Side elements are drawn first and the selected one last, so it sits on top.
         if (selectedElement - 1 > -1) {
            for (index = selectedElement - 1; index > firstElement - 1; index--) {
               elements.get(index).draw(batch, false, backColor);
            }
         }

         if (selectedElement + 1 < elements.size) {
            for (index = selectedElement + 1; index < lastElement + 1; index++) {
               elements.get(index).draw(batch, false, backColor);
            }
         }

         getSelectedElement().draw(batch, true, backColor);
      }

      if (showArrows) {
         rightArrow.draw(batch);
         leftArrow.draw(batch);
      }

      // Restores the caller's projection.
      batch.setProjectionMatrix(lastMatrix);
   }

   public void resize (int width, int height) {
      camera.viewportWidth = width;
      camera.viewportHeight = height;

      camera.position.set(camera.viewportWidth * 0.5f, camera.viewportHeight * 0.5f, 0);
      camera.update();

      // setSize runs before setPos so that the right arrow is placed with the new size.
      setSize(sizePercentage);
      setPos(posPercentage);
   }

   /**
    * Only empties the list; the arrows and the camera get no dispose call here.
    */
   public void dispose () {
      elements.clear();
   }
}
