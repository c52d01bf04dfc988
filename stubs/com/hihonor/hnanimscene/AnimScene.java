/*
 * Stand-in for the animation-scene library: named scenes of animation parameters (the library's
 * built-in table holds the bubble's show/dismiss scene), read as float, int or interpolator.
 */
package com.hihonor.hnanimscene;

import android.content.Context;
import android.view.animation.PathInterpolator;

import java.util.Map;

public class AnimScene {
    public enum TypeValue {
        TYPE_FLOAT, TYPE_INT, TYPE_INTERPOLATOR
    }

    /**
     * Scene name to "component/group/parameter" values; an interpolator is a cubic bezier
     * "x1,y1,x2,y2".
     */
    private static final Map<String, Map<String, String>> SCENES = Map.of(
        "anim_bubble_show_and_dismiss", Map.of(
            "bubble/bubbleAnim/fromAlpha", "0",
            "bubble/bubbleAnim/toAlpha", "1",
            "bubble/bubbleAnim/fromScale", "0.9",
            "bubble/bubbleAnim/toScale", "1",
            "bubble/bubbleAnim/shortDuration", "150",
            "bubble/bubbleAnim/longDuration", "250",
            "bubble/bubbleAnim/interpolator", "0.2,0,0.2,1"));

    private final Map<String, String> mParameters;

    public AnimScene(Context context, String sceneName) throws ParameterInvalidException {
        mParameters = SCENES.get(sceneName);
        if (mParameters == null) {
            throw new ParameterInvalidException("unknown scene " + sceneName);
        }
    }

    public Object getParameter(String component, String group, String name, TypeValue type)
            throws ParameterInvalidException {
        String key = component + "/" + group + "/" + name;
        String raw = mParameters.get(key);
        if (raw == null) {
            throw new ParameterInvalidException("unknown parameter " + key);
        }
        try {
            switch (type) {
                case TYPE_INT:
                    return Integer.parseInt(raw);
                case TYPE_INTERPOLATOR:
                    String[] points = raw.split(",");
                    return new PathInterpolator(Float.parseFloat(points[0]), Float.parseFloat(points[1]),
                            Float.parseFloat(points[2]), Float.parseFloat(points[3]));
                default:
                    return Float.parseFloat(raw);
            }
        } catch (RuntimeException e) {
            throw new ParameterInvalidException(key + " is not a " + type + ": " + raw);
        }
    }
}
