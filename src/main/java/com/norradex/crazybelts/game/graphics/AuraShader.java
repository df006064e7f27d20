/*
 * Pulses a flat-colored aura: update advances a sine phase that drives auraScale and auraAlpha,
 * and begin and end wrap a SpriteBatch pass in a shader that paints opaque texels in the aura
 * color at that alpha. In one-shot mode update ends each pulse by resetting itself and returning
 * 1; in continuous mode it keeps cycling. getAuraScale only reports the scale, which begin does
 * not apply.
 */
package com.norradex.crazybelts.game.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

public class AuraShader {
    private final ShaderProgram shader;
    private Color auraColor;
    private float auraTime = 0;
    public float auraMinScale = 1.15f;
    public float auraVelocity = 14f;

    public float auraScale = auraMinScale;
    public float auraAmplitude = .2f;
    public float auraAlpha = .0f;
    private final boolean continuousAura;
    private final String vertexShader = "attribute vec4 a_position;    \n" +
            "attribute vec4 a_color;\n" +
            "attribute vec2 a_texCoord0;\n" +
            "uniform mat4 u_worldView;\n" +
            "varying vec4 v_color;" +
            "varying vec2 v_texCoords;" +
            "void main()                  \n" +
            "{                            \n" +
            "   v_color = vec4(1, 1, 1, 1); \n" +
            "   v_texCoords = a_texCoord0; \n" +
            "   gl_Position =  u_worldView * a_position;  \n" +
            "}                            \n";

    /**
     * Leaves fully transparent texels unchanged and turns every other texel into the auraColor
     * uniform, which gives a solid silhouette.
     */
    private final String fragmentShader = "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec4 v_color;\n" +
            "varying vec2 v_texCoords;\n" +
            "uniform sampler2D u_texture;\n" +
            "uniform vec4 auraColor;\n" +
            "void main()                                  \n" +
            "{                                            \n" +
            "\t vec4 color = texture2D(u_texture, v_texCoords);\n" +
            "  gl_FragColor = (color.a > 0.0) ? auraColor : color;\n" +
            "}";

    public AuraShader(Color auraColor, boolean continuousAura) {
        this.continuousAura = continuousAura;
        this.auraColor = new Color(auraColor);
        // A static libGDX flag shared by all ShaderProgram instances; while it is off, setting a
        // uniform the program lacks does not throw.
        ShaderProgram.pedantic = false;
        shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    public void reboot() {
        auraTime = 0;
        auraScale = auraMinScale;
        auraAlpha = 0;
    }

    public float getAuraScale() {
        return auraScale;
    }

    public int update(float time) {
        auraTime += auraVelocity * time;
        // Scale stays between auraMinScale and auraMinScale + auraAmplitude, and alpha between 0
        // and 1; with the defaults, phase 0 gives 1.25 and 0.5, and phase 3π/2 gives 1.15 and 0.
        auraScale = ((MathUtils.sin(auraTime) + 1) * .5f) * auraAmplitude + auraMinScale;
        auraAlpha = (auraScale - auraMinScale) / auraAmplitude;
        // A single pulse ends at three half turns of the sine
        if (!continuousAura && auraTime >= 4.712389f) {
            // With auraVelocity 14 a pulse ends after about 0.34 seconds of summed time, and alpha
            // is back at 0.
            reboot();
            return 1;
        }
        return 0;
    }

    public void begin(SpriteBatch batch) {
        batch.setShader(shader);
        batch.begin();
        shader.setUniformMatrix("u_worldView", batch.getProjectionMatrix());
        // Set after batch.begin, which is where the batch binds the shader.
        shader.setUniformf("auraColor", new Color(auraColor.r, auraColor.g, auraColor.b, auraAlpha));
    }

    public void end(SpriteBatch batch) {
        batch.end();
        batch.setShader(null);
    }

    public void dispose() {
        shader.dispose();
    }
}
