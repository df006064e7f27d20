package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Entität, die mit einem Spineobjekt gerendert wird.
 * <p>
 * Dies kapselt die komplexen libGDX Spine-Klassen mit einem leichtgewichtigen Interface für
 * das direkte arbeiten mit dem Spine-Objekt.</p>
 */
public class ActorSpine
{
    // Spine-Objekte
    protected SkeletonRenderer renderer;
    protected SkeletonJson json;
    protected SkeletonData skeletonData;
    protected Skeleton skeleton;
    protected AnimationStateData animations;
    protected AnimationState animation;
    protected Bone root;
    protected final TextureAtlas atlas;
    
    // Variables state
    protected String current_animation;
    public float total_time;
    
    // Überspringt den Renderprozess, wenn false
    public boolean visible = true;

    /**
     * The atlas has to be fetched before setSpine() runs, because SkeletonJson resolves
     * attachments against it. The atlas must already be loaded in the AssetManager, or get()
     * throws.
     */
    public ActorSpine(AssetManager assetManager, String skeleton_path, String atlas_path, Vector2 pos, Vector2 scale)
    {
        this.atlas = assetManager.get(atlas_path, TextureAtlas.class);
        setSpine(skeleton_path, pos, scale);
    }

    /**
     * Bereitet das Spine Objekt vor, indem es die atlas_file und skeleton_file setzt.
     * <p>
     * Notiz: Muss einmal vor allem anderen aufgerufen werden</p>
     *
     * @param skeleton_path Pfad zum Skeleton-File
     * @param pos           Position
     * @param scale         Scale
     */
    protected void setSpine(String skeleton_path, Vector2 pos, Vector2 scale)
    {
        // Order matters: the skeleton and animation data come from the JSON read through the
        // atlas, and the AnimationState needs the mix table built from that same data.
        renderer = new SkeletonRenderer();
        json = new SkeletonJson(atlas);
        skeletonData = json.readSkeletonData(Gdx.files.internal(skeleton_path));
        skeleton = new Skeleton(skeletonData);
        animations = new AnimationStateData(skeletonData);
        animation = new AnimationState(animations);
        this.root = skeleton.getRootBone();
        // A null scale means 1/1 and a null position means the origin, so both may be omitted.
        if(scale == null){
            this.root.setScaleX(1);
            this.root.setScaleY(1);
        } else {
            this.root.setScaleX(scale.x);
            this.root.setScaleY(scale.y);
        }
        if(pos == null){
            this.root.setX(0);
            this.root.setY(0);
        } else {
            this.root.setX(pos.x);
            this.root.setY(pos.y);
        }
        // The world transform is computed here so that a draw() before the first update() already
        // shows the placed and scaled pose.
        this.skeleton.updateWorldTransform();
    }


/* --- Animation --- */
    /**
     * Fügt Übergangsanimation zwischen der Animation from_animation und to_animation
     * mit einer Dauer von duration hinzu.
     *
     * @param from_animation Erste Animierte Animation
     * @param to_animation   Zweite Animierte Animation
     * @param duration       Zeit, die der Übergang dauert
     */
    public void addAnimation(String from_animation, String to_animation, float duration)
    {
        // The mix only applies when switching from from_animation to to_animation, not the other
        // way round. Both names are looked up in the skeleton data.
        animations.setMix(from_animation, to_animation, duration);
    }

    /**
     * Setzt die Animation auf new_animation_name und setzt die Animationszeit auf 0.0f
     *
     * @param new_animation_name     der gespeicherte Animationsname
     * @param loop      loopt Animation, wenn true
     * @param remember_as_last merkt sich die Animation als letzte Animation, wenn true
     */
    public void setAnimation(String new_animation_name, boolean loop, boolean remember_as_last)
    {
        // Nur wechseln, wenn sich die Animation ändert
        if (!new_animation_name.equals(current_animation))
        {
            // The time restarts at 0 on every change; remember_as_last only decides whether
            // last_animation is updated.
            total_time = 0;
            current_animation = new_animation_name;
            if (remember_as_last)
            {
                last_animation = current_animation;
            }
            animation.setAnimation(0, current_animation, loop);
        }
    }
    protected String last_animation;

    public String getCurrentAnimationName()
    {
        return current_animation;
    }

    /**
     * Überprüft, ob der Animationsname mit der übertragenen Text übereinstimmt
     *
     * @param animation_name Name der Animation
     * @return true wenn der Name übereinstimmt
     */
    public boolean isAnimation(String animation_name)
    {
        // Before the first setAnimation() this is false for every name, including null.
        return current_animation != null ? current_animation.equals(animation_name) : false;
    }

    /**
     * Nimmt animation_name und gibt deren Dauer als float zurück.
     *
     * @param animation_name Name der Animation
     * @return                Dauer der Animation animation_name
     */
    public float getAnimationDuration(String animation_name)
    {
        // For an unknown name findAnimation() yields null, so this throws.
        return skeletonData.findAnimation(animation_name).getDuration();
    }

    /**
     * Holt die verstrichene Zeit von der aktuellen Animation
     *
     * @return total_time's value
     */
    public float getTotalTime()
    {
        return total_time;
    }

    /**
     * Aktualisiert das Spineobjekt zu einem deltaTime's Wert
     *
     * @param deltaTime Delta Zeit der libgdx-Schleife
     * @return immer 0
     */
    public int update(float deltaTime)
    {
        // err is never changed, so callers always get 0.
        int err = 0;
        total_time += deltaTime;
        // apply() has to come before updateWorldTransform(), otherwise the bones render the
        // previous frame's pose.
        animation.getCurrent(0).setTrackTime(total_time);
        animation.update(deltaTime);
        animation.apply(skeleton);
        skeleton.updateWorldTransform();
        skeleton.update(deltaTime);
        return err;
    }

    /**
     * Rendered das Spine-Objekt.
     *
     * @param batch SpriteBatch
     */
    public void draw(SpriteBatch batch)
    {
        // visible only gates drawing. update() still advances the animation while hidden.
        if (visible)
        {
            renderer.draw(batch, skeleton);
        }
    }

    /* --- "Setter" & "Getter" --- */
    public void setFlipX(boolean flipx)
    {
        this.skeleton.setFlipX(flipx);
    }

    public void setFlipY(boolean flipy)
    {
        this.skeleton.setFlipY(flipy);
    }

    public boolean getFlipx()
    {
        return this.skeleton.getFlipX();
    }

    public boolean getFlipy()
    {
        return this.skeleton.getFlipY();
    }

    /**
     * Position, rotation and scale setters act on the root bone. They become visible after the
     * next update() recomputes the world transform.
     */
    public void setX(float x)
    {
        this.root.setX(x);
    }

    public void setY(float y)
    {
        this.root.setY(y);
    }

    public float getX()
    {
        return this.root.getX();
    }

    public float getY()
    {
        return this.root.getY();
    }

    public void addX(float addx)
    {
        this.root.setX(this.root.getX() + addx);
    }

    public void addY(float addy)
    {
        this.root.setY(this.root.getY() + addy);
    }

    public void setPos(float x, float y)//ex.setPos(tex.getX(), tex.getY())
    {
        this.root.setX(x);
        this.root.setY(y);
    }

    public void setPos(Vector2 pos)//ex.setPos(tex.pos)
    {
        this.root.setX(pos.x);
        this.root.setY(pos.y);
    }

    /**
     * This returns a new vector, so changing it does not move the actor.
     */
    public Vector2 getPos()
    {
        return new Vector2(this.root.getX(), this.root.getY());
    }

    public void addPos(float addx, float addy)//ex.addPos(tex.getX(), tex.getY())
    {
        this.root.setX(this.root.getX() + addx);
        this.root.setY(this.root.getY() + addy);
    }

    public void addPos(Vector2 addpos)//ex.addPos(tex.pos)
    {
        this.root.setX(this.root.getX() + addpos.x);
        this.root.setY(this.root.getY() + addpos.y);
    }

    public void setRot(float rot)
    {
        this.root.setRotation(rot);
    }

    public float getRot()
    {
        return this.root.getRotation();
    }

    public void setScale(float scale)
    {
        this.root.setScaleX(scale);
        this.root.setScaleY(scale);
    }

    public void setScale(float xscale, float yscale)
    {
        this.root.setScaleX(xscale);
        this.root.setScaleY(yscale);
    }

    public void setScale(Vector2 scale)
    {
        this.root.setScaleX(scale.x);
        this.root.setScaleY(scale.y);
    }

    public float getScaleX()
    {
        return this.root.getScaleX();
    }

    public float getScaleY()
    {
        return this.root.getScaleY();
    }

    public Vector2 getScale()
    {
        return new Vector2(this.root.getScaleX(), this.root.getScaleY());
    }

    public void flipX()
    {
        this.skeleton.setFlipX(!this.skeleton.getFlipX());
    }

    public void flipY()
    {
        this.skeleton.setFlipY(!this.skeleton.getFlipY());
    }

    /**
     * This toggles both axes, so calling it twice restores the original orientation.
     */
    public void flip()
    {
        this.flipX();
        this.flipY();
    }

    public boolean isFlipX()
    {
        return this.skeleton.getFlipX();
    }

    public boolean isFlipY()
    {
        return this.skeleton.getFlipY();
    }
}
